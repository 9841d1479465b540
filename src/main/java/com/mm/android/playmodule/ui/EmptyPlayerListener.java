package com.mm.android.playmodule.ui;

import android.graphics.Bitmap;

/**
 * Every callback has an empty body, so this fits wherever a PlayerListener is required but its
 * events can be ignored.
 */
class EmptyPlayerListener implements PlayerListener {

    @Override
    public void onStopped() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onSnapshot(String path, Bitmap bitmap) {

    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onSpeedChange(int speed) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPtzChanged(float azimuth, float pitch, float zoom) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public void onPlayFinished() {

    }
}
