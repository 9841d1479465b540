/*
 * Holds an int position and a Calendar date, fixed at construction and exposed through read-only
 * getters.
 */
package com.mm.android.playmodule.timeline.model;

import java.util.Calendar;

public class DateRecord {
    private int position;
    private Calendar date;

    public DateRecord(int position, Calendar date) {
        this.position = position;
        this.date = date;
    }

    public Calendar getDate() {
        return date;
    }

    public int getPosition() {
        return position;
    }
}
