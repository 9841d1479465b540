/*
 * Reads, renames and deletes DHGroup rows, addressing them by their groupId column rather than the
 * table's Integer primary key. Lookups return the first match or null, and SQLExceptions are
 * printed instead of thrown.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.sql.SQLException;
import java.util.List;

public class GroupDao extends BaseDao<DHGroup> {

    public GroupDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHGroup, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHGroup.class);
    }

    public DHGroup getGroup(long groupId) {
        List<DHGroup> groups = queryBy("groupId", groupId);
        if (groups != null && groups.size() > 0) {
            return groups.get(0);
        }
        return null;
    }

    /**
     * Only groupName changes; a groupId with no row makes the UPDATE affect nothing, with no
     * error.
     */
    public void setGroupName(long groupId, String groupName) {
        try {
            UpdateBuilder<DHGroup, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("groupId", groupId);
            updateBuilder.updateColumnValue("groupName", groupName);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of group rows deleted, or 0 on failure; rows in other tables that carry
     * this groupId are not touched by this method.
     */
    public int deleteGroup(long groupId) {
        try {
            DeleteBuilder<DHGroup, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId);
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
