/*
 * Contract for a node in a dispatcher tree: parent and child links, dispatch that reports whether
 * the event was consumed, posted dispatch, and dispatch from the root.
 */
package com.lorreno.videoview;

import java.util.List;

public interface EventDispatcher {
    List<EventDispatcher> getChildDispatchers();

    EventDispatcher getParentDispatcher();

    void dispatchToRoot(PlayerEvent2 event);

    void removeChild(EventDispatcher childDispatcher);

    void setParentDispatcher(EventDispatcher parentDispatcher);

    void postEvent(PlayerEvent2 event);

    boolean dispatchEvent(PlayerEvent2 event);

    void addChild(EventDispatcher eventDispatcher);
}
