/*
 * Declares the start and destroy calls each playback view must handle.
 */
package com.mm.android.playmodule.j;

public interface PlaybackLifecycle {

    void onDestroy();

    void startPlayback();
}
