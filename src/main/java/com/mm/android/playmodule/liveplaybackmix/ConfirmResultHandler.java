/*
 * Handles the stop-build reply for ConfirmDialogListener. For an active fragment, what 1 with obj
 * true calls stopBuildingPanorama again for the stored window. When what is 1, obj must be a
 * non-null Boolean.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.mobilecommon.base.handler.HandlerProvider;

class ConfirmResultHandler extends HandlerProvider {
    final ConfirmDialogListener listener;

    ConfirmResultHandler(ConfirmDialogListener confirmDialogListener) {
        this.listener = confirmDialogListener;
    }

    @Override
    public void onHandleMessage(Message message) {
        if (!this.listener.fragment.isFragmentActive()) {
            return;
        }
        if (1 == message.what&&(Boolean) message.obj) {
            this.listener.fragment.stopBuildingPanorama(this.listener.winId);
        }
    }
}
