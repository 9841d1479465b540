/*
 * Handles the provider reply to a cancel-share confirm. On success with data, it stores the
 * returned token with expiry 0 and redraws that window's share UI. On success without data, or on
 * an error, it only shows a toast.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MessageCallback;

class ShareResultCallback extends MessageCallback {
    final ShareDialogListener listener;

    ShareResultCallback(ShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(Message msg) {
        // Returning before hideLoading leaves no hide message for a detached fragment.
        if (!listener.controller.isFragmentAlive()) {
            return;
        }
        listener.controller.hideLoading();
        if (1 == msg.what) {
            UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
            if (publicLiveInfo != null) {
                // Expiry is forced to 0 rather than taken from the reply, clearing the share time
                // that the countdown reads.
                listener.controller.applyShareInfo(listener.winId, listener.channel, publicLiveInfo.getToken(), 0);
                listener.controller.updateShareUi(listener.winId, listener.channel, listener.device);
                return;
            }
            // A success with a null obj changes no stored share info.
            listener.controller.showToast(R.string.shareFailedMessage);
            return;
        }
        listener.controller.showToastMessage(ErrorMessageUtils.toErrorMessage((BusinessException) msg.obj));
    }
}
