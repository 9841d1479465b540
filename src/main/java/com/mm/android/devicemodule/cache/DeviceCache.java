/*
 * Keeps the accessory (Ap) records of devices in two ORMLite tables, full DHAp rows and DHApLite
 * rows, behind a lazily built singleton. Each method forwards to ApDao or ApLiteDao, and most
 * first call ensureDaos so DAOs nulled by clear() are recreated. The two batch savers run each
 * item's save inside one thread connection and savepoint. They commit once, roll back to the
 * savepoint if anything fails before commit, and release the connection in a finally block. Rows
 * are addressed by deviceId, by deviceId and apId, or by whole table.
 */
package com.mm.android.devicemodule.cache;

import app.api.config.ServiceProviders;
import com.j256.ormlite.support.DatabaseConnection;
import com.mm.android.devicemodule.base.dao.ApDao;
import com.mm.android.devicemodule.base.dao.ApLiteDao;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApLite;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class DeviceCache implements ApCache {
    /**
     * Volatile so threads that read it without the lock in getInstance see a fully built object.
     */
    private static volatile DeviceCache instance = null;
    private ApDao deviceDao;
    private ApLiteDao liteDao;

    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null)
                    instance = new DeviceCache();
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance; construction builds both DAOs at
     * once.
     */
    private DeviceCache() {
        init();
    }

    /**
     * Either DAO being null triggers init, which rebuilds only the null one.
     */
    private void ensureDaos() {
        if (liteDao == null || deviceDao == null) {
            init();
        }
    }

    @Override
    public void saveApLites(List<DHApLite> apRecordList) {
        if (apRecordList == null)
            return;
        //开启线程
        try {
            DatabaseConnection conn = liteDao.getDao().startThreadConnection();
            Savepoint point = null;
            // Set only after commit returns, so the finally block below rolls back exactly when
            // the loop or the commit threw.
            boolean committed = false;
            try {
                point = conn.setSavePoint(null);
                for (DHApLite aps : apRecordList) {
                    saveApLite(aps);
                }
                conn.commit(point);
                committed = true;
            } finally {
                try {
                    // Point stays null if setSavePoint itself threw, and then there is nothing to
                    // roll back to.
                    if (!committed && point != null)
                        conn.rollback(point);
                } finally {
                    // Nested finally: the connection is released even if rollback throws. That
                    // exception then reaches the outer catch, which only prints it.
                    liteDao.getDao().endThreadConnection(conn);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAp(final DHAp apRecord) {
        // No ensureDaos here, so deviceDao must have been built since the last clear(); saveAps
        // relies on the same.
        deviceDao.saveOrUpdate(apRecord);
    }

    @Override
    public void saveApLite(DHApLite apLite) {
        // A new lite has no id yet: the row it replaces is found by its device and accessory.
        liteDao.deleteByDeviceAndApId(apLite.getDeviceId(), apLite.getApId());
        liteDao.saveOrUpdate(apLite);
    }

    @Override
    public void saveAps(List<DHAp> apRecordList) {
        if (apRecordList == null)
            return;
        //开启线程
        try {
            DatabaseConnection conn = deviceDao.getDao().startThreadConnection();
            Savepoint point = null;
            boolean committed = false;
            try {
                // Same commit and rollback flow as saveApLites, on the full-Ap DAO, with saveAp
                // run for each item.
                point = conn.setSavePoint(null);

                for (DHAp aps : apRecordList) {
                    saveAp(aps);
                }
                conn.commit(point);
                committed = true;
            } finally {
                try {
                    if (!committed && point != null)
                        conn.rollback(point);
                } finally {
                    deviceDao.getDao().endThreadConnection(conn);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAp(DHAp apRecord) {
        ensureDaos();
        deviceDao.update(apRecord);
    }

    @Override
    public void updateApLite(DHApLite apLite) {
        ensureDaos();
        liteDao.update(apLite);
    }

    @Override
    public void deleteApRecord(final DHAp apRecord) {
        ensureDaos();
        // Deletes by the record's own identity, not by device and apId as removeApFromDevice does.
        deviceDao.delete(apRecord);
    }

    @Override
    public void deleteAp(String deviceId) {
        ensureDaos();
        // Clears the device from both tables; deleteApsByDevice below clears only the full table
        // and leaves lite rows.
        deviceDao.deleteWhere("deviceId", deviceId);
        liteDao.deleteWhere("deviceId", deviceId);
    }

    @Override
    public void deleteApsByDevice(String deviceId) {
        ensureDaos();
        deviceDao.deleteWhere("deviceId", deviceId);
    }

    @Override
    public void updateApName(final String deviceId, final String apId, final String name) {
        ensureDaos();
        deviceDao.updateApName(deviceId, apId, name);
    }

    @Override
    public void updateApShareToOthers(final String deviceId, final String apId, final boolean shareToOthers) {
        ensureDaos();
        // The boolean becomes an enum name: true stores the name of shareToOthers and false stores
        // the name of none.
        DHAp.ShareToOthersState shareToOthersState = shareToOthers ? DHAp.ShareToOthersState.shareToOthers : DHAp.ShareToOthersState.none;
        deviceDao.updateShareToOthers(deviceId, apId, shareToOthersState.name());
    }

    @Override
    public void updateApStatusByDevice(String deviceId, String apStatus) {
        ensureDaos();
        deviceDao.updateApStatusByDevice(deviceId, apStatus);
    }

    @Override
    public void updateApElectric(String deviceId, String apId, String electric) {
        ensureDaos();
        deviceDao.updateApElectric(deviceId, apId, electric);
    }

    @Override
    public void updateApStatus(String deviceId, String apId, String apStatus) {
        ensureDaos();
        deviceDao.updateApStatus(deviceId, apId, apStatus);
    }

    @Override
    public void updateApSigIntensity(String deviceId, String apId, String sigIntensity) {
        ensureDaos();
        deviceDao.updateSigIntensity(deviceId, apId, sigIntensity);
    }

    @Override
    public void updateApEnable(String deviceId, String apId, String apEnable) {
        ensureDaos();
        deviceDao.updateApEnable(deviceId, apId, apEnable);
    }

    @Override
    public void updateApShareFunctions(String deviceId, String shareFunctions) {
        ensureDaos();
        // No apId is passed, so the DAO applies it per device.
        deviceDao.updateShareFunctions(deviceId, shareFunctions);
    }

    @Override
    public void updateApUpgradeInfo(String deviceId, String apId, boolean canBeUpgrade, String apVersion) {
        ensureDaos();
        deviceDao.updateUpgradeInfo(deviceId, apId, canBeUpgrade, apVersion);
    }

    @Override
    public void updateApCanBeUpgrade(String deviceId, String apId, boolean canBeUpgrade) {
        ensureDaos();
        deviceDao.updateCanBeUpgrade(deviceId, apId, canBeUpgrade);
    }

    @Override
    public void updateApDoorlock(String deviceId, String apId, String doorlock) {
        ensureDaos();
        deviceDao.updateApDoorlock(deviceId, apId, doorlock);
    }

    @Override
    public void removeApFromDevice(String deviceId, String apId) {
        ensureDaos();
        deviceDao.deleteByDeviceAndApId(deviceId, apId);
        // One accessory is removed from both tables, so the full and lite views stay in step.
        liteDao.deleteByDeviceAndApId(deviceId, apId);
    }

    @Override
    public void resetAps() {
        ensureDaos();
        // Empties both tables for all devices; clearAps below empties only the lite table.
        deviceDao.clearTable(DHAp.class);
        liteDao.clearTable(DHApLite.class);
    }

    @Override
    public void clearAps() {
        ensureDaos();
        liteDao.clearTable(DHApLite.class);
    }

    @Override
    public void clear() {
        // Only the references are dropped; stored rows stay and the next ensureDaos call rebuilds
        // the DAOs.
        liteDao = null;
        deviceDao = null;
    }

    @Override
    public synchronized void init() {
        if (liteDao == null)
            liteDao = new ApLiteDao(ServiceProviders.getAppProvider().getAppContext());

        if (deviceDao == null)
            this.deviceDao = new ApDao(ServiceProviders.getAppProvider().getAppContext());
    }

    @Override
    public DHAp getAp(final String deviceId, final String apId) {
        ensureDaos();
        return deviceDao.queryByDeviceAndApId(deviceId, apId);
    }

    @Override
    public List<DHAp> getApsByDevice(String deviceId) {
        ensureDaos();
        return deviceDao.queryBy("deviceId", deviceId);
    }

    @Override
    public List<DHAp> getAllAps() {
        ensureDaos();
        // Returns every full Ap row in the table, across all devices.
        return deviceDao.queryAll();
    }
}
