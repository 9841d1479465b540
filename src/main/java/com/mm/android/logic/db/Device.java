/*
 * Holds one saved device as a row of the ORMLite table named by TAB_NAME, plus in-memory details
 * that have no column. Each persisted field is tied to its column through @DatabaseField and a
 * COL_ constant, and the database generates id on insert. Two pairs of fields keep the same data
 * in two forms: abiStr with the ability list, and macAddress with macList. In each pair the string
 * is stored comma-joined while the list lives only in memory, and the setters of each pair rewrite
 * the other form. Code that needs a list after a load must first parse the stored string through
 * setAbiStr, setAbilityString or setMacAddressString.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite creates instances through the implicit no-argument constructor when it loads rows, so
 * adding a constructor with parameters also requires declaring an empty one.
 */
@DatabaseTable(tableName = Device.TAB_NAME)
public class Device implements Serializable {

    /**
     * Keeping this value fixed lets instances serialized before a field change still be read;
     * changing it makes previously serialized Device objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the table name ORMLite reads and writes; changing the string makes existing rows
     * under the old name invisible to this class.
     */
    public static final String TAB_NAME = "Devices2";

    // 数据表字段
    /**
     * 自增主键ID
     */
    public static final String COL_ID = "id";
    /**
     * 设备名称
     */
    public static final String COL_DEV_NAME = "devicename";
    /**
     * 用户账号
     */
    public static final String COL_USERNAME = "username";
    /**
     * 密码
     */
    public static final String COL_PASSWORD = "password";
    /**
     * ip 地址
     */
    public static final String COL_DEV_IP_ADDRESS = "devIPAddress";
    /**
     * 端口号
     */
    public static final String COL_PORT = "port";
    /**
     * 通道数
     */
    public static final String COL_CHN_COUNT = "channelcount";
    /**
     * mac地址
     */
    public static final String COL_DEV_MAC_ADDRESS = "devMacAddress";
    /**
     * 版本号
     */
    public static final String COL_DEV_VER = "devver";
    /**
     * 设备类型
     */
    public static final String COL_DEV_TYPE = "devType";
    /**
     * 设备sn
     */
    public static final String COL_SN = "sn";
    /**
     * 设备能力字符串
     */
    public static final String COL_ABILITY = "ability";
    /**
     * 是否共享
     */
    public static final String COL_DEV_IS_SHARED = "devcieIsShared";
    /**
     * 设备所有账号
     */
    public static final String COL_DEV_HAS_ACCOUNTS = "deviceHasAccounts";
    /**
     * 来自账号
     */
    public static final String COL_DEV_FROM_ACCOUT = "deviceFromAccount";
    /**
     * 设备型号
     */
    public static final String COL_DEV_MODEL = "deviceModel";
    /**
     * 报警订阅
     */
    public static final String COL_ALARMSUNSCRIPTION = "alarmSubscription";
    /**
     * 云密码
     */
    public static final String COL_CLOUD_FREE_PWD = "cloudFreePwd";
    /**
     * 存储状态
     */
    public static final String COL_DEV_STORAGE_STATE = "storageState";
    /**
     * 设备封面图片地址
     */
    public static final String COL_DEV_COVER_PATH = "devCoverPath";
    /**
     * RTSP端口
     */
    public static final String COL_RTSP_PORT = "rtspPort";
    /**
     * WIFI热点SSID
     */
    public static final String COL_WIFI_SSID = "wifiSsId";
    /**
     * 容量
     */
    public static final String COL_CAPACITY = "capacity";
    /**
     * 报警记录数量
     */
    public static final String COL_ALARM_LOCAL_COUNT = "alarmLocalCount";
    /**
     * 回放类型
     */
    public static final String COL_PLAYBACK_TYPE = "playbackType";
    /**
     * 预览类型
     */
    public static final String COL_PREVIEW_TYPE = "previewType";
    /**
     * 是否可以切换为无线连接
     */
    public static final String COL_WIFI_LINK_ENABLE = "wifiLinkEnable";
    /**
     * 无线信号强度
     */
    public static final String COL_WIFI_INTENSITY = "wifiIntensity";
    /**
     * 分类
     */
    public static final String COL_CLASS_OF_DEVICE = "classOfDevice";
    /**
     * 加密模式
     */
    public static final String COL_ENCRYPTMODE = "encryptmode";
    /**
     * 排序
     */
    public static final String COL_SORT = "sort";
    /**
     * 设备封面模式
     */
    public static final String COL_DEV_COVER_MODE = "devCoverMode";
    /**
     * 设备封面图片md5
     */
    public static final String COL_DEV_COVER_MD5 = "devCoverMd5";
    /**
     * 设备封面图片是否需要下载
     */
    public static final String COL_IS_COVER_NEED_DOWN = "isCoverNeedDown";
    /**
     * 设备平台
     */
    public static final String COL_DEV_PLATFORM = "devPlatform";
    /**
     * 设备加密模式
     */
    public static final String COL_DEV_ENCRYPT_PWD = "devEncryptMode";

    /**
     * Pano图地址
     */
    public static final String COL_PANOURL = "panoUrl";

    /**
     * 设备在线状态
     */
    public static final String COL_IS_ONLINE = "isOnline";

    /**
     * 私有媒体端口
     */
    public static final String COL_PRIVATE_MEDIA_PORT = "privateMediaPort";

    /**
     * DB表字段
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;

    /**
     * Each annotated field maps to the column named by its COL_ constant, and several column names
     * differ from the field names, for example abiStr is stored in column ability and isShared in
     * devcieIsShared, so ORMLite queries must use the constants, not the field names.
     */
    @DatabaseField(columnName = COL_DEV_NAME)
    private String deviceName;

    @DatabaseField(columnName = COL_DEV_IS_SHARED)
    private int isShared;

    @DatabaseField(columnName = COL_DEV_HAS_ACCOUNTS)
    private int hasAccounts;

    @DatabaseField(columnName = COL_DEV_FROM_ACCOUT)
    private String fromAccount;

    @DatabaseField(columnName = COL_DEV_MODEL)
    private String deviceModel;

    @DatabaseField(columnName = COL_ALARMSUNSCRIPTION)
    private String alarmSunscription;

    private List<SharedAccount> shareAccounts;

    @DatabaseField(columnName = COL_USERNAME)
    private String userName;

    @DatabaseField(columnName = COL_PASSWORD)
    private String passWord;

    /**
     * rtspPort is an int while port and privateMediaPort are Strings, so callers convert between
     * the two forms themselves.
     */
    @DatabaseField(columnName = COL_RTSP_PORT)
    private int rtspPort;

    @DatabaseField(columnName = COL_DEV_IP_ADDRESS)
    private String ipAddress;

    @DatabaseField(columnName = COL_PORT)
    private String port;

    @DatabaseField(columnName = COL_CHN_COUNT)
    private int channelCount;

    @DatabaseField(columnName = COL_WIFI_SSID)
    private String wifiSsId;

    @DatabaseField(columnName = COL_ALARM_LOCAL_COUNT)
    private int alarmLocalCount;

    /**
     * This is the stored form of macList. setMacList and setMacAddressString keep it equal to the
     * comma-joined list, while setMacAddress replaces only this string and leaves macList as it
     * was.
     */
    @DatabaseField(columnName = COL_DEV_MAC_ADDRESS)
    private String macAddress;

    @DatabaseField(columnName = COL_DEV_VER)
    private String devVer;

    @DatabaseField(columnName = COL_DEV_TYPE)
    private int devType;

    @DatabaseField(columnName = COL_ENCRYPTMODE)
    private int encryptMode;

    @DatabaseField(columnName = COL_SORT)
    private int sort;

    @DatabaseField(columnName = COL_SN)
    private String sn;

    /**
     * This is the stored form of the ability list, saved in column ability as comma-separated
     * entries; setAbiStr describes how it is split back into the list.
     */
    @DatabaseField(columnName = COL_ABILITY)
    private String abiStr;

    @DatabaseField(columnName = COL_DEV_STORAGE_STATE)
    private int storageState;

    @DatabaseField(columnName = COL_CAPACITY)
    private String capacity;

    @DatabaseField(columnName = COL_CLOUD_FREE_PWD)
    private String cloudFreePwd;

    @DatabaseField(columnName = COL_PLAYBACK_TYPE)
    private int playbackType;

    @DatabaseField(columnName = COL_PREVIEW_TYPE)
    private int previewType;

    @DatabaseField(columnName = COL_WIFI_LINK_ENABLE)
    private int wifiLinkEnable;

    @DatabaseField(columnName = COL_WIFI_INTENSITY)
    private int wifiIntensity;

    private String classOfDevice;

    @DatabaseField(columnName = COL_DEV_COVER_MODE)
    private int devCoverMode;

    @DatabaseField(columnName = COL_DEV_COVER_MD5)
    private String devCoverMd5;

    @DatabaseField(columnName = COL_IS_COVER_NEED_DOWN)
    private int isCoverNeedDown;

    @DatabaseField(columnName = COL_DEV_PLATFORM)
    private int devPlatform;

    @DatabaseField(columnName = COL_DEV_ENCRYPT_PWD)
    private String deviceEncryptPwd;

    @DatabaseField(columnName = COL_PANOURL)
    private String panoUrl;

    @DatabaseField(columnName = COL_DEV_COVER_PATH)
    private String devCoverPath;

    /**
     * The online state is kept as text, not as a number or boolean, so it is compared as a string.
     */
    @DatabaseField(columnName = COL_IS_ONLINE)
    private String isOnline;

    @DatabaseField(columnName = COL_PRIVATE_MEDIA_PORT)
    private String privateMediaPort;

    /**
     * None of the fields from here down is mapped to a column. A loaded instance starts with null
     * here and 0 in timeZone and areaIndex, so these fields only hold data set on the object in
     * memory.
     */
    private String beginSunTime;
    private String sumTimeMode;
    private String endSumTime;
    private int timeZone;
    private List<String> channelNames;
    private int areaIndex;
    private String areaDesc;

    private String notificationChannelsArray;
    private String openChannelsArray;

    private List<ApInfo> apList;

    /**
     * This field is package-private, so classes in com.mm.android.logic.db can reach it directly.
     * Writing it that way, or through the list returned by getMacList, bypasses setMacList and
     * leaves macAddress unchanged.
     */
    List<String> macList;
    /**
     * This is the parsed form of abiStr. getAbility returns this same object, so adding to it
     * changes hasAbility results but not abiStr until setAbility is called again.
     */
    private List<String> ability;

    public String getAbiStr() {
        return abiStr;
    }

    public List<String> getAbility() {
        return ability;
    }

    /**
     * Joins the entries with commas and drops the final comma: [a, b] gives "a,b", a list holding
     * one empty string gives "", and a null or empty list also returns "".
     */
    public String getAbilityString() {
        if (ability == null || ability.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder("");
            for (String s : ability) {
                sb.append(s);
                sb.append(",");
            }
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    public int getAlarmLocalCount() {
        return alarmLocalCount;
    }

    public String getAlarmSunscription() {

        return alarmSunscription;
    }

    public List<ApInfo> getApList() {
        return apList;
    }

    public String getAreaDesc() {
        return areaDesc;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public String getBeginSunTime() {

        return beginSunTime;
    }

    public String getCapacity() {

        return capacity;
    }

    public int getChannelCount() {

        return channelCount;
    }

    public List<String> getChannelNames() {

        return channelNames;
    }

    public String getClassOfDevice() {

        return classOfDevice;
    }

    public String getCloudFreePwd() {

        return cloudFreePwd;
    }

    public String getDevCoverMd5() {

        return devCoverMd5;
    }

    public int getDevCoverMode() {

        return devCoverMode;
    }

    public String getDevCoverPath() {

        return devCoverPath;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public String getDevVer() {
        return devVer;
    }

    public String getDeviceEncryptPwd() {

        return deviceEncryptPwd;
    }

    /**
     * Returns an empty string instead of null, as do getIpAddress and getMacAddress, so callers
     * can use string methods on the result without a null check.
     */
    public String getDeviceModel() {
        return deviceModel == null ? "" : deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Reads devType; the accessor names say DeviceType while the field and column say devType.
     */
    public int getDeviceType() {
        return devType;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public String getEndSumTime() {

        return endSumTime;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public int getHasAccounts() {
        return hasAccounts;
    }

    public int getId() {

        return id;
    }

    public String getIpAddress() {

        return ipAddress == null ? "" : ipAddress;
    }

    public int getIsCoverNeedDown() {
        return isCoverNeedDown;
    }


    public String getIsOnline() {
        return isOnline;
    }

    public int getIsShared() {
        return isShared;
    }

    public String getMacAddress() {
        return macAddress == null ? "" : macAddress;
    }

    /**
     * Uses the same join as getAbilityString, but over macList: [x, y] gives "x,y", and null or
     * empty gives "". It reads only macList, so after setMacAddress it can differ from
     * getMacAddress.
     */
    public String getMacAddressString() {
        if (macList == null || macList.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder("");
            for (String s : macList) {
                sb.append(s);
                sb.append(",");
            }
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    public List<String> getMacList() {
        return macList;
    }

    public String getNotificationChannelsArray() {
        return notificationChannelsArray;
    }

    public String getOpenChannelsArray() {
        return openChannelsArray;
    }

    public String getPanoUrl() {
        return panoUrl;
    }

    public String getPassWord() {

        return passWord;
    }

    public int getPlaybackType() {

        return playbackType;
    }

    public String getPort() {
        return port;
    }

    public int getPreviewType() {

        return previewType;
    }

    public String getPrivateMediaPort() {
        return privateMediaPort;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public String getSN() {
        return sn;
    }

    public List<SharedAccount> getShareAccounts() {
        return shareAccounts;
    }

    public int getSort() {
        return sort;
    }

    public int getStorageState() {

        return storageState;
    }

    public String getSumTimeMode() {

        return sumTimeMode;
    }

    public int getTimeZone() {

        return timeZone;
    }

    public String getUserName() {

        return userName;
    }

    public int getWifiIntensity() {

        return wifiIntensity;
    }

    public int getWifiLinkEnable() {

        return wifiLinkEnable;
    }

    public String getWifiSSID() {

        return wifiSsId;
    }

    /**
     * Uses List.contains, so the match is exact and case-sensitive against the parsed entries; it
     * returns false when ability has never been set or parsed.
     */
    public boolean hasAbility(String item) {
        if (ability != null) {
            return ability.contains(item);
        } else {
            return false;
        }
    }

    /**
     * Always stores the string, but rebuilds ability only when the string is non-empty. "a,b"
     * gives [a, b], "a,,b" keeps the empty middle entry, and String.split drops trailing empty
     * entries, so "a,b," also gives [a, b]. A null or empty string leaves the old list in place.
     * The existing list is cleared and refilled, so a list previously handed to setAbility changes
     * in the caller's hands too.
     */
    public void setAbiStr(String abiStr) {
        this.abiStr = abiStr;
        if (abiStr != null && abiStr.length() != 0) {
            String[] abiArray = abiStr.split(",");
            if (ability == null) {
                ability = new ArrayList<>();
            }
            ability.clear();
            for (String abi : abiArray) {
                ability.add(abi);
            }
        }
    }

    /**
     * Keeps the caller's list object, not a copy, and derives abiStr from it, so passing null or
     * an empty list sets abiStr to an empty string.
     */
    public void setAbility(List<String> ability) {
        this.ability = ability;
        abiStr = getAbilityString();
    }

    /**
     * Parses like setAbiStr but changes nothing at all for a null or empty string, so in that case
     * the previous abiStr is kept instead of being overwritten.
     */
    public void setAbilityString(String ability) {
        if (ability != null && ability.length() != 0) {
            String[] abiArray = ability.split(",");
            if (this.ability == null) {
                this.ability = new ArrayList<>();
            }
            this.ability.clear();
            for (String abi : abiArray) {
                this.ability.add(abi);
            }
            this.abiStr = ability;
        }
    }

    public void setAlarmLocalCount(int aLCount) {
        alarmLocalCount = aLCount;
    }

    public void setAlarmSunscription(String aS) {

        alarmSunscription = aS;
    }

    public void setApList(List<ApInfo> apList) {
        this.apList = apList;
    }

    public void setAreaDesc(String areaDesc) {
        this.areaDesc = areaDesc;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void setBeginSunTime(String bST) {

        beginSunTime = bST;
    }

    public void setCapacity(String c) {

        capacity = c;
    }

    public void setChannelCount(int channelCount) {

        this.channelCount = channelCount;
    }

    public void setChannelNames(List<String> channelNames) {

        this.channelNames = channelNames;
    }

    public void setClassOfDevice(String cOD) {

        classOfDevice = cOD;
    }

    public void setCloudFreePwd(String cFP) {

        cloudFreePwd = cFP;
    }

    public void setDevCoverMd5(String dCM) {

        devCoverMd5 = dCM;
    }

    public void setDevCoverMode(int dCM) {

        devCoverMode = dCM;
    }

    public void setDevCoverPath(String dCP) {

        devCoverPath = dCP;
    }

    public void setDevPlatform(int dP) {
        devPlatform = dP;
    }

    public void setDevVer(String dV) {
        devVer = dV;
    }

    public void setDeviceEncryptPwd(String dEP) {

        deviceEncryptPwd = dEP;
    }

    public void setDeviceModel(String dM) {
        deviceModel = dM;
    }

    public void setDeviceName(String dN) {
        deviceName = dN;
    }

    public void setDeviceType(int dT) {
        devType = dT;
    }

    public void setEncryptMode(int eM) {
        encryptMode = eM;
    }

    public void setEndSumTime(String eST) {

        endSumTime = eST;
    }

    public void setFromAccount(String fA) {
        fromAccount = fA;
    }

    public void setHasAccounts(int hA) {
        hasAccounts = hA;
    }

    public void setId(int id) {

        this.id = id;
    }

    public void setIpAddress(String ip) {

        ipAddress = ip;
    }

    public void setIsCoverNeedDown(int ICND) {
        isCoverNeedDown = ICND;
    }

    public void setIsOnline(String IO) {
        isOnline = IO;
    }

    public void setIsShared(int iS) {
        isShared = iS;
    }

    /**
     * Replaces only the stored string; macList is not parsed from it, so getMacList and
     * getMacAddressString keep their old values.
     */
    public void setMacAddress(String mac) {
        macAddress = mac;
    }

    /**
     * Parses a comma-separated string into macList and stores the string unchanged in macAddress,
     * so "x,y" gives [x, y]. A null or empty string leaves both fields as they were, and an
     * existing list is cleared and refilled rather than replaced.
     */
    public void setMacAddressString(String macString) {
        if (macString != null && macString.length() != 0) {
            String[] macArray = macString.split(",");
            if (macList == null) {
                macList = new ArrayList<>();
            }
            macList.clear();
            for (String mac : macArray) {
                macList.add(mac);
            }
            macAddress = macString;
        }
    }

    /**
     * Keeps the given list object and rebuilds macAddress from it; null or an empty list sets
     * macAddress to an empty string.
     */
    public void setMacList(List<String> macList) {
        this.macList = macList;
        macAddress = getMacAddressString();
    }

    public void setNotificationChannelsArray(String nCA) {
        notificationChannelsArray = nCA;
    }

    public void setOpenChannelsArray(String oCA) {
        openChannelsArray = oCA;
    }

    public void setPanoUrl(String panoUrl) {
        this.panoUrl = panoUrl;
    }

    public void setPassWord(String pwd) {

        passWord = pwd;
    }

    public void setPlaybackType(int pT) {

        playbackType = pT;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPreviewType(int pT) {
        previewType = pT;
    }

    public void setPrivateMediaPort(String port) {
        privateMediaPort = port;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public void setShareAccounts(List<SharedAccount> sA) {
        shareAccounts = sA;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStorageState(int sS) {
        storageState = sS;
    }

    public void setSumTimeMode(String sTM) {
        sumTimeMode = sTM;
    }

    public void setTimeZone(int tZ) {

        timeZone = tZ;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWifiIntensity(int wIL) {

        wifiIntensity = wIL;
    }

    public void setWifiLinkEnable(int wIE) {

        wifiLinkEnable = wIE;
    }

    public void setWifiSSID(String s) {

        wifiSsId = s;
    }
}
