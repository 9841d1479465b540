package com.mm.android.mobilecommon.thread;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs work on background threads for one owner (a page or presenter) and keeps the
 * subscriptions, so release() stops everything still pending when the owner goes away.
 */
public class RxThread {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Runs the work on a new thread; its results are not observed.
     */
    public <T> void createThread(Observable.OnSubscribe<T> onSubscribe) {
        subscriptions.add(Observable.create(onSubscribe).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(T t) {
            }
        }));
    }

    /**
     * Runs the work on the IO scheduler and delivers its results to the subscriber on the main
     * thread.
     */
    public <T> void subscribeOnIo(Subscriber<? super T> subscriber, Observable.OnSubscribe<T> onSubscribe) {
        subscriptions.add(Observable.create(onSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void release() {
        subscriptions.clear();
    }
}
