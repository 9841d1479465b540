package com.mm.android.playmodule.download;

import org.jetbrains.annotations.NotNull;

/**
 * IRecordFetcher
 * <p>
 * 录像下载查询器
 */
public interface RecordFetcher {

    /**
     * 按照时间段下载
     */
    public <DOWNLOADINFO> boolean downloadRecordByTime(DOWNLOADINFO info);

    /**
     * 按照指定文件下载
     */
    public <DOWNLOADINFO> boolean downLoadRecordByFile(DOWNLOADINFO downloadinfo);

    /**
     * 按时间查询 录像记录
     */
    @NotNull
    public <QUERYPARAM, RECORDINFO> RECORDINFO[] queryRecordsByTime(QUERYPARAM queryParam);

    /**
     * 暂停下载
     */
    public <TASKINFO> void pause(TASKINFO taskinfo);

    /**
     * 停止下载
     */
    public <TASKINFO> void stop(TASKINFO taskinfo);

    /**
     * 获取下载进度
     */
    public <PROGRESS, TASKINFO> PROGRESS getDownloadProgress(TASKINFO taskinfo);
}
