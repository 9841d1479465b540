/*
 * Declares the device operations of a provider: listing and looking up devices, binding, transfer
 * and adding by serial or code, names, passwords, alarm and ability switches, time zone and summer
 * time, region, lights, collection points, PTZ ability and firmware upgrade. Most methods return
 * void and take a Handler (named h in some), so their results reach the caller through it. The
 * password save and read methods, getDeviceName, isDeviceListLoaded, isDeviceSupported,
 * isDeviceExist, clear and clearDeviceCache take no Handler. Devices are usually named by a String
 * deviceId, but four methods take a long deviceID and others take a serial.
 */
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

public interface IDevice<T extends UniDeviceInfo> extends IBaseProvider {
    void queryDeviceList(Handler handler);

    void queryDeviceInfo(String deviceId, Handler handler);

    void bindDeviceOwner(String userid, String deviceSN, Handler handler);

    /**
     * DHDevice.RelateType is passed alongside the int index; both travel in the same call.
     */
    void bindRelatedDevice(String deviceId, String channelId, int index, DHDevice.RelateType relateType, Handler handler);

    void setAlarmSwitch(String deviceId, boolean flagEnable, Handler handler);

    void transferDevice(String deviceId, String toUserId, Handler handler);

    void queryDeviceStatus(String deviceId, Handler handler);

    void queryRingtoneConfig(String deviceId, String channelId, Handler handler);

    /**
     * Takes a long deviceID, while queryDeviceInfo takes a String deviceId, so the two ids are not
     * interchangeable by type.
     */
    void queryDeviceById(long deviceID, Handler handler);

    void setDeviceName(String deviceId, String name, Handler handler);

    /**
     * Overloaded by getAbilitySwitch(deviceId, channelId, key, h); the two forms differ only by
     * one extra String, so passing one argument too many silently selects the other form.
     */
    void getAbilitySwitch(String deviceId, String abilityType, Handler handler);

    void setDeviceSwitch(String deviceId, String channelId, String dtAlarm, boolean alarmDetect, Handler handler);

    /**
     * Overloaded by setAbilitySwitch(deviceId, abilityType, enable, handler); this form adds a
     * channelId before the type string.
     */
    void setAbilitySwitch(String deviceId, String channelId, String dtNotify, boolean notifyEnable, Handler handler);

    void setLightTimeSection(String deviceSN, LightTimeSectionInfo sectionInfo, Handler handler);

    /**
     * The password save methods return nothing, take no Handler and declare no exception, so a
     * caller can see whether storing worked only by reading the value back with a getter.
     */
    void saveDevicePassword(String deviceId, String password);

    void saveCloudPassword(String deviceId, String password);

    String getCachedPassword(String deviceId);

    String getCloudPassword(String deviceId);

    String getDevicePassword(String deviceId);

    String getDeviceName(String deviceId);

    /**
     * Declares the checked BusinessException, the only method here that does, so callers must
     * catch or rethrow it.
     */
    boolean isDeviceListLoaded() throws BusinessException;

    /**
     * Overloaded: the three-argument form below adds a channelId, and both forms take the serial
     * sn rather than a deviceId.
     */
    void wakeUpDevice(String sn, Handler handler);

    void wakeUpDevice(String sn, String channelId, Handler handler);

    void queryDiskInfo(String deviceId, Handler handler);

    boolean isDeviceSupported(UniDeviceInfo deviceInfo);

    void queryUpgradeStatus(String deviceId, Handler handler);

    void updateDeviceFirmware(long deviceID, String mountMode, Handler handler);

    void setDeviceLocation(String address, String deviceSN, Handler handler);

    void setDeviceInstallLocation(String deviceId, InstallLocationInfo locationInfo, Handler handler);

    /**
     * Six String arguments come in a row, so a swapped pair such as devicePass and userName still
     * compiles; addCloudDevice and addDeviceWithCode have the same hazard.
     */
    void addDeviceBySerial(String userId, String serialNum, String devicePass, String userName, String kitToken, String fullToken, Handler handler);

    void addCloudDevice(String deviceIP, String serverId, String userName, String devicePsd, String mineCode, String autoBind, boolean forceUpdate, Handler handler);

    void addDeviceWithCode(String deviceName, String devicePsd, String usrName, String usrPsd, String kitToken, String fullToken, boolean forceUpdate, Handler handler);

    /**
     * port comes first as an int, ahead of four Strings in the order password, userName, deviceId,
     * deviceName; most methods here lead with the device id instead.
     */
    void loginDevice(int port, String password, String userName, String deviceId, String deviceName, Handler handler);

    void setDeviceEnabled(String deviceId, boolean disable, Handler handler);

    void setDeviceOption(String deviceId, String remoteSSID, boolean isAutoConn, Handler handler);

    void batchModifyDevices(String deviceId, String featureCode, List<String> chList, List<String> featureCodeList, Handler handler);

    void setDeviceTags(String deviceId, String tagName, Handler h);

    void addCollectionPoint(String sn, int channelId, CollectionPointInfo collectionPointInfo, Handler h);

    void setDevicePassword(String sn, int channelId, String oldPwsd, Handler h);

    void setDeviceGroup(String deviceId, String groupId, String newGroupName, Handler h);

    void setDeviceDateTime(String deviceId, int channelId, String currentDate, String currentTime, Handler h);

    void setDeviceChannelsEnabled(String deviceId, String enableCode, List<String> chList, Handler handler);

    void queryDeviceAbilities(String deviceId, List<String> abilities, Handler handler);

    void setDeviceFeatures(String deviceId, HashMap<String, Boolean> enableFunction, Handler h);

    /**
     * Unlike setLightTimeSection, which takes a device serial and the section, this form also
     * takes UniqueIDs and a channelId.
     */
    void setLightTimeSections(UniqueIDs ids, String deviceId, String channelId, LightTimeSectionInfo timeSectionInfo, Handler handler);

    void setDeviceWifi(String deviceId, String sn, Handler h);

    void setAbilitySwitch(String deviceId, String abilityType, boolean enable, Handler handler);

    void queryCollectionPoints(String deviceId, int channelId, Handler h);

    boolean isDeviceExist(long deviceID);

    void setDeviceStream(String deviceId, String channelId, String streamData, Handler h);

    void queryDeviceAlarm(String deviceId, Handler h);

    void queryDeviceDetail(long deviceID, Handler handler);

    void setDeviceTimeZone(String deviceId, String channelId, Handler handler);

    void queryDeviceStorage(String deviceId, Handler h);

    void setDeviceRegion(String deviceId, String regionId, String regionCode, Handler h);

    void getModeState(String deviceId, String regionId, String modeType, Handler h);

    void getAbilitySwitch(String deviceId, String channelId, String key, Handler h);

    void setChannelAbility(String deviceId, String channelId, String credentialsCode, String credentialsValue, Handler h);

    void setApLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler h);

    void queryPtzAbility(String deviceSn, Handler handler);

    void setDeviceUsername(String deviceID, String userName, Handler handler);

    void setModeState(String deviceId, String channelId, String settingKey, String settingValue, Handler handler);

    void checkDeviceUpgrade(String deviceId, Handler handler);

    /**
     * Takes an ArrayList rather than a List, so a caller holding another List type must copy it
     * first.
     */
    void setChannelList(String deviceId, int channelId, ArrayList<String> channelIDs, Handler handler);

    /**
     * Logs in to the device with the RTSP user name and password, both encrypted with the serial.
     * what 1 carries whether the login succeeded (Boolean).
     */
    void verifyRtspAuth(String deviceId, String userName, String password, Handler handler);

    /**
     * Turns a light of the device on or off: type is the light (whiteLight, superWhiteLight,
     * searchLight), mode "on" or "off". what 1 carries a Boolean.
     */
    void setLightSwitch(String deviceId, String channelId, String type, String mode, Handler handler);

    /**
     * Collection points are addressed by name: this deletes a list of them, renameCollectionPoint
     * replaces oldName with newName, and turnToCollectionPoint uses one name. All of these take an
     * int channelId, as do addCollectionPoint and queryCollectionPoints.
     */
    void deleteCollectionPoints(String deviceId, int channelId, List<String> names, Handler handler);

    void renameCollectionPoint(String deviceId, int channelId, String oldName, String newName, Handler handler);

    /** Turns the camera to the collection point of that name. */
    void turnToCollectionPoint(String deviceId, int channelId, String name, Handler handler);

    /** The device's region: what 1 carries an ArrayList of province, city and district. */
    void getDeviceRegion(String deviceId, String channelId, Handler handler);

    /** Whether the device's voice announcement is on: what 1 carries 1 (on), 0 (off) or -1. */
    void getSpeechRecognition(String deviceId, String channelId, Handler handler);

    /** The weather of the region: what 1 carries a WeatherInfo. */
    void getWeatherInfo(String deviceId, String region, Handler handler);

    /** Summer time by date with its switch (TimeZoneV1ConfigByDay): what 1 carries a Boolean. */
    void setDateSummerTime(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, Handler handler);

    /** Summer time by week with its switch (TimeZoneV1ConfigByWeek): what 1 carries a Boolean. */
    void setWeekSummerTimeWithSwitch(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, Handler handler);

    /** Summer time by week (TimeZoneConfigByWeek): what 1 carries a Boolean. */
    void setWeekSummerTime(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, Handler handler);

    /**
     * Cancels the requests still running.
     */
    void clear();

    /**
     * Separate from clear(); nothing in this interface makes one of them call the other.
     */
    void clearDeviceCache();
}
