/*
 * Handles the confirm button of the dialog shown while a panorama build is in progress. It
 * replaces the fragment's shared stopBuildHandler with a ProgressResultHandler, shows a loading
 * dialog and asks the channel provider to stop the build. Unlike ConfirmDialogListener, it leaves
 * further steps to the reply.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.ralbera.R;

import app.api.config.ServiceProviders;

class ProgressConfirmListener implements LCAlertDialog.ButtonClickListener {
    final PanoramaViewFragment fragment;
    final int winId;

    ProgressConfirmListener(PanoramaViewFragment panoramaViewFragment, int winId) {
        this.fragment = panoramaViewFragment;
        this.winId = winId;
    }

    @Override
    public void onButtonClick(LCAlertDialog dialog, int viewId, boolean isChecked) {
        if (this.fragment.stopBuildHandler != null) {
            this.fragment.stopBuildHandler.release();
            this.fragment.stopBuildHandler = null;
        }
        this.fragment.stopBuildHandler = new ProgressResultHandler(this);
        // The loading dialog stays up until ProgressResultHandler dismisses it on reply.
        this.fragment.showProgressDialog(R.layout.loading);
        ServiceProviders.getChannelProvider().stopBuildPanorama(this.fragment.getChannelUuid(this.winId), this.fragment.stopBuildHandler.getHandler());
    }
}
