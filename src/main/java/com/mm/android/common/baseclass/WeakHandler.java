/*
 * Handler that forwards messages to a MessageCallback held only through a weak reference, so
 * queued messages do not keep the callback reachable. Delivery stops once cancel() is called or
 * once the callback has been garbage collected.
 */
package com.mm.android.common.baseclass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeakHandler extends Handler{

    private final WeakReference<MessageCallback> callbackRef;

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public WeakHandler(MessageCallback callback) {
        // It binds to the constructing thread's Looper, so it must be created on a thread that has
        // one, and messages are handled on that thread.
        super(Looper.myLooper());
        this.callbackRef = new WeakReference<MessageCallback>(callback);
    }


    public void cancel() {
        cancelled.set(true);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void handleMessage(Message msg) {
        if(!cancelled.get() && callbackRef.get() != null){
            callbackRef.get().onMessage(msg);
        }
    }
}
