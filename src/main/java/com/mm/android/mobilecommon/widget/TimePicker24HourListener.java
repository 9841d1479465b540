package com.mm.android.mobilecommon.widget;

/**
 * Told by TimePicker12Hours of every change of its time, with the hour in 24-hour form (0-23).
 */
public interface TimePicker24HourListener {
    void onTimeChanged(int hour, int minute);
}
