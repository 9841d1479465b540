package com.mm.android.mobilecommon.eventbus.event;

/**
 * An event told apart only by its id (an R.id value such as a file renamed or a snapshot taken).
 */
public class Event {
    private final int eventId;

    public Event(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
