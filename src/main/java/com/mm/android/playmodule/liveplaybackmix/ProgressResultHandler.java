/*
 * Handles the stop-build reply for ProgressConfirmListener. The message content is not read. For
 * an active fragment it closes the loading dialog, runs checkEncryptionBeforeBuild for the window
 * and closes the preview dialog.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.mobilecommon.base.handler.HandlerProvider;

class ProgressResultHandler extends HandlerProvider {
    final ProgressConfirmListener listener;

    ProgressResultHandler(ProgressConfirmListener progressConfirmListener) {
        this.listener = progressConfirmListener;
    }

    @Override
    public void onHandleMessage(Message message) {
        if (this.listener.fragment.isFragmentActive()) {
            this.listener.fragment.dissmissProgressDialog();
            this.listener.fragment.checkEncryptionBeforeBuild(this.listener.winId);
            this.listener.fragment.dismissPreviewDialog();
        }
    }
}
