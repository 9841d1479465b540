/*
 * Filters incoming messages for subclasses through a callback installed at construction. After
 * release nothing is delivered, recognised error messages go to an overridable hook, and the rest
 * go to the abstract handler. Posted Runnables are run by the Handler directly and bypass this
 * callback.
 */
package com.mm.android.mobilecommon.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseHandler extends ManagedHandler {

    private static final String TAG = "weak.BaseHandler";

    /**
     * Atomic, so a release() made on another thread is seen by the Looper thread that handles
     * messages.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);

    public BaseHandler() {
        this(Looper.myLooper());
    }

    public BaseHandler(Looper looper) {
        super(looper);
        setCallback(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (released.get()) {
                    return true;
                }
                // what == 2 reports an error; known error codes in arg1 go to onErrorMessage
                if (msg.what == 2) {
                    LogUtils.debug(TAG, "base hander throw exception. what =" + msg.what);
                    // An error message whose arg1 is not a known category falls through to
                    // handleMessageSafely.
                    if (ErrorCodeUtils.isKnownCategory(msg.arg1)) {
                        onErrorMessage(msg);
                        return true;
                    }
                }
                handleMessageSafely(msg);
                return true;
            }
        });
    }

    public abstract void handleMessageSafely(Message message);

    public boolean isReleased() {
        return released.get();
    }

    public void onErrorMessage(Message message) {
    }

    public void release() {
        released.set(true);
    }

}
