/*
 * Looks up DHDeviceLite rows by the deviceId column and returns the first match or null; getDao
 * binds the inherited BaseDao operations to the DHDeviceLite table.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.sql.SQLException;
import java.util.List;

public class DeviceLiteDao extends BaseDao<DHDeviceLite> {

    public DeviceLiteDao(Context context) {
        super(context);
    }

    public DHDeviceLite getDeviceById(String id) {
        List<DHDeviceLite> deviceList = queryBy("deviceId", id);
        if (deviceList != null && deviceList.size() > 0) {
            return deviceList.get(0);
        }
        return null;
    }

    @Override
    public Dao<DHDeviceLite, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHDeviceLite.class);
    }
}
