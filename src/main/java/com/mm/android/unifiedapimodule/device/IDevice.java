package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.InstallLocationInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Device provider. Asynchronous calls take a Handler. isDeviceExist, isDeviceListLoaded,
 * getDeviceVersion, getDeviceModel and containsDevice return directly instead.
 */
public interface IDevice<T extends UniDeviceInfo> extends IBaseProvider {
    String getDeviceVersion(String code);

    void setDeviceWifi(String userId, String tempId, String code, Handler handler);

    void setDeviceNetwork(String deviceSn, String name, String ip, String gateway, Handler handler);

    void setDeviceName(String item, String routerLanIp, Handler handler);

    void rebootDevice(String deviceId, Handler handler);

    void setDeviceSwitch(String deviceId, boolean enabled, Handler handler);

    void setDeviceUsername(String deviceId, String channelId, String username, Handler handler);

    void setDevicePassword(int type, String deviceId, String password, String token, String extra, Handler handler);

    void setDeviceGroup(String deviceId, String deviceSn, String groupId, Handler handler);

    /**
     * The group codes are a single String, while the device ids are a List.
     */
    void removeDevices(String groupCodeList, List<String> deviceIds, Handler handler);

    void queryAllDevices(Handler handler);

    /**
     * Takes a long, unlike the String device ids used elsewhere.
     */
    void queryDeviceById(long version, Handler handler);

    void querySnapshot(String deviceId, Handler handler);

    void queryDeviceInfo(String tag, String nickname, Handler handler);

    void setDeviceRegion(String deviceId, String locations, String code, Handler handler);

    void queryDeviceStatus(String s, Handler handler);

    /**
     * deviceId is a long here but a String in most other methods.
     */
    void queryChannelInfos(long deviceId, String wifiParamsStr, Handler handler);

    void addDeviceBySerial(String deviceSN, String deviceName, String deviceSerial, String devSN, String username, String password, Handler handler);

    void addCloudDevice(String code, String deviceSn, String userName, String deviceId, String deviceName, String nickname, boolean autoRegister, Handler handler);

    void addDeviceWithCode(String deviceId, String tempId, String userName, String deviceSn, String item, String password, boolean extra, Handler handler);

    void setDeviceTags(String deviceId, String channelId, List<String> addLabelList, List<String> removeLabelList, Handler handler);

    void setDeviceChannelsEnabled(String deviceId, String extra, List<String> channels, Handler handler);

    void setDeviceCategory(String deviceId, int type, String category, String name, Handler handler);

    void setDeviceDateTime(String deviceId, String param, String serialNo, String validCode, Handler handler);

    void setDeviceOption(String extra, String code, boolean enabled, Handler handler);

    void removeDevice(String s, String s1, Handler handler);

    void setDeviceLock(String token, String deviceId, boolean isNoPwd, Handler handler);

    void setDeviceNotify(String groupCode, String deviceId, String deviceSerial, boolean enabled, Handler handler);

    void setDeviceStream(String deviceId, int streamType, String channelId, Handler handler);

    /**
     * DHDevice.RelateType is passed alongside the int relatedType; both travel in the same call.
     */
    void bindRelatedDevice(String deviceName, String channelCode, int relatedType, DHDevice.RelateType type, Handler handler);

    void setDeviceLightSchedule(String devCode, LightTimeSectionInfo timeSectionInfo, Handler handler);

    void queryDeviceConfig(String configName, String snapshot, Handler handler);

    void setDeviceLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);

    void queryDeviceAlarm(String version, String deviceId, Handler handler);

    void setDeviceLocation(String deviceId, String locationNumber, String location, Handler handler);

    void queryDeviceStorage(String deviceId, Handler handler);

    void queryDeviceLog(String deviceId, Handler handler);

    /**
     * The map values are boxed Booleans, so an entry may hold null as well as true or false.
     */
    void setDeviceFeatures(String deviceId, HashMap<String, Boolean> features, Handler handler);

    void setDeviceLabel(String deviceId, String tempId, Handler handler);

    void setCollectionPoint(String value, int index, CollectionPointInfo pointInfo, Handler handler);

    void transferDevice(String s, String s1, Handler handler);

    void setInstallLocation(String deviceId, InstallLocationInfo locationInfo, Handler handler);

    void setDeviceTimeZone(String deviceId, String timeZone, Handler handler);

    void setChannelList(String groupCode, int statusNew, ArrayList<String> channel, Handler handler);

    void setDeviceAutoUpdate(String alert, String label, String userName, boolean enabled, Handler handler);

    void queryDeviceRecords(String versionServe, String serialNo, Handler handler);

    void removeDeviceByLocal(String queryRecordsJson, String deviceId, Handler handler);

    /**
     * The id is a long here but a String in most other methods.
     */
    boolean isDeviceExist(long deviceId);

    /**
     * Declares BusinessException, which callers must catch or rethrow.
     */
    boolean isDeviceListLoaded() throws BusinessException;

    /**
     * No Handler and no return value, so this call gives the caller no completion signal.
     */
    void loadDevicesToCache();

    /**
     * Likewise has no Handler, so nothing is reported back through this signature.
     */
    void queryUnaddedDevice(String deviceId, String version);

    String getDeviceModel(String deviceId);

    boolean containsDevice(UniDeviceInfo deviceInfo);

    void saveDeviceProperty(String deviceId, String value);

    void setDeviceMode(String deviceId, int mode, Handler handler);

    void setDeviceStatus(String deviceId, boolean enabled, Handler handler);

    void queryDeviceList(long time, Handler handler);

    /**
     * Takes UniqueIDs together with the single deviceId and channelId.
     */
    void setBatchLightSchedule(UniqueIDs uniqueIds, String deviceId, String channelId, LightTimeSectionInfo timeSectionInfo, Handler handler);

    void queryDeviceAbility(String deviceId, Handler handler);

    void queryDeviceVersion(String deviceId, Handler handler);

    void upgradeDevice(String deviceId, Handler handler);

    void queryDeviceOnline(String deviceId, Handler handler);
}
