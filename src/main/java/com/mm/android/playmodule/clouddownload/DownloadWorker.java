package com.mm.android.playmodule.clouddownload;

/**
 * One running download, as DownloadManager2 drives it.
 */
public interface DownloadWorker {

    void start();

    /** Stops the transfer and keeps the task, so it can be started again. */
    void pause();

    /** Stops the transfer and drops the task. */
    void cancel();
}
