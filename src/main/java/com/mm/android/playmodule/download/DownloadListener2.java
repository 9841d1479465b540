package com.mm.android.playmodule.download;

import org.jetbrains.annotations.NotNull;

/**
 * DownLoadListener
 *
 * 下载监听器
 */
public interface DownloadListener2<DownloadTask> {

    /**
     * 数据回调
     */
    public void onDownloadData(int dataType, @NotNull byte[] bytes, int arraySize);

    /**
     * 下载开始
     */
    public void onDownloadStart(DownloadTask info);

    /**
     * Receives the task when the download ends. Unlike onDownloadFail, it gets the task rather
     * than an error code and message.
     */
    public void onDownloadFinish(DownloadTask info);
    /**
     * 下载失败
     */
    public void onDownloadFail(@NotNull String errorCode, @NotNull String msg);

    /**
     * 下载进度回调
     */
    public void onDownloadProgress(@NotNull DownLoadProgressInfo callbackInfo);
}
