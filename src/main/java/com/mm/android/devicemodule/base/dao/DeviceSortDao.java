/*
 * Manages DHDeviceSort rows, which carry both a deviceId and a groupId column. It lists rows by
 * group, finds or deletes the row for one device and group pair, and deletes all rows of a group.
 * The three @Override methods replace BaseDao versions, so calls through the base type reach these
 * two-column queries. Failures are printed and turned into 0 or null.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;

import java.sql.SQLException;
import java.util.List;

public class DeviceSortDao extends BaseDao<DHDeviceSort> {

    public DeviceSortDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHDeviceSort, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHDeviceSort.class);
    }

    public List<DHDeviceSort> getByGroupId(long groupId) {
        return queryBy("groupId", groupId);
    }

    /**
     * Deletes rows matching both deviceId and groupId and returns how many were removed; 0 covers
     * both no match and a caught SQLException.
     */
    @Override
    public int deleteByGroupAndDevice(long group, String id) {
        try {
            DeleteBuilder<DHDeviceSort, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("deviceId", id).and().eq("groupId", group);
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the first row matching both keys, or null when none matches or the query throws.
     */
    @Override
    public DHDeviceSort queryByDeviceAndGroup(long group, String id) {
        try {
            QueryBuilder<DHDeviceSort, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("deviceId", id).and().eq("groupId", group);
            List<DHDeviceSort> deviceSorts = queryBuilder.query();
            if (deviceSorts != null && deviceSorts.size() > 0) {
                return deviceSorts.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every sort row of the group; as with the pair delete, 0 can mean an empty group or a
     * failure.
     */
    @Override
    public int deleteByGroupId(long groupId) {
        try {
            DeleteBuilder<DHDeviceSort, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId);
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
