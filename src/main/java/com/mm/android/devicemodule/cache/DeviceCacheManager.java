/*
 * Persists device data through six DAOs: full device records, device lites, group device lites,
 * showed devices, device extras and device sorts. Methods that touch a DAO call ensureDaos first,
 * directly or through a helper. ensureDaos reruns the synchronized initDaos whenever any DAO is
 * null, so the manager rebuilds itself after releaseDaos. initDaos also initializes ChannelCache
 * and DeviceCache, and releaseDaos clears them. Group-scoped calls compare the group id with
 * DeviceAbilityUtils.DEFAULT_GROUP_ID to choose between the device lite table and the group device
 * lite table. List saves run per-item saveOrUpdate calls between a savepoint and its commit on one
 * thread connection.
 */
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

public class DeviceCacheManager implements DeviceCache2 {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes the reference
     * before the constructor has finished.
     */
    private static volatile DeviceCacheManager instance;
    /**
     * Package-private and nulled by releaseDaos, so methods call ensureDaos before reading them
     * and a released manager rebuilds them on demand.
     */
    DeviceDao deviceDao;
    DeviceLiteDao deviceLiteDao;
    GroupDeviceLiteEditDao groupDeviceLiteDao;
    ShowedDeviceDao showedDeviceDao;
    DeviceExtraDao deviceExtraDao;
    DeviceSortDao deviceSortDao;

    /**
     * Public, so instances beside the singleton can exist; each one builds its own DAOs and also
     * reinitializes the shared ChannelCache and DeviceCache through initDaos.
     */
    public DeviceCacheManager() {
        initDaos();
    }

    /**
     * One null DAO is enough to trigger initDaos, which creates only the missing ones and keeps
     * the rest; this check runs without the lock, and initDaos holds it.
     */
    private void ensureDaos() {
        if (this.deviceLiteDao == null || this.deviceDao == null || this.deviceExtraDao == null || this.groupDeviceLiteDao == null || this.deviceSortDao == null || this.showedDeviceDao == null) {
            initDaos();
        }
    }

    /**
     * The outer test skips the lock once the instance exists; the inner test stops two threads
     * that both saw null from each constructing a manager.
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
    public void clearShowedChannelIds(String deviceId) {
        ensureDaos();
        // Writes an empty string rather than null and uses the overload without a group id, while
        // removeChannelIdFromShowed rewrites the row of one group.
        this.showedDeviceDao.setChannelIds(deviceId, "");
    }

    @Override
    public void deleteDeviceSortsByGroup(long groupId) {
        ensureDaos();
        // Deletes every sort row whose groupId column equals the id; unlike deleteDevicesByGroup,
        // the default group gets no special case.
        this.deviceSortDao.deleteWhere("groupId", groupId);
    }

    @Override
    public void updateElectricInfo(String deviceId, String electricType, String electric, String alkElec, String litElec) {
        ensureDaos();
        this.deviceDao.setElectricInfo(deviceId, electricType, electric, alkElec, litElec);
    }

    @Override
    public void updateCloudEncryptPassword(String deviceId, String password) {
        ensureDaos();
        // The device id serves as the AES key, so the stored ciphertext is tied to that device id.
        String encryptedPassword = StringCryptoUtils.encryptAesWithKey(password, deviceId);
        this.deviceExtraDao.setCloudEncryptPassword(deviceId, encryptedPassword);
    }

    @Override
    public List<DHDeviceLite> getAllDeviceLites() {
        ensureDaos();
        return this.deviceLiteDao.queryAll();
    }

    @Override
    public void clearShowedApIds(String deviceId) {
        ensureDaos();
        this.showedDeviceDao.setApIds(deviceId, "");
    }

    @Override
    public void updateSpeechState(String deviceId, String state) {
        ensureDaos();
        this.deviceExtraDao.setSpeechState(deviceId, state);
    }

    @Override
    public void clearGroupChannelIds(String deviceId) {
        ensureDaos();
        // Empties the channel id list of the device's group lite rows with an empty string, using
        // the overload without a group id.
        this.groupDeviceLiteDao.setChannelIds(deviceId, "");
    }

    @Override
    public DHDevice getDevice(String deviceId) {
        ensureDaos();
        return this.deviceDao.getDeviceById(deviceId);
    }

    @Override
    public void updateDeviceStatus(String deviceId, String status) {
        ensureDaos();
        this.deviceDao.setStatus(deviceId, status);
    }

    @Override
    public void updateEncryptMode(String deviceId, String encryptMode) {
        ensureDaos();
        this.deviceDao.setEncryptMode(deviceId, encryptMode);
    }

    @Override
    public List<DHDevice> getDevicesByModel(String deviceModel) {
        ensureDaos();
        return this.deviceDao.getDevicesByModel(deviceModel);
    }

    @Override
    public void updatePreviewEncryptPassword(String deviceId, String password) {
        ensureDaos();
        // Same scheme as updateCloudEncryptPassword, written to the preview password column instead.
        String encryptedPassword = StringCryptoUtils.encryptAesWithKey(password, deviceId);
        this.deviceExtraDao.setPreviewEncryptPassword(deviceId, encryptedPassword);
    }

    @Override
    public void updateSceneMode(String deviceId, String sceneMode) {
        ensureDaos();
        this.deviceDao.setScenemode(deviceId, sceneMode);
    }

    @Override
    public DHDeviceLite getDeviceLite(String deviceId) {
        ensureDaos();
        // Reads the lite table; getDevice reads the full device table.
        return this.deviceLiteDao.getDeviceById(deviceId);
    }

    @Override
    public void updateSdcardStatus(String deviceId, String sdcardStatus) {
        ensureDaos();
        this.deviceDao.setSdcardStatus(deviceId, sdcardStatus);
    }

    @Override
    public void releaseDaos() {
        // Dropping the references makes the next ensureDaos call rebuild every DAO through
        // initDaos.
        this.deviceDao = null;
        this.deviceLiteDao = null;
        this.groupDeviceLiteDao = null;
        this.showedDeviceDao = null;
        this.deviceExtraDao = null;
        this.deviceSortDao = null;
        // DeviceCache and ChannelCache are cleared along with the DAO references.
        DeviceCache.getInstance().clear();
        ChannelCache.getInstance().clear();
    }

    @Override
    public void updateUpgradeInfo(String deviceId, boolean canBeUpgrade, String version) {
        ensureDaos();
        this.deviceDao.setUpgradeInfo(deviceId, canBeUpgrade, version);
    }

    @Override
    public List<DHDeviceSort> getDeviceSorts(long groupId) {
        ensureDaos();
        return this.deviceSortDao.getByGroupId(groupId);
    }

    /**
     * Synchronized so that two threads passing ensureDaos at once do not each create a DAO. Each
     * field is set only when null, but ChannelCache.init and DeviceCache.init run on every call.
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
    public List<DHDevice> getDevicesByModelName(String deviceModelName) {
        ensureDaos();
        return this.deviceDao.getDevicesByModelName(deviceModelName);
    }

    @Override
    public void deleteDevice(String deviceId) {
        ensureDaos();
        // Removes the device from each table by its deviceId column; the deletes are separate
        // calls, not one transaction.
        this.deviceLiteDao.deleteWhere("deviceId", deviceId);
        this.groupDeviceLiteDao.deleteWhere("deviceId", deviceId);
        this.showedDeviceDao.deleteWhere("deviceId", deviceId);
        this.deviceDao.deleteWhere("deviceId", deviceId);
        // Extras rows are matched on the lower-case MD5 of the device id, not on the raw id.
        this.deviceExtraDao.deleteWhere("deviceId", Md5Utils.md5Lower(deviceId));
        this.deviceSortDao.deleteWhere("deviceId", deviceId);
        this.showedDeviceDao.deleteWhere("deviceId", deviceId);
    }

    @Override
    public void deleteAllDevices() {
        ensureDaos();
        // Empties all six tables but, unlike deleteDevicesByGroup with the default group, leaves
        // ChannelCache and DeviceCache untouched.
        this.deviceDao.clearTable(DHDevice.class);
        this.deviceLiteDao.clearTable(DHDeviceLite.class);
        this.groupDeviceLiteDao.clearTable(DHGroupDeviceLite.class);
        this.showedDeviceDao.clearTable(DHShowedDevice.class);
        this.deviceExtraDao.clearTable(DHDeviceExtra.class);
        this.deviceSortDao.clearTable(DHDeviceSort.class);
    }

    @Override
    public void saveDeviceSort(DHDeviceSort deviceSort) {
        ensureDaos();
        // Called once per item by saveDeviceSorts, so each call repeats ensureDaos.
        this.deviceSortDao.saveOrUpdate(deviceSort);
    }

    public void updateGroupDevice(DHGroupDeviceLite groupDeviceLite) {
        ensureDaos();
        // Not part of DeviceCache2; uses update where saveGroupDevice uses saveOrUpdate.
        this.groupDeviceLiteDao.update(groupDeviceLite);
    }

    @Override
    public void saveDevices(long groupId, List<BaseDeviceLite> list) {
        // Default group: each DHDeviceLite is saved with its channel lites going to ChannelCache
        // and its AP lites to DeviceCache, one by one and with no savepoint. Items of any other
        // type are skipped, and ensureDaos runs inside saveDeviceLite.
        if (groupId == DeviceAbilityUtils.DEFAULT_GROUP_ID) {
            for (BaseDeviceLite item : list) {
                if (item instanceof DHDeviceLite) {
                    DHDeviceLite deviceLite = (DHDeviceLite) item;
                    saveDeviceLite(deviceLite);
                    ChannelCache.getInstance().saveChannelLites(deviceLite.getNetChannelLites());
                    DeviceCache.getInstance().saveApLites(deviceLite.getNetApLites());
                }
            }
            return;
        }
        // For any other group id only DHGroupDeviceLite items are written, so for group 5 and a
        // list of two group lites plus one DHDeviceLite, two rows are saved. A null list throws
        // NullPointerException in either branch.
        ensureDaos();
        try {
            DatabaseConnection connection = this.groupDeviceLiteDao.getDao().startThreadConnection();
            // The savepoint and its commit below make the per-item upserts one batch on this
            // thread connection; on SQLException the stack trace is printed and the method returns
            // normally.
            Savepoint savePoint = connection.setSavePoint(null);
            for (BaseDeviceLite item : list) {
                if (item instanceof DHGroupDeviceLite) {
                    saveGroupDevice((DHGroupDeviceLite) item);
                }
            }
            connection.commit(savePoint);
            this.groupDeviceLiteDao.getDao().endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveGroupDevice(DHGroupDeviceLite groupDeviceLite) {
        ensureDaos();
        // Called per item inside the savepoint batch of saveDevices.
        this.groupDeviceLiteDao.saveOrUpdate(groupDeviceLite);
    }

    /**
     * Not part of DeviceCache2; update only, where saveShowedDevice uses saveOrUpdate.
     */
    public void updateShowedDevice(DHShowedDevice showedDevice) {
        ensureDaos();
        this.showedDeviceDao.update(showedDevice);
    }

    @Override
    public void updateNetworkSignal(String deviceId, DHNetworkSignal networkSignal) {
        ensureDaos();
        this.deviceDao.setNetworkSignal(deviceId, networkSignal);
    }

    /**
     * The all-devices group has no group rows. Emptying it clears the whole lite table, plus the
     * channel lites and AP data kept in ChannelCache and DeviceCache. Any other id deletes only
     * that group's rows from the group lite table; the device lites stay.
     */
    @Override
    public void deleteDevicesByGroup(long groupId) {
        ensureDaos();
        if (groupId == DeviceAbilityUtils.DEFAULT_GROUP_ID) {
            this.deviceLiteDao.clearTable(DHDeviceLite.class);
            ChannelCache.getInstance().clearChannelLiteTable();
            DeviceCache.getInstance().resetAps();
            return;
        }
        this.groupDeviceLiteDao.deleteWhere("groupId", groupId);
    }

    @Override
    public void saveDeviceLite(DHDeviceLite deviceLite) {
        ensureDaos();
        // Also used per item by the default-group branch of saveDevices.
        this.deviceLiteDao.saveOrUpdate(deviceLite);
    }

    @Override
    public void updateDevicePassword(String deviceId, String password) {
        ensureDaos();
        this.deviceDao.setDevicePassword(deviceId, password);
    }

    @Override
    public void clearDevices() {
        ensureDaos();
        // Empties only the full device table; lites, group rows, showed rows, extras and sorts
        // stay.
        this.deviceDao.clearTable(DHDevice.class);
    }

    /**
     * Scans the device's showed rows in the order the DAO returns them and drops apId from the
     * first row whose AP list holds it. It then writes the comma-joined rest back for that row's
     * group and stops. With groups 1 and 2 both listing a,b, removing a rewrites group 1 to b and
     * leaves group 2 unchanged; List.remove drops only the first copy of a duplicate id.
     */
    @Override
    public void removeApIdFromShowed(String deviceId, String apId) {
        ensureDaos();
        List<DHShowedDevice> showedDevices = this.showedDeviceDao.getByDeviceId(deviceId);
        if (showedDevices != null) {
            for (DHShowedDevice showedDevice : showedDevices) {
                if (showedDevice != null) {
                    List<String> apIdList = showedDevice.getApIdList();
                    if (apIdList != null && apIdList.contains(apId)) {
                        apIdList.remove(apId);
                        this.showedDeviceDao.setApIds(showedDevice.getGroupId(), deviceId, DeviceAbilityUtils.joinWithComma(apIdList));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same first-match pattern as removeApIdFromShowed, applied to channel ids in the group device
     * lite table.
     */
    @Override
    public void removeChannelIdFromGroup(String deviceId, String channelId) {
        ensureDaos();
        List<DHGroupDeviceLite> groupDevices = this.groupDeviceLiteDao.getByDeviceId(deviceId);
        if (groupDevices != null) {
            for (DHGroupDeviceLite groupDevice : groupDevices) {
                if (groupDevice != null) {
                    List<String> channelIdList = groupDevice.getChannelIdList();
                    if (channelIdList != null && channelIdList.contains(channelId)) {
                        channelIdList.remove(channelId);
                        this.groupDeviceLiteDao.setChannelIds(groupDevice.getGroupId(), deviceId, DeviceAbilityUtils.joinWithComma(channelIdList));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void updateApExpandState(String deviceId, boolean expanded) {
        ensureDaos();
        this.deviceExtraDao.setApExpandState(deviceId, expanded);
    }

    @Override
    public void updateDeviceUsername(String deviceId, String username) {
        ensureDaos();
        this.deviceDao.setDeviceUsername(deviceId, username);
    }

    @Override
    public List<BaseDeviceLite> getShowedDevices(long groupId) {
        ensureDaos();
        // Copies into a new raw list so the DHShowedDevice rows fit the BaseDeviceLite return
        // type; a null DAO result yields an empty list.
        ArrayList devices = new ArrayList();
        List<DHShowedDevice> showedDevices = this.showedDeviceDao.getByGroupId(groupId);
        if (showedDevices != null) {
            devices.addAll(showedDevices);
        }
        return devices;
    }

    @Override
    public void deleteShowedDevicesByGroup(long groupId) {
        ensureDaos();
        // Deletes the group's showed rows; the default group id gets no special case here.
        this.showedDeviceDao.deleteWhere("groupId", groupId);
    }

    /**
     * Same first-match pattern, applied to the channel id lists of showed rows.
     */
    @Override
    public void removeChannelIdFromShowed(String deviceId, String channelId) {
        ensureDaos();
        List<DHShowedDevice> showedDevices = this.showedDeviceDao.getByDeviceId(deviceId);
        if (showedDevices != null) {
            for (DHShowedDevice showedDevice : showedDevices) {
                if (showedDevice != null) {
                    List<String> channelIdList = showedDevice.getChannelIdList();
                    if (channelIdList != null && channelIdList.contains(channelId)) {
                        channelIdList.remove(channelId);
                        this.showedDeviceDao.setChannelIds(showedDevice.getGroupId(), deviceId, DeviceAbilityUtils.joinWithComma(channelIdList));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public BaseDeviceLite getDeviceByGroup(long groupId, String deviceId) {
        ensureDaos();
        // The default group has no group row, so the device lite itself is returned.
        return groupId == DeviceAbilityUtils.DEFAULT_GROUP_ID ? getDeviceLite(deviceId) : this.groupDeviceLiteDao.getByDeviceAndGroup(groupId, deviceId);
    }

    @Override
    public void updateShareFunctions(String deviceId, String shareFunctions) {
        ensureDaos();
        this.deviceDao.setShareFunctions(deviceId, shareFunctions);
    }

    @Override
    public void updateDeviceLite(DHDeviceLite deviceLite) {
        ensureDaos();
        // Uses update, not saveOrUpdate, unlike saveDeviceLite.
        this.deviceLiteDao.update(deviceLite);
    }

    @Override
    public boolean hasDevice(String deviceId) {
        ensureDaos();
        // Asks only the full device DAO; the lite and group tables are not consulted.
        return this.deviceDao.hasDevice(deviceId);
    }

    @Override
    public void saveShowedDevices(List<BaseDeviceLite> list) {
        ensureDaos();
        try {
            // Same savepoint batch as saveDevices; items that are not DHShowedDevice are skipped.
            DatabaseConnection connection = this.showedDeviceDao.getDao().startThreadConnection();
            Savepoint savePoint = connection.setSavePoint(null);
            for (BaseDeviceLite device : list) {
                if (device instanceof DHShowedDevice) {
                    saveShowedDevice((DHShowedDevice) device);
                }
            }
            connection.commit(savePoint);
            this.showedDeviceDao.getDao().endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveDeviceSorts(List<DHDeviceSort> list) {
        ensureDaos();
        try {
            // Saves every sort in the list, with no type filter, inside one savepoint batch.
            DatabaseConnection connection = this.deviceSortDao.getDao().startThreadConnection();
            Savepoint savePoint = connection.setSavePoint(null);
            for (DHDeviceSort deviceSort : list) {
                saveDeviceSort(deviceSort);
            }
            connection.commit(savePoint);
            this.deviceSortDao.getDao().endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDeviceName(String deviceId, String name) {
        ensureDaos();
        this.deviceDao.setName(deviceId, name);
    }

    @Override
    public void updateSnooze(String deviceId, String snoozeStatus, int snoozeDuration) {
        ensureDaos();
        this.deviceDao.setSnooze(deviceId, snoozeStatus, snoozeDuration);
    }

    @Override
    public void saveDevice(DHDevice device) {
        ensureDaos();
        this.deviceDao.saveOrUpdate(device);
    }

    @Override
    public List<BaseDeviceLite> getDeviceLites(long groupId) {
        ensureDaos();
        ArrayList devices = new ArrayList();
        // The default group reads the whole lite table; any other id reads that group's rows from
        // the group device lite table.
        devices.addAll(groupId == DeviceAbilityUtils.DEFAULT_GROUP_ID ? this.deviceLiteDao.queryAll() : this.groupDeviceLiteDao.getByGroupId(groupId));
        return devices;
    }

    @Override
    public void updateWifiInfo(String deviceId, String wifiLinkEnable, String wifiSsid, String wifiIntensity) {
        ensureDaos();
        this.deviceDao.setWifiInfo(deviceId, wifiLinkEnable, wifiSsid, wifiIntensity);
    }

    @Override
    public void markDeviceOnline(String deviceId) {
        ensureDaos();
        this.deviceDao.markOnline(deviceId);
    }

    @Override
    public void clearGroupApIds(String deviceId) {
        ensureDaos();
        // Empties the AP id list of the device's group lite rows with an empty string, like the
        // other clear methods.
        this.groupDeviceLiteDao.setApIds(deviceId, "");
    }

    @Override
    public void saveShowedDevice(DHShowedDevice showedDevice) {
        ensureDaos();
        this.showedDeviceDao.saveOrUpdate(showedDevice);
        this.showedDeviceDao.getByGroupId(-1L);
    }

    /**
     * Same first-match pattern, applied to the AP id lists of group device lite rows.
     */
    @Override
    public void removeApIdFromGroup(String deviceId, String apId) {
        ensureDaos();
        List<DHGroupDeviceLite> groupDevices = this.groupDeviceLiteDao.getByDeviceId(deviceId);
        if (groupDevices != null) {
            for (DHGroupDeviceLite groupDevice : groupDevices) {
                if (groupDevice != null) {
                    List<String> apIdList = groupDevice.getApIdList();
                    if (apIdList != null && apIdList.contains(apId)) {
                        apIdList.remove(apId);
                        this.groupDeviceLiteDao.setApIds(groupDevice.getGroupId(), deviceId, DeviceAbilityUtils.joinWithComma(apIdList));
                        return;
                    }
                }
            }
        }
    }
}
