/*
 * Reads and edits DHGroupDeviceLite rows, which are addressed by a deviceId and groupId pair, in
 * the same table GroupDeviceLiteDao lists. Queries and deletes can target one pair, all rows of a
 * group or all rows of a device. The setApIds and setChannelIds overloads differ in scope: with a
 * group they change the one device-group row, and without it they change that device's rows in
 * every group. On failure, lookups return null, deletes return 0 and setters do nothing, after
 * printing the exception.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;

import java.sql.SQLException;
import java.util.List;

public class GroupDeviceLiteEditDao extends BaseDao<DHGroupDeviceLite> {

    public GroupDeviceLiteEditDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHGroupDeviceLite, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHGroupDeviceLite.class);
    }

    /**
     * Returns the first row matching both deviceId and groupId, or null when none matches or the
     * query throws.
     */
    public DHGroupDeviceLite getByDeviceAndGroup(long group, String deviceId) {
        try {
            QueryBuilder<DHGroupDeviceLite, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            List<DHGroupDeviceLite> groupDevices = queryBuilder.query();
            if (groupDevices != null && groupDevices.size() > 0) {
                return groupDevices.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the count of removed rows; 0 comes back both when nothing matched and after a caught
     * SQLException.
     */
    public int deleteByDeviceAndGroup(long group, String deviceId) {
        try {
            DeleteBuilder<DHGroupDeviceLite, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<DHGroupDeviceLite> getByGroupId(long groupId) {
        return queryBy("groupId", groupId);
    }

    /**
     * Returns the query's list, which may be empty, or null when a SQLException is caught, so
     * callers must handle both cases.
     */
    public List<DHGroupDeviceLite> getByDeviceId(String deviceId) {
        try {
            QueryBuilder<DHGroupDeviceLite, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("deviceId", deviceId);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Catches Exception rather than only SQLException, so runtime errors while building or running
     * the update are also printed and swallowed.
     */
    public void setApIds(long group, String deviceId, String apIds) {
        try {
            UpdateBuilder<DHGroupDeviceLite, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            updateBuilder.updateColumnValue("apIds", apIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no group filter, every row for this device, in any group, receives the same apIds
     * value.
     */
    public void setApIds(String deviceId, String apIds) {
        try {
            UpdateBuilder<DHGroupDeviceLite, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("apIds", apIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChannelIds(long group, String deviceId, String channelIds) {
        try {
            UpdateBuilder<DHGroupDeviceLite, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId).and().eq("groupId", group);
            updateBuilder.updateColumnValue("channelIds", channelIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same device-wide scope as the two-argument setApIds: all of the device's rows in every group
     * receive channelIds.
     */
    public void setChannelIds(String deviceId, String channelIds) {
        try {
            UpdateBuilder<DHGroupDeviceLite, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("channelIds", channelIds);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
