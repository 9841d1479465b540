/*
 * Runs RxJava 1 work off the main thread and delivers results on the Android main thread. Three
 * helpers subscribe on a shared bounded pool built here. One uses RxSubscriptionManager's
 * executor, and one starts a fresh thread per call. Pool threads come from RxThreadFactory, whose
 * PriorityRunnable lowers each thread to background priority before running its work.
 */
package com.mm.android.mobilecommon.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulerUtils {

    /**
     * The pool keeps two core threads and a queue of five; extra threads start only when the queue
     * is full, up to ten, and idle extras end after 100 ms. Beyond that, DiscardOldestPolicy drops
     * the oldest queued task to admit the new one, so under heavy load some submitted work never
     * runs.
     */
    private static final Executor threadPool =
            new ThreadPoolExecutor(2, 10, 100, TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<Runnable>(5),
                    new RxThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy()
            );

    public static <T> Subscription runOnPool(Observable.OnSubscribe<T> onSubscribe) {
        // Subscribes with no callbacks, so only the side effects inside onSubscribe matter;
        // runInBackground below is identical.
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.from(threadPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static <T> Subscription runInBackground(Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.from(threadPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static <T> Subscription runOnPoolWithSubscriber(Subscriber<T> subscriber, Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.from(threadPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static <T> Subscription subscribeWithExecutor(Subscriber subscriber, Observable<T> observable) {
        return observable.subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static <T> void subscribeOnNewThread(Subscriber<T> subscriber, Observable.OnSubscribe<T> onSubscribe) {
        // The Subscription is not returned, so a caller cannot unsubscribe this work.
        Observable.create(onSubscribe)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    static class RxThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(new PriorityRunnable(runnable));
            // Names carry the creation time in milliseconds, so threads made in the same
            // millisecond share a name.
            thread.setName(new StringBuilder("RxAndroidUtil:")
                    .append(System.currentTimeMillis())
                    .toString());
            return thread;
        }
    }

    static class PriorityRunnable implements Runnable {

        Runnable delegate;

        public PriorityRunnable(Runnable runnable) {
            this.delegate = runnable;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            delegate.run();
        }
    }

}
