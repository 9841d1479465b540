/*
 * Stores one device-sort row through ORMLite, with a generated id plus group, device and channel
 * columns. bindId and channelIds carry no DatabaseField annotation, so ORMLite neither writes nor
 * reads them; they exist only on the object in memory. deviceId is the only field marked
 * uniqueCombo, so the unique combination is deviceId alone, and a second row for the same device
 * is rejected.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

/**
 * 设备排序
 */
@DatabaseTable(tableName = DHDeviceSort.TABLE_NAME)
public class DHDeviceSort extends DataInfo {
    public static final String TABLE_NAME = "DHDeviceSort";

    /**
     * These column-name constants are reused by the DatabaseField annotations below, so changing a
     * value renames the stored column.
     */
    public static final String COL_ID = "id";
    public static final String COL_GROUP_ID = "groupId";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_CHANNEL_ID = "channelId";

    /**
     * id
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;

    /**
     * bindid
     */
    private Long bindId;

    /**
     * channelIds is not mapped to a column, so a row loaded from the table has null here until a
     * caller sets it.
     */
    public List<String> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    /**
     * 通道Id列表
     */
    private List<String> channelIds;

    /**
     * 分组Id
     */
    @DatabaseField(columnName = COL_GROUP_ID)
    private long groupId;

    /**
     * 设备Id
     */
    @DatabaseField(columnName = COL_DEVICE_ID,uniqueCombo = true)
    private String deviceId;

    /**
     * 通道Id
     */
    @DatabaseField(columnName = COL_CHANNEL_ID)
    private String channelId;

    public long getGroupId() {
        return groupId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * bindId is a boxed Long with no column mapping, so it can be null, unlike the long fields.
     */
    public Long getBindId() {
        return bindId;
    }

    public void setBindId(Long bindId) {
        this.bindId = bindId;
    }
}
