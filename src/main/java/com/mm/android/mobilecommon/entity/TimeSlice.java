package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * One time range of a weekly plan: the day ("Monday" ... "Sunday", see Period) and its begin and
 * end time, as the device gives them ("T093000" or "09:30").
 */
public class TimeSlice implements Serializable, Cloneable {

    private String period;
    private String beginTime;
    private String endTime;

    public TimeSlice() {
    }

    public TimeSlice(String period, String beginTime, String endTime) {
        this.period = period;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** The range as "HHmm - HHmm", e.g. "0930 - 1800". */
    public String getTimePeriod() {
        return hourMinute(beginTime) + " - " + hourMinute(endTime);
    }

    private static String hourMinute(String time) {
        String digits = time == null ? "" : time.replaceAll("\\D", "");
        return digits.length() >= 4 ? digits.substring(0, 4) : digits;
    }

    @Override
    public TimeSlice clone() {
        try {
            return (TimeSlice) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "TimeSlice{" + period + " " + beginTime + "-" + endTime + "}";
    }
}
