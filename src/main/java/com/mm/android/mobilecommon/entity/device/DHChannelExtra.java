/*
 * Holds extra state for one camera channel as an ORMLite row: the latest alarm, the talk setting,
 * the public-live expiry and token, and the picture overturn status. The caller supplies the uuid
 * string as the primary key, and deviceId plus channelId form a unique combination. The COL_
 * constants repeat the column names for building queries. deviceInfoString turns a few of the
 * fields into a labelled text dump.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

@DatabaseTable(tableName = DHChannelExtra.TABLE_NAME)
public class DHChannelExtra extends DataInfo {
    /**
     * These constants must match the columnName literals in the annotations below. The annotations
     * repeat the literals rather than using the constants, so renaming a column means changing
     * both places.
     */
    public static final String TABLE_NAME = "DHChannelExtra";
    public static final String COL_UUID = "uuid";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_CHANNEL_ID = "channelId";
    public static final String COL_LATEST_ALARM_PIC_URL = "latestAlarmPicUrl";
    public static final String COL_LATEST_ALARM_ID = "latestAlarmID";
    public static final String COL_VCTALK_STATEUS = "vctalkStatus";
    public static final String COL_VCTALK_VALUE = "vctalkValue";
    public static final String COL_LIVE_PUBLIC_EXPIRE = "livePublicExpire";
    public static final String COL_LIVE_TOKEN = "liveToken";
    public static final String COL_OVERTURN_STATUS = "overturnStatus";

    /**
     * With id = true and no generation, the uuid is the primary key and must be set before the row
     * is created.
     */
    @DatabaseField(id = true, columnName = "uuid")
    private String uuid;

    /**
     * Because both deviceId and channelId are marked uniqueCombo, ORMLite builds one unique
     * constraint over the pair. Each channel of a device can therefore have at most one row.
     */
    @DatabaseField(columnName = "deviceId", uniqueCombo = true)
    private String deviceId;

    @DatabaseField(columnName = "channelId", uniqueCombo = true)
    private String channelId;

    @DatabaseField(columnName = "latestAlarmPicUrl")
    private String latestAlarmPicUrl;
    @DatabaseField(columnName = "latestAlarmID")
    private String latestAlarmID;

    /**
     * The Java field is isVcTalkSelected but its column is vctalkStatus, so queries must use
     * COL_VCTALK_STATEUS, not the field name.
     */
    @DatabaseField(columnName = "vctalkStatus")
    private boolean isVcTalkSelected;

    @DatabaseField(columnName = "vctalkValue")
    private int vcTalkValue;

    /**
     * 公开视频到期时间,UNIX时间戳，单位秒。LivePublicExpire为0表示设置为非公共视频
     */
    @DatabaseField(columnName = "livePublicExpire")
    private long livePublicExpire;

    /**
     * 公开视频的token
     */
    @DatabaseField(columnName = "liveToken")
    private String liveToken;

    /**
     * 画面翻转状态
     */
    @DatabaseField(columnName = "overturnStatus")
    private String overturnStatus;

    /**
     * 翻转状态
     */
    public enum OverturnStatus {
        /**
         * The overturnStatus field is a plain String, so the column does not limit its values to
         * these constant names.
         */
        None,//空对象
        Reverse, // 反转
        Normal; // 正常
    }

    /**
     * Builds one string of label lines and value lines. Only deviceId, channelId,
     * livePublicExpire, liveToken and overturnStatus appear; the alarm and talk fields are left
     * out. The section header has no trailing newline, so the label after it follows on the same
     * line.
     */
    public String deviceInfoString() {
        String format =
                "================通道信息数据=================::\n"
                        + "ID,自增长，数据库主键::\n"
                        + "设备序列号::\n"
                        + "deviceId = " + deviceId + "\n"
                        + "通道号::\n"
                        + "channelId = " + channelId + "\n"
                        + "通道名称::\n"
                        + "================客户端本地缓存字段================="
                        + "公开到期时间，UNIX时间戳，单位秒。为0表示设置为非公共视频::\n"
                        + "livePublicExpire = " + livePublicExpire + "\n"
                        + "公开视频的token::\n"
                        + "liveToken = " + liveToken + "\n"
                        + "画面翻转状态::\n"
                        + "overturnStatus = " + overturnStatus + "\n";

        return format;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLatestAlarmID() {
        return latestAlarmID;
    }

    public String getLatestAlarmPicUrl() {
        return latestAlarmPicUrl;
    }

    public long getLivePublicExpire() {
        return livePublicExpire;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public String getOverturnStatus() {
        return overturnStatus;
    }

    /**
     * Overrides DataInfo and returns the primary key.
     */
    @Override
    public String getUuid() {
        return uuid;
    }

    public int getVcTalkValue() {
        return vcTalkValue;
    }

    public boolean isVcTalkSelected() {
        return isVcTalkSelected;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLatestAlarmID(String latestAlarmID) {
        this.latestAlarmID = latestAlarmID;
    }

    public void setLatestAlarmPicUrl(String latestAlarmPicUrl) {
        this.latestAlarmPicUrl = latestAlarmPicUrl;
    }

    /**
     * Takes seconds since the UNIX epoch; passing 0 marks the channel as not public.
     */
    public void setLivePublicExpire(long livePublicExpire) {
        this.livePublicExpire = livePublicExpire;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public void setOverturnStatus(String overturnStatus) {
        this.overturnStatus = overturnStatus;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Writes the value read back by isVcTalkSelected and stored in the vctalkStatus column.
     */
    public void setVcTalkSelected(boolean vcTalkSelected) {
        isVcTalkSelected = vcTalkSelected;
    }

    public void setVcTalkValue(int vcTalkValue) {
        this.vcTalkValue = vcTalkValue;
    }
}
