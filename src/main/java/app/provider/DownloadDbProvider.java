package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.ItemCallback;
import com.mm.android.unifiedapimodule.record.IDownloadDb;

import app.main.base.data.download.DownloadRecordManager;

import java.util.List;

/**
 * Every method forwards to the DownloadRecordManager instance from getInstance(); this class keeps
 * no state of its own.
 */
@Route(path = "/apiModule/provider/DownloadDbProvider")
public class DownloadDbProvider implements IDownloadDb {
    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void deleteDownloadRecords(List<DownloadTask> downloadRecords) {
        DownloadRecordManager.getInstance().saveAllAndNotify(downloadRecords);
    }

    /**
     * The callback is registered as a listener here and removed by queryDownloadingRecords.
     * Callers pair the two calls so the manager does not keep holding the callback.
     */
    @Override
    public void loadDownloadRecords(ItemCallback<DownloadTask> callback) {
        DownloadRecordManager.getInstance().addListener(callback);
    }

    @Override
    public void insertDownloadRecord(DownloadTask downloadRecord) {
        DownloadRecordManager.getInstance().save(downloadRecord);
    }

    @Override
    public DownloadTask getDownloadRecord(long id) {
        return DownloadRecordManager.getInstance().getById(id);
    }

    @Override
    public void updateDownloadRecord(DownloadTask downloadRecord) {
        DownloadRecordManager.getInstance().delete(downloadRecord);
    }

    @Override
    public void clearDownloadRecords() {
        DownloadRecordManager.getInstance().clear();
    }

    @Override
    public void queryDownloadingRecords(ItemCallback<DownloadTask> itemCallback) {
        DownloadRecordManager.getInstance().removeListener(itemCallback);
    }

    @Override
    public List<DownloadTask> getAllDownloadRecords() {
        return DownloadRecordManager.getInstance().getAll();
    }

    @Override
    public void insertDownloadRecords(List<DownloadTask> downloadRecords) {
        DownloadRecordManager.getInstance().saveAll(downloadRecords);
    }
}
