/*
 * Handles the confirm button of the stop-building dialog. It replaces the fragment's shared
 * stopBuildHandler with a ConfirmResultHandler and asks the channel provider to stop building the
 * panorama for the window's channel.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;

import app.api.config.ServiceProviders;

class ConfirmDialogListener implements LCAlertDialog.ButtonClickListener {
    final PanoramaViewFragment fragment;
    final int winId;

    ConfirmDialogListener(PanoramaViewFragment panoramaViewFragment, int winId) {
        this.fragment = panoramaViewFragment;
        this.winId = winId;
    }

    @Override
    public void onButtonClick(LCAlertDialog dialog, int viewId, boolean isChecked) {
        if (this.fragment.stopBuildHandler != null) {
            this.fragment.stopBuildHandler.release();
            this.fragment.stopBuildHandler = null;
        }
        this.fragment.stopBuildHandler = new ConfirmResultHandler(this);
        ServiceProviders.getChannelProvider().stopBuildPanorama(this.fragment.getChannelUuid(this.winId), this.fragment.stopBuildHandler.getHandler());
        // The local stop runs at once without waiting for the reply; ConfirmResultHandler runs it
        // again only on a confirmed stop.
        this.fragment.stopBuildingPanorama(this.winId);
    }
}
