/*
 * Gives the DHChannelLite table the BaseDao helpers, plus deletion of one channel by deviceId and
 * channelId and listing of all rows for a device.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;

import java.sql.SQLException;
import java.util.List;

public class ChannelLiteDao extends BaseDao<DHChannelLite> {
    public ChannelLiteDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHChannelLite, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHChannelLite.class);
    }

    /**
     * Returns the number removed, and 0 also when the delete fails.
     */
    public int deleteByDeviceAndChannelId(String deviceId, String channelId) {
        try {
            DeleteBuilder<DHChannelLite, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Uses BaseDao.queryBy, so a failure returns an empty list.
     */
    public List<DHChannelLite> listByDeviceId(String deviceId) {
        return queryBy("deviceId", deviceId);
    }
}
