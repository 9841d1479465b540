/*
 * A reduced accessory record mapped to its own ORMLite table. It holds only the generated id, the
 * owning device's id, and the accessory id and name. A foreign link to DHDeviceLite is joined on
 * the deviceId column and loaded automatically on read. Unlike DHAp, the getters return fields as
 * stored, so they can be null.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

@DatabaseTable(tableName = DHApLite.TABLE_NAME)
public class DHApLite extends DataInfo {
    public static final String TABLE_NAME = "DHApLite";
    public static final String COL_ID = "id";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_AP_ID = "apId";
    public static final String COL_AP_NAME = "apName";

    @DatabaseField(generatedId = true, columnName = COL_ID)
    private int id; //ID,自增长，数据库主键

    /**
     * deviceId and apId form one unique combination, so a device cannot hold two rows with the
     * same accessory id.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, uniqueCombo = true)
    private String deviceId; //设备序列号

    @DatabaseField(columnName = COL_AP_ID, uniqueCombo = true)
    private String apId; //报警网关配件id

    @DatabaseField(columnName = COL_AP_NAME)
    private String apName; //配件名称

    /**
     * The column stores the DHDeviceLite's deviceId value, and foreignAutoRefresh fills in the
     * whole DHDeviceLite object when this row is queried.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = COL_DEVICE_ID)
    private DHDeviceLite dhDeviceLite;

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DHDeviceLite getDhDeviceLite() {
        return dhDeviceLite;
    }

    public void setDhDeviceLite(DHDeviceLite dhDeviceLite) {
        this.dhDeviceLite = dhDeviceLite;
    }
}
