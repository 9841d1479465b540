/*
 * Caches paged snap key and unlock records in memory, one insertion-ordered map per kind, shared
 * process-wide through getInstance. A refresh fetches the first page from record id -1 and
 * replaces that kind's cache. A load-more reads the last cached record id, fetches the next page
 * of 15 from there and appends it. Each kind has its own lock, and network requests run outside
 * the locks. The maps are not keyed by device, so records fetched for different devSN or channel
 * values end up in the same cache.
 */
package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceCustom;

import java.util.List;

import app.api.config.ServiceProviders;

public class KeyRecordCache {

    /**
     * key记录缓存
     */
    private final Object snapKeyLock = new Object();
    /**
     * Each lock guards its factory's contents together with the read of the last cached record id.
     */
    private final Object unlockRecordLock = new Object();

    /**
     * These fields are never reassigned; the factories are cleared and refilled in place.
     */
    private volatile SnapKeyFactory snapKeyFactory = new SnapKeyFactory();
    private volatile UnlockFactory unlockRecordFactory = new UnlockFactory();
    //分页大小
    private static final int PAGE_SIZE = 15;
    private static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * Captured once at construction and used only for unlock record requests; snap key requests
     * look the provider up again on every call.
     */
    protected IDHDeviceCustom deviceCustom;

    private static volatile KeyRecordCache instance;

    private KeyRecordCache() {
        deviceCustom = ServiceProviders.getDhDeviceCustomProvider();
    }

    /**
     * 获取快拍钥匙记录
     *
     * @return List<ApSnapKeyInfo>
     */
    private List<ApSnapKeyInfo> fetchSnapKeys(String devSN, String channel) throws BusinessException {
        long startRecordId;

        // Start id is -1 while the cache is empty, otherwise the id of the last record in
        // insertion order. For example, if ids 120 down to 106 are cached, the next request starts
        // at 106.
        synchronized (snapKeyLock) {
            startRecordId = -1;
            if (!snapKeyFactory.isEmpty()) {
                List<ApSnapKeyInfo> snapKeyInfoList = snapKeyFactory.getSnapKeyInfoList();
                // A non-empty factory yields a non-empty snapshot, so size() - 1 is a valid index
                // here.
                if (snapKeyInfoList != null && snapKeyInfoList.get(snapKeyInfoList.size() - 1) != null) {
                    startRecordId = snapKeyInfoList.get(snapKeyInfoList.size() - 1).getSnapKeyRecordId();
                }
            }
        }
        // Called after the lock is released, so a slow request does not block readers or refreshes
        // of the same kind.
        return fetchSnapKeysFrom(devSN, channel, startRecordId);
    }

    private List<ApSnapKeyInfo> fetchSnapKeysFrom(String devSN, String channel, long startRecordId) throws BusinessException {
        return requestSnapKeys(devSN, channel, startRecordId, PAGE_SIZE);
    }

    private List<ApSnapKeyInfo> requestSnapKeys(String devSN, String channel, long start, int count) throws BusinessException {
        return ServiceProviders.getDhDeviceCustomProvider().getSnapKeyList(devSN, channel, start, count);
    }

    /**
     * 获取当次开锁记录
     *
     * @return List<ApUnlockRecordInfo>
     */
    private List<ApUnlockRecordInfo> fetchUnlockRecords(String devSN, String channel) throws BusinessException {
        long startRecordId;
        synchronized (unlockRecordLock) {
            startRecordId = -1;
            if (!unlockRecordFactory.isEmpty()) {
                List<ApUnlockRecordInfo> apUnlockRecordInfoList = unlockRecordFactory.getUnlockRecordInfoList();
                if (apUnlockRecordInfoList != null && apUnlockRecordInfoList.get(apUnlockRecordInfoList.size() - 1) != null) {
                    startRecordId = apUnlockRecordInfoList.get(apUnlockRecordInfoList.size() - 1).getUnlockRecordId();
                }
            }
        }
        return fetchUnlockRecordsFrom(devSN, channel, startRecordId);
    }

    private List<ApUnlockRecordInfo> fetchUnlockRecordsFrom(String devSN, String channel, long startRecordId) throws BusinessException {
        return requestUnlockRecords(devSN, channel, startRecordId, PAGE_SIZE);
    }

    private List<ApUnlockRecordInfo> requestUnlockRecords(String devSN, String channel, long start, int count) throws BusinessException {
        return deviceCustom.getUnlockRecords(devSN, channel, start, count);
    }

    /**
     * Double-checked locking; the instance field is volatile so another thread never sees a partly
     * built cache.
     */
    public static KeyRecordCache getInstance() {
        if (instance == null) {
            synchronized (KeyRecordCache.class) {
                if (instance == null) {
                    instance = new KeyRecordCache();
                }
            }
        }
        return instance;
    }

    /**
     * Refresh SnapKey
     *
     * @return the cached snap key list
     */
    public List<ApSnapKeyInfo> refreshSnapKeys(String devSN, String channel) throws BusinessException {

        // Fetched before taking the lock. If the request throws, the existing cache is left as it
        // was.
        List<ApSnapKeyInfo> keyList = fetchSnapKeysFrom(devSN, channel, -1);

        synchronized (snapKeyLock) {
            // Cleared before adding, so a null result leaves the cache empty and the method
            // returns an empty list.
            snapKeyFactory.clear();
            if (null != keyList) {
                snapKeyFactory.add(keyList);
            }

            // Returns a copy of the factory's list; later refreshes and loads do not change it.
            return snapKeyFactory.getSnapKeyInfoList();
        }
    }

    /**
     * Refresh unlock records
     *
     * @return the cached unlock record list
     */
    public List<ApUnlockRecordInfo> refreshUnlockRecords(String devSN, String channel) throws BusinessException {
        List<ApUnlockRecordInfo> records = fetchUnlockRecordsFrom(devSN, channel, -1);

        synchronized (unlockRecordLock) {
            unlockRecordFactory.clear();
            if (null != records) {
                unlockRecordFactory.add(records);
            }

            return unlockRecordFactory.getUnlockRecordInfoList();
        }
    }

    /**
     * Load More SnapKey
     *
     * @return the cached snap key list
     */
    public List<ApSnapKeyInfo> loadMoreSnapKeys(String devSN, String channel) throws BusinessException {
        List<ApSnapKeyInfo> statuses = fetchSnapKeys(devSN, channel);

        // An empty page throws before the lock is taken, so the cache keeps its previous pages.
        if (statuses == null || statuses.isEmpty()) {
            //返回为空，表示加载更多失败
            throw new BusinessException(3034);
        }

        synchronized (snapKeyLock) {
            // The map is keyed by record id, so a record already cached replaces its old entry in
            // its original position instead of being appended twice.
            snapKeyFactory.add(statuses);
            return snapKeyFactory.getSnapKeyInfoList();
        }
    }

    /**
     * Load More UnLock record
     *
     * @return the cached unlock record list
     */
    public List<ApUnlockRecordInfo> loadMoreUnlockRecords(String devSN, String channel) throws BusinessException {
        List<ApUnlockRecordInfo> statuses = fetchUnlockRecords(devSN, channel);

        if (statuses == null || statuses.isEmpty()) {
            //返回为空，表示加载更多失败
            throw new BusinessException(3033);
        }

        synchronized (unlockRecordLock) {
            unlockRecordFactory.add(statuses);
            return unlockRecordFactory.getUnlockRecordInfoList();
        }
    }

    /**
     * Clear records Cache
     */
    public boolean clearCache() {
        // Each kind is cleared under its own lock, one after the other. The method returns false
        // in every case, so its result carries no information.
        synchronized (snapKeyLock) {
            snapKeyFactory.clear();
        }

        synchronized (unlockRecordLock) {
            unlockRecordFactory.clear();
        }
        return false;
    }
}
