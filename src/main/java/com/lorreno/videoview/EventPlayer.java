/*
 * Playback player that adds no behavior; dispatchEvent only forwards to PlayBackPlayer.
 */
package com.lorreno.videoview;

public class EventPlayer extends PlayBackPlayer {
    private final String tag = getClass().getSimpleName();

    public EventPlayer(AbstractPlayerSource playerSource) {
        super(playerSource);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        return super.dispatchEvent(event);

    }
}
