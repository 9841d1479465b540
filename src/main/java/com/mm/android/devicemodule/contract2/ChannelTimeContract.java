package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View and presenter pair for loading a device's duration setting and saving it back.
 */
public interface ChannelTimeContract {
    interface View2 extends IBaseView {
        void showLoading();

        void hideLoading();

        /**
         * The saved value, as its index in the view's option list.
         */
        void showDuration(int index);

        void showSetFailed();

        /**
         * The loaded value as display text.
         */
        void showDurationLabel(String label);

        void showErrorTip(int resId);
    }
    interface Presenter extends IBasePresenter {
        void loadDuration(String deviceId);

        void setDuration(String deviceId, int index);
    }
}
