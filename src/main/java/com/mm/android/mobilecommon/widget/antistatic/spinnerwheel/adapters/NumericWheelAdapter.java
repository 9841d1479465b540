package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel adapter of the whole numbers minValue..maxValue (both included), each shown through a
 * String.format pattern: with 0..23 and "%02d", index 7 shows "07".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
