/*
 * Wraps a Calendar reference, which receivers can still modify in place.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.Calendar;

public class CalendarEvent {
    public Calendar calendar;

    public CalendarEvent(Calendar calendar){
        this.calendar = calendar;
    }
}
