/*
 * Maps the IDownloadDb calls onto the DownloadRecordManager singleton: each data method fetches
 * getInstance() and hands its argument to a manager call, so storage, listeners and change notices
 * all live in the manager. findDownloadTasks alone adds logic, turning record infos into stored
 * tasks by id. release and init are empty and no field is kept.
 */
package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.ItemCallback;
import com.mm.android.unifiedapimodule.record.IDownloadDb;

import app.main.base.data.download.DownloadRecordManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/DownloadDbProvider")
public class DownloadDbProvider implements IDownloadDb {
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void updateTasks(List<DownloadTask> downloadRecords) {
        // Saves the batch and notifies the registered callbacks, unlike addTasks, which calls
        // saveAll.
        DownloadRecordManager.getInstance().saveAllAndNotify(downloadRecords);
    }

    /**
     * The callback is registered as a listener here and removed by removeDownloadCallback.
     * Callers pair the two calls so the manager does not keep holding the callback.
     */
    @Override
    public void addDownloadCallback(ItemCallback<DownloadTask> callback) {
        DownloadRecordManager.getInstance().addListener(callback);
    }

    @Override
    public void updateTask(DownloadTask downloadRecord) {
        // Single-task save; the notifying batch form is updateTasks.
        DownloadRecordManager.getInstance().save(downloadRecord);
    }

    @Override
    public DownloadTask findTaskById(long id) {
        return DownloadRecordManager.getInstance().getById(id);
    }

    @Override
    public List<DownloadTask> findDownloadTasks(List<RecordInfo> records) {
        // One getById lookup per record; records with no stored task are skipped, so the result
        // keeps input order but can be shorter, and an empty input gives an empty list. A null
        // list throws NullPointerException in the for-each.
        List<DownloadTask> tasks = new ArrayList<>();
        for (RecordInfo record : records) {
            DownloadTask task = DownloadRecordManager.getInstance().getById(record.getId());
            if (task != null) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public void deleteTask(DownloadTask downloadRecord) {
        DownloadRecordManager.getInstance().delete(downloadRecord);
    }

    @Override
    public void clearTasks() {
        DownloadRecordManager.getInstance().clear();
    }

    @Override
    public void removeDownloadCallback(ItemCallback<DownloadTask> itemCallback) {
        DownloadRecordManager.getInstance().removeListener(itemCallback);
    }

    @Override
    public List<DownloadTask> getAllTasks() {
        return DownloadRecordManager.getInstance().getAll();
    }

    @Override
    public void addTasks(List<DownloadTask> downloadRecords) {
        DownloadRecordManager.getInstance().saveAll(downloadRecords);
    }
}
