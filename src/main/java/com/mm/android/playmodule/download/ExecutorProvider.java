package com.mm.android.playmodule.download;

import org.jetbrains.annotations.NotNull;

/**
 * IExecutorProvider
 */
public interface ExecutorProvider<DownloadTask> {

    /**
     * 获取 下载器
     */
    @NotNull
    public TaskExecutor<DownloadTask> get(DownloadTask task);
}
