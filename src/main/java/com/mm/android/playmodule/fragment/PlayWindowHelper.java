package com.mm.android.playmodule.fragment;

/**
 * Remembers which player window of the live page in front plays a record rather than live
 * preview; a live page that comes back marks its own window again.
 */
final class PlayWindowHelper {
    /**
     * Window state of the window that plays a record.
     */
    static final int STATE_PLAYBACK = 5;
    /**
     * Window state of every other window (live preview).
     */
    static final int STATE_LIVE = 0;

    private static final int NO_WINDOW = -1;

    private static int playbackWindowId = NO_WINDOW;

    private PlayWindowHelper() {
    }

    /**
     * Marks the window as the one playing a recording; only one window plays back at a time.
     */
    static synchronized void setPlaybackWindow(int windowId) {
        playbackWindowId = windowId;
    }

    static synchronized int getWindowState(int windowId) {
        return windowId != NO_WINDOW && windowId == playbackWindowId ? STATE_PLAYBACK : STATE_LIVE;
    }
}
