/*
 * Subclasses implement record queries, results reported to a QueryListener, and both file and
 * time-range downloads reported to a DownloadListener2. They also return the current progress for
 * a task and supply the RecordFetcher through getFetcher. The private field is not read or written
 * in this class.
 */
package com.mm.android.playmodule.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AbstractRecordFetcherAdapter
 */
public abstract class RecordFetcherAdapter<DownloadTask> {

    @Nullable
    private RecordFetcher recordFetcher;

    public abstract void queryRecordsByTime(@Nullable QueryInfo queryInfo, @NotNull QueryListener queryListener);

    public abstract void downloadRecordByFile(@NotNull FileDownloadParam fileDownloadParam, @NotNull DownloadListener2<DownloadTask> downloadListener);

    public abstract void downloadRecordByTime(@NotNull TimeDownloadParam timeDownloadParam, @NotNull DownloadListener2<DownloadTask> downloadListener);

    @NotNull
    public abstract DownLoadProgressInfo getDownLoadProgress(DownloadTask downloadTaskInfo);

    @NotNull
    public abstract RecordFetcher getFetcher();

}
