/*
 * Pairs a Calendar with an int count. They start as null and zero, and the accessors store and
 * return them as given, without copies or checks.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

import java.util.Calendar;


public class RecordDateGroup {

    private Calendar calendar;
    private int count;

    public Calendar getCalendar() {
        return calendar;
    }

    public int getCount() {
        return count;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
