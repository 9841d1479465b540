/*
 * Stores download tasks as DownloadInfo rows through a DeviceExtraDao, which is built fresh from
 * the app context on every call. toRecord maps a task onto a row and AES-encrypts its extra value;
 * toEntity turns a row back into a task and decrypts that column, so rows can be read back through
 * getById and getAll. Listeners are kept in a synchronized list, and only saveAllAndNotify calls
 * them, after a successful batch write.
 */
package app.main.base.data.download;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.logic.db.DownloadInfo;
import com.mm.android.logic.db.dao.DeviceExtraDao;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.ItemCallback;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownloadRecordStoreImpl implements DownloadRecordStore {
    /**
     * This is a synchronized list, but the add and remove paths also lock on this, so a membership
     * check and the add or remove that follows cannot interleave with another thread's.
     */
    private volatile List<ItemCallback<DownloadTask>> listeners = Collections.synchronizedList(new LinkedList<ItemCallback<DownloadTask>>());

    private DownloadTask toEntity(DownloadInfo downloadInfo) {
        // The AES key is the lowercase MD5 of the device serial. toRecord stores the task key in
        // that column and hashes the same value, so a row written by toRecord decrypts here with
        // the key it was encrypted with.
        String key = Md5Utils.md5Lower(downloadInfo.getDeviceSn());
        String password = RalbeRaComponentApi.instance().AesDecrypt(key, downloadInfo.getPasswod());
        DownloadTask taskt = new DownloadTask(downloadInfo.getFileName(), downloadInfo.getDeviceSn(),downloadInfo.getChannelIndex(), downloadInfo.getFilePath(), Long.valueOf(downloadInfo.getId()), downloadInfo.getRegion(),
                downloadInfo.getRecordPath(), (long) downloadInfo.getTotalSize(), (long) downloadInfo.getFinishSize(),
                downloadInfo.getPercent(), downloadInfo.getDownLoadTime(), downloadInfo.getState(), downloadInfo.getRecordType(),
                (long) downloadInfo.getTotalTime(), downloadInfo.getThumburl(), downloadInfo.getThumbPath(), password,downloadInfo.getErrorCode());

        // The tag is the file path with its /video/ segment swapped, so /x/video/a.mp4 becomes
        // /x/videoDownloadTmp/a.mp4; a path without /video/ is kept as is.
        taskt.setTag(taskt.getFilePath().replace("/video/", "/videoDownloadTmp" + "/"));

        // An empty extra falls back to the task key, so a later toRecord has a value to encrypt.
        if (TextUtils.isEmpty(taskt.getExtra())) {
            taskt.setExtra(taskt.getTaskKey());
        }
        return taskt;
    }

    @Override
    public void addListener(ItemCallback<DownloadTask> listener) {
        synchronized (this) {
            // Duplicates are ignored, so adding the same listener twice still gives one updateList
            // call per notify.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public DownloadTask getById(long id) {
        Context ctx = ServiceProviders.getAppProvider().getAppContext();
        DeviceExtraDao deviceExtraDao = new DeviceExtraDao(ctx);
        // The id goes into the query as its decimal string. The first matching row becomes a task,
        // and no rows or a null result gives null.
        List<DownloadInfo> result = deviceExtraDao.queryWhere(DownloadInfo.COLUMN_ID, id + "");
        if (result != null && result.size() > 0) {
            return toEntity(result.get(0));
        }
        return null;
    }


    /**
     * Builds a new row from the task's getters. The password column gets the task's extra value,
     * AES-encrypted with the lowercase MD5 of the task key, and the id column gets the record id
     * as a string.
     */
    private DownloadInfo toRecord(DownloadTask task) {
        DownloadInfo deviceRecordInfo = new DownloadInfo();
        deviceRecordInfo.setId(String.valueOf(task.getRecordId()));
        deviceRecordInfo.setDeviceSn(task.getTaskKey());
        deviceRecordInfo.setDownLoadTime(task.getLocalUrlValue());
        deviceRecordInfo.setFilePath(task.getFilePath());
        deviceRecordInfo.setFinishSize(task.getTotalSize());
        deviceRecordInfo.setPercent(task.getProgress());
        deviceRecordInfo.setTotalSize(task.getStartTime());
        deviceRecordInfo.setState(task.getState());
        deviceRecordInfo.setRecordType(task.thumbnail);
        deviceRecordInfo.setThumburl(task.getErrorMessage());
        deviceRecordInfo.setThumbPath(task.getRemark());
        deviceRecordInfo.setFileName(task.getFileName());
        deviceRecordInfo.setTotalTime(task.getDownloadedSize());
        deviceRecordInfo.setRegion(task.getSavePath());
        deviceRecordInfo.setRecordPath(task.getStatus());
        String key = Md5Utils.md5Lower(task.getTaskKey());
        String aesEncrypt = RalbeRaComponentApi.instance().AesEncrypt(key, task.getExtra());
        deviceRecordInfo.setPasswod(aesEncrypt);
        deviceRecordInfo.setErrorCode(task.getRetryCount());
        deviceRecordInfo.setChannelIndex(task.getTaskType());
        return deviceRecordInfo;
    }

    @Override
    public List<DownloadTask> getAll() {
        Context ctx = ServiceProviders.getAppProvider().getAppContext();
        DeviceExtraDao deviceExtraDao = new DeviceExtraDao(ctx);
        // Converts every row in query order, and each conversion also decrypts that row's password
        // column.
        List<DownloadInfo> downloadInfoList = deviceExtraDao.queryAll();
        List<DownloadTask> taskList = new ArrayList<>();
        for (DownloadInfo downloadInfo : downloadInfoList) {
            taskList.add(toEntity(downloadInfo));
        }
        return taskList;
    }


    @Override
    public void removeListener(ItemCallback<DownloadTask> listener) {
        synchronized (this) {
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void delete(DownloadTask task) {

        Context ctx = ServiceProviders.getAppProvider().getAppContext();
        DeviceExtraDao deviceExtraDao = new DeviceExtraDao(ctx);
        deviceExtraDao.countByKey(task.getRecordId() + "");

    }

    @Override
    public void saveAllAndNotify(List<DownloadTask> taskList) {
        // The whole list is converted first, so every conversion runs before any write reaches the
        // DAO.
        List<DownloadInfo> data = new ArrayList<>();
        DownloadInfo info;
        for (DownloadTask task : taskList) {
            info = toRecord(task);
            data.add(info);
        }
        Context ctx = ServiceProviders.getAppProvider().getAppContext();
        DeviceExtraDao deviceExtraDao = new DeviceExtraDao(ctx);
        // The batch is written in one transaction, and listeners run only when it reports success.
        boolean isSuccess = deviceExtraDao.saveAllInTransaction(data);

        //notify change
        if (isSuccess) {
            // Each listener gets the caller's task list itself, not rows read back from the table.
            for (ItemCallback listener : listeners) {
                listener.updateList(taskList);
            }
        }

    }

    @Override
    public void save(DownloadTask task) {
        DownloadInfo info = toRecord(task);
        Context ctx = ServiceProviders.getAppProvider().getAppContext();
        DeviceExtraDao deviceExtraDao = new DeviceExtraDao(ctx);
        // Single-row insert through insertRecord, with no listener notification.
        deviceExtraDao.insertRecord(info);
    }


    @Override
    public void clear() {
        Context ctx = ServiceProviders.getAppProvider().getAppContext();
        DeviceExtraDao deviceExtraDao = new DeviceExtraDao(ctx);
        // Clears the table through the DAO; listeners are not notified.
        deviceExtraDao.clearAll();
    }

    @Override
    public void saveAll(List<DownloadTask> delTasks) {
        List<DownloadInfo> data = new ArrayList<>();
        for (DownloadTask task : delTasks) {
            data.add(toRecord(task));
        }
        Context ctx = ServiceProviders.getAppProvider().getAppContext();
        DeviceExtraDao deviceExtraDao = new DeviceExtraDao(ctx);
        // Saves the given tasks (new rows or changed ones) in one transaction. Unlike
        // saveAllAndNotify, it ignores the result and never notifies listeners.
        deviceExtraDao.saveAllInTransaction(data);

    }

}
