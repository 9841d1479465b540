package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * Builds on ProgressContract, so every implementation also handles restoreState, commit, getText
 * and the progress dialog.
 */
public interface ChannelBaseContract {
    interface View2 extends ProgressContract.View2 {
        void onCancelClick();

        void onSaveClick();

        void showChannelCode();

        void showChannelName();

        void showChannelStatus();

        void showChannelType();

        void onBackPressed();

        void onRefresh();
    }
    interface Presenter extends ProgressContract.Presenter {
        DHChannel getChannel();
    }
}
