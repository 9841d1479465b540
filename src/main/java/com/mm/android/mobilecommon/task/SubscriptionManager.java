/*
 * Contract for starting Rx work off the main thread and tracking the resulting subscriptions so
 * that clear() cancels them as a group. Methods that return a Subscription let callers cancel one
 * on its own.
 */
package com.mm.android.mobilecommon.task;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * rx订阅管理
 */
public interface SubscriptionManager<T> {
    void clear();

    void subscribeInBackground(Observable.OnSubscribe<T> onSubscribe);

    Subscription subscribeOnIo(Subscriber<T> subscriber, Observable.OnSubscribe<T> onSubscribe);

    void addSubscription(Subscription subscription);

    Subscription subscribeObservable(Subscriber<T> subscriber, Observable<T> observable);

    Subscription subscribeInBackgroundAndGet(Observable.OnSubscribe<T> onSubscribe);
}
