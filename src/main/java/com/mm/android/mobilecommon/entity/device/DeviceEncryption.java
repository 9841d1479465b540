/*
 * Maps one row of tb_encryption through ORMLite, holding a device-side and a platform-side
 * encryption string for each device. Unlike the other entities here, it does not extend DataInfo.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * deviceId is the declared id and is not generated, so it must be set before a row is created, and
 * it is the key rows are found and replaced by.
 */
@DatabaseTable(tableName = DeviceEncryption.TABLE_NAME)
public class DeviceEncryption {

    public static final String TABLE_NAME = "tb_encryption";
    /**
     * The stored column names are upper case and differ from the field names, so queries must use
     * these constants.
     */
    public static final String COL_DEVICE_ID = "DEVICE_ID";
    public static final String COL_DEVICE_ENCRYPTION = "DEVICE_ENCRYPTION";
    public static final String COL_CLOUD_ENCRYPTION = "CLOUD_ENCRYPTION";

    /**
     * 设备的Id
     */
    @DatabaseField(columnName = COL_DEVICE_ID, id = true)
    private String deviceId;

    /**
     * 设备本地服务的加密码
     */
    @DatabaseField(columnName = COL_DEVICE_ENCRYPTION)
    private String deviceEncryption;

    /**
     * 平台用于管理设备的密码
     */
    @DatabaseField(columnName = COL_CLOUD_ENCRYPTION)
    private String cloudEncryption;

    public String getCloudEncryption() {
        return cloudEncryption;
    }

    public void setCloudEncryption(String cloudEncryption) {
        this.cloudEncryption = cloudEncryption;
    }

    public String getDeviceEncryption() {
        return deviceEncryption;
    }

    public void setDeviceEncryption(String deviceEncryption) {
        this.deviceEncryption = deviceEncryption;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
