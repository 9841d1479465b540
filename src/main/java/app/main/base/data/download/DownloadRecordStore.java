/*
 * Contract for storing download tasks and telling registered ItemCallback listeners about changes;
 * DownloadRecordStoreImpl backs it with a DeviceExtraDao table.
 */
package app.main.base.data.download;

import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.ItemCallback;

import java.util.List;

public interface DownloadRecordStore {
    void addListener(ItemCallback<DownloadTask> listener);

    DownloadTask getById(long id);

    List<DownloadTask> getAll();

    void removeListener(ItemCallback<DownloadTask> listener);

    void delete(DownloadTask task);

    /**
     * In DownloadRecordStoreImpl, only this write notifies listeners.
     */
    void saveAllAndNotify(List<DownloadTask> taskList);

    void save(DownloadTask task);


    void clear();


    void saveAll(List<DownloadTask> delTasks);
}
