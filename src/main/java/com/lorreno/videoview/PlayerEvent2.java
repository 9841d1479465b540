package com.lorreno.videoview;

/**
 * Event passed through EventDispatcher; its id can be replaced after creation.
 */
public interface PlayerEvent2 {


    void setEventId(EventID eventId);

    /**
     * 事件ID 自定义的事件id 参照 {@link EventID}
     */
    EventID getEventId();

    /**
     * @return 事件name
     */
    String getName();
}
