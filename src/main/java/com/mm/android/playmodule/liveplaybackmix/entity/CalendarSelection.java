/*
 * Pairs a Calendar with an int index as plain mutable fields; until set, the calendar is null and
 * the index is 0.
 */
package com.mm.android.playmodule.liveplaybackmix.entity;

import java.util.Calendar;

public class CalendarSelection {
    private Calendar calendar;
    private int index;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
