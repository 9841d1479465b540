package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

/**
 * Builds the stored event records and holds the current user.
 */
class EventRecordHelper {
    private static volatile String userId = "";

    static void setUserId(String uid) {
        userId = uid == null ? "" : uid;
    }

    /**
     * The event type goes to the type column and the log group (clientEventLog, userEventLog...)
     * to the group column; extra1 and extra2 are the event's object and name. time is the creation
     * time in ms, which clearExpired compares against.
     */
    static EventBean createEvent(String eventType, long startTime, long endTime, String content,
                                 String extra1, String extra2, String group) {
        EventBean bean = new EventBean();
        bean.setType(eventType);
        bean.setStartTimestamp(startTime);
        bean.setStopTimestamp(endTime);
        bean.setContent(content);
        bean.setObject(extra1);
        bean.setName(extra2);
        bean.setGroup(group);
        bean.setTime(String.valueOf(System.currentTimeMillis()));
        return bean;
    }
}
