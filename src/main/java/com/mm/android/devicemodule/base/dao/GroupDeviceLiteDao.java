/*
 * Lists DHGroupDeviceLite rows by groupId, returning queryBy's list as it is;
 * GroupDeviceLiteEditDao maps the same entity class and adds the per-device lookups and updates.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;

import java.sql.SQLException;
import java.util.List;

public class GroupDeviceLiteDao extends BaseDao<DHGroupDeviceLite> {

    public GroupDeviceLiteDao(Context context) {
        super(context);
    }

    public List<DHGroupDeviceLite> getByGroupId(long groupId) {
        return queryBy("groupId", groupId);
    }

    @Override
    public Dao<DHGroupDeviceLite, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHGroupDeviceLite.class);
    }
}
