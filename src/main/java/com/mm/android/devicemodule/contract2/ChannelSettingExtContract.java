package com.mm.android.devicemodule.contract2;

/**
 * Adds record, quality and preview calls on top of ChannelSettingContract's view and presenter.
 */
public interface ChannelSettingExtContract {
    interface View2 extends ChannelSettingContract.View2 {
        void setRecordEnabled(boolean status);

        void setVideoQuality(int quality);

        void setPreviewEnabled(boolean status);
    }
    interface Presenter extends ChannelSettingContract.Presenter {
        void loadExtraSettings();

        void onRecordChanged(boolean status);
    }
}
