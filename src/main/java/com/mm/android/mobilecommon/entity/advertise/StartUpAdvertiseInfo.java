/*
 * Holds one start-up advertisement's fields, each written by its own setter without checks.
 * DataInfo adds a uuid, extra attributes and serialization.
 */
package com.mm.android.mobilecommon.entity.advertise;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * An advertisement shown at start-up: its picture, link, count-down and the time it runs.
 */
public class StartUpAdvertiseInfo extends DataInfo {
    private long advertId;
    /**
     * The count-down is an int stored as given; a zero or negative value is not rejected here.
     */
    private int countDown;
    private String title;
    private String advertUrl;
    private String advertPicUrl;
    private String logoPicUrl;
    /**
     * Start and end times are longs stored as given; nothing checks that the start comes before
     * the end.
     */
    private long startTime;
    private long endTime;

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setAdvertPicUrl(String advertPicUrl) {
        this.advertPicUrl = advertPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
