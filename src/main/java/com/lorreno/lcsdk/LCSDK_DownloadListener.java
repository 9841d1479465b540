package com.lorreno.lcsdk;

/**
 * 下载回调 of LCSDK_Download: progress in bytes received and state changes of download id.
 */
public interface LCSDK_DownloadListener {
    void onDownloadReceiveData(int id, int receivedLength);

    /** code: error code or address text; state: 1 running, 2 finished, 99 lookup failure, others errors. */
    void onDownloadState(int id, String code, int state);
}
