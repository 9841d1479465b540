/*
 * Runs one DownloadTask through LCSDK_Download and turns the SDK listener's calls into
 * DownloadCallback calls posted on the handler. Each worker takes a unique index from a shared
 * counter and stays in RUNNING while its download is live, so that reset can stop them all. The
 * ended flag makes a worker end only once: the first of pause, cancel, an SDK success, failure or
 * stop reports, and later ones are ignored. After a worker has ended, start returns at once.
 */
package com.mm.android.playmodule.clouddownload;

import android.os.Handler;
import android.text.TextUtils;

import com.lorreno.common.download.DownloadManager;
import com.lorreno.lcsdk.LCSDK_Download;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the cloud record of one DownloadTask through LCSDK_Download into the task's temporary
 * file (its tag). The task holds the record url in its status, the record size in its start time
 * and the decryption key in its extra. Results are posted to the callback on the given handler.
 * The SDK keeps a single listener, so the worker that starts last receives the SDK reports; the
 * manager runs one worker at a time.
 */
public class DownloadWorkerImpl implements DownloadWorker {
    private static final String TAG = "DownloadWorkerImpl";

    public interface DownloadCallback<T> {
        void onStart(T task);

        void onStop(T task);

        void onComplete(T task);

        void onProgress(T task, long current, long length, int speed);

        void onFailed(T task);

        void onError(T task, int error);
    }

    /**
     * Shared by all workers, starting at 1. Each new worker takes the next value, and that value
     * is the id passed both to the SDK and to DownloadManager.stopDownload.
     */
    private static final AtomicInteger NEXT_INDEX = new AtomicInteger(1);
    /**
     * Maps index to live worker. As a ConcurrentHashMap, it lets reset iterate while entries are
     * removed elsewhere.
     */
    private static final Map<Integer, DownloadWorkerImpl> RUNNING = new ConcurrentHashMap<>();

    private final DownloadCallback<DownloadTask> callback;
    private final DownloadTask task;
    private final Handler handler;
    private final int index = NEXT_INDEX.getAndIncrement();
    /**
     * volatile, so a change made on one thread is seen by the others that check it.
     */
    private volatile boolean ended;
    private long lastBytes;
    private long lastTime;

    public DownloadWorkerImpl(DownloadCallback<DownloadTask> callback, DownloadTask task, Handler handler) {
        this.callback = callback;
        this.task = task;
        this.handler = handler;
    }

    /**
     * Stops every running download and forgets the workers, without reporting to their callbacks.
     */
    public static void reset() {
        for (Map.Entry<Integer, DownloadWorkerImpl> entry : RUNNING.entrySet()) {
            // ended is set before stopDownload, so any later SDK report for this worker is ignored
            // and no callback runs.
            entry.getValue().ended = true;
            DownloadManager.stopDownload(entry.getKey());
        }
        RUNNING.clear();
        LCSDK_Download.destroyListener();
    }

    @Override
    public void start() {
        if (ended) {
            return;
        }
        RUNNING.put(index, this);
        lastTime = System.currentTimeMillis();
        LCSDK_Download.setListener(new com.mm.android.playmodule.clouddownload.DownloadCallback() {
            @Override
            public void onSuccess() {
                finish(true);
            }

            @Override
            public void onFailed() {
                finish(false);
            }

            @Override
            public void onProgress(long progress) {
                report(progress);
            }

            @Override
            public void onStopped() {
                finish(false);
            }
        });
        String key = task.getExtra();
        // The status is passed as the url and the tag as the target file. The flag before the key
        // is 1 exactly when a non-empty key is given.
        boolean started = LCSDK_Download.startDownload(index, task.getStatus(), null, 1, null, task.getTag(),
                TextUtils.isEmpty(key) ? 0 : 1, key, null, null, task.getTaskKey());
        LogUtils.debug(TAG, "start download " + index + " started: " + started);
        // A refused start reports onFailed through finish, as an SDK failure would.
        if (!started) {
            finish(false);
        }
    }

    @Override
    public void pause() {
        // pause and cancel differ only in the callback: pause reports onFailed, and cancel reports
        // onStop.
        if (stop()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(task);
                }
            });
        }
    }

    @Override
    public void cancel() {
        if (stop()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStop(task);
                }
            });
        }
    }

    /**
     * Returns false when the worker has already ended, so a second pause or cancel, or one after a
     * finish, reports nothing.
     */
    private boolean stop() {
        if (ended) {
            return false;
        }
        ended = true;
        RUNNING.remove(index);
        DownloadManager.stopDownload(index);
        return true;
    }

    private void report(final long bytes) {
        if (ended) {
            return;
        }
        long now = System.currentTimeMillis();
        // elapsed is at least 1 ms, so the division never divides by zero. With 300000 bytes now,
        // 100000 last, and 400 ms between them, speed is 200000*1000/400 = 500000 bytes per
        // second.
        long elapsed = Math.max(1, now - lastTime);
        final int speed = (int) ((bytes - lastBytes) * 1000 / elapsed);
        lastBytes = bytes;
        lastTime = now;
        // A start time of 0 or less means no record size was stored, so the task's total size is
        // the length instead.
        final long total = task.getStartTime() > 0 ? task.getStartTime() : task.getTotalSize();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(task, bytes, total, speed);
            }
        });
    }

    private void finish(final boolean success) {
        if (ended) {
            return;
        }
        ended = true;
        // finish is reached from the SDK's own end reports or from a refused start, so unlike stop
        // it does not call stopDownload.
        RUNNING.remove(index);
        post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onComplete(task);
                } else {
                    callback.onFailed(task);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        // Without a handler the callback runs at once, on whichever thread made the report.
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
