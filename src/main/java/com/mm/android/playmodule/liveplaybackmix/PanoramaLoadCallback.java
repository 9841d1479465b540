package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.utils.DhImageDecoder;

import app.api.config.ServiceProviders;

/**
 * 全景图加载结果的回调
 */
class PanoramaLoadCallback implements DhImageDecoder.DecodeCallback {
    /**
     * Holds the request's URL and password, so results can be matched to the window and attempt
     * that started the load.
     */
    final PanoramaViewFragment fragment;
    final String deviceId;
    final int winId;
    final String password;

    PanoramaLoadCallback(PanoramaViewFragment panoramaViewFragment, String deviceId, int winId, String password) {
        this.fragment = panoramaViewFragment;
        this.deviceId = deviceId;
        this.winId = winId;
        this.password = password;
    }

    @Override
    public void onError(int code) {
        // The loaded flag is cleared before the activity check, so it is reset even when the
        // fragment is detached, as long as its video view still exists.
        if (this.fragment.getVideoView() != null) {
            this.fragment.getVideoView().setWindowBoolProperty(this.winId, "PANORAMA_HAS_LOADED", false);
        }
        LogUtils.debug("PTZ", "onError" + code);
        if (fragment.getActivity()==null) {
            return;
        }
        // A non-empty password lets the error runnable show a password error tip.
        fragment.getActivity().runOnUiThread(new LoadErrorRunnable(this, !TextUtils.isEmpty(this.password)));
    }

    @Override
    public void onSuccess(String key) {
        LogUtils.debug("PTZ", "onSuccess" + key);
        // A key other than the device id (a typed-in password) is kept as the device password for
        // later loads and builds.
        if (!TextUtils.equals(key, this.deviceId)) {
            ServiceProviders.getDeviceProvider().saveDevicePassword(this.deviceId, key);
        }
        if (fragment.getActivity()==null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new LoadSuccessRunnable(this, key));
    }
}
