/*
 * Handles the confirm button of the cancel-share alert: if the fragment is alive it restores the
 * controls, shows loading and calls setChannelPosition for the channel. The reply goes to
 * ShareResultCallback, which reads this listener's fields.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

import app.api.config.ServiceProviders;

class ShareDialogListener implements LCAlertDialog.ButtonClickListener {
    final LiveShareController controller;
    final UniChannelInfo channel;
    /**
     * The video window's request code, which updateShareUi compares with the selected window.
     */
    final int winId;
    final UniDeviceInfo device;

    ShareDialogListener(LiveShareController controller, UniChannelInfo channel, int winId, UniDeviceInfo device) {
        this.controller = controller;
        this.channel = channel;
        this.winId = winId;
        this.device = device;
    }

    @Override
    public void onButtonClick(LCAlertDialog dialog, int type, boolean isChecked) {
        // A late click after the fragment is gone does nothing.
        if (!controller.isFragmentAlive()) {
            return;
        }
        controller.resumeUi();
        controller.showLoading();
        ServiceProviders.getChannelProvider()
                .setChannelPosition(channel.getUuid(), channel.getIndex(), 0,
                        new ShareResultCallback(this));
    }
}
