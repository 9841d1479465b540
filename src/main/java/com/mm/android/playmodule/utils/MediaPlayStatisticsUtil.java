/*
 * Gives the play module one info-level logging helper with a fixed tag, plus four string key
 * constants for fragment pause and view-destruction begin and end times.
 */
package com.mm.android.playmodule.utils;

import com.mm.android.mobilecommon.utils.LogUtils;

public class MediaPlayStatisticsUtil {
    private static final String TAG = "MediaPlayDataStatisticsUtil";
    public static final String FRAGMENT_DESTROY_VIEW_BEGIN_KEY = "fragment_on_destroy_view_begin_time";
    public static final String FRAGMENT_DESTROY_VIEW_END_KEY = "fragment_on_destroy_view_end_time";
    public static final String FRAGMENT_PAUSE_BEGIN_KEY = "fragment_on_pause_begin_time";
    public static final String FRAGMENT_PAUSE_END_KEY = "fragment_on_pause_end_time";

    /**
     * Prepends an arrow marker and logs through LogUtils under TAG, whose text differs from the
     * class name.
     */
    public static void logMessage(String message) {
        LogUtils.info(TAG, "--->" + message);
    }
}
