package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.common.customview.SeekBarRange;

/**
 * A span of a day of a device schedule, start and end in seconds from 00:00, as drawn on a
 * TimeBlockBar.
 */
public class TimeRange extends SeekBarRange {

    public TimeRange(long startTime, long endTime) {
        super(startTime, endTime);
    }
}
