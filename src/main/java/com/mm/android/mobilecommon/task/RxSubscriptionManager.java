/*
 * Runs Rx work either on a shared background pool or on the Rx io scheduler, and delivers results
 * on the Android main thread. Every Subscription it creates or is given goes into one
 * CompositeSubscription, so clear() cancels them together. When a background task is a
 * BusinessOnSubscribe whose Handler is a MessageCallback, onTaskStart is called on the caller's
 * thread once the task is scheduled. Pool threads come from PriorityThreadFactory, which drops
 * each thread to background priority before it runs any task.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;
import android.os.Process;

import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.common.HandlerManager;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * rx订阅管理器
 */

public class RxSubscriptionManager implements SubscriptionManager {
    /**
     * 背景线程池
     */
    public static Executor executor = new ThreadPoolExecutor(4, 20, 100, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(5), new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    /** clear() ends the subscriptions under way; the manager stays usable (providers share one). */
    CompositeSubscription subscriptions;

    /**
     * rx订阅管理器
     */
    public RxSubscriptionManager() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * 清除全部订阅
     */
    @Override
    public void clear() {
        // Subscriptions cancelled earlier through unsubscribeIfActive stay in the composite until
        // this call removes them.
        subscriptions.clear();
    }

    /**
     * 在后台线程池中订阅，回调返回主线程
     *
     * @param onSubscribe 订阅事件
     */
    @Override
    public void subscribeInBackground(Observable.OnSubscribe onSubscribe) {
        // Tasks run on the static executor, which all instances share. It starts up to 4 threads,
        // then fills 5 queue slots, then adds threads up to 20; threads beyond the first 4 end
        // after 100 ms idle. Example: with 20 threads busy and 5 tasks queued, a 26th task
        // silently drops the oldest queued one. No subscriber is passed, so a BusinessOnSubscribe
        // reports only through its Handler.
        Subscription subscription = Observable.create(onSubscribe)
                .subscribeOn(Schedulers.from(executor))//后台优先级的线程池
                .observeOn(AndroidSchedulers.mainThread())//订阅回调返回主线程
                .subscribe();
        //如果是会发送消息的订阅
        if (onSubscribe instanceof BusinessOnSubscribe
                && ((BusinessOnSubscribe) onSubscribe).getHandler() != null) {
            // onTaskStart runs on the calling thread after the task is already scheduled. A
            // HandlerManager.TrackedHandler is not looked into here, unlike in
            // subscribeInBackgroundAndGet.
            if (((BusinessOnSubscribe) onSubscribe).getHandler() instanceof MessageCallback) {
                ((MessageCallback) ((BusinessOnSubscribe) onSubscribe).getHandler()).onTaskStart();
            }
        }
        subscriptions.add(subscription);
    }

    /**
     * 在IO线程中订阅
     */
    @Override
    public Subscription subscribeOnIo(Subscriber subscriber, Observable.OnSubscribe onSubscribe) {
        // onSubscribe.call runs on an io thread while the subscriber's callbacks run on the main
        // thread. The returned Subscription lets a caller cancel just this one.
        Subscription subscription = Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * 直接添加订阅
     *
     * @param subscription 订阅
     */
    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * 订阅一个Observable返回一个Subscription
     *
     * @param subscriber 订阅者
     * @param observable 订阅目标
     */
    @Override
    public Subscription subscribeObservable(Subscriber subscriber, Observable observable) {
        // In RxJava the subscribeOn nearest the source wins, so this io choice applies only if the
        // given observable has none of its own upstream.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * 在后台线程池订阅并返回Subscription
     *
     * @param onSubscribe 订阅事件
     */
    @Override
    public Subscription subscribeInBackgroundAndGet(Observable.OnSubscribe onSubscribe) {
        Subscription subscription = Observable.create(onSubscribe)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        //如果是会发送消息的订阅
        if (onSubscribe instanceof BusinessOnSubscribe && ((BusinessOnSubscribe) onSubscribe).getHandler() != null) {
            Handler handler = ((BusinessOnSubscribe) onSubscribe).getHandler();

            // For a TrackedHandler, onTaskStart goes to the object from getTarget when that
            // is a MessageCallback.
            if (handler instanceof MessageCallback) {
                ((MessageCallback) ((BusinessOnSubscribe) onSubscribe).getHandler()).onTaskStart();

            } else if (handler instanceof HandlerManager.TrackedHandler) {
                Object target = ((HandlerManager.TrackedHandler) handler).getTarget();
                if (target instanceof MessageCallback) {
                    ((MessageCallback) target).onTaskStart();
                }
            }

        }
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * 如果没有取消就取消
     *
     * @param subscription 订阅
     */
    public void unsubscribeIfActive(Subscription subscription) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 后台优先级线程工厂
     */
    static class PriorityThreadFactory implements ThreadFactory {


        @Override
        public Thread newThread(Runnable r) {
            Thread result = new Thread(new PriorityRunnable(r));
            // Names use the creation time in milliseconds, so two threads made in the same
            // millisecond share a name.
            result.setName("RxThread：" + System.currentTimeMillis());
            return result;
        }
    }

    /**
     * 以后台优先级运行的Runnable
     */
    static class PriorityRunnable implements Runnable {
        Runnable task;

        public PriorityRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            //后台线程优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The wrapped Runnable is the worker loop the pool hands to newThread. The priority is
            // therefore set once per thread and holds for every task that thread runs.
            task.run();
        }
    }

}
