/*
 * Stores a channel's name as an ORMLite row with a database-generated int id, where deviceId plus
 * channelId are unique together. The foreign dhDeviceLite field links each row to its owning
 * DHDeviceLite through that device's deviceId column rather than its int id. DHDeviceLite's eager
 * channelLites collection reads these rows back.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

@DatabaseTable(tableName = DHChannelLite.TABLE_NAME)
public class DHChannelLite extends DataInfo {
    public static final String TABLE_NAME = "DHChannelLite";
    public static final String COL_ID = "id";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_CHANNEL_ID = "channelId";
    public static final String COL_CHANNEL_NAME = "channelName";

    /**
     * The database assigns this id on insert; the class has no getter or setter for it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "deviceId", uniqueCombo = true)
    private String deviceId;

    @DatabaseField(columnName = "channelId", uniqueCombo = true)
    private String channelId;

    @DatabaseField(columnName = "channelName")
    private String channelName;

    //外键，查询的时候自动查出来
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = DHDeviceLite.COL_DEVICE_ID)
    private DHDeviceLite dhDeviceLite;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DHDeviceLite getDhDeviceLite() {
        return dhDeviceLite;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDhDeviceLite(DHDeviceLite dhDeviceLite) {
        this.dhDeviceLite = dhDeviceLite;
    }
}
