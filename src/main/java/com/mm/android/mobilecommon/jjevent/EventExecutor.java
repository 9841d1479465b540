/*
 * Shared thread pool on which EventReporter runs every event task. One instance is created lazily
 * behind a volatile field with double-checked locking. It takes threads from EventThreadFactory
 * and queues work in a LinkedBlockingQueue with no capacity limit, and it logs a rejected task
 * instead of throwing.
 */
package com.mm.android.mobilecommon.jjevent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日志线程池
 */
class EventExecutor extends ThreadPoolExecutor {
    private static final int corePoolSize = 2;
    private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() + 1;
    private static final long keepAliveSeconds = 30;
    /**
     * Initialized by calling getInstance while the class loads, so the pool already exists before
     * any caller asks for it.
     */
    private static volatile EventExecutor instance = getInstance();

    private EventExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // A rejected task is dropped after this log line, and the caller of execute gets
                // no exception.
                EventLog.debug("JJEvent-->", "Task rejected, too many task!");
            }
        });
    }

    public static EventExecutor getInstance() {
        if (instance == null) {
            synchronized (EventExecutor.class) {
                if (instance == null) {
                    instance = new EventExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new EventThreadFactory());
                    // Lets the two core threads also end after 30 idle seconds, so an idle pool
                    // holds no threads.
                    instance.allowCoreThreadTimeOut(true);
                }
            }
        }
        return instance;
    }

}
