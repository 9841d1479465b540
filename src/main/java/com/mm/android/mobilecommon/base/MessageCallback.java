package com.mm.android.mobilecommon.base;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.BaseView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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
    /**
     * Callbacks whose task is under way. Tasks hold their handler only weakly, so without this a
     * callback made for one request could be collected before its result arrives.
     */
    private static final Set<MessageCallback<?>> RUNNING = Collections.synchronizedSet(new HashSet<>());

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
        synchronized (RUNNING) {
            RUNNING.removeIf(c -> c.reference != null && c.reference.get() == null);
            RUNNING.add(this);
        }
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
        RUNNING.remove(this);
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
