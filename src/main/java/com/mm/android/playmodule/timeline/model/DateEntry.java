/*
 * Pairs an int position with a Calendar date; both are set once in the constructor and only read
 * afterwards.
 */
package com.mm.android.playmodule.timeline.model;

import java.util.Calendar;

public class DateEntry {
    private int position;
    private Calendar date;

    public DateEntry(int position , Calendar date) {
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
