package com.mm.android.common.baseclass;

import com.mm.android.mobilecommon.utils.LogUtils;

import rx.Subscriber;

/**
 * Subscriber for one result: each value from onNext is handed to the result hook the subclass
 * overrides (handleNext, handleResult, onResult or onResponse; they are called in that order, each
 * passing on to the next unless overridden). An error is logged and ends the subscription.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "BaseSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.errorWithThrowable(TAG, "request failed", e);
    }

    @Override
    public void onNext(T t) {
        handleNext(t);
    }

    public void handleNext(T t) {
        handleResult(t);
    }

    public void handleResult(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        onResponse(t);
    }

    public void onResponse(T t) {
    }
}
