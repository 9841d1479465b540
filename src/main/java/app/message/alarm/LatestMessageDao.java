/*
 * Gives ORMLite access to the ChannelLatestMessage table through BaseDao's helpers; getDao only
 * fetches that entity's Dao from the helper set up in BaseDao.
 */
package app.message.alarm;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;

import java.sql.SQLException;

public class LatestMessageDao extends BaseDao<ChannelLatestMessage> {

    public LatestMessageDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ChannelLatestMessage, Integer> getDao() throws SQLException {
        return dbHelper.getDao(ChannelLatestMessage.class);
    }
}
