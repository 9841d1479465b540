package com.mm.android.mobilecommon.base.handler;

import android.os.Looper;
import android.os.Message;

/**
 * A BaseHandler whose Android Handler (getHandler()) is handed to models and tasks. Messages that
 * pass BaseHandler's checks reach the result hook a subclass overrides (the callers name it
 * differently; the others do nothing).
 */
public class HandlerProvider extends BaseHandler {

    public HandlerProvider() {
        super();
    }

    public HandlerProvider(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessageSafely(Message message) {
        handleMessage(message);
        handleBusiness(message);
        handleBusinessMessage(message);
        onMessage(message);
        onHandleMessage(message);
    }

    /**
     * Sends a result to this handler from any thread; dropped once released.
     */
    public void deliverMessage(Message message) {
        if (!isReleased()) {
            getHandler().sendMessage(message);
        }
    }

    /**
     * Same as deliverMessage.
     */
    public void notifyMessage(Message message) {
        deliverMessage(message);
    }

    public void handleMessage(Message message) {
    }

    public void handleBusiness(Message message) {
    }

    public void handleBusinessMessage(Message message) {
    }

    public void onMessage(Message message) {
    }

    public void onHandleMessage(Message message) {
    }
}
