package com.mm.android.mobilecommon.base;

import android.os.Looper;

/**
 * The handler type that models take for their asynchronous results; see BaseMessageHandler for
 * the message protocol and the result hooks.
 */
public class MessageHandler extends BaseMessageHandler {
    public MessageHandler() {
        super();
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }
}
