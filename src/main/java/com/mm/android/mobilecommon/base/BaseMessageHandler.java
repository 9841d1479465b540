package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * Handler for business results: a message with what == 1 is a success, what == 2 a failure with
 * the error code in arg1 and the BusinessException in obj. Once cancelled or released, queued and
 * later messages are dropped.
 *
 * Subclasses override one of the result hooks (the callers name it differently; all receive the
 * same message, and only the ones a subclass overrides do anything).
 */
public class BaseMessageHandler extends Handler {
    private volatile boolean canceled = false;

    /**
     * Results are delivered on the main thread.
     */
    public BaseMessageHandler() {
        super(Looper.getMainLooper());
    }

    public BaseMessageHandler(Looper looper) {
        super(looper);
    }

    /**
     * Stops delivery for good and removes what is already queued.
     */
    public void cancel() {
        canceled = true;
        removeCallbacksAndMessages(null);
    }

    public void release() {
        cancel();
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void handleMessage(Message msg) {
        if (canceled || msg == null) {
            return;
        }
        // Only a failure whose code means the session is over (as BaseHandler tells them apart)
        // takes the auth path; every other failure is the page's own to show.
        if (msg.what == 2 && ErrorCodeUtils.isKnownCategory(msg.arg1)) {
            onBusinessError(msg);
        }
        dispatchResult(msg);
    }

    /**
     * Calls the result hooks with the message.
     */
    protected void dispatchResult(Message msg) {
        handleBusiness(msg);
        handleResult(msg);
        onBusinessResult(msg);
        onHandleMessage(msg);
        onMessage(msg);
        onResult(msg);
        onCallback(msg);
        handle(msg);
    }

    /**
     * Called before the result hooks for a failure (what == 2) whose code in arg1 means the
     * session is over (ErrorCodeUtils.isKnownCategory).
     */
    public void onBusinessError(Message msg) {
        LogUtils.debug("BaseMessageHandler", "business error, code = " + msg.arg1);
    }

    protected void handleBusiness(Message msg) {
    }

    protected void handleResult(Message msg) {
    }

    protected void onBusinessResult(Message msg) {
    }

    protected void onHandleMessage(Message msg) {
    }

    protected void onMessage(Message msg) {
    }

    protected void onResult(Message msg) {
    }

    protected void onCallback(Message msg) {
    }

    protected void handle(Message msg) {
    }
}
