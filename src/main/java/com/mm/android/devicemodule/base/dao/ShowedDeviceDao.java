/*
 * Keeps DHShowedDevice rows addressed by a deviceId and groupId pair, with the same query, delete
 * and column-update shapes as GroupDeviceLiteEditDao but on its own table. Lookups return the
 * first match or null, deletes return a row count, and setters issue one UPDATE without inserting.
 * The overloads that take a group narrow an update to one device-group row, and those without one
 * update the device in every group. Exceptions are printed, not thrown.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;

import java.sql.SQLException;
import java.util.List;

public class ShowedDeviceDao extends BaseDao<DHShowedDevice> {

    public ShowedDeviceDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHShowedDevice, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHShowedDevice.class);
    }

    /**
     * First row matching both keys, or null when there is none or the query fails.
     */
    public DHShowedDevice getByDeviceAndGroup(long group, String deviceId) {
        try {
            QueryBuilder<DHShowedDevice, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            List<DHShowedDevice> groupDevices = queryBuilder.query();
            if (groupDevices != null && groupDevices.size() > 0) {
                return groupDevices.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns how many rows were deleted; 0 means either no match or a caught SQLException.
     */
    public int deleteByDeviceAndGroup(long group, String deviceId) {
        try {
            DeleteBuilder<DHShowedDevice, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<DHShowedDevice> getByGroupId(long groupId) {
        return queryBy("groupId", groupId);
    }

    /**
     * An empty list means no rows for the device; null means the query threw.
     */
    public List<DHShowedDevice> getByDeviceId(String deviceId) {
        try {
            QueryBuilder<DHShowedDevice, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("deviceId", deviceId);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing device-group row makes this a no-op; Exception is caught broadly, so runtime
     * errors are swallowed too.
     */
    public void setApIds(long group, String deviceId, String apIds) {
        try {
            UpdateBuilder<DHShowedDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            updateBuilder.updateColumnValue("apIds", apIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates apIds on every row of the device across all groups.
     */
    public void setApIds(String deviceId, String apIds) {
        try {
            UpdateBuilder<DHShowedDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("apIds", apIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChannelIds(long group, String deviceId, String channelIds) {
        try {
            UpdateBuilder<DHShowedDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            updateBuilder.updateColumnValue("channelIds", channelIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the two-argument setApIds, this writes channelIds to all of the device's rows, whatever
     * their group.
     */
    public void setChannelIds(String deviceId, String channelIds) {
        try {
            UpdateBuilder<DHShowedDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("channelIds", channelIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
