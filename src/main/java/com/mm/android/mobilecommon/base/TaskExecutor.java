/*
 * Runs business tasks on one shared cached pool, which makes threads on demand and reuses idle
 * ones; execute fires and forgets, while submit returns a Future to wait on or cancel.
 */
package com.mm.android.mobilecommon.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared background pool that business tasks run on.
 */
public final class TaskExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // The shared counter numbers threads as they are made, so they are named
            // TaskExecutor-1, TaskExecutor-2 and so on.
            Thread thread = new Thread(runnable, "TaskExecutor-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        // An exception thrown by the runnable is kept in the returned Future instead of reaching
        // the thread's uncaught handler.
        return EXECUTOR.submit(runnable);
    }
}
