package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface InputFormContract {
    interface View2 extends IBaseView {
        void showSuccess();
    }
    interface Presenter extends IBasePresenter {
        /**
         * The user name and password are passed as plain strings next to the device and channel
         * ids.
         */
        void submitForm(String deviceId, String channelId, String userName, String password);
    }
}
