package com.mm.android.devicemodule.cache;

import com.j256.ormlite.support.DatabaseConnection;
import com.mm.android.devicemodule.base.dao.DeviceDao;
import com.mm.android.devicemodule.base.dao.DeviceExtraDao;
import com.mm.android.devicemodule.base.dao.DeviceLiteDao;
import com.mm.android.devicemodule.base.dao.DeviceSortDao;
import com.mm.android.devicemodule.base.dao.GroupDeviceLiteEditDao;
import com.mm.android.devicemodule.base.dao.ShowedDeviceDao;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import app.api.config.ServiceProviders;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

/**
 * Single access point for the device tables: devices, device lites, group device lites, showed
 * devices, device extras and sort rows. Most public calls run ensureDaos first, so they keep
 * working after releaseDaos has nulled the DAOs.
 */
public class DeviceCacheManager implements DeviceCache2 {
    private static volatile DeviceCacheManager instance;
    DeviceDao deviceDao;
    DeviceLiteDao deviceLiteDao;
    GroupDeviceLiteEditDao groupDeviceLiteDao;
    ShowedDeviceDao showedDeviceDao;
    DeviceExtraDao deviceExtraDao;
    DeviceSortDao deviceSortDao;

    public DeviceCacheManager() {
        initDaos();
    }

    /**
     * If any one DAO is null, initDaos runs. It builds only the missing ones, so the DAOs already
     * set are kept. This check takes no lock; initDaos checks each field again under the instance
     * lock.
     */
    private void ensureDaos() {
        if (this.deviceLiteDao == null || this.deviceDao == null || this.deviceExtraDao == null || this.groupDeviceLiteDao == null || this.deviceSortDao == null || this.showedDeviceDao == null) {
            initDaos();
        }
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads before the unlocked check can return it.
     */
    public static DeviceCacheManager getInstance() {
        if (instance == null) {
            synchronized (DeviceCacheManager.class) {
                if (instance == null) {
                    instance = new DeviceCacheManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void clearShowedDeviceId(String str) {
        ensureDaos();
        this.showedDeviceDao.setChannelIds(str, "");
    }

    @Override
    public void deleteGroupDevices(long j) {
        ensureDaos();
        this.deviceSortDao.deleteWhere("groupId", j);
    }

    @Override
    public void updateDeviceInfo(String str, String str2, String str3, String str4, String str5) {
        ensureDaos();
        this.deviceDao.setElectricInfo(str, str2, str3, str4, str5);
    }

    @Override
    public void updateDeviceSecret(String str, String str2) {
        ensureDaos();
        // The device id is passed as the key argument. Only the encrypted form is written to the
        // extra row.
        String encryptAesWithKey = StringCryptoUtils.encryptAesWithKey(str2, str);
        this.deviceExtraDao.setCloudEncryptPassword(str, encryptAesWithKey);
    }

    @Override
    public List<DHDeviceLite> getAllDeviceLites() {
        ensureDaos();
        return this.deviceLiteDao.queryAll();
    }

    @Override
    public void clearShowedDeviceFlag(String str) {
        ensureDaos();
        this.showedDeviceDao.setApIds(str, "");
    }

    @Override
    public void updateDeviceExtra(String str, String str2) {
        ensureDaos();
        this.deviceExtraDao.setSpeechState(str, str2);
    }

    @Override
    public void clearGroupDeviceId(String str) {
        ensureDaos();
        this.groupDeviceLiteDao.setChannelIds(str, "");
    }

    @Override
    public DHDevice getDevice(String str) {
        ensureDaos();
        return this.deviceDao.getDeviceById(str);
    }

    @Override
    public void updateDeviceField(String str, String str2) {
        ensureDaos();
        this.deviceDao.setStatus(str, str2);
    }

    @Override
    public void updateDeviceProperty(String str, String str2) {
        ensureDaos();
        this.deviceDao.setEncryptMode(str, str2);
    }

    @Override
    public List<DHDevice> listDevices(String str) {
        ensureDaos();
        return this.deviceDao.getDevicesByModel(str);
    }

    @Override
    public void updateDeviceExtraInfo(String str, String str2) {
        ensureDaos();
        // Same scheme as updateDeviceSecret, written to the preview password column instead.
        String encryptAesWithKey = StringCryptoUtils.encryptAesWithKey(str2, str);
        this.deviceExtraDao.setPreviewEncryptPassword(str, encryptAesWithKey);
    }

    @Override
    public void updateDeviceAddress(String str, String str2) {
        ensureDaos();
        this.deviceDao.setScenemode(str, str2);
    }

    @Override
    public DHDeviceLite getDeviceLite(String str) {
        ensureDaos();
        return this.deviceLiteDao.getDeviceById(str);
    }

    @Override
    public void updateDeviceIp(String str, String str2) {
        ensureDaos();
        this.deviceDao.setSdcardStatus(str, str2);
    }

    /**
     * Drops all six DAOs and empties DeviceCache and ChannelCache. The next call that runs
     * ensureDaos rebuilds the DAOs and initialises both caches again.
     */
    @Override
    public void releaseDaos() {
        this.deviceDao = null;
        this.deviceLiteDao = null;
        this.groupDeviceLiteDao = null;
        this.showedDeviceDao = null;
        this.deviceExtraDao = null;
        this.deviceSortDao = null;
        DeviceCache.getInstance().clear();
        ChannelCache.getInstance().clear();
    }

    @Override
    public void updateDeviceOnline(String str, boolean z, String str2) {
        ensureDaos();
        this.deviceDao.setUpgradeInfo(str, z, str2);
    }

    @Override
    public List<DHDeviceSort> getDeviceSorts(long j) {
        ensureDaos();
        return this.deviceSortDao.getByGroupId(j);
    }

    /**
     * Synchronized, so concurrent ensureDaos calls build one DAO per null field, not several. Each
     * DAO is created only when null. ChannelCache and DeviceCache are initialised again on every
     * call, even when no DAO was missing.
     */
    @Override
    public synchronized void initDaos() {
        if (this.deviceDao == null) {
            this.deviceDao = new DeviceDao(ServiceProviders.getAppProvider().getAppContext());
        }
        if (this.deviceLiteDao == null) {
            this.deviceLiteDao = new DeviceLiteDao(ServiceProviders.getAppProvider().getAppContext());
        }
        if (this.groupDeviceLiteDao == null) {
            this.groupDeviceLiteDao = new GroupDeviceLiteEditDao(ServiceProviders.getAppProvider().getAppContext());
        }
        if (this.showedDeviceDao == null) {
            this.showedDeviceDao = new ShowedDeviceDao(ServiceProviders.getAppProvider().getAppContext());
        }
        LogUtils.debug("32752", "mDHShowedDeviceDao == null : " + (this.showedDeviceDao == null));
        if (this.deviceExtraDao == null) {
            this.deviceExtraDao = new DeviceExtraDao(ServiceProviders.getAppProvider().getAppContext());
        }
        if (this.deviceSortDao == null) {
            this.deviceSortDao = new DeviceSortDao(ServiceProviders.getAppProvider().getAppContext());
        }
        ChannelCache.getInstance().init();
        DeviceCache.getInstance().init();
    }

    @Override
    public List<DHDevice> getDevicesByChannel(String str) {
        ensureDaos();
        return this.deviceDao.getDevicesByModelName(str);
    }

    /**
     * Removes the device from every device table keyed by device id. Channel and AP data held in
     * ChannelCache and DeviceCache are not touched here.
     */
    @Override
    public void deleteDevice(String str) {
        ensureDaos();
        this.deviceLiteDao.deleteWhere("deviceId", str);
        this.groupDeviceLiteDao.deleteWhere("deviceId", str);
        this.showedDeviceDao.deleteWhere("deviceId", str);
        this.deviceDao.deleteWhere("deviceId", str);
        // Extra rows are matched on Md5Utils.md5Lower of the device id, not on the raw id.
        this.deviceExtraDao.deleteWhere("deviceId", Md5Utils.md5Lower(str));
        this.deviceSortDao.deleteWhere("deviceId", str);
        this.showedDeviceDao.deleteWhere("deviceId", str);
    }

    /**
     * Empties all six device tables. Unlike deleteDevicesByGroup, it leaves ChannelCache and
     * DeviceCache as they are.
     */
    @Override
    public void deleteAllDevices() {
        ensureDaos();
        this.deviceDao.clearTable(DHDevice.class);
        this.deviceLiteDao.clearTable(DHDeviceLite.class);
        this.groupDeviceLiteDao.clearTable(DHGroupDeviceLite.class);
        this.showedDeviceDao.clearTable(DHShowedDevice.class);
        this.deviceExtraDao.clearTable(DHDeviceExtra.class);
        this.deviceSortDao.clearTable(DHDeviceSort.class);
    }

    @Override
    public void saveDeviceSort(DHDeviceSort dHDeviceSort) {
        ensureDaos();
        this.deviceSortDao.saveOrUpdate(dHDeviceSort);
    }

    public void updateGroupDevice(DHGroupDeviceLite dHGroupDeviceLite) {
        ensureDaos();
        this.groupDeviceLiteDao.update(dHGroupDeviceLite);
    }

    /**
     * For the all-devices group id, each DHDeviceLite goes to the lite table, and its channel and
     * AP lites go into ChannelCache and DeviceCache. For any other group, only DHGroupDeviceLite
     * items are saved, as group rows. Items of any other type are skipped in both cases.
     */
    @Override
    public void saveDevices(long j, List<BaseDeviceLite> list) {
        if (j == DeviceAbilityUtils.DEFAULT_GROUP_ID) {
            for (BaseDeviceLite baseDeviceLite : list) {
                if (baseDeviceLite instanceof DHDeviceLite) {
                    DHDeviceLite dHDeviceLite = (DHDeviceLite) baseDeviceLite;
                    saveDeviceLite(dHDeviceLite);
                    ChannelCache.getInstance().saveChannelLites(dHDeviceLite.getNetChannelLites());
                    DeviceCache.getInstance().saveApLites(dHDeviceLite.getNetApLites());
                }
            }
            return;
        }
        // All group rows are written on one thread-bound connection and committed together after
        // the loop. On SQLException the trace is printed and nothing is thrown to the caller.
        ensureDaos();
        try {
            DatabaseConnection startThreadConnection = this.groupDeviceLiteDao.getDao().startThreadConnection();
            // A null name gives an unnamed savepoint. The same object is what commit receives.
            Savepoint savePoint = startThreadConnection.setSavePoint(null);
            for (BaseDeviceLite baseDeviceLite2 : list) {
                if (baseDeviceLite2 instanceof DHGroupDeviceLite) {
                    saveGroupDevice((DHGroupDeviceLite) baseDeviceLite2);
                }
            }
            startThreadConnection.commit(savePoint);
            this.groupDeviceLiteDao.getDao().endThreadConnection(startThreadConnection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveGroupDevice(DHGroupDeviceLite dHGroupDeviceLite) {
        ensureDaos();
        this.groupDeviceLiteDao.saveOrUpdate(dHGroupDeviceLite);
    }

    public void updateShowedDevice(DHShowedDevice dHShowedDevice) {
        ensureDaos();
        this.showedDeviceDao.update(dHShowedDevice);
    }

    @Override
    public void updateNetworkSignal(String str, DHNetworkSignal dHNetworkSignal) {
        ensureDaos();
        this.deviceDao.setNetworkSignal(str, dHNetworkSignal);
    }

    /**
     * The all-devices group has no group rows. Emptying it clears the whole lite table, plus the
     * channel extras and AP data kept in ChannelCache and DeviceCache. Any other id deletes only
     * that group's rows from the group lite table; the device lites stay.
     */
    @Override
    public void deleteDevicesByGroup(long j) {
        ensureDaos();
        if (j == DeviceAbilityUtils.DEFAULT_GROUP_ID) {
            this.deviceLiteDao.clearTable(DHDeviceLite.class);
            ChannelCache.getInstance().clearChannelExtras();
            DeviceCache.getInstance().resetAps();
            return;
        }
        this.groupDeviceLiteDao.deleteWhere("groupId", j);
    }

    @Override
    public void saveDeviceLite(DHDeviceLite dHDeviceLite) {
        ensureDaos();
        this.deviceLiteDao.saveOrUpdate(dHDeviceLite);
    }

    @Override
    public void updateDeviceName(String str, String str2) {
        ensureDaos();
        this.deviceDao.setDevicePassword(str, str2);
    }

    @Override
    public void clearDevices() {
        ensureDaos();
        this.deviceDao.clearTable(DHDevice.class);
    }

    /**
     * Drops the AP id from the first showed row of this device whose AP list holds it, then stops;
     * later rows with the same device id keep it. A null result, row or list is a no-op.
     */
    @Override
    public void removeApIdFromShowed(String str, String str2) {
        ensureDaos();
        List<DHShowedDevice> byDeviceId = this.showedDeviceDao.getByDeviceId(str);
        if (byDeviceId != null) {
            for (DHShowedDevice dHShowedDevice : byDeviceId) {
                if (dHShowedDevice != null) {
                    List<String> apIdList = dHShowedDevice.getApIdList();
                    if (apIdList != null && apIdList.contains(str2)) {
                        // List.remove(Object) removes only the first occurrence, so a duplicated
                        // id still appears once in the rewritten string.
                        apIdList.remove(str2);
                        this.showedDeviceDao.setApIds(dHShowedDevice.getGroupId(), str, DeviceAbilityUtils.joinWithComma(apIdList));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same first-match rule as removeApIdFromShowed, applied to the channel id list of group rows.
     */
    @Override
    public void removeChannelIdFromGroup(String str, String str2) {
        ensureDaos();
        List<DHGroupDeviceLite> byDeviceId = this.groupDeviceLiteDao.getByDeviceId(str);
        if (byDeviceId != null) {
            for (DHGroupDeviceLite dHGroupDeviceLite : byDeviceId) {
                if (dHGroupDeviceLite != null) {
                    List<String> channelIdList = dHGroupDeviceLite.getChannelIdList();
                    if (channelIdList != null && channelIdList.contains(str2)) {
                        channelIdList.remove(str2);
                        this.groupDeviceLiteDao.setChannelIds(dHGroupDeviceLite.getGroupId(), str, DeviceAbilityUtils.joinWithComma(channelIdList));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void updateDeviceFlag(String str, boolean z) {
        ensureDaos();
        this.deviceExtraDao.setApExpandState(str, z);
    }

    @Override
    public void updateDeviceUuid(String str, String str2) {
        ensureDaos();
        this.deviceDao.setDeviceUsername(str, str2);
    }

    /**
     * Always returns a new list, which is empty when the DAO returns null.
     */
    @Override
    public List<BaseDeviceLite> getShowedDevices(long j) {
        ensureDaos();
        ArrayList arrayList = new ArrayList();
        List<DHShowedDevice> byGroupId = this.showedDeviceDao.getByGroupId(j);
        if (byGroupId != null) {
            arrayList.addAll(byGroupId);
        }
        return arrayList;
    }

    @Override
    public void deleteShowedDevicesByGroup(long j) {
        ensureDaos();
        this.showedDeviceDao.deleteWhere("groupId", j);
    }

    /**
     * Same first-match rule as removeApIdFromShowed, applied to the channel id list of showed
     * rows.
     */
    @Override
    public void removeChannelIdFromShowed(String str, String str2) {
        ensureDaos();
        List<DHShowedDevice> byDeviceId = this.showedDeviceDao.getByDeviceId(str);
        if (byDeviceId != null) {
            for (DHShowedDevice dHShowedDevice : byDeviceId) {
                if (dHShowedDevice != null) {
                    List<String> channelIdList = dHShowedDevice.getChannelIdList();
                    if (channelIdList != null && channelIdList.contains(str2)) {
                        channelIdList.remove(str2);
                        this.showedDeviceDao.setChannelIds(dHShowedDevice.getGroupId(), str, DeviceAbilityUtils.joinWithComma(channelIdList));
                        return;
                    }
                }
            }
        }
    }

    /**
     * The all-devices group reads the device lite table. Any other id looks up that device's row
     * in the group lite table. The base type lets both cases share one return type.
     */
    @Override
    public BaseDeviceLite getDeviceByGroup(long j, String str) {
        ensureDaos();
        return j == DeviceAbilityUtils.DEFAULT_GROUP_ID ? getDeviceLite(str) : this.groupDeviceLiteDao.getByDeviceAndGroup(j, str);
    }

    @Override
    public void updateDeviceLocation(String str, String str2) {
        ensureDaos();
        this.deviceDao.setShareFunctions(str, str2);
    }

    @Override
    public void updateDeviceLite(DHDeviceLite dHDeviceLite) {
        ensureDaos();
        this.deviceLiteDao.update(dHDeviceLite);
    }

    @Override
    public boolean hasDevice(String str) {
        ensureDaos();
        return this.deviceDao.hasDevice(str);
    }

    /**
     * Writes all showed devices on one connection and commits after the loop. Items that are not
     * DHShowedDevice are skipped, and an SQLException is only printed.
     */
    @Override
    public void saveShowedDevices(List<BaseDeviceLite> list) {
        ensureDaos();
        try {
            DatabaseConnection startThreadConnection = this.showedDeviceDao.getDao().startThreadConnection();
            Savepoint savePoint = startThreadConnection.setSavePoint(null);
            for (BaseDeviceLite dHShowedDevice : list) {
                if (dHShowedDevice instanceof DHShowedDevice) {
                    saveShowedDevice((DHShowedDevice) dHShowedDevice);
                }
            }
            startThreadConnection.commit(savePoint);
            this.showedDeviceDao.getDao().endThreadConnection(startThreadConnection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same batching as saveShowedDevices, except every item is saved, with no type filter.
     */
    @Override
    public void saveDeviceSorts(List<DHDeviceSort> list) {
        ensureDaos();
        try {
            DatabaseConnection startThreadConnection = this.deviceSortDao.getDao().startThreadConnection();
            Savepoint savePoint = startThreadConnection.setSavePoint(null);
            for (DHDeviceSort saveDeviceSort : list) {
                saveDeviceSort(saveDeviceSort);
            }
            startThreadConnection.commit(savePoint);
            this.deviceSortDao.getDao().endThreadConnection(startThreadConnection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDeviceModel(String str, String str2) {
        ensureDaos();
        this.deviceDao.setName(str, str2);
    }

    @Override
    public void updateDeviceInt(String str, String str2, int i) {
        ensureDaos();
        this.deviceDao.setSnooze(str, str2, i);
    }

    @Override
    public void saveDevice(DHDevice dHDevice) {
        ensureDaos();
        this.deviceDao.saveOrUpdate(dHDevice);
    }

    /**
     * The all-devices group id reads every device lite; other ids read that group's rows. The
     * result is a new list, so adding to or removing from it leaves the DAO result untouched.
     */
    @Override
    public List<BaseDeviceLite> getDeviceLites(long j) {
        ensureDaos();
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(j == DeviceAbilityUtils.DEFAULT_GROUP_ID ? this.deviceLiteDao.queryAll() : this.groupDeviceLiteDao.getByGroupId(j));
        return arrayList;
    }

    @Override
    public void updateDeviceCredentials(String str, String str2, String str3, String str4) {
        ensureDaos();
        this.deviceDao.setWifiInfo(str, str2, str3, str4);
    }

    @Override
    public void deleteDeviceRecord(String str) {
        ensureDaos();
        this.deviceDao.markOnline(str);
    }

    @Override
    public void clearGroupDeviceFlag(String str) {
        ensureDaos();
        this.groupDeviceLiteDao.setApIds(str, "");
    }

    @Override
    public void saveShowedDevice(DHShowedDevice dHShowedDevice) {
        ensureDaos();
        this.showedDeviceDao.saveOrUpdate(dHShowedDevice);
        this.showedDeviceDao.getByGroupId(-1L);
    }

    /**
     * Same first-match rule as removeApIdFromShowed, applied to the AP id list of group rows.
     */
    @Override
    public void removeApIdFromGroup(String str, String str2) {
        ensureDaos();
        List<DHGroupDeviceLite> byDeviceId = this.groupDeviceLiteDao.getByDeviceId(str);
        if (byDeviceId != null) {
            for (DHGroupDeviceLite dHGroupDeviceLite : byDeviceId) {
                if (dHGroupDeviceLite != null) {
                    List<String> apIdList = dHGroupDeviceLite.getApIdList();
                    if (apIdList != null && apIdList.contains(str2)) {
                        apIdList.remove(str2);
                        this.groupDeviceLiteDao.setApIds(dHGroupDeviceLite.getGroupId(), str, DeviceAbilityUtils.joinWithComma(apIdList));
                        return;
                    }
                }
            }
        }
    }
}
