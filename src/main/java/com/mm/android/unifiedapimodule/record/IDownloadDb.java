package com.mm.android.unifiedapimodule.record;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.ItemCallback;

import java.util.List;

/**
 * Storage for download tasks. In an interface, the abstract and public modifiers change nothing.
 */
public abstract interface IDownloadDb extends IBaseProvider {

    public abstract void insertDownloadRecord(DownloadTask task);

    public abstract void insertDownloadRecords(List<DownloadTask> downloadTaskList);

    public abstract void deleteDownloadRecords(List<DownloadTask> downloadTaskList);

    public abstract void updateDownloadRecord(DownloadTask downloadTaskList);

    public abstract DownloadTask getDownloadRecord(long id);

    /**
     * Results are delivered through ItemCallback. getAllDownloadRecords returns the whole list
     * directly.
     */
    void loadDownloadRecords(ItemCallback<DownloadTask> itemCallback);

    List<DownloadTask> getAllDownloadRecords();

    void queryDownloadingRecords(ItemCallback<DownloadTask> itemCallback);

    public abstract void clearDownloadRecords();
}
