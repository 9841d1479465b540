/*
 * Stores two per-device encryption strings in DeviceEncryption rows. Reads look up the first row
 * whose DEVICE_ID column equals the device id. Writes first ensure a row exists through
 * insertIfNotExists, then set one field on the returned object and save it with update.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mm.android.mobilecommon.entity.device.DeviceEncryption;

import java.sql.SQLException;
import java.util.List;

public class DeviceRecordDao extends BaseDao<DeviceEncryption> {
    public DeviceRecordDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DeviceEncryption, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DeviceEncryption.class);
    }

    /**
     * The value is read from the cloudEncryption field, where updateCloudEncryption stores it. Returns
     * null when no row exists or the query fails.
     */
    public String getCloudEncryption(String deviceId) {
        try {
            QueryBuilder<DeviceEncryption, Integer> builder = getDao().queryBuilder();
            // Matches on the column name DEVICE_ID, not on the deviceId name used in the other
            // DAOs' queries.
            builder.where().eq("DEVICE_ID", deviceId);
            List<DeviceEncryption> devices = builder.query();
            if (devices != null && devices.size() > 0) {
                return devices.get(0).getCloudEncryption();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The value is read from the deviceEncryption field, where updateDeviceEncryption stores it.
     */
    public String getDeviceEncryption(String deviceId) {
        try {
            QueryBuilder<DeviceEncryption, Integer> builder = getDao().queryBuilder();
            builder.where().eq("DEVICE_ID", deviceId);
            List<DeviceEncryption> deviceRecords = builder.query();

            if (deviceRecords != null && deviceRecords.size() > 0) {
                // When several rows match, only the first one's value is returned.
                return deviceRecords.get(0).getDeviceEncryption();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateCloudEncryption(String deviceId, String cloudEncryption) {
        DeviceEncryption tmpRecord = new DeviceEncryption();
        tmpRecord.setDeviceId(deviceId);
        // insertIfNotExists returns the row stored under this record's id, or the new record
        // holding only the device id once created; update then writes all columns of that object
        // by its id.
        DeviceEncryption deviceEncryption = insertIfNotExists(tmpRecord);
        // Null means insertIfNotExists failed, so nothing is written.
        if (deviceEncryption == null) {
            return;
        }

        deviceEncryption.setCloudEncryption(cloudEncryption);
        // The result of update is ignored; BaseDao has already printed any failure.
        update(deviceEncryption);
    }

    /**
     * Same insert-then-update as updateCloudEncryption, storing the value in the deviceEncryption field.
     */
    public void updateDeviceEncryption(String deviceId, String encryption) {
        DeviceEncryption tmpRecord = new DeviceEncryption();
        tmpRecord.setDeviceId(deviceId);
        DeviceEncryption deviceEncryption = insertIfNotExists(tmpRecord);
        if (deviceEncryption == null) {
            return;
        }

        deviceEncryption.setDeviceEncryption(encryption);
        update(deviceEncryption);
    }
}
