/*
 * Keeps client-side extras for one device as an ORMLite row keyed by the device's own deviceId.
 * These cover the accessory-list expand flag, panorama URL, speech state, temperature and weather,
 * region, the preview and cloud encryption passwords, talk settings and login type. Field
 * initializers give new objects display defaults such as "N/A" and "--". deviceInfoString dumps
 * most fields as labelled text.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

@DatabaseTable(tableName = DHDeviceExtra.TABLE_NAME)
public class DHDeviceExtra extends DataInfo {
    public static final String TABLE_NAME = "DHDeviceExtra";
    public static final String COL_DEVICE_ID = "deviceId";

    /**
     * The caller supplies deviceId as the primary key, so each device has at most one extra row.
     */
    @DatabaseField(id = true, columnName = DHDeviceExtra.COL_DEVICE_ID)
    private String deviceId;

    /**
     * 配件列表是否展开标志位
     */
    @DatabaseField(defaultValue = "true", columnName = "ap_expand_state")
    private boolean apExpandState = true;

    /**
     * 全景图地址
     */
    @DatabaseField(columnName = "pano_url")
    private String panoUrl;

    /**
     * 语音交互使能
     */
    @DatabaseField(columnName = "speechState")
    private String speechState;

    /**
     * 温度
     */
    @DatabaseField(columnName = "temperature")
    private String temperature = "N/A";

    /**
     * 白天天气. 3:00-18:00查询白天天气，其余时段为夜间天气
     */
    @DatabaseField(columnName = "dayWeather")
    private String dayWeather = "--";

    /**
     * 晚上天气
     */
    @DatabaseField(columnName = "nightWeather")
    private String nightWeather = "--";

    /**
     * 位置(格式为：省/市/区，由设置设备区域的省市区字段通过"/"分割组合而成)
     */
    @DatabaseField(columnName = "region")
    private String region = "";

    /**
     * 预览加密密码
     */
    public static final String COL_PREVIEW_ENCRYPT_PASSWORD = "PREVIEW_ENCRYPTION";
    /**
     * The column name PREVIEW_ENCRYPTION differs from the field name, so queries must use
     * COL_PREVIEW_ENCRYPT_PASSWORD.
     */
    @DatabaseField(columnName = COL_PREVIEW_ENCRYPT_PASSWORD)
    private String previewEncryptPassword;

    /**
     * 云存储加密密码
     */
    public static final String COL_CLOUD_ENCRYPT_PASSWORD = "CLOUD_ENCRYPTION";
    /**
     * As with the preview password, the column is named CLOUD_ENCRYPTION; use
     * COL_CLOUD_ENCRYPT_PASSWORD in queries.
     */
    @DatabaseField(columnName = COL_CLOUD_ENCRYPT_PASSWORD)
    private String cloudEncryptPassword;

    /**
     * vc_talk使能
     */
    @DatabaseField(columnName = "vctalkStatus")
    private boolean isVcTalkSelected;

    /**
     * These two talk columns reuse the names found in DHChannelExtra but live in this device
     * table.
     */
    @DatabaseField(columnName = "vctalkValue")
    private int vcTalkValue;

    /**
     * 设备的登录类型
     */
    @DatabaseField(columnName = "deviceLoginType")
    private int deviceLoginType;

    /**
     * Column names mix snake_case (ap_expand_state, pano_url) and camelCase. These constants are
     * the reliable way to name them, and they must stay equal to the annotation literals above.
     */
    public static final String COL_AP_EXPAND_STATE = "ap_expand_state";
    public static final String COL_PANO_URL = "pano_url";
    public static final String COL_SPEECH_STATE = "speechState";
    public static final String COL_TEMPERATURE = "temperature";
    public static final String COL_DAY_WEATHER = "dayWeather";
    public static final String COL_NIGHT_WEATHER = "nightWeather";
    public static final String COL_REGION = "region";
    public static final String COL_VCTALK_STATEUS = "vctalkStatus";
    public static final String COL_VCTALK_VALUE = "vctalkValue";
    public static final String COL_DEVICE_LOGIN_TYPE = "deviceLoginType";

    /**
     * Covers deviceId through cloudEncryptPassword. The talk fields and deviceLoginType are not
     * included. The section header has no trailing newline, so the next label joins its line.
     */
    public String deviceInfoString() {
        String format =
                "设备序列号::\n"
                        + "deviceId = " + deviceId + "\n"
                        + "================客户端本地缓存字段================="
                        + "设备排序序号::\n"
                        + "配件列表是否展开标志位::\n"
                        + "apExpandState = " + apExpandState + "\n"
                        + "全景图地址::\n"
                        + "panoUrl = " + panoUrl + "\n"
                        + "语音交互使能::\n"
                        + "speechState = " + speechState + "\n"
                        + "温度::\n"
                        + "temperature = " + temperature + "\n"
                        + "白天天气. 3:00-18:00查询白天天气，其余时段为夜间天气::\n"
                        + "dayWeather = " + dayWeather + "\n"
                        + "晚上天气::\n"
                        + "nightWeather = " + nightWeather + "\n"
                        + "位置(格式为：省/市/区，由设置设备区域的省市区字段通过\"/\"分割组合而成)::\n"
                        + "region = " + region + "\n"
                        + "previewEncryptPassword = " + previewEncryptPassword + "\n"
                        + "cloudEncryptPassword = " + cloudEncryptPassword + "\n";

        return format;
    }

    public String getCloudEncryptPassword() {
        return cloudEncryptPassword;
    }

    /**
     * A newly built object returns "--" until a value is set or loaded; getNightWeather behaves
     * the same.
     */
    public String getDayWeather() {
        return dayWeather;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns a raw int code; this class defines no constants for its values.
     */
    public int getDeviceLoginType() {
        return deviceLoginType;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public String getPanoUrl() {
        return panoUrl;
    }

    public String getPreviewEncryptPassword() {
        return previewEncryptPassword;
    }

    public String getRegion() {
        return region;
    }

    public String getSpeechState() {
        return speechState;
    }

    /**
     * A newly built object returns "N/A" until a value is set or loaded.
     */
    public String getTemperature() {
        return temperature;
    }

    public int getVcTalkValue() {
        return vcTalkValue;
    }

    /**
     * A new object starts true from the field initializer. The column's defaultValue "true" covers
     * rows inserted without this column's value.
     */
    public boolean isApExpandState() {
        return apExpandState;
    }

    public boolean isVcTalkSelected() {
        return isVcTalkSelected;
    }

    public void setApExpandState(boolean apExpandState) {
        this.apExpandState = apExpandState;
    }

    /**
     * The value is stored as given in the CLOUD_ENCRYPTION column; this class applies no encoding.
     */
    public void setCloudEncryptPassword(String cloudEncryptPassword) {
        this.cloudEncryptPassword = cloudEncryptPassword;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceLoginType(int deviceLoginType) {
        this.deviceLoginType = deviceLoginType;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public void setPanoUrl(String panoUrl) {
        this.panoUrl = panoUrl;
    }

    /**
     * The value is stored as given in the PREVIEW_ENCRYPTION column; this class applies no
     * encoding.
     */
    public void setPreviewEncryptPassword(String previewEncryptPassword) {
        this.previewEncryptPassword = previewEncryptPassword;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSpeechState(String speechState) {
        this.speechState = speechState;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setVcTalkSelected(boolean vcTalkSelected) {
        isVcTalkSelected = vcTalkSelected;
    }

    public void setVcTalkValue(int vcTalkValue) {
        this.vcTalkValue = vcTalkValue;
    }
}
