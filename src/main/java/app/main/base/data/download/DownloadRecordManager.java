/*
 * Lazily created process-wide singleton that hands each data call (clear, delete, save, read and
 * listener changes) to one DownloadRecordStore, which is built on first use as a
 * DownloadRecordStoreImpl. The manager and its store are both created with double-checked locking
 * on the class object, so callers only use getInstance() and never touch the store.
 */
package app.main.base.data.download;

import java.util.List;

public class DownloadRecordManager {
    private static volatile DownloadRecordManager instance;
    /**
     * Marked volatile so the unlocked read in getStore() sees a fully built store. It stays null
     * until the first data call.
     */
    private volatile DownloadRecordStore store = null;
    private DownloadRecordStore getStore(){
        if(store==null){
            // Shares the class lock with getInstance(), so store creation and manager creation
            // never run at the same time.
            synchronized (DownloadRecordManager.class){
                if(store == null){
                    store = new DownloadRecordStoreImpl();
                }
            }
        }
        return store;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    public static DownloadRecordManager getInstance() {
        if (instance == null) {
            synchronized (DownloadRecordManager.class) {
                if (instance == null) {
                    instance = new DownloadRecordManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        getStore().clear();
    }

    public void delete(com.mm.android.mobilecommon.entity.download.DownloadTask task) {
      getStore().delete(task);
    }

    public void saveAllAndNotify(List<com.mm.android.mobilecommon.entity.download.DownloadTask> taskList) {
       getStore().saveAllAndNotify(taskList);
    }

    public List<com.mm.android.mobilecommon.entity.download.DownloadTask> getAll() {
      return getStore().getAll();
    }

    public com.mm.android.mobilecommon.entity.download.DownloadTask getById(long id) {
        return getStore().getById(id);
    }

    public void addListener(com.mm.android.mobilecommon.entity.download.ItemCallback<com.mm.android.mobilecommon.entity.download.DownloadTask> listener) {
        getStore().addListener(listener);
    }

    public void removeListener(com.mm.android.mobilecommon.entity.download.ItemCallback<com.mm.android.mobilecommon.entity.download.DownloadTask> listener) {
        getStore().removeListener(listener);
    }

    public void save(com.mm.android.mobilecommon.entity.download.DownloadTask task){
        getStore().save(task);
    }

    public void saveAll(List<com.mm.android.mobilecommon.entity.download.DownloadTask> delTasks){
        getStore().saveAll(delTasks);
    }

}
