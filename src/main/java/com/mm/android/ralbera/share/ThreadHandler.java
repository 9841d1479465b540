/*
 * Gives each instance its own Handler on one process-wide HandlerThread, which starts when the
 * class loads. All posted work therefore runs one task at a time on that thread.
 */
package com.mm.android.ralbera.share;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadHandler {

    private Handler handler;
    private static HandlerThread workerThread =  new HandlerThread("handlerThread");

    static {
        workerThread.start();
    }

    private ThreadHandler() {
        handler = new Handler(workerThread.getLooper());
    }

    public static ThreadHandler create() {
        return new ThreadHandler();
    }

    public void cancelAll() {
        // Removes only this instance's pending work; other instances keep theirs.
        handler.removeCallbacksAndMessages(null);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void quitThread() {
        // Quits the shared thread for every instance. Nothing here restarts it.
        workerThread.quit();
    }
}
