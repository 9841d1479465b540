/*
 * Schedules a delayed Handler message for a what code after removing pending messages with that
 * code, so a new call replaces earlier ones instead of adding to them; a null handler does
 * nothing.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Handler;
import android.os.Message;

public class HandlerUtils {

    public static void sendDelayedMessage(Handler handler, int what, long delayTimeMills, boolean isDelete) {
        if (handler != null) {
            handler.removeMessages(what);
            // When isDelete is false, the call only cancels the pending messages.
            if (isDelete) {
                handler.sendMessageDelayed(handler.obtainMessage(what), delayTimeMills);
            }
        }
    }

    public static void sendDelayedMessageWithFlag(Handler handler, int what, long delayTimeMills, boolean flag) {
        if (handler != null) {
            handler.removeMessages(what);
            Message message = handler.obtainMessage(what);
            message.obj = flag;
            handler.sendMessageDelayed(message, delayTimeMills);
        }
    }

}
