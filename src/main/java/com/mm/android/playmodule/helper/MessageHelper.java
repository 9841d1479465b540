package com.mm.android.playmodule.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a message to a Handler.Callback on the main thread, so callers on any thread can update
 * the UI through their handleMessage.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    public static void sendMessage(Message message, Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendMessage(message);
    }
}
