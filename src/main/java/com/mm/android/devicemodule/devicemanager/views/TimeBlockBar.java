package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The day bar of the device schedule screens: the common TimeBlockBar, filled with the
 * schedule's TimeRanges.
 */
public class TimeBlockBar extends com.mm.android.common.customview.TimeBlockBar {

    public TimeBlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
