/*
 * Base class for running one download task. Subclasses implement start, pause and stop, each
 * returning a boolean. The base stores the task and its RecordFetcherAdapter behind final getters
 * and setters, and both stay null until their setters are called.
 */
package com.mm.android.playmodule.download;

import org.jetbrains.annotations.Nullable;

/**
 * AbstractTaskExecutor
 */
public abstract class TaskExecutor<DownloadTask> {

    public abstract boolean pauseTask();

    public abstract boolean startTask();

    public abstract boolean stopTask();

    @Nullable
    private DownloadTask downloadTaskInfo;

    @Nullable
    public final DownloadTask getDownloadTaskInfo() {
        return downloadTaskInfo;
    }

    public final void setDownloadTaskInfo(@Nullable DownloadTask downloadTaskInfo) {
        this.downloadTaskInfo = downloadTaskInfo;
    }

    @Nullable
    private RecordFetcherAdapter<DownloadTask> fetcherAdapter;

    @Nullable
    public final RecordFetcherAdapter<DownloadTask> getFetcherAdapter()
    {
        return fetcherAdapter;
    }

    public final void setFetcherAdapter(@Nullable RecordFetcherAdapter<DownloadTask> fetcherAdapter) {
        this.fetcherAdapter = fetcherAdapter;
    }
}
