package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View and presenter pair for editing one channel's name within a minimum and maximum length.
 */
public interface ChannelNameContract {
    interface View2 extends IBaseView {

        void showNameLength(int length);

        /**
         * Errors and save results are passed as resource ids, so the view resolves the text.
         */
        void showNameError(int resId);

        void setMinLength(int minLength);

        void setMaxLength(int maxLength);

        void setNameText(String name);

        void setSaveEnabled(boolean status);

        void setNameEnabled(boolean status);

        void setChannelIndex(int index);

        void showSaveResult(int resId);

        void onSaveSuccess();
    }
    interface Presenter extends IBasePresenter {
        void checkChannelName(String content, int index);

        void onNameInput(String content);

        void saveChannelName(String dateType, int index);

        void loadChannelName(String channelId);

        void setEnabled(boolean status);

        void reset();
    }
}
