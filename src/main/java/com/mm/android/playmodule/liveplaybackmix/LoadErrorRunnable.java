/*
 * Runs on the UI thread after a panorama decode fails for the callback's window. It shows a
 * password error in the dialog, and reports the failure to the fragment, each only when the
 * matching view still belongs to that window.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.ralbera.R;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;

class LoadErrorRunnable implements Runnable {
    final PanoramaLoadCallback callback;
    final boolean hasPassword;

    LoadErrorRunnable(PanoramaLoadCallback panoramaLoadCallback, boolean hasPassword) {
        this.callback = panoramaLoadCallback;
        this.hasPassword = hasPassword;
    }

    @Override
    public void run() {
        // A password error is shown only when the failed load used a typed password and the
        // visible dialog was opened for this window.
        if (this.callback.fragment.passwordDialog != null && this.callback.fragment.passwordDialog.isVisible() && this.callback.winId == this.callback.fragment.passwordDialog.getCallbackId() && this.hasPassword) {
            this.callback.fragment.passwordDialog.showErrorRes(R.string.password_error);
        }
        if (this.callback.fragment.panoramaView != null && this.callback.fragment.panoramaView.getWinID() == this.callback.winId) {
            this.callback.fragment.onLoadPanoramaFailed(this.callback.winId, true);
            // The failure is reported before this check, so it reaches the fragment even when the
            // build state cannot be stored.
            if (this.callback.fragment.getVideoView()==null) {
                return;
            }
            this.callback.fragment.getVideoView().setWindowSerializable(this.callback.winId, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.KeyError);
        }
    }
}
