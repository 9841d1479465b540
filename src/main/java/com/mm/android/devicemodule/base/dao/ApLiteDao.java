/*
 * Gives the DHApLite table the BaseDao helpers, plus a delete by the deviceId and apId pair and a
 * lookup of all rows for one device.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mm.android.mobilecommon.entity.device.DHApLite;

import java.sql.SQLException;
import java.util.List;

public class ApLiteDao extends BaseDao<DHApLite> {
    public ApLiteDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHApLite, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHApLite.class);
    }

    public int deleteByDeviceAndApId(String deviceId, String apId) {
        try {
            DeleteBuilder<DHApLite, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);
            // Returns the count removed, or 0 on either no match or failure.
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Delegates to BaseDao.queryBy, so a failed query yields an empty list rather than null.
     */
    public List<DHApLite> listByDeviceId(String deviceId) {
        return queryBy("deviceId", deviceId);
    }
}
