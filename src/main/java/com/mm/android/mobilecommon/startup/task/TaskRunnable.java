/*
 * Wraps one task for an executor: run waits on the task's dependency latch, executes it inside a
 * trace section named after its class, logs the elapsed milliseconds, and then has the dispatcher
 * release dependents and mark the task finished.
 */
package com.mm.android.mobilecommon.startup.task;

import android.os.Trace;

import com.mm.android.mobilecommon.startup.dispatcher.TaskDispatcher;
import com.mm.android.mobilecommon.utils.LogUtils;

public class TaskRunnable implements Runnable {
    private BaseInitTask task;
    private TaskDispatcher listener;

    public TaskRunnable(BaseInitTask task, TaskDispatcher taskListener) {
        this.task = task;
        this.listener = taskListener;
    }

    @Override
    public void run() {
        // Blocks this executor thread until every dependency has called markDone on this task.
        task.awaitDependencies();
        String name = task.getClass().getSimpleName();
        LogUtils.debug("238643","task:"+name+" run.");

        Trace.beginSection(name);
        long start = System.currentTimeMillis();
        try {
            task.execute();
        } finally {
            // Closing the section in finally keeps trace sections balanced even when execute
            // throws.
            Trace.endSection();

            LogUtils.debug("238643","task:"+name+" finish,cost:"+(System.currentTimeMillis()-start)+" ms.");

            // Dependents are released only after execute returns. An exception from execute still
            // reaches both calls.
            listener.notifyDependents(task);
            listener.markFinished(task);
        }
    }
}
