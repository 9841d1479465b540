/*
 * Both methods drop the message unless EventConfig.debugEnabled is set, and log "null" when the
 * message is null. debug forwards to LogUtils.info, and info forwards to LogUtils.debug.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * Logging that is only active while {@link EventConfig#debugEnabled} is set.
 */
public class EventLog {

    public static void debug(String tag, String msg) {
        if (!EventConfig.debugEnabled) {
            return;
        }
        if (msg == null) {
            LogUtils.info(tag, "null");
        } else {
            LogUtils.info(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!EventConfig.debugEnabled) {
            return;
        }
        if (msg == null) {
            LogUtils.debug(tag, "null");
        } else {
            LogUtils.debug(tag, msg);
        }
    }
}
