/*
 * Turns RecordInfo entries into DownloadTask objects through buildDownloadItems or
 * createDownloadTasks, runs a list of them with startDownloads, and attaches and detaches
 * listeners one task at a time.
 */
package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public interface ICloudRecordDownloadProvider extends IBaseProvider {
    void addDownloadListener(DownloadTask downloadTask);

    void startDownloads(List<DownloadTask> downloadTasks);

    void removeDownloadListener(DownloadTask downloadTask);

    boolean isDownloading();

    boolean isRecordDownloadable(RecordInfo recordInfo);

    List<DownloadTask> buildDownloadItems(List<RecordInfo> recordList);

    List<DownloadTask> createDownloadTasks(ArrayList<RecordInfo> selectedItems, String offlineDir, String videoType);
}
