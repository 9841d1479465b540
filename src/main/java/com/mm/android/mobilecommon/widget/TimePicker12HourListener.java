package com.mm.android.mobilecommon.widget;

/**
 * Told by TimePicker12Hours of every change of its time, as shown: the hour in 12-hour form
 * (1-12), the minute and whether it is AM.
 */
public interface TimePicker12HourListener {
    void onTimeChanged(int hourIn12Hours, int minute, boolean isAm);
}
