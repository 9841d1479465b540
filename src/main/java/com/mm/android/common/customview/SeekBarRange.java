package com.mm.android.common.customview;

/**
 * A span of a day, start and end in seconds from 00:00, as drawn on a TimeBlockBar.
 */
public class SeekBarRange {
    public final long start;
    public final long end;

    public SeekBarRange(long startTime, long endTime) {
        this.start = startTime;
        this.end = endTime;
    }
}
