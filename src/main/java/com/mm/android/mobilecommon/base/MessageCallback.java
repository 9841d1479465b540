package com.mm.android.mobilecommon.base;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.BaseView;

import java.lang.ref.WeakReference;

/**
 * A MessageHandler tied weakly to its owner (a view, fragment or activity). When a task starts
 * (BusinessRunnable calls onTaskStart) the start hooks run; when its result arrives the finish
 * hooks run and then the result hooks. Nothing runs once the owner is gone, no longer active, or
 * the callback is cancelled.
 *
 * The callers name the start and finish hooks differently; each subclass overrides the ones it
 * uses.
 */
public class MessageCallback<T> extends MessageHandler {
    protected final WeakReference<T> reference;

    public MessageCallback() {
        this((WeakReference<T>) null);
    }

    public MessageCallback(WeakReference<T> reference) {
        super();
        this.reference = reference;
    }

    public MessageCallback(WeakReference<T> reference, Looper looper) {
        super(looper);
        this.reference = reference;
    }

    /**
     * True when an owner was given and has been collected or is no longer active.
     */
    public boolean isReferenceReleased() {
        if (reference == null) {
            return false;
        }
        Object owner = reference.get();
        if (owner == null) {
            return true;
        }
        return owner instanceof BaseView && !((BaseView) owner).isViewActive();
    }

    /**
     * Called by the task when it starts, on the thread that starts it; the start hooks run on this
     * handler's thread.
     */
    public void onTaskStart() {
        if (Looper.myLooper() == getLooper()) {
            dispatchStart();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchStart();
                }
            });
        }
    }

    /**
     * Same as onTaskStart.
     */
    public void sendStartMessage() {
        onTaskStart();
    }

    private void dispatchStart() {
        if (isCanceled() || isReferenceReleased()) {
            return;
        }
        onStart();
        onRequestStart();
        showLoading();
        handleStart();
        onPrepare();
        showProgress();
    }

    @Override
    public void handleMessage(Message msg) {
        if (isCanceled() || msg == null || isReferenceReleased()) {
            return;
        }
        onFinish();
        onRequestFinish();
        onRequestEnd();
        onEnd();
        hideLoading();
        handleFinally();
        onTaskFinish();
        handleFinish();
        hideProgress();
        super.handleMessage(msg);
    }

    protected void onStart() {
    }

    protected void onRequestStart() {
    }

    protected void showLoading() {
    }

    protected void handleStart() {
    }

    protected void onPrepare() {
    }

    protected void showProgress() {
    }

    protected void onFinish() {
    }

    protected void onRequestFinish() {
    }

    protected void onRequestEnd() {
    }

    protected void onEnd() {
    }

    protected void hideLoading() {
    }

    protected void handleFinally() {
    }

    protected void onTaskFinish() {
    }

    protected void handleFinish() {
    }

    protected void hideProgress() {
    }
}
