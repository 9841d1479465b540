/*
 * Models one channel of a device as an ORMLite row and turns its raw server strings into typed
 * answers for callers. Most fields hold text as received, and the boolean helpers compare that
 * text against the names of the nested enums or the on/off constants. The comma-separated ability
 * and share-function strings are parsed lazily into cached collections. Their setters rebuild the
 * cache together with the string so the two stay in step, and they ignore empty input.
 * setSwitchList copies each recognised switch entry into the persisted smart-display and
 * track-follow columns, and ability checks can fall back to the linked DHDevice.
 */
package com.mm.android.mobilecommon.entity.device;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DHSwitchInfo;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@DatabaseTable(tableName = "DHChannel")
public class DHChannel extends DataInfo {

    /**
     * Values matched case-insensitively against the status string by isOnline and isOffline; only
     * offline is actually compared.
     */
    public enum ChannelState{
        online,
        offline,
        close,
        sleep
    }

    public static final String TABLE_NAME = "DHChannel";
    public static final String COL_ID = "id";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_CHANNEL_ID = "channelId";
    public static final String COL_CHANNEL_NAME = "channelName";
    public static final String COL_ABILITY = "ability";
    public static final String COL_STATUS = "status";
    public static final String COL_PIC_URL = "picUrl";
    public static final String COL_PIC_TYPE = "picType";
    public static final String COL_SHARE_STATUS = "shareStatus";
    public static final String COL_SHARE_FUNCTIONS = "shareFunctions";
    public static final String OLD_COL_TRACK_FOLLOW = "traceAndFollow";
    public static final String COL_TRACK_FOLLOW = "trackAndFollow";
    public static final String COL_CAMERA_STATUS = "cameraStatus";
    public static final String COL_WIFI_LINK_ENABLE = "wifiLinkEnable";
    public static final String COL_WIFI_SSID = "wifiSsId";
    public static final String COL_WIFI_INTENSITY = "wifiIntensity";
    public static final String COL_WIFI_SIG_STRENGTH = "wifiSigStrength";
    public static final String COL_ELECTRIC_TYPE = "electricType";
    public static final String COL_ELECTRIC = "electric";
    public static final String COL_ALK_ELEC = "alkElec";
    public static final String COL_LIT_ELEC = "litElec";
    public static final String COL_LAST_OFFLINE_TIME = "lastOfflineTime";
    public static final String COL_REMIND_STATUS = "remindStatus";
    public static final String COL_SHARE_TO_OTHERS = "shareToOthers";
    public static final String COL_STORAGE_STRATEGY_EXPIRE_TIME = "storageStrategyExpireTime";
    public static final String COL_STORAGE_STRATEGY_STATUS = "storageStrategyStatus";
    public static final String COL_CAN_BE_UPGRADE = "canBeUpgrade";
    public static final String COL_CHANNEL_DEV_MODE = "channelDevModel";
    public static final String COL_LIVE_TOKEN = "liveToken";
    public static final String COL_LIVE_PUBLIC_EXPIRE = "livePublicExpire";
    public static final String COL_CHANNEL_CODE = "channelCode";
    public static final String COL_SNOOZE_DURATION = "snoozeDuration";
    public static final String COL_SNOOZE_STATUS = "snoozeStatus";
    public static final String COL_RESOLUTIONS = "resolutions";
    public static final String COL_OVERTURN_STATUS = "overturnStatus";
    public static final String COL_SMART_DISPLAY= "smartDisplay";
    public static final String COL_SWITCH_LIST = "switchList";

    /**
     * Values of shareStatus compared by isAuthed; share alone makes a channel shared but not
     * authed.
     */
    private enum ShareStatus {
        share, auth, shareAndAuth;
    }

    public enum ShareToOthersState {
        none, shareToOthers
    }

    public enum RemindStatus {
        on, off
    }

    public enum CameraStatus {
        on, off;
    }

    public enum OverturnStatus {//Reverse 翻转；Normal 正常
        None, Reverse, Normal
    }

    public enum CoverMode {
        auto, custom
    }

    public enum SensitiveRange {
        Rang1, Rang2, Rang3, Rang4, Rang5
    }

    public enum RTPType {
        P2P_IN_CACHE, P2P, RTSP;

    }

    public enum OptType {
        Old, MediaSdk, MediaSdkAndAuto;
    }

    public enum StreamType {
        Main, Extra, Extra2
    }

    /**
     * Type names recognised in switch entries; setSwitchList matches them case-insensitively and
     * ignores any other type.
     */
    enum SwitchListType {
        smartDeviceDisplay, trackAndFollow
    }

    public enum StorageStatus {
        notExist, using, expired
    }

    /**
     * Exact strings written to the trackFollow column by setTrackFollow and read back by
     * getTrackFollow.
     */
    public static final class OnOffValues {
        public static final String ON_VALUE = "on";
        public static final String OFF_VALUE = "off";
    }

    /**
     * Last list given to setSwitchList; not stored, so only its effects on smartDisplayStatus and
     * trackFollow survive a reload.
     */
    private List<DHSwitchInfo> switchList;

    @DatabaseField(columnName = COL_CHANNEL_DEV_MODE)
    private String channelDevModel;

    /**
     * Primary key assigned by the database on insert, so a channel that has never been saved keeps
     * 0 here.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;

    /**
     * deviceId and channelId form a uniqueCombo, so the table holds at most one row per pair of
     * device and channel. The same channel id can repeat across different devices.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, uniqueCombo = true)
    private String deviceId;

    @DatabaseField(columnName = COL_CHANNEL_ID, uniqueCombo = true)
    private String channelId;

    @DatabaseField(columnName = COL_CHANNEL_NAME)
    private String channelName;

    @DatabaseField(columnName = COL_ABILITY)
    private String ability;

    @DatabaseField(columnName = COL_STATUS)
    private String status;

    @DatabaseField(columnName = COL_PIC_URL)
    private String picUrl;

    @DatabaseField(columnName = COL_PIC_TYPE)
    private String picType;

    @DatabaseField(columnName = COL_SHARE_STATUS)
    private String shareStatus;

    @DatabaseField(columnName = COL_CAMERA_STATUS)
    private String cameraStatus;

    @DatabaseField(columnName = COL_WIFI_LINK_ENABLE)
    private String wifiLinkEnable;

    @DatabaseField(columnName = COL_WIFI_SSID)
    private String wifiSsId;

    @DatabaseField(columnName = COL_WIFI_INTENSITY)
    private String wifiIntensity;

    @DatabaseField(columnName = COL_WIFI_SIG_STRENGTH)
    private String wifiSigStrength;

    @DatabaseField(columnName = COL_ALK_ELEC)
    private String alkElec;

    @DatabaseField(columnName = COL_LIT_ELEC)
    private String litElec;

    @DatabaseField(columnName = COL_ELECTRIC_TYPE)
    private String electricType;

    @DatabaseField(columnName = COL_ELECTRIC)
    private String electric;

    @DatabaseField(columnName = COL_LAST_OFFLINE_TIME)
    private String lastOfflineTime;

    @DatabaseField(columnName = COL_SHARE_FUNCTIONS)
    private String shareFunctions;

    /**
     * Cache parsed from shareFunctions; null until getShareFunctionArray or setShareFunctions
     * fills it.
     */
    private List<String> shareFunctionArray;

    @DatabaseField(columnName = COL_REMIND_STATUS)
    private String remindStatus;

    @DatabaseField(columnName = COL_SHARE_TO_OTHERS)
    private String shareToOthers;

    @DatabaseField(columnName = COL_STORAGE_STRATEGY_EXPIRE_TIME)
    private String storageStrategyExpireTime;

    @DatabaseField(columnName = COL_STORAGE_STRATEGY_STATUS)
    private String storageStrategyStatus;

    /**
     * Stored as OnOffValues text rather than a boolean, so rows written with any other text read
     * as off.
     */
    @DatabaseField(columnName = COL_TRACK_FOLLOW)
    private String trackFollow;

    /**
     * Foreign link stored through the device's deviceId column; foreignAutoRefresh makes ORMLite
     * load the DHDevice whenever this channel is queried, which hasAbilityInDevice depends on.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "deviceId")
    private DHDevice dhDevice;
    
    @DatabaseField(columnName = COL_CAN_BE_UPGRADE)
    private boolean canBeUpgrade;
    
    @DatabaseField(columnName = COL_CHANNEL_CODE)
    private String channelCode;

    /**
     * In-memory flag only, never written to the table.
     */
    private boolean isRemindProgress;

    @DatabaseField(columnName = COL_RESOLUTIONS)
    private String resolutions;
    
    /**
     * Primitive column, so a row without a value reads back as 0.
     */
    @DatabaseField(columnName = COL_SNOOZE_DURATION)
    private int snoozeDuration;
    
    @DatabaseField(columnName = COL_SNOOZE_STATUS)
    private String snoozeStatus;

    /**
     * Holds "true" or "false" text when set by setSwitchList; read through getSmartDisplayStatus,
     * which substitutes "false" for empty.
     */
    @DatabaseField(columnName = COL_SMART_DISPLAY)
    private String smartDisplayStatus;


    /**
     * Returns whatever DataInfo.clone produces, cast to this type. If that call throws
     * CloneNotSupportedException, the trace is printed and null is returned, so callers must
     * handle null.
     */
    @Override
    public Object clone() {
        DHChannel dhChannel = null;
        try {
            dhChannel = (DHChannel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dhChannel;
    }

    public String getResolutions(){
        return this.resolutions;
    }
    
    public void setResolutions(String resolutions){
        this.resolutions = resolutions;
    }
    
    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    /**
     * Cache of the parsed ability string; null means not yet parsed, and getAbilitySet fills it on
     * first use.
     */
    private Set<String> abilitySet;

    /**
     * Splits a comma-separated share-function string into a list in original order. Null or empty
     * input gives an empty list rather than a one-element list holding "".
     */
    private List<String> transferShareFunctionArrayByStr(String functionsStr) {
        List<String> shareFunctions = new ArrayList<String>();
        if (TextUtils.isEmpty(functionsStr)) {
            return shareFunctions;
        }
        // String.split drops trailing empty pieces but keeps inner ones and does no trimming. For
        // example "Alarm,,Talk," gives "Alarm", "" and "Talk", and "A, B" gives "A" and " B".
        String[] strFuntions = functionsStr.split(",");
        Collections.addAll(shareFunctions, strFuntions);
        return shareFunctions;
    }


    /**
     * List form of the ability parse: it keeps order and duplicates, unlike
     * transferAbilitySetByStr, so "A,B,A" yields three entries.
     */
    private List<String> transferAbilityArrayByStr(String abilityStr) {

        List<String> ablilities = new ArrayList<String>();
        if (TextUtils.isEmpty(abilityStr)) {
            return ablilities;
        }

        String[] strAbility = abilityStr.split(",");
        Collections.addAll(ablilities, strAbility);
        return ablilities;
    }

    /**
     * Set form of the ability parse used for the abilitySet cache. Duplicates collapse, so "A,B,A"
     * yields two entries, and empty input gives an empty set.
     */
    private HashSet<String> transferAbilitySetByStr(String abilityStr) {
        HashSet<String> abilities = new HashSet<String>();
        if (TextUtils.isEmpty(abilityStr)) {
            return abilities;
        }
        String[] strAbility = abilityStr.split(",");
        Collections.addAll(abilities, strAbility);
        return abilities;
    }

    /**
     * Builds a battery snapshot only when at least one of the three level strings has text. The
     * type is copied along but does not count: a channel with only electricType set still gets
     * null.
     */
    public DeviceEletricInfo getElectricInfo() {
        if (TextUtils.isEmpty(alkElec) && TextUtils.isEmpty(electric) && TextUtils.isEmpty(litElec)) {
            return null;
        }
        DeviceEletricInfo electricInfo = new DeviceEletricInfo();
        electricInfo.setAlkElec(alkElec);
        electricInfo.setElectric(electric);
        electricInfo.setLitElec(litElec);
        electricInfo.setType(electricType);
        return electricInfo;
    }

    /**
     * Builds a multi-line debug dump with a descriptive label line before each persisted value.
     * Nulls print as "null" through StringBuilder.append, and the in-memory caches are not
     * included.
     */
    public String deviceInfoString() {
        StringBuilder builder = new StringBuilder();
        builder.append("================通道信息数据=================::");
        builder.append("\n");
        builder.append("ID,自增长，数据库主键::");
        builder.append("\n");
        builder.append("id = ").append(id);
        builder.append("\n");
        builder.append("设备序列号::");
        builder.append("\n");
        builder.append("deviceId = ").append(deviceId);
        builder.append("\n");
        builder.append("通道号::");
        builder.append("\n");
        builder.append("channelId = ").append(channelId);
        builder.append("\n");
        builder.append("通道名称::");
        builder.append("\n");
        builder.append("channelName = ").append(channelName);
        builder.append("\n");
        builder.append("通道能力集 如AlarmMD,AudioTalk 逗号隔开::");
        builder.append("\n");
        builder.append("ability = ").append(ability);
        builder.append("\n");
        builder.append("远程通道状态 online-在线 offline-在线 close-未配置 sleep-休眠::");
        builder.append("\n");
        builder.append("status = ").append(status);
        builder.append("\n");
        builder.append("封面缩略图URL::");
        builder.append("\n");
        builder.append("picUrl = ").append(picUrl);
        builder.append("\n");
        builder.append("封面缩略图类型::");
        builder.append("\n");
        builder.append("picType = ").append(picType);
        builder.append("\n");
        builder.append("被分享状态 share-别人分享 auth-别人授权 shareAndAuth-别人分享和授权::");
        builder.append("\n");
        builder.append("shareStatus = ").append(shareStatus);
        builder.append("\n");
        builder.append("当storageStrategyStatus=using时，storageStrategyExpireTime为空表示是永久免费，\n" +
                "有值表示套餐最后的过期时间，套餐过期时间yyyyMMddTHHmmssZ格式（saas）::");
        builder.append("\n");
        builder.append("storageStrategyExpireTime = ").append(storageStrategyExpireTime);
        builder.append("\n");
        builder.append("存储状态 notExist:未开通套餐，using:开通云存储且没有过期， expired：套餐过期（saas）::");
        builder.append("\n");
        builder.append("storageStrategyStatus = ").append(storageStrategyStatus);
        builder.append("\n");
        builder.append("分享和授权的权限功能列表（逗号隔开）::");
        builder.append("\n");
        builder.append("shareFunctions = ").append(shareFunctions);
        builder.append("\n");
        builder.append("遮罩状态，on-打开 off-关闭::");
        builder.append("\n");
        builder.append("cameraStatus = ").append(cameraStatus);
        builder.append("\n");
        builder.append("当前有无连接热点,exist-有,notExist-无::");
        builder.append("\n");
        builder.append("wifiLinkEnable = ").append(wifiLinkEnable);
        builder.append("\n");
        builder.append("WIFI名称,如TP-link::");
        builder.append("\n");
        builder.append("wifiSsId = ").append(wifiSsId);
        builder.append("\n");
        builder.append("强度,0最弱,5最强::");
        builder.append("\n");
        builder.append("wifiIntensity = ").append(wifiIntensity);
        builder.append("\n");
        builder.append("强度,单位为dbm::");
        builder.append("\n");
        builder.append("wifiSigStrength = ").append(wifiSigStrength);
        builder.append("\n");
        builder.append("供电类型,当type为空时,默认为battery类型::");
        builder.append("\n");
        builder.append("electricType = ").append(electricType);
        builder.append("\n");
        builder.append("电量百分比,取值范围0-100,-1设备无该电池::");
        builder.append("\n");
        builder.append("electric = ").append(electric);
        builder.append("\n");
        builder.append("碱性电池电量百分比,取值范围0-100,-1设备无该电池::");
        builder.append("\n");
        builder.append("alkElec = ").append(alkElec);
        builder.append("\n");
        builder.append("锂电池电量百分比,取值范围0-100,-1设备无该电池::");
        builder.append("\n");
        builder.append("litElec = ").append(litElec);
        builder.append("\n");
        builder.append("通道最后一次离线的时间，时间格式yyyyMMddTHHmmssZ时间格式::");
        builder.append("\n");
        builder.append("lastOfflineTime = ").append(lastOfflineTime);
        builder.append("\n");
        builder.append("提醒状态，off-不提醒，on-提醒::");
        builder.append("\n");
        builder.append("remindStatus = ").append(remindStatus);
        builder.append("\n");
        builder.append("分享给他人的标志，shareToOthers-已经分享给他人，none-没有分享给他人::");
        builder.append("\n");
        builder.append("shareToOthers = ").append(shareToOthers);
        builder.append("\n");
        builder.append("================客户端本地缓存字段=================");
        builder.append("公开到期时间，UNIX时间戳，单位秒。为0表示设置为非公共视频::");
        builder.append("\n");
        return builder.toString();
    }

    public DHChannel() {
    }

    /**
     * True only when cameraStatus is exactly "on", compared with case-sensitive equals, unlike the
     * case-insensitive checks elsewhere in this class.
     */
    public boolean isCameraClose() {
        return (CameraStatus.on.name().equals(this.cameraStatus));
    }

    public void setCameraStatus(String cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public void setWifiLinkEnable(String wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getChannelId() {
        return channelId;
    }

    /**
     * Parses the channel id only when StringCryptoUtils.isNumeric accepts it; otherwise the result
     * stays 0. For example "3" gives 3, while an id that isNumeric rejects also gives 0, so it
     * cannot be told apart from channel 0. The id is logged on every call.
     */
    public int getChannelIdIntValue() {
        LogUtils.debug("dhchannel", TextUtils.isEmpty(channelId) ? "channel id is null" : "dhchannel id->" + channelId);
        int result = 0;
        if (StringCryptoUtils.isNumeric(channelId)) {
            result = Integer.parseInt(channelId);
        }
        return result;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getChannelName() {
        return channelName;
    }


    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }


    public String getAbility() {
        return ability;
    }


    /**
     * Null or empty input leaves both ability and abilitySet unchanged, so an ability cannot be
     * cleared through this setter. Otherwise the string and its parsed set are replaced together.
     */
    public void setAbility(String ability) {

        if (ability == null || ability.length() == 0) {
           //ignore
        }else {
            this.ability = ability;
            this.abilitySet = transferAbilitySetByStr(this.ability);
        }
    }

    /**
     * Always replaces abilitySet with a fresh set built from the list and rewrites ability from
     * that set. Duplicates collapse, and the joined order follows HashSet iteration rather than
     * the list order: ["AudioTalk","AlarmMD","AudioTalk"] leaves two abilities. A null list throws
     * from addAll.
     */
    public void setAbilityArray(List<String> abilityList){
        if (abilitySet == null){
            abilitySet = new HashSet<String>();
        } else {
            abilitySet = new HashSet<String>();
        }
        abilitySet.addAll(abilityList);

        // Joins with a trailing comma and then removes the final one. An empty list leaves the
        // builder empty, so ability becomes "" while abilitySet is an empty non-null set.
        StringBuilder sb = new StringBuilder("");
        for (String ability : abilitySet){
            sb.append(ability).append(",");
        }
        if(sb.length() != 0 ){
            sb.deleteCharAt(sb.length()-1);
        }
        this.ability = sb.toString();
    }


    public String getStatus() {
        return status;
    }

    /**
     * Treats every status except offline (ignoring case) as online, including null, close and
     * sleep.
     */
    public boolean isOnline(){
        return !ChannelState.offline.toString().equalsIgnoreCase(status);
    }

    public boolean isOffline(){
        return ChannelState.offline.toString().equalsIgnoreCase(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getPicUrl() {
        return picUrl;
    }


    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


    public String getPicType() {
        return picType;
    }


    public void setPicType(String picType) {
        this.picType = picType;
    }


    public String getShareStatus() {
        return shareStatus;
    }


    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getCameraStatus() {
        return cameraStatus;
    }

    public String getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public String getWifiSsId() {
        return wifiSsId;
    }

    public void setWifiSsId(String wifiSsId) {
        this.wifiSsId = wifiSsId;
    }

    public String getWifiIntensity() {
        return wifiIntensity;
    }

    public void setWifiIntensity(String wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public String getWifiSigStrength() {
        return wifiSigStrength;
    }

    public void setWifiSigStrength(String wifiSigStrength) {
        this.wifiSigStrength = wifiSigStrength;
    }

    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getAlkElec() {
        return alkElec;
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public String getLitElec() {
        return litElec;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getShareToOthers() {
        return shareToOthers;
    }

    public void setShareToOthers(String shareToOthers) {
        this.shareToOthers = shareToOthers;
    }

    public String getStorageStrategyExpireTime() {
        return storageStrategyExpireTime;
    }

    public void setStorageStrategyExpireTime(String storageStrategyExpireTime) {
        this.storageStrategyExpireTime = storageStrategyExpireTime;
    }

    public String getStorageStrategyStatus() {
        return storageStrategyStatus;
    }

    public void setStorageStrategyStatus(String storageStrategyStatus) {
        this.storageStrategyStatus = storageStrategyStatus;
    }

    /**
     * Null or empty names are always false. Otherwise it is an exact, case-sensitive lookup in the
     * lazily built set, so "audiotalk" does not match "AudioTalk".
     */
    public boolean hasAbility(String ability){
        if (TextUtils.isEmpty(ability)){
            return false;
        }
        return getAbilitySet().contains(ability);
    }

    /**
     * Checks the channel's own abilities first, then the linked device's when one is loaded; a
     * null dhDevice only skips the second check.
     */
    public boolean hasAbilityInDevice(String ability) {
        if(hasAbility(ability)||(null!=dhDevice&&dhDevice.hasAbility(ability))) {
            return true;
        }
        return false;
    }

    /**
     * True on the first name that hasAbility accepts. A null array and an empty array both give
     * false.
     */
    public boolean hasAnyAbility(String... abilities){
        if(abilities == null){
            return false;
        }
        
        for(String ability : abilities){
            if(hasAbility(ability)){
                return true;
            }
        }
        return false;
    }

    /**
     * Needs every name to match. A null or empty array gives false rather than true, and any null
     * or empty element fails the whole check.
     */
    public boolean hasAllAbility(String... abilities){
        if(abilities == null || abilities.length == 0){
            return false;
        }

        for(String ability : abilities){
            if(!hasAbility(ability)){
                return false;
            }
        }
        return true;
    }

    /**
     * Parses ability only when the cache is null. Code that changes ability without going through
     * setAbility or setAbilityArray would leave this set out of date.
     */
    public Set<String> getAbilitySet() {
        if(abilitySet == null){
            abilitySet = transferAbilitySetByStr(ability);
        }
        return abilitySet;
    }

    /**
     * True only when shareToOthers equals the shareToOthers state name, ignoring case; null or
     * "none" gives false.
     */
    public boolean hasSharedToOthers() {
        return ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    /**
     * Any non-empty shareStatus counts as shared, including values not listed in ShareStatus. This
     * choice also selects the type passed to getUuid.
     */
    public boolean isShared(){
        return !TextUtils.isEmpty(shareStatus);
    }

    /**
     * Accepts auth or shareAndAuth ignoring case; share alone or null returns false.
     */
    public boolean isAuthed(){
        return ShareStatus.auth.name().equalsIgnoreCase(shareStatus) || ShareStatus.shareAndAuth.name().equalsIgnoreCase(shareStatus);
    }

    public DHDevice getDhDevice() {
        return dhDevice;
    }

    public void setDhDevice(DHDevice dhDevice) {
        this.dhDevice = dhDevice;
    }

    @Override
    public String getUuid() {
        // device$type$channel with the channel type the device list keys channels by (4 own, 1
        // shared; DeviceMainPageHelper), which ChannelCacheProvider.getChannelInfo(key) reads back.
        return DeviceUtils.buildUuidByKey(deviceId, channelId, isShared() ? "1" : "4");
    }

    /**
     * True only for "on" ignoring case, so null, "off" or any other stored text reads as off.
     */
    public boolean getTrackFollow() {
        return OnOffValues.ON_VALUE.equalsIgnoreCase(trackFollow);
    }

    /**
     * Writes the on/off text so getTrackFollow reads back the same boolean after a save and
     * reload.
     */
    public void setTrackFollow(boolean traceFollow) {
        this.trackFollow = traceFollow ? OnOffValues.ON_VALUE : OnOffValues.OFF_VALUE;
    }

    public String getShareFunctions() {
        return shareFunctions;
    }

    /**
     * Like setAbility, empty input is ignored and keeps the old functions. Non-empty input
     * replaces the string and its cached list together.
     */
    public void setShareFunctions(String shareFunctions) {
        if (shareFunctions == null || shareFunctions.length()==0){
            //ignore
        }else {
            this.shareFunctions = shareFunctions;
            this.shareFunctionArray = transferShareFunctionArrayByStr(this.shareFunctions);
        }

    }

    /**
     * Returns false straight away when no functions are stored. Otherwise it compares the enum
     * constant's name case-sensitively with the parsed entries, so a stored " Alarm" with a
     * leading space does not match Alarm. A null function throws only once the list is non-empty.
     */
    public boolean hasShareFuncion(DHDevice.Function function){
        if (TextUtils.isEmpty(this.shareFunctions)){
            return false;
        }
        List<String> funstions = getShareFunctionArray();
        if (funstions.contains(function.name())){
            return true;
        }
        return false;
    }

    /**
     * Parses shareFunctions on first use and reuses the list afterwards. Null shareFunctions gives
     * an empty list that stays cached.
     */
    public List<String> getShareFunctionArray() {
        if (shareFunctionArray == null){
            shareFunctionArray = transferShareFunctionArrayByStr(shareFunctions);
        }
        return shareFunctionArray;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelDevModel() {
        return channelDevModel;
    }

    public void setChannelDevModel(String channelDevModel) {
        this.channelDevModel = channelDevModel;
    }

    public boolean isRemindProgress() {
        return isRemindProgress;
    }

    public void setRemindProgress(boolean remindProgress) {
        isRemindProgress = remindProgress;
    }
    
    public int getSnoozeDuration() {
        return snoozeDuration;
    }
    public void setSnoozeDuration(int snoozeDuration) {
        this.snoozeDuration = snoozeDuration;
    }
    public String getSnoozeStatus() {
        return snoozeStatus;
    }

    public void setSnoozeStatus(String snoozeStatus) {
        this.snoozeStatus = snoozeStatus;
    }

    /**
     * Uses the device-level fallback, so the stream counts as encrypted if either the channel or
     * its device lists HSEncrypt.
     */
    public boolean isStreamEncrypt(){
        return hasAbilityInDevice("HSEncrypt");
    }

    /**
     * Empty or null reads as "false", so callers always get text and never null.
     */
    public String getSmartDisplayStatus() {
        return TextUtils.isEmpty(smartDisplayStatus) ? Boolean.FALSE.toString() : smartDisplayStatus;
    }

    public void setSmartDisplayStatus(String smartDisplayStatus) {
        this.smartDisplayStatus = smartDisplayStatus;
    }

    public List<DHSwitchInfo> getSwitchList() {
        return switchList;
    }

    /**
     * Stores the list, then copies matching entries into the persisted columns. For example, an
     * entry of type "trackAndFollow" with enable true sets trackFollow to "on", and a
     * smartDeviceDisplay entry with enable false sets the status to "false".
     */
    public void setSwitchList(List<DHSwitchInfo> switchList) {
        this.switchList = switchList;
        // A null list throws here after it has been assigned. When a type appears more than once,
        // the last entry wins because each match overwrites the field.
        for(DHSwitchInfo switchInfo : switchList){
            if(SwitchListType.smartDeviceDisplay.name().equalsIgnoreCase(switchInfo.getType())){
                this.setSmartDisplayStatus(String.valueOf(switchInfo.isEnable()));
            } else if(SwitchListType.trackAndFollow.name().equalsIgnoreCase(switchInfo.getType())){
                this.setTrackFollow(switchInfo.isEnable());
            }
        }
    }
}
