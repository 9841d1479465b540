/*
 * Holds eight long counters in pairs, each current period beside the one before it, so the two can
 * be compared. Every setter overwrites one counter, and a counter never set stays 0, the Java
 * default.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Counted totals of a report for the current and the previous day, week, month and year.
 */
public class NumberStatListInfo implements Serializable {
    /**
     * The pairs are day/yesterday, week/lastweek, month/lastmonth and year/lastyear; long keeps
     * large totals from overflowing an int.
     */
    private long day;
    private long yesterday;
    private long week;
    private long lastweek;
    private long month;
    private long lastmonth;
    private long year;
    private long lastyear;

    public void setDay(long day) {
        this.day = day;
    }

    public void setYesterday(long yesterday) {
        this.yesterday = yesterday;
    }

    public void setWeek(long week) {
        this.week = week;
    }

    public void setLastweek(long lastweek) {
        this.lastweek = lastweek;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public void setLastmonth(long lastmonth) {
        this.lastmonth = lastmonth;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public void setLastyear(long lastyear) {
        this.lastyear = lastyear;
    }
}
