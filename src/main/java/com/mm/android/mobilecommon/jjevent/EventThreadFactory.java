/*
 * Makes the threads of the event log pool, each with a numbered name and background priority.
 */
package com.mm.android.mobilecommon.jjevent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the log pool's threads and runs them at background priority.
 */
class EventThreadFactory implements ThreadFactory {
    /**
     * Starts at 1, giving JJEvent-1, JJEvent-2 and so on.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable r) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside run, because the call affects only the thread that runs it.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, "JJEvent-" + count.getAndIncrement());
        return thread;
    }
}
