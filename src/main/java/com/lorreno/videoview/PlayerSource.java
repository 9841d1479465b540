/*
 * Queries a player window asks of its source; AbstractPlayerSource gives every method a neutral
 * default.
 */
package com.lorreno.videoview;

public interface PlayerSource {

    int getWindowIndex();

    boolean isLive();

    boolean isSameSource(PlayerSource other);

    int getType();

    boolean isRtspCall();

    String getCallId();

    boolean isAudioEnabled();

    int getStreamType();

    String getDeviceId();
}
