package com.lorreno.videoview;

/**
 * State of the player in one cell window, kept under the window property
 * "lc.player.property.PLAY_STATE".
 */
public enum PlayState {
    LOADING,
    PLAYING,
    PAUSE,
    STOPPED,
    FINISHED
}
