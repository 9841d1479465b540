/*
 * Holds the playback host given at construction and provides empty defaults for starting playback
 * and for destroy, while subclasses must supply intent handling.
 */
package com.mm.android.playmodule.play;

import android.content.Intent;

import com.mm.android.playmodule.j.PlaybackHost;
import com.mm.android.playmodule.j.PlaybackLifecycle;

import java.util.Objects;

public abstract class BasePlayPresenter implements PlaybackLifecycle {

    private final PlaybackHost playView;

    public BasePlayPresenter(PlaybackHost playView) {
        this.playView = playView;
    }

    @Override
    public void startPlayback() {
    }

    @Override
    public void onDestroy() {
    }

    public PlaybackHost getPlayView() {
        // Throws NullPointerException with this message when the constructor received null, so
        // callers get either a host or an exception, never null.
        return Objects.requireNonNull(playView, "mPlayView not init ! Check your code");
    }

    protected abstract void handleIntent(Intent intent);
}
