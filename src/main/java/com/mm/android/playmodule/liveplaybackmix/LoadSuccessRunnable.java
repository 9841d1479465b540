/*
 * Runs on the UI thread after a panorama decodes. It may close the password dialog for the window
 * and hides the hint image when the panorama view shows that window.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;

class LoadSuccessRunnable implements Runnable {
    final PanoramaLoadCallback callback;
    final String key;

    LoadSuccessRunnable(PanoramaLoadCallback panoramaLoadCallback, String key) {
        this.callback = panoramaLoadCallback;
        this.key = key;
    }

    @Override
    public void run() {
        // The password dialog for this window is closed only while pendingAction is 0.
        if (this.callback.fragment.pendingAction == 0) {
            this.callback.fragment.dismissPasswordForWin(this.callback.winId);
        }
        // The hint is hidden only if the panorama view still shows the window that loaded.
        if (this.callback.fragment.panoramaView != null && this.callback.fragment.panoramaView.getWinID() == this.callback.winId) {
            this.callback.fragment.panoramaView.hideHintImage();
        }
        // Only loads made with a password pass the key on to the preview fragment, to play with it.
        if (!TextUtils.isEmpty(this.callback.password) && this.callback.fragment.previewFragment != null) {
            this.callback.fragment.previewFragment.showPageMessage(this.callback.winId, this.key);
        }
    }
}
