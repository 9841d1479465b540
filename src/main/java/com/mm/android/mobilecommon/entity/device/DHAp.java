/*
 * Models one accessory of an alarm gateway device as an ORMLite row. The deviceId and apId pair is
 * unique, id is generated, and dhDevice is joined on the device id column and loaded
 * automatically. The state object is kept as one serialized column. Each String getter turns null
 * into an empty string, so callers never get null from them. The enums list expected text values,
 * but the fields hold raw strings, so code matches them by name(). The messages list has no
 * database annotation and is not persisted.
 */
package com.mm.android.mobilecommon.entity.device;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

import java.util.List;

@DatabaseTable(tableName = DHAp.TABLE_NAME)
public class DHAp extends DataInfo {
    public static final String TABLE_NAME = "DHAp";
    /**
     * Column name constants used by the field annotations below; changing a value renames the
     * column, so tables already created would no longer match.
     */
    public static final String COL_ID = "id";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_AP_ID = "apId";
    public static final String COL_AP_NAME = "apName";
    public static final String COL_AP_TYPE = "apType";
    public static final String COL_AP_MODEL = "apModel";
    public static final String COL_IO_TYPE = "ioType";
    public static final String COL_AP_VERSION = "apVersion";
    public static final String COL_AP_STATUS = "apStatus";
    public static final String COL_AP_ENABLE = "apEnable";
    public static final String COL_CAN_BE_UPGRADE = "canBeUpgrade";
    public static final String COL_AP_CAPACITY = "apCapacity";
    public static final String COL_SHARE_STATUS = "shareStatus";
    public static final String COL_SHARE_FUNCTIONS = "shareFunctions";
    public static final String COL_SHARE_TO_OTHERS = "shareToOthers";
    public static final String COL_AP_STATE = "apState";

    /**
     * Holds 0 for a new object until ORMLite assigns the generated key on insert.
     */
    @DatabaseField(generatedId = true, columnName = COL_ID)
    private int id; //ID,自增长，数据库主键
    /**
     * deviceId and apId are both uniqueCombo, so ORMLite builds one unique constraint over the
     * pair: one accessory id may appear under different devices, but not twice under the same
     * device.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, uniqueCombo = true)
    private String deviceId; //设备序列号
    @DatabaseField(columnName = COL_AP_ID, uniqueCombo = true)
    private String apId; //报警网关配件id
    @DatabaseField(columnName = COL_AP_NAME)
    private String apName; //配件名称
    @DatabaseField(columnName = COL_AP_TYPE)
    private String apType; //配件的类型
    @DatabaseField(columnName = COL_AP_MODEL)
    private String apModel; //配件的型号
    @DatabaseField(columnName = COL_IO_TYPE)
    private String ioType; //配件的io类型 in-输入 out-输出
    @DatabaseField(columnName = COL_AP_VERSION)
    private String apVersion; //配件的版本号
    @DatabaseField(columnName = COL_AP_STATUS)
    private String apStatus; //配件的在线状态 online-在线 offline-离线
    @DatabaseField(columnName = COL_AP_ENABLE)
    private String apEnable; //配件的使能 on-使能开启 off-使能关闭
    @DatabaseField(columnName = COL_CAN_BE_UPGRADE)
    private boolean canBeUpgrade; //是否有新版本可以升级
    @DatabaseField(columnName = COL_AP_CAPACITY)
    private String apCapacity; //配件能力项，逗号隔开，如AudioTalk,PT
    @DatabaseField(columnName = COL_SHARE_STATUS)
    private String shareStatus; //被分享状态 share-别人分享 auth-别人授权 shareAndAuth-别人分享和授权
    @DatabaseField(columnName = COL_SHARE_FUNCTIONS)
    private String shareFunctions; //分享和授权的权限功能列表（逗号隔开）
    @DatabaseField(columnName = COL_SHARE_TO_OTHERS)
    private String shareToOthers; //分享给他人的标志，shareToOthers-已经分享给他人，none-没有分享给他人
    /**
     * SERIALIZABLE stores the whole DHApState as Java-serialized bytes, which ORMLite allows only
     * for Serializable types; changing DHApState's fields changes how stored rows deserialize.
     */
    @DatabaseField(columnName = COL_AP_STATE, dataType = DataType.SERIALIZABLE)
    private DHApState apState; //配件的状态

    /**
     * foreignColumnName makes this column hold the DHDevice's deviceId value rather than its
     * generated id. foreignAutoRefresh loads the full DHDevice whenever a DHAp is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = COL_DEVICE_ID)
    private DHDevice dhDevice;

    /**
     * The status fields hold plain strings, and code compares them with a constant's name(), so
     * renaming a constant changes which stored values match.
     */
    public enum ApStatus {
        online,//  在线
        offline //离线
    }

    public enum ShareToOthersState {
        none,//没有分享给他人
        shareToOthers //分享给他人
    }

    public enum IoType {
        in,//  输入
        out //输出
    }

    /**
     * Enum.valueOf is case-sensitive, so the exact spelling and mixed casing of these constant
     * names are part of any match against apType strings.
     */
    public enum ApType {
        Unkown,     //未知
        Magnetomer, //门磁
        Defence,    //防拆
        AlarmBell,  //警铃
        CurtainSensor,//幕帘
        MobileSensor,//移动
        GasSensor,  //气感
        UrgencyButton,//紧急按钮
        Keyboard,   //键盘
        RemoteControl,//遥控
        SmartLock,  //智能锁
        WaterDetector,//水感
        SmokeDetector,//烟感
        SoundLight, //声光
        WirelessRepeater,   //无线中继
        wirelessAlarmHost,  //无线报警主机
        fPSmokingSensor,    //FP烟感传感器
        fPTempSensor,   //FP温感传感器
        fPCH4Sensor,    //FPCH4传感器
        handleAlarmButton,
        fPSoundLightAlarm,  //FP声光报警器
        intelliElecMonitorDev,
        surplusElectricitySensor,//剩余电流传感器
        temperatureSensor,//温度传感器
        electricitySensor,//电流传感器
        faultElectricArcSensor,//故障电弧传感器
        imageTypeSmokeDetector, //图像型烟感
        flameRecognitionCamera, //火焰识别摄像机
        EXT,
        sensor,
    }

    public enum ApModel {
        Unkown,  //未知
        IS,
        PIR,
        MV,
        WM1,
        WM2,
        WP2,
        WP3,
        WD1,
        WR1,
        WT1,
        WE1,
        WL1,
        WS1,
        SmartLock,//智能锁
        SAK923,
        GASK9A,
        ED
    }

    public enum DoorStatus {
        open,//开
        close //关
    }

    public enum ApEnable {
        on,//使能开启
        off //使能关闭
    }

    public enum ShareStatus {
        share,//别人分享
        auth, //别人授权
        shareAndAuth//别人分享和授权
    }

    private List<UniAlarmMessageInfo> mMessages;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows.
     */
    public DHAp() {

    }

    /**
     * Casts the superclass copy. If that throws CloneNotSupportedException, the trace is printed
     * and null is returned, so callers must check for null.
     */
    @Override
    public Object clone() {
        DHAp dhApMobileCommon = null;
        try {
            dhApMobileCommon = (DHAp) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dhApMobileCommon;
    }

    /**
     * Builds a debug dump with one labelled line per persisted scalar field. It reads the fields
     * directly rather than through the getters, so unset strings print as "null" rather than as
     * empty text. apState, dhDevice and the messages are left out.
     */
    public String deviceInfoString() {
        StringBuilder result = new StringBuilder();
        result.append("================配件信息数据=================::\n");

        result.append("ID,自增长，数据库主键::\n")
                .append("id = ")
                .append(id)
                .append("\n")
                .append("设备序列号::\n")
                .append("deviceId = ")
                .append(deviceId)
                .append("\n")
                .append("报警网关配件id::\n")
                .append("apId = ")
                .append(apId)
                .append("\n")
                .append("配件名称::\n")
                .append("apName = ")
                .append(apName)
                .append("\n")
                .append("配件的类型::\n")
                .append("apType = ")
                .append(apType)
                .append("\n")
                .append("配件的型号::\n")
                .append("apModel = ")
                .append(apModel)
                .append("\n")
                .append("配件的io类型 in-输入 out-输出::\n")
                .append("ioType = ")
                .append(ioType)
                .append("\n")
                .append("配件的版本号::\n")
                .append("apVersion = ")
                .append(apVersion)
                .append("\n")
                .append("配件的在线状态 online-在线 offline-离线::\n")
                .append("apStatus = ")
                .append(apStatus)
                .append("\n")
                .append("配件的使能 on-使能开启 off-使能关闭::\n")
                .append("apEnable = ")
                .append(apEnable)
                .append("\n")
                .append("是否有新版本可以升级::\n")
                .append("canBeUpgrade = ")
                .append(canBeUpgrade)
                .append("\n")
                .append("配件能力项，逗号隔开，如AudioTalk,PT，详见示例公司设备配件协议::\n")
                .append("apCapacity = ")
                .append(apCapacity)
                .append("\n")
                .append("被分享状态 share-别人分享 auth-别人授权 shareAndAuth-别人分享和授权::\n")
                .append("shareStatus = ")
                .append(shareStatus)
                .append("\n")
                .append("分享和授权的权限功能列表（逗号隔开）::\n")
                .append("shareFunctions = ")
                .append(shareFunctions)
                .append("\n")
                .append("分享给他人的标志，shareToOthers-已经分享给他人，none-没有分享给他人::\n")
                .append("shareToOthers = ")
                .append(shareToOthers)
                .append("\n");
        return result.toString();
    }


    public DHApState getApState() {
        return apState;
    }

    public void setApState(DHApState apState) {
        this.apState = apState;
    }

    public void setDhDevice(DHDevice dhDevice) {
        this.dhDevice = dhDevice;
    }

    public DHDevice getDhDevice() {
        return dhDevice;
    }

    /**
     * Returns "" for null, matching the other String getters.
     */
    public String getShareFunctions() {
        return shareFunctions == null ? "" : shareFunctions;
    }

    /**
     * Compares case-insensitively with "shareToOthers": "SHARETOOTHERS" gives true, "none" gives
     * false. A null field also gives false, because equalsIgnoreCase(null) returns false.
     */
    public boolean hasSharedToOthers() {
        return ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    public String getShareStatus() {
        return shareStatus == null ? "" : shareStatus;
    }

    /**
     * Any non-empty shareStatus counts as shared, not only the three ShareStatus names. null and
     * "" give false.
     */
    public boolean isShared() {
        return !TextUtils.isEmpty(shareStatus);
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setShareFunctions(String shareFunctions) {
        this.shareFunctions = shareFunctions;
    }

    public void setShareToOthers(String shareToOthers) {
        this.shareToOthers = shareToOthers;
    }

    public String getShareToOthers() {
        return shareToOthers == null ? "" : shareToOthers;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApId() {
        return apId == null ? "" : apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getApName() {
        return apName == null ? "" : apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApType() {
        return apType == null ? "" : apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getApModel() {
        return apModel == null ? "" : apModel;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public String getIoType() {
        return ioType == null ? "" : ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public String getApVersion() {
        return apVersion == null ? "" : apVersion;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public String getApStatus() {
        return apStatus == null ? "" : apStatus;
    }

    public void setApStatus(String apStatus) {
        this.apStatus = apStatus;
    }

    public String getApEnable() {
        return apEnable == null ? "" : apEnable;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    /**
     * A primitive column, so it is false when the value was never set.
     */
    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public String getApCapacity() {
        return apCapacity == null ? "" : apCapacity;
    }

    public void setApCapacity(String apCapacity) {
        this.apCapacity = apCapacity;
    }

    /**
     * Returns false when apCapacity is null or empty. Otherwise it does a plain substring test on
     * the comma list, not a per-token match: with "AudioTalk,PT", both "PT" and "Audio" return
     * true. A null ability throws NullPointerException once apCapacity is non-empty.
     */
    public boolean hasAbility(String ability) {
        if (TextUtils.isEmpty(apCapacity)) {
            return false;
        }
        return apCapacity.contains(ability);
    }

    /**
     * Returns false when no state is attached. Otherwise doorlock is compared case-insensitively
     * with "open", so "OPEN" gives true and a null doorlock gives false.
     */
    public boolean isDoorOpen() {
        if (apState == null) {
            return false;
        }
        return DoorStatus.open.name().equalsIgnoreCase(apState.getDoorlock());
    }

    /**
     * May return null, since the list is neither persisted nor set by the constructor.
     */
    public List<UniAlarmMessageInfo> getMessages() {
        return mMessages;
    }

    public void setMessages(List<UniAlarmMessageInfo> messages) {
        this.mMessages = messages;
    }
}
