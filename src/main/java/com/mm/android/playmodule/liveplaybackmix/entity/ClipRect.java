package com.mm.android.playmodule.liveplaybackmix.entity;

/**
 * One recorded span drawn on the date seek bar: start and end in seconds from the day start, a
 * drawing order (higher is drawn later, on top) and a color (-1 for the bar's default clip color).
 */
public class ClipRect {
    public long startTime;
    public long endTime;
    public int order;
    public int color;

    public ClipRect(long startTime, long endTime, int order, int color) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.order = order;
        this.color = color;
    }
}
