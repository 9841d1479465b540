package com.mm.android.unifiedapimodule.record;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.ItemCallback;

import java.util.List;

/**
 * Storage for download tasks. In an interface, the abstract and public modifiers change nothing.
 */
public abstract interface IDownloadDb extends IBaseProvider {

    public abstract void updateTask(DownloadTask task);

    public abstract void addTasks(List<DownloadTask> downloadTaskList);

    /**
     * Saves the tasks and notifies the download callbacks.
     */
    public abstract void updateTasks(List<DownloadTask> downloadTaskList);

    public abstract void deleteTask(DownloadTask task);

    public abstract DownloadTask findTaskById(long id);

    /**
     * The stored tasks of the given records, matched by record id.
     */
    List<DownloadTask> findDownloadTasks(List<RecordInfo> records);

    /**
     * Changes are delivered through ItemCallback until removeDownloadCallback. getAllTasks returns
     * the whole list directly.
     */
    void addDownloadCallback(ItemCallback<DownloadTask> itemCallback);

    List<DownloadTask> getAllTasks();

    void removeDownloadCallback(ItemCallback<DownloadTask> itemCallback);

    public abstract void clearTasks();
}
