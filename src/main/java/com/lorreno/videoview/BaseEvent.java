/*
 * Holds an event's id or name; the constructors set one of the two, so the other stays null until
 * setEventId is called.
 */
package com.lorreno.videoview;

/**
 * 事件的基础实现。
 */
public class BaseEvent implements PlayerEvent2 {
    private EventID eventId;
    private String name;

    BaseEvent() {
    }

    BaseEvent(EventID eventId) {
        this.eventId = eventId;
    }

    BaseEvent(String name) {
        this.name = name;
    }

    @Override
    public void setEventId(EventID eventId) {
        this.eventId = eventId;
    }

    @Override
    public EventID getEventId() {
        return eventId;
    }

    @Override
    public String getName() {
        return name;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Only the id is printed; the name never appears here.
        return "<EventID> : " + eventId;
    }
}
