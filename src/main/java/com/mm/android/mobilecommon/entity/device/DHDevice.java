/*
 * Holds one device's record as sent by the server and stores it as a row of the ORMLite table
 * named by TABLE_NAME, with channels and accessories (DHAp) kept in two forms. The eager foreign
 * collections `channels` and `aps` come from the database, while `netChannels` and `netAps` are
 * plain lists; `getChannels` and `getAps` fill the plain list from the database collection the
 * first time it is empty. Comma-separated `ability` and `shareFunctions` strings are parsed on
 * demand into cached lists that setters and `copyFrom` refresh or clear. Status, access type,
 * encrypt mode, share state and cloud capacity are kept as raw strings and read through helpers
 * that compare them to the nested enums by name, ignoring case. The nested enums and constant
 * holders give the accepted string values.
 */
package com.mm.android.mobilecommon.entity.device;

import android.text.TextUtils;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 服务器返回设备模型对象
 */
@DatabaseTable(tableName = DHDevice.TABLE_NAME)
public class DHDevice extends DataInfo implements Cloneable {
    public static final String TABLE_NAME = "DHDevice";
    public static final String COL_ID = "id";

    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_NAME = "name";
    public static final String COL_MAC_ADDRESS = "mac_address";
    public static final String COL_VERSION = "version";
    public static final String COL_DEVICE_USER_NAME = "deviceUsername";
    public static final String COL_DEVICE_PASSWORD = "devicePassword";
    public static final String COL_STATUS = "status";
    public static final String COL_HTTP_PORT = "httpPort";
    public static final String COL_BRAND = "brand";
    public static final String COL_DEVICE_MODEL = "deviceModel";
    public static final String COL_DEVICE_MODEL_NAME = "deviceModelName";
    public static final String COL_CATALOG = "catalog";
    public static final String COL_STREAM_ENTRY_ADDR = "streamEntryAddr";
    public static final String COL_ALK_ELEC = "alkElec";
    public static final String COL_LIT_ELEC = "litElec";
    public static final String COL_ELECTRIC = "electric";
    public static final String COL_ELECTRIC_TYPE = "electricType";
    public static final String COL_IP_ADDRESS = "ip_address";
    public static final String COL_PORT = "port";

    public static final String COL_RTSP_PORT = "rtsp_port";
    public static final String COL_TLS_PRIVATE_PORT = "tlsPrivatePort";
    public static final String COL_TLS_ENABLE = "tlsEnable";
    public static final String COL_PRIVATE_MEDIA_PORT = "privateMediaPort";
    public static final String COL_CHANNEL_NUM = "channelNum";
    public static final String COL_ALARM_IN_CHANNELS = "alarmInChannels";
    public static final String COL_ALARM_OUT_CHANNELS = "alarmOutChannels";
    public static final String COL_ENCRYPT_MODE = "encryptMode";
    public static final String COL_IMEI = "imei";
    public static final String COL_BIND_ID = "bindId";
    public static final String COL_NETWORK_ACCESS_TYPE = "networkAccessType";
    public static final String COL_NETWORK_SIGNAL = "networkSignal";
    public static final String COL_ACCESS_TYPE = "accessType";
    public static final String COL_SCENE_MODE = "scenemode";
    public static final String COL_SDCARD_STATUS = "sdcardStatus";
    public static final String COL_ABILITY = "ability";
    public static final String COL_WIFI_LINK_ENABLE = "wifiLinkEnable";
    public static final String COL_WIFI_SSID = "wifiSsId";
    public static final String COL_WIFI_INTENSITY = "wifiIntensity";
    public static final String COL_WIFI_SIG_STRENGTH = "wifiSigStrength";
    public static final String COL_LOCK_STATE = "lockState";
    public static final String COL_SALT = "salt";
    public static final String COL_LAST_OFFLINE_TIME = "lastOfflineTime";
    public static final String COL_SHARE_STATUS = "shareStatus";
    public static final String COL_SHARE_FUNCTIONS = "shareFunctions";
    public static final String COL_SHARE_TO_OTHERS = "shareToOthers";
    public static final String COL_DEVICE_INNER_IP = "deviceInnerIp";
    // 云存储容量
    public static final String COL_CLOUD_CAPACITY = "cloudCapacity";
    /**
     * 能够升级标识
     */
    public static final String COL_CAN_BE_UPGRADE = "canBeUpgrade";

    /**
     * The device id is the ORMLite primary key (id = true), so saving a DHDevice with an existing
     * id updates that row. copyFrom overwrites it as well, so the target then stands for the
     * source device.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, id = true)
    private String deviceId;
    @DatabaseField(columnName = COL_PORT)
    private String port;
    @DatabaseField(columnName = COL_HTTP_PORT)
    private String httpPort;
    @DatabaseField(columnName = COL_RTSP_PORT)
    private String rtsp_port;
    @DatabaseField(columnName = COL_TLS_PRIVATE_PORT)
    private String tlsPrivatePort;
    @DatabaseField(columnName = COL_TLS_ENABLE)
    private boolean tlsEnable;
    @DatabaseField(columnName = COL_PRIVATE_MEDIA_PORT)
    private String privateMediaPort;
    @DatabaseField(columnName = COL_BRAND)
    private String brand;
    @DatabaseField(columnName = COL_NAME)
    private String name;
    @DatabaseField(columnName = COL_DEVICE_MODEL)
    private String deviceModel;
    @DatabaseField(columnName = COL_DEVICE_MODEL_NAME)
    private String deviceModelName;
    /**
     * Defaults to "offline", so a new device counts as offline in isOffline and isOnline until
     * setStatus or a database load gives it another value.
     */
    @DatabaseField(columnName = COL_STATUS)
    private String status = "offline";
    @DatabaseField(columnName = COL_CATALOG)
    private String catalog;
    @DatabaseField(columnName = COL_ABILITY)
    private String ability;
    /**
     * Not a database column: this is a cache parsed from `ability` by getAbilityArray. setAbility
     * rebuilds it, and copyFrom sets it to null so that the next read parses again.
     */
    private List<String> abilityArray;
    /**
     * These two public fields map to columns named by literals instead of COL_ constants, and
     * copyFrom does not copy them.
     */
    @DatabaseField(columnName = "snoozeDuration")
    public int snoozeDuration;
    @DatabaseField(columnName = "snoozeStatus")
    public String snoozeStatus;
    @DatabaseField(columnName = COL_DEVICE_USER_NAME)
    private String deviceUsername;
    @DatabaseField(columnName = COL_DEVICE_PASSWORD)
    private String devicePassword;
    @DatabaseField(columnName = COL_CAN_BE_UPGRADE)
    private boolean canBeUpgrade;
    @DatabaseField(columnName = COL_VERSION)
    private String version;
    @DatabaseField(columnName = COL_SDCARD_STATUS)
    private String sdcardStatus;
    @DatabaseField(columnName = COL_ENCRYPT_MODE)
    private String encryptMode;
    @DatabaseField(columnName = COL_ACCESS_TYPE)
    private String accessType;
    /**
     * Read by isMultiDevice, where only values above 1 count as multi-channel.
     */
    @DatabaseField(columnName = COL_CHANNEL_NUM)
    private int channelNum;
    @DatabaseField(columnName = COL_ALARM_IN_CHANNELS)
    private int alarmInChannels;
    @DatabaseField(columnName = COL_ALARM_OUT_CHANNELS)
    private int alarmOutChannels;
    @DatabaseField(columnName = COL_LAST_OFFLINE_TIME)
    private String lastOfflineTime;
    @DatabaseField(columnName = COL_SHARE_STATUS)
    private String shareStatus;
    @DatabaseField(columnName = COL_SHARE_FUNCTIONS)
    private String shareFunctions;
    /**
     * Not persisted: a lazy cache of `shareFunctions` split on commas, filled by
     * getShareFunctionArray and setShareFunctions, and cleared by copyFrom.
     */
    private List<String> shareFunctionArray;
    @DatabaseField(columnName = COL_SHARE_TO_OTHERS)
    private String shareToOthers;
    @DatabaseField(columnName = COL_SCENE_MODE)
    private String sceneMode;
    @DatabaseField(columnName = COL_WIFI_LINK_ENABLE)
    private String wifiLinkEnable;
    @DatabaseField(columnName = COL_WIFI_SSID)
    private String wifiSsId;
    @DatabaseField(columnName = COL_WIFI_INTENSITY)
    private String wifiIntensity;
    @DatabaseField(columnName = COL_WIFI_SIG_STRENGTH)
    private String wifiSigStrength;
    @DatabaseField(columnName = COL_ELECTRIC_TYPE)
    private String electricType;
    @DatabaseField(columnName = COL_ELECTRIC)
    private String electric;
    @DatabaseField(columnName = COL_ALK_ELEC)
    private String alkElec;
    @DatabaseField(columnName = COL_LIT_ELEC)
    private String litElec;
    @DatabaseField(columnName = COL_SALT)
    private String salt;
    @DatabaseField(columnName = COL_IMEI)
    private String imei;
    /**
     * Read by hasCloudCapacity as a decimal long whose bits each stand for one appID. A value that
     * is null or not a number makes every check false.
     */
    @DatabaseField(columnName = COL_CLOUD_CAPACITY)
    private String cloudCapacity;
    @DatabaseField(columnName = COL_MAC_ADDRESS)
    private String mac_address;
    @DatabaseField(columnName = COL_IP_ADDRESS)
    private String ip_address;
    @DatabaseField(columnName = COL_DEVICE_INNER_IP)
    private String deviceInnerIp;
    @DatabaseField(columnName = COL_STREAM_ENTRY_ADDR)
    private String streamEntryAddr;
    /**
     * Stored through DataType.SERIALIZABLE, so ORMLite writes DHDoorLockState as a serialized blob
     * and cannot query inside it.
     */
    @DatabaseField(columnName = COL_LOCK_STATE, dataType = DataType.SERIALIZABLE)
    private DHDoorLockState lockState;
    @DatabaseField(columnName = COL_NETWORK_ACCESS_TYPE)
    private String networkAccessType;
    @DatabaseField(columnName = COL_BIND_ID)
    private long bindId;
    @DatabaseField(columnName = COL_NETWORK_SIGNAL, dataType = DataType.SERIALIZABLE)
    private DHNetworkSignal networkSignal;

    /**
     * An eager foreign collection, so ORMLite loads the DHChannel rows along with the device.
     * getChannels copies it into netChannels when netChannels is empty.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<DHChannel> channels;

    /**
     * A plain list not stored as a column. getChannels, isShare and clone read it, and once it is
     * non-empty getChannels returns it in place of the database collection.
     */
    private List<DHChannel> netChannels = new ArrayList<>();

    /**
     * The accessory counterpart of `channels`: loaded eagerly from the database, then copied by
     * getAps into netAps when netAps is empty.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<DHAp> aps;

    /**
     * The non-persisted accessory list that getAps returns once it holds at least one entry.
     */
    private List<DHAp> netAps = new ArrayList<>();


    /**
     * Each constant carries a display string that can differ from its name. For example, G2.name()
     * is "G2" but getSignalTypeStr() returns "2G".
     */
    public enum SignalType {
        G2("2G"), G4("4G"), NOSIM("NOSIM"), WIFI("WIFI"), NB("NB");

        private final String description;

        SignalType(String description) {
            this.description = description;
        }

        public String getSignalTypeStr() {
            return description;
        }
    }

    /**
     * hasSharedToOthers matches shareToOthers against shareToOthers.name(), ignoring case; `none`
     * or any other value reads as not shared.
     */
    public enum ShareToOthersState {
        none, shareToOthers
    }

    /**
     * isShare treats any non-empty shareStatus other than "owner" (in any case) as shared, so
     * share, auth and shareAndAuth all give true.
     */
    public enum ShareStatus {
        share, auth, shareAndAuth, owner
    }

    public enum SpeechState {
        Unknown, Open, Close
    }

    public enum SdcardStatus {
        empty, abnormal, normal, recovering
    }

    /**
     * getEncryptModeIntValue compares encryptMode only with DEFAULT's name, ignoring case;
     * "custom" and every other string give 1.
     */
    public enum EncryptMode {
        DEFAULT, custom
    }

    public enum DeviceCatalog {
        UNKNOWN, NVR, XVR, DVR, HCVR, IPC, SD, IHG, ARC, BG, SAM, SmartLock, ED,
        TS, Doorbell, Chime, HY, NB
    }

    public enum Brand {
        lorreno, general
    }

    public enum LinkEnable {
        exist, notExist
    }

    // 设备类型
    public enum DeviceType {
        @Deprecated
        CameraAlarm(""), UNKNOWN(""), IPC(""), IPC_KW12W(
                ""), IPC_HFW(""), IPC_HDW(""), IPC_TC1(""), IPC_TK1(
                ""), IPC_TC3(""), IPC_TK3(""), CE_TC5S(""), IPDOME(""), NVR(""), DVR(""),
        HDVR(""), BOX(""), SWITCH(""), JACK(""), INFRARED_SENSOR(""), MOVE_SENSOR(""),
        HCVR(""), G1(""), WP2("WP2"), WP3("WP3"), WM1("WM1"), WD1("WD1"), WR1("WR1"),
        WE1("WE1"), LOCK("K4S,K1,K6"), WL1("WL1"), WS1("WS1"), WT1("WT1"), K5("K5"),
        K8("K8"), TP7("TP7"), SAK923("HY-SA-K923-E1"), GASK9A("DH-HY-GAS-K9A-E1"),
        SAM1000("HY-SAM-1000-E1"), DEFENCE("defence"), CURTAINSENSOR("curtainsensor"),
        ALARMBELL("alarmbell"), MAGNETOMER("magnetomer"), MOBILESENSOR("mobilesensor"),
        URGENCYBUTTON("urgencybutton"), SMARTLOCK("smartlock"), GASSENSOR("gasSensor"),
        WATERDETECTOR("waterdetector"), SMOKEDETECTOR("smokedetector"), DB10("DB10"),
        WM2("WM2"), REMOTECONTROL("remotecontrol"), wirelessAlarmHost("wirelessAlarmHost"),
        fPSmokingSensor("fPSmokingSensor"), fPTempSensor("fPTempSensor"),
        fPCH4Sensor("fPCH4Sensor"), handleAlarmButton("handleAlarmButton"),
        fPSoundLightAlarm("fPSoundLightAlarm"), intelliElecMonitorDev("intelliElecMonitorDev"),
        surplusElectricitySensor("surplusElectricitySensor"), temperatureSensor("temperatureSensor"),
        electricitySensor("electricitySensor"), faultElectricArcSensor("faultElectricArcSensor"),
        imageTypeSmokeDetector("imageTypeSmokeDetector"), flameRecognitionCamera("flameRecognitionCamera"),
        DB11("DB11"), C26E("C26E"), C26EI("C26EI"), LNZW422B("LNZW422B"), LNBW421B("LNBW421B"),
        M1("M1");

        /**
         * Set once by the constructor and returned unchanged by getDeviceTypeStr.
         */
        private String mDeviceTypeStr = "";

        private DeviceType(String deviceTypeStr) {
            mDeviceTypeStr = deviceTypeStr;
        }

        public String getDeviceTypeStr() {
            return mDeviceTypeStr;
        }
    }

    public enum SceneMode {
        Home, Away, Disarm, Mute
    }

    public enum NetworkAccessType {
        LAN, Wifi, SIMCard
    }

    public enum KeyType {
        password, card, fingerPrint
    }

    public enum Distance {
        remote, near
    }


    public enum AlarmGateState {
        On_Net, On_Cache, Off_Net, Off_Cache, Unknown
    }


    public enum Function {
        videoMonitor, configure, alarmMsg, videoRecord, realtime,
        localVideoRecord, cloudRecordManage, seniorConfigure
    }

    public enum Share {
        ShareUserName, ShareUserNcikName, ShareFunctions, ShareUserIcon, ShareTime
    }

    /**
     * Interface fields are implicitly public static final. Each "lock-" value is the object type
     * "lock" from DoorLockObjectTypes joined by a hyphen to one of the plain state names below it.
     */
    public interface DoorLockStateValues {
        public String lockFalseLock = "lock-falseLock";
        public String lockBeClosed = "lock-beClosed";
        public String lockNotClosed = "lock-notClosed";
        public String lockAntiLock = "lock-antiLock";
        public String falseLock = "falseLock";
        public String beClosed = "beClosed";
        public String notClosed = "notClosed";
        public String antiLock = "antiLock";
    }

    public interface DoorLockObjectTypes {
        public String lock = "lock";
        public String door = "door";
    }

    public enum AbilitysSwitch {
        smartLocate, smartTrack, autoZoomFocus, localRecord, regularCruise, motionDetect, headerDetect, hoveringAlarm, beOpenedDoor, closeCamera, humanDetect,
        mobileDetect, alarmPIR, linkageWhiteLight, localStorageEnable, breathingLight, linkageSiren, openDoorByFace, openDoorByTouch, wideDynamic, linkDevAlarm,
        linkAccDevAlarm, abAlarmSound, playSound, audioEncodeControl, aecv3, infraredLight, instantDisAlarm, whiteLight, searchLight, aiHuman, aiCar, smdHuman,
        smdVehicle, smdAI, smdAll, faceDetect, fgl, fglb, postFaceDetect, postFaceAnalysis, faceMask, las, chime, speakerAlarm, speakerTalk, chnSiren, wificheck,
        speaker, crossRegion, crossLine, trackFollow, animal, packageDetection, objectPlacement, objectRemoval
    }

    // 单个位标志值
    public static class DeviceAbilityFlags {
        /**
         * Each constant is a single bit equal to the number in its name, so flags can be combined
         * with OR and tested with AND. For example, FLAG_1 | FLAG_8 is 0x9, and (0x9 & FLAG_8) !=
         * 0 is true.
         */
        public static final int FLAG_1 = 0x1;
        public static final int FLAG_2 = 0x2;
        public static final int FLAG_4 = 0x4;
        public static final int FLAG_8 = 0x8;
        public static final int FLAG_16 = 0x10;
        public static final int FLAG_32 = 0x20;
        public static final int FLAG_64 = 0x40;
        public static final int FLAG_128 = 0x80;
        public static final int FLAG_256 = 0x100;
        public static final int FLAG_512 = 0x200;
    }

    /**
     * isNonPaasDevice, isP2PDevice and getDevPlatform compare accessType with these names,
     * ignoring case.
     */
    public enum AccessType {
        PaaS, Lorreno, RalbeRa, P2P
    }

    /**
     * 设备与配件的关联关系
     */
    public static enum RelateType {
        device, accessory, reply, local, quickReply
    }

    public enum SoundVolumeType {
        decible, playsound
    }

    /**
     * Builds an empty device: status reads "offline", and netChannels and netAps are empty lists.
     * ORMLite needs a no-argument constructor to create objects from rows.
     */
    public DHDevice() {
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Joins each accessory's deviceInfoString with no separator. A null or empty collection gives
     * "", so deviceInfoString can pass either the database collection or netAps.
     */
    private String getApsDetailInfoString(Collection<DHAp> apCollection) {
        if (apCollection == null || apCollection.size() == 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        for (DHAp ap : apCollection) {
            buf.append(ap.deviceInfoString());
        }
        return buf.toString();
    }

    /**
     * The channel counterpart of getApsDetailInfoString: it concatenates each DHChannel's
     * deviceInfoString and returns "" for null or empty input.
     */
    private String getChannelsDetailInfoString(Collection<DHChannel> channelCollection) {
        if (channelCollection == null || channelCollection.size() == 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        for (DHChannel channel : channelCollection) {
            buf.append(channel.deviceInfoString());
        }
        return buf.toString();
    }


    /**
     * Splits on commas without trimming. For example, "AlarmMD,AudioTalk," gives [AlarmMD,
     * AudioTalk], because String.split drops trailing empty strings. "a, b" gives "a" and " b", so
     * hasAbility("b") is false. Null or "" gives a new empty list.
     */
    private List<String> transferAbilityArrayByStr(String abilityStr) {
        List<String> abilityArray = new ArrayList<>();
        if (TextUtils.isEmpty(abilityStr)) {
            return abilityArray;
        }
        Collections.addAll(abilityArray, abilityStr.split(","));
        return abilityArray;
    }


    /**
     * Behaves the same as transferAbilityArrayByStr, but for the share function list.
     */
    private List<String> transferShareFunctionArrayByStr(String functionStr) {
        List<String> array = new ArrayList<>();
        if (TextUtils.isEmpty(functionStr)) {
            return array;
        }
        Collections.addAll(array, functionStr.split(","));
        return array;
    }

    /**
     * Returns a copy whose netAps and netChannels are new lists holding the same element objects,
     * so adding or removing items on the clone leaves this device's lists alone. Every other
     * reference field, including `channels`, `aps` and the cached arrays, is shared with the
     * original.
     */
    @Override
    public DHDevice clone() {
        DHDevice clone = null;
        try {
            // The field-by-field copy from super.clone(); the list handling below then replaces
            // the two plain lists.
            clone = (DHDevice) super.clone();
            if (netAps != null) {
                clone.netAps = new ArrayList<>();
                clone.netAps.addAll(netAps);
            }
            if (netChannels != null) {
                clone.netChannels = new ArrayList<>();
                clone.netChannels.addAll(netChannels);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Stays null if super.clone() throws CloneNotSupportedException, so callers receive null
        // in that case.
        return clone;
    }

    /**
     * Overwrites this device with the values from `from`, which must not be null. Fields not
     * assigned here, such as salt, imei, cloudCapacity, mac_address, ip_address, deviceInnerIp,
     * streamEntryAddr, bindId, privateMediaPort's neighbours the snooze fields, keep their current
     * values. The four collections are assigned by reference, so both objects then share the same
     * list instances.
     */
    public void copyFrom(DHDevice from) {
        this.deviceId = from.deviceId;
        this.port = from.port;
        this.httpPort = from.httpPort;
        this.rtsp_port = from.rtsp_port;
        this.tlsPrivatePort = from.tlsPrivatePort;
        this.tlsEnable = from.tlsEnable;
        this.privateMediaPort = from.privateMediaPort;
        this.brand = from.brand;
        this.name = from.name;
        this.deviceModel = from.deviceModel;
        this.deviceModelName = from.deviceModelName;
        this.status = from.status;
        this.catalog = from.catalog;
        this.ability = from.ability;
        // Clears the cache instead of copying it, so getAbilityArray reparses the newly copied
        // `ability` string on its next call.
        this.abilityArray = null;
        this.deviceUsername = from.deviceUsername;
        this.devicePassword = from.devicePassword;
        this.canBeUpgrade = from.canBeUpgrade;
        this.version = from.version;
        this.encryptMode = from.encryptMode;
        this.accessType = from.accessType;
        this.sdcardStatus = from.sdcardStatus;
        this.channelNum = from.channelNum;
        this.alarmInChannels = from.alarmInChannels;
        this.alarmOutChannels = from.alarmOutChannels;
        this.lastOfflineTime = from.lastOfflineTime;

        this.shareStatus = from.shareStatus;
        this.shareFunctions = from.shareFunctions;
        // Cleared for the same reason as abilityArray: getShareFunctionArray then rebuilds it from
        // the copied shareFunctions.
        this.shareFunctionArray = null;
        this.shareToOthers = from.shareToOthers;

        this.wifiLinkEnable = from.wifiLinkEnable;
        this.wifiSsId = from.wifiSsId;
        this.wifiIntensity = from.wifiIntensity;
        this.wifiSigStrength = from.wifiSigStrength;
        this.electricType = from.electricType;
        this.electric = from.electric;
        this.alkElec = from.alkElec;
        this.litElec = from.litElec;
        this.sceneMode = from.sceneMode;
        this.networkAccessType = from.networkAccessType;
        this.networkSignal = from.networkSignal;

        // From here on both devices hold the same collection objects, so a change made through one
        // is seen by the other.
        this.channels = from.channels;

        this.aps = from.aps;

        this.netChannels = from.netChannels;

        this.netAps = from.netAps;

        this.setLockState(from.getLockState());

    }

    /**
     * Builds a multi-line dump for logging. Each entry is a label, "::", a newline, then "field =
     * value" and a newline. Null values print as "null". Nested channel and accessory dumps come
     * from their own deviceInfoString methods.
     */
    public String deviceInfoString() {
        StringBuilder buf = new StringBuilder();
        buf.append("设备序列号").append("::").append("\n").append("deviceId = ").append(deviceId).append("\n");
        buf.append("设备私有协议端口（不存在时返回-1）,海外使用").append("::").append("\n").append("port = ").append(port).append("\n");
        buf.append("设备Http端口（不存在时返回-1）,海外使用").append("::").append("\n").append("httpPort = ").append(httpPort).append("\n");
        buf.append("设备Rtsp端口（不存在时返回-1）,海外使用").append("::").append("\n").append("rtsp_port = ").append(rtsp_port).append("\n");
        buf.append("设备加密端口（不存在时返回-1）,海外使用").append("::").append("\n").append("tlsPrivatePort = ").append(tlsPrivatePort).append("\n");
        buf.append("Nimbus设备品牌信息：nimbus-Nimbus设备，general-通用设备，海外不使用").append("::").append("\n").append("brand = ").append(brand).append("\n");
        buf.append("设备名称").append("::").append("\n").append("name = ").append(name).append("\n");
        buf.append("设备型号").append("::").append("\n").append("deviceModel = ").append(deviceModel).append("\n");
        buf.append("设备外部型号，海外使用，外部型号给app展示使用（saas）").append("::").append("\n").append("deviceModelName = ").append(deviceModelName).append("\n");
        buf.append("online-在线 offline-在线 upgrading-升级中 sleep-休眠").append("::").append("\n").append("status = ").append(status).append("\n");
        buf.append("设备大类【NVR/DVR/HCVR/IPC/SD/IHG/ARC】").append("::").append("\n").append("catalog = ").append(catalog).append("\n");
        buf.append("设备能力项，逗号隔开，如AlarmMD,AudioTalk,AlarmPIR,WLAN,VVP2P").append("::").append("\n").append("ability = ").append(ability).append("\n");
        buf.append("设备用户名（Base64(AES256加密)）").append("::").append("\n").append("deviceUsername = ").append(deviceUsername).append("\n");
        buf.append("设备密码（Base64(AES256加密)）").append("::").append("\n").append("devicePassword = ").append(devicePassword).append("\n");
        buf.append("是否有新版本可以升级").append("::").append("\n").append("canBeUpgrade = ").append(canBeUpgrade).append("\n");
        buf.append("设备软件版本号").append("::").append("\n").append("version = ").append(version).append("\n");
        buf.append("加密模式，default表示默认加密模式, custom表示用户加密模式，用于设备上传云端录像、报警图片以及全景图等").append("::").append("\n").append("encryptMode = ").append(encryptMode).append("\n");
        buf.append("设备接入类型，PaaS-表示Paas程序接入、Nimbus-表示Nimbus非PaaS设备、Easy4IP表示Easy4IP程序设备、P2P表示P2P程序设备").append("::").append("\n").append("accessType = ").append(accessType).append("\n");
        buf.append("SD卡状态，empty-无SK卡，abnormal-异常，normal-正常，recovering-格式化中，").append("::").append("\n").append("sdcardStatus = ").append(sdcardStatus).append("\n");
        buf.append("视频通道的总数量（包含未接入的通道）").append("::").append("\n").append("channelNum = ").append(channelNum).append("\n");
        buf.append("报警输入通道的总数量").append("::").append("\n").append("alarmInChannels = ").append(alarmInChannels).append("\n");
        buf.append("报警输出通道的总数量").append("::").append("\n").append("alarmOutChannels = ").append(alarmOutChannels).append("\n");
        buf.append("设备最后一次离线的时间，时间格式yyyyMMddTHHmmssZ时间格式").append("::").append("\n").append("lastOfflineTime = ").append(lastOfflineTime).append("\n");
        buf.append("海外设备级别分享使用，国内不使用该字段：被分享状态 share-别人分享 auth-别人授权 shareAndAuth-别人分享和授权（saas）,owner-自己绑定的设备").append("::").append("\n").append("shareStatus = ").append(shareStatus).append("\n");
        buf.append("被分享和授权的权限功能列表（逗号隔开）（saas）,shareStatus字段为share，auth，shareAndAuth时关注该字段的值").append("::").append("\n").append("shareFunctions = ").append(shareFunctions).append("\n");
        buf.append("当前有无连接热点,exist-有,notExist-无").append("::").append("\n").append("wifiLinkEnable = ").append(wifiLinkEnable).append("\n");
        buf.append("WIFI名称,如TP-link").append("::").append("\n").append("wifiSsId = ").append(wifiSsId).append("\n");
        buf.append("强度,0最弱,5最强").append("::").append("\n").append("wifiIntensity = ").append(wifiIntensity).append("\n");
        buf.append("强度,单位为dbm").append("::").append("\n").append("wifiSigStrength = ").append(wifiSigStrength).append("\n");
        buf.append("供电类型,当type为空时,默认为battery类型").append("::").append("\n").append("electricType = ").append(electricType).append("\n");
        buf.append("电量百分比,取值范围0-100,-1设备无该电池").append("::").append("\n").append("electric = ").append(electric).append("\n");
        buf.append("碱性电池电量百分比,取值范围0-100,-1设备无该电池").append("::").append("\n").append("alkElec = ").append(alkElec).append("\n");
        buf.append("锂电池电量百分比,取值范围0-100,-1设备无该电池").append("::").append("\n").append("litElec = ").append(litElec).append("\n");
        // Reads lockState's fields when lockState is set; otherwise null is shown.
        buf.append("lock 类型").append("::").append("\n").append("door objectType = ").append(lockState == null ? null : lockState.objectType).append("\n");
        buf.append("lock 状态").append("::").append("\n").append("door state = ").append(lockState == null ? null : lockState.state).append("\n");

        // Prints both channel sources, the database collection first and then netChannels, so the
        // two can be compared. getChannels is not called here, so netChannels is not filled as a
        // side effect.
        buf.append("================客户端本地通道集合=================").append("::").append("\n").append(getChannelsDetailInfoString(channels)).append("\n");
        buf.append("================服务获取到的通道集合=================").append("::").append("\n").append(getChannelsDetailInfoString(netChannels)).append("\n");

        buf.append("================客户端本地配件集合=================").append(getApsDetailInfoString(aps)).append("\n");
        buf.append("================服务获取到的配件集合=================").append(getApsDetailInfoString(netAps)).append("\n");
        return buf.toString();
    }

    public String getAbility() {
        return ability;
    }

    /**
     * Parses on the first call and then returns the same cached list, so changes made to the
     * returned list are seen by hasAbility. The cache is rebuilt only by setAbility,
     * setAbilityArray or a reset in copyFrom.
     */
    public List<String> getAbilityArray() {
        if (abilityArray == null) {
            abilityArray = transferAbilityArrayByStr(ability);
        }
        return abilityArray;
    }

    public String getAccessType() {
        return accessType;
    }

    public int getAlarmInChannels() {
        return alarmInChannels;
    }

    public int getAlarmOutChannels() {
        return alarmOutChannels;
    }

    public String getAlkElec() {
        return alkElec;
    }

    /**
     * Returns the internal netAps list, not a copy. It creates the list if a setter left it null.
     */
    public List<DHAp> getAps() {

        if (netAps == null) {
            netAps = new ArrayList<>();
        }

        // Once netAps holds anything, it is returned as it is, and later changes to the database
        // collection are not merged into it.
        if (netAps.size() > 0) {
            return netAps;
        }

        // Copies the database accessories into netAps when netAps is empty. For example, with 2
        // rows in `aps` and an empty netAps, the first call returns those 2 and later calls reuse
        // the same list.
        if (aps != null && !aps.isEmpty()) {
            netAps.addAll(aps);
        }

        return netAps;
    }

    public long getBindId() {
        return bindId;
    }

    public String getBrand() {
        return brand;
    }

    public String getCatalog() {
        // Null or "" falls back to the name of the UNKNOWN constant, so callers never see an empty
        // catalog.
        return TextUtils.isEmpty(catalog) ? UniDeviceInfo.DeviceCatalog.UNKNOWN.name() : catalog;
    }

    public int getChannelNum() {
        return channelNum;
    }

    /**
     * Works like getAps: it returns netChannels when that is non-empty, otherwise fills it once
     * from the database collection. The result is the live internal list.
     */
    public List<DHChannel> getChannels() {

        if (netChannels == null) {
            netChannels = new ArrayList<>();
        }

        if (netChannels.size() > 0) {
            return netChannels;
        }

        if (channels != null && !channels.isEmpty()) {
            this.netChannels.addAll(channels);
        }

        return netChannels;
    }
    
    public String getCloudCapacity() {
        return cloudCapacity;
    }


    /**
     * 返回设备平台类型
     *
     * @return 0--P2P；1--E4IP；2--其他
     * @See AccessType
     */
    public int getDevPlatform() {
        // P2P gives 0 and RalbeRa gives 1. PaaS, Lorreno, null and any other value all reach the
        // final return and give 2.
        if (AccessType.P2P.name().equalsIgnoreCase(accessType)) {
            return 0;
        } else if (AccessType.RalbeRa.name().equalsIgnoreCase(accessType)) {
            return 1;
        } else if (AccessType.PaaS.name().equalsIgnoreCase(accessType)) {

        }
        return 2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceInnerIp() {
        return deviceInnerIp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public String getDeviceUsername() {
        return deviceUsername;
    }


    /**
     * True only for channelNum of 2 or more. Values of 0, 1 and negative values all give false.
     */
    public boolean isMultiDevice() {
        return channelNum > 1;
    }

    public String getElectric() {
        return electric;
    }

    /**
     * Builds a new DeviceEletricInfo on each call from the four battery strings as stored. No
     * parsing is done here.
     */
    public DeviceEletricInfo getElectricInfo() {
        DeviceEletricInfo info = new DeviceEletricInfo();
        info.setAlkElec(alkElec);
        info.setElectric(electric);
        info.setLitElec(litElec);
        info.setType(electricType);
        return info;
    }

    public String getElectricType() {
        return electricType;
    }

    public String getEncryptMode() {
        return encryptMode;
    }


    /**
     * Returns 0 only when encryptMode equals "default" ignoring case. "custom", null and any other
     * string give 1.
     */
    public int getEncryptModeIntValue() {
        return EncryptMode.DEFAULT.name().toLowerCase().equalsIgnoreCase(encryptMode) ? 0 : 1;
    }

    /**
     * True whenever getEncryptModeIntValue is 1, which includes a null or unrecognised
     * encryptMode.
     */
    public boolean getEncryptState() {
        return getEncryptModeIntValue() == 1 ? true : false;
    }

    public String getHttpPort() {
        return httpPort;
    }


    public String getImei() {
        return imei;
    }

    public String getIp_address() {
        return ip_address;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public String getLitElec() {
        return litElec;
    }

    public DHDoorLockState getLockState() {
        return lockState;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getName() {
        return name;
    }


    public List<DHAp> getNetAps() {
        return netAps;
    }

    public List<DHChannel> getNetChannels() {
        return netChannels;
    }

    public String getNetworkAccessType() {
        return networkAccessType;
    }

    public DHNetworkSignal getNetworkSignal() {
        return networkSignal;
    }

    public String getPort() {
        return port;
    }

    public String getPrivateMediaPort() {
        return privateMediaPort;
    }

    public String getRtsp_port() {
        return rtsp_port;
    }

    public String getSalt() {
        return salt;
    }

    public String getSceneMode() {
        return sceneMode;
    }

    public String getSdcardStatus() {
        return sdcardStatus;
    }

    /**
     * Lazily splits shareFunctions on commas. A null or empty string gives an empty list that
     * stays cached until setShareFunctions or copyFrom replaces it.
     */
    public List<String> getShareFunctionArray() {
        if (shareFunctionArray == null) {
            shareFunctionArray = transferShareFunctionArrayByStr(shareFunctions);
        }
        return shareFunctionArray;
    }

    public String getShareFunctions() {
        return shareFunctions;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getShareToOthers() {
        return shareToOthers;
    }

    public String getStatus() {
        return status;
    }

    public String getStreamEntryAddr() {
        return streamEntryAddr;
    }

    public String getTlsPrivatePort() {
        return tlsPrivatePort;
    }

    @SuppressWarnings("deprecation")
    public DeviceType getType() {
        // The device type comes only from deviceModel through DeviceUtils.parseDeviceType; catalog
        // and brand play no part.
        return DeviceUtils.parseDeviceType(getDeviceModel());
    }

    public String getVersion() {
        return version;
    }

    public String getWifiIntensity() {
        return wifiIntensity;
    }

    public String getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public String getWifiSigStrength() {
        return wifiSigStrength;
    }

    public String getWifiSsId() {
        return wifiSsId;
    }

    /**
     * An exact, case-sensitive match against the parsed ability list. Null or "" returns false
     * before the list is parsed.
     */
    public boolean hasAbility(String ability) {
        return !TextUtils.isEmpty(ability) && getAbilityArray().contains(ability);
    }

    /**
     * True as soon as one entry matches. A null array, an empty array, or one holding only null or
     * empty strings gives false.
     */
    public boolean hasAnyAbility(String... abilitys) {
        if (abilitys == null) {
            return false;
        }
        for (String ability : abilitys) {
            if (hasAbility(ability)) {
                return true;
            }
        }
        return false;
    }

    // 是否开通当前appType业务 appID从1开始
    public boolean hasCloudCapacity(int appID) {
        try {
            // Long.valueOf throws on null or non-numeric text; the catch below turns that into
            // false.
            long swi = Long.valueOf(cloudCapacity);
            // Shift binds looser than subtraction, so this is swi >> (appID - 1). For example,
            // cloudCapacity "5" (binary 101) gives true for appID 1 and 3 and false for appID 2.
            // appID 0 gives a shift of -1, which Java masks to 63.
            swi = swi >> appID - 1;
            if ((swi & 0x01) == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A case-insensitive match with "shareToOthers"; null and every other value give false.
     */
    public boolean hasSharedToOthers() {
        return ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    /**
     * True for RalbeRa, P2P or Lorreno, ignoring case. PaaS, null and unknown values give false.
     */
    public boolean isNonPaasDevice() {
        return (AccessType.RalbeRa.name().equalsIgnoreCase(accessType)
                || AccessType.P2P.name().equalsIgnoreCase(accessType)
                || AccessType.Lorreno.name().equalsIgnoreCase(accessType));
    }

    /** 当前设备是否离线 */
    public boolean isOffline() {
        // Only the exact word "offline", ignoring case, counts; a null status gives false.
        return "offline".equalsIgnoreCase(status);
    }

    /** 当前设备是否在线 */
    public boolean isOnline() {
        // Exactly the negation of isOffline, so null, "sleep", "upgrading" or any other value
        // counts as online.
        return !"offline".equalsIgnoreCase(status);
    }

    /**
     * 当前是否为P2P设备
     */
    public boolean isP2PDevice() {
        // A case-insensitive match with "P2P"; null gives false.
        return AccessType.P2P.name().equalsIgnoreCase(accessType);
    }

    /**
     * @return 是否被分享 true-被分享用户 false-拥有者
     */
    public boolean isShare() {
        // When shareStatus is set it alone decides the result. Otherwise the first accessory, or
        // else the first channel, reports whether it is shared, and with neither present the
        // device counts as owned.
        if (!TextUtils.isEmpty(shareStatus)) {
            return !ShareStatus.owner.name().equalsIgnoreCase(shareStatus);
        } else {
            // getAps and getChannels never return null. Calling them here may fill netAps or
            // netChannels from the database collections as a side effect.
            if (getAps() != null && getAps().size() > 0) {
                return getAps().get(0).isShared();
            } else if (getChannels() != null && getChannels().size() > 0) {
                return getChannels().get(0).isShared();
            } else {
                return false;
            }
        }
    }

    public boolean isTlsEnable() {
        return tlsEnable;
    }


    /**
     * Null or "" is ignored, leaving both the old string and the cached list in place. Any other
     * value replaces the string and reparses the cache straight away.
     */
    public void setAbility(String ability) {
        if (ability != null && ability.length() != 0) {
            this.ability = ability;
            this.abilityArray = transferAbilityArrayByStr(ability);
        }
    }

    /**
     * Stores the given list itself as the cache and rebuilds `ability` by joining it with commas,
     * so the two stay in step. The list must not be null, since the loop iterates over it.
     */
    public void setAbilityArray(List<String> ablilty) {
        this.abilityArray = ablilty;
        StringBuilder sb = new StringBuilder("");
        for (String abl : ablilty) {
            sb.append(abl).append(",");
        }
        // Removes the trailing comma. For example, [A, B] gives "A,B,", which becomes "A,B"; an
        // empty list leaves "" and skips this step.
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.ability = sb.toString();
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAlarmInChannels(int alarmInChannels) {
        this.alarmInChannels = alarmInChannels;
    }

    public void setAlarmOutChannels(int alarmOutChannels) {
        this.alarmOutChannels = alarmOutChannels;
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }


    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }


    public void setCloudCapacity(String cloudCapacity) {
        this.cloudCapacity = cloudCapacity;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInnerIp(String deviceInnerIp) {
        this.deviceInnerIp = deviceInnerIp;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public void setDeviceUsername(String deviceUsername) {
        this.deviceUsername = deviceUsername;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }

    public void setLockState(DHDoorLockState lockState) {
        this.lockState = lockState;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list that getAps returns while it is non-empty. Passing null makes the next
     * getAps call start a new list and fill it from the database collection.
     */
    public void setNetAps(List<DHAp> netAps) {
        this.netAps = netAps;
    }

    public void setNetChannels(List<DHChannel> netChannels) {
        this.netChannels = netChannels;
    }

    public void setNetworkAccessType(String networkAccessType) {
        this.networkAccessType = networkAccessType;
    }

    public void setNetworkSignal(DHNetworkSignal networkSignal) {
        this.networkSignal = networkSignal;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPrivateMediaPort(String privateMediaPort) {
        this.privateMediaPort = privateMediaPort;
    }

    public void setRtsp_port(String rtsp_port) {
        this.rtsp_port = rtsp_port;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSceneMode(String sceneMode) {
        this.sceneMode = sceneMode;
    }

    public void setSdcardStatus(String sdcardStatus) {
        this.sdcardStatus = sdcardStatus;
    }

    public void setShareFunctions(String shareFunctions) {
        // Like setAbility, it ignores null or "", so an existing share list cannot be cleared
        // through this setter.
        if (shareFunctions != null && shareFunctions.length() != 0) {
            this.shareFunctions = shareFunctions;
            this.shareFunctionArray = transferShareFunctionArrayByStr(shareFunctions);
        }
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setShareToOthers(String shareToOthers) {
        this.shareToOthers = shareToOthers;
    }

    /**
     * Any value is accepted. With null or anything other than "offline", isOnline returns true.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreamEntryAddr(String streamEntryAddr) {
        this.streamEntryAddr = streamEntryAddr;
    }

    public void setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    public void setTlsPrivatePort(String tlsPrivatePort) {
        this.tlsPrivatePort = tlsPrivatePort;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifiIntensity(String wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public void setWifiLinkEnable(String wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public void setWifiSigStrength(String wifiSigStrength) {
        this.wifiSigStrength = wifiSigStrength;
    }

    public void setWifiSsId(String wifiSsId) {
        this.wifiSsId = wifiSsId;
    }

}
