/*
 * Provides ORMLite access to ApAlarmMessage rows through BaseDao, with getDao bound to that
 * entity. Rows are matched either by an accessoryGatewayId and alarmDeviceId pair or by
 * alarmMessageId. The query, delete and update methods catch any exception, print it, and fall
 * back to null, 0, an empty list or no change. deleteByAlarmMessageId accepts a "('1','2')"
 * string, the same shape that AlarmMessageManager2.deleteByIds builds.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.BaseAlarmMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ApAlarmMessageDao extends BaseDao {
    public ApAlarmMessageDao(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public Dao getDao() throws SQLException {
        return databaseHelper.getDao(ApAlarmMessage.class);
    }

    /**
     * create already returns -1 on SQLException, and the catch here covers any other exception.
     * Any other count, including 0, yields true.
     */
    public boolean insertMessage(ApAlarmMessage message) {
        int res = -1;
        try {
            res = create(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res != -1;
    }

    public void deleteByAccessoryAndDevice(String accessoryGatewayId, String alarmDeviceId) {
        try {
            // Deletes every row matching both ids; the deleted row count is discarded.
            DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = getDao().deleteBuilder();
            {
                Where<ApAlarmMessage, Integer> where = deleteBuilder.where();
                where.eq("accessoryGatewayId", accessoryGatewayId)
                        .and()
                        .eq("alarmDeviceId", alarmDeviceId);
            }
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOldestMessages() {
        try {
            Dao<ApAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            {
                // The subquery selects the 100 smallest alarmMessageId values, and the delete
                // removes rows whose id is in that set; with fewer than 100 rows, all of them go.
                QueryBuilder<ApAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.selectColumns("alarmMessageId");
                queryBuilder.limit(100L);
                queryBuilder.orderBy("alarmMessageId", true);
                Where<ApAlarmMessage, Integer> where = deleteBuilder.where();
                where.in("alarmMessageId", queryBuilder);
            }
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByAlarmMessageId(String idList) {
        try {
            DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = getDao().deleteBuilder();
            {
                Where<ApAlarmMessage, Integer> where = deleteBuilder.where();
                where.in("alarmMessageId", (Object[]) idList.replaceAll("[()' ]", "").split(","));
            }
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ApAlarmMessage findMessage(String accessoryGatewayId, String alarmDeviceId) {
        try {
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
            {
                queryBuilder.where().eq("accessoryGatewayId", accessoryGatewayId)
                        .and()
                        .eq("alarmDeviceId", alarmDeviceId);
                queryBuilder.orderBy("alarmDeviceId", false);
                // Returns the first row of the ordered result, or null when nothing matches or the
                // query fails.
                List<ApAlarmMessage> messageList = queryBuilder.query();
                if (messageList != null && messageList.size() > 0) {
                    return messageList.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ApAlarmMessage findByAlarmMessageId(long alarmId) {
        try {
            List<ApAlarmMessage> messageList = queryWhere("alarmMessageId", alarmId);
            if (messageList != null && messageList.size() > 0) {
                return messageList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int countMessages() {
        try {
            // Counts by loading every row and taking the list size; queryAll already returns an
            // empty list on SQLException, which gives 0 here.
            List<ApAlarmMessage> messageList = queryAll();
            if (messageList != null && messageList.size() > 0) {
                return messageList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<ApAlarmMessage> searchMessages(String accessoryGatewayId, String alarmDeviceId, String alarmMessageId) {
        // Starts as an empty list so a failed query still returns a non-null result.
        List<ApAlarmMessage> messageList = new ArrayList<>();
        try {
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
            {
                queryBuilder.where()
                        .eq("accessoryGatewayId", accessoryGatewayId)
                        .and()
                        .eq("alarmDeviceId", alarmDeviceId)
                        .and()
                        .like("alarmMessageId", "%" + alarmMessageId + "%");
                queryBuilder.orderBy("alarmMessageId", false);
                // Results are ordered by alarmMessageId descending and capped at 10 rows.
                queryBuilder.limit(10L);
                messageList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageList;
    }

    public boolean messageExists(ApAlarmMessage msg) {
        return this.findByAlarmMessageId(msg.getAlarmMessageId()) != null;
    }

    public void updateChecked(BaseAlarmMessage message) {
        try {
            UpdateBuilder<ApAlarmMessage, Integer> updateBuilder = getDao().updateBuilder();
            {
                Where<ApAlarmMessage, Integer> where = updateBuilder.where();
                where.eq("alarmMessageId", message.getAlarmMessageId());
                // Sets checked to the string "1" on every row whose alarmMessageId equals the
                // message's id.
                updateBuilder.updateColumnValue(
                        "checked",
                        String.valueOf(1)
                );
            }
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
