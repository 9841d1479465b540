package com.mm.android.playmodule.clouddownload.manager;

/**
 * Callbacks DownloadManager2 sends for one download task. Callbacks may arrive off the UI thread.
 */
public interface DownloadListener {

    /** A worker took the task and the transfer begins. */
    void onStarted();

    /** The task left the manager and its download record was deleted. */
    void onRemoved();

    /** The transfer stopped without finishing (failure or pause). */
    void onStopped();

    /** The file was fully downloaded. */
    void onCompleted();

    void onError(int errorCode);

    void onProgress(long loaded, long total, int speed);
}
