/*
 * PlayBackPlayer subtype built from a player source; its event dispatch keeps the inherited
 * behaviour.
 */
package com.lorreno.videoview;

public class ViewDispatcher extends PlayBackPlayer {

    private final String simpleName = getClass().getSimpleName();

    public ViewDispatcher(AbstractPlayerSource source) {
        super(source);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        return super.dispatchEvent(event);
    }
}
