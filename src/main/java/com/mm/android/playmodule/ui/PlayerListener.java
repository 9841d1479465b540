package com.mm.android.playmodule.ui;

import android.graphics.Bitmap;

/**
 * EmptyPlayerListener implements every callback with an empty body, for callers that ignore
 * events.
 */
public interface PlayerListener {

    void onStopped();

    void onPaused();

    void onResumed();

    void onSnapshot(String path, Bitmap bitmap);

    void onRecordStart();

    void onRecordStop();

    void onSpeedChange(int speed);

    void onLoading();

    void onPtzChanged(float azimuth, float pitch, float zoom);

    void onError();

    void onFullscreenChanged();

    void onPlayFinished();
}
