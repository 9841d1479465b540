/*
 * Stores and queries general alarm messages through the ORMLite DAO that BaseDao's database helper
 * supplies for GeneralAlarmMessage, addressing rows by the alarmMessageId and alarmDeviceId
 * columns. Each method fetches the DAO through getDao, builds a delete, query or update statement
 * on those columns and runs it at once; the class has no fields of its own, so calls need no
 * order. SQL failures are caught and printed, so callers get a default instead of an exception:
 * false from insert, null from the finders, 0 from count and an empty list from the search, while
 * deletes and updates simply do nothing.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.GeneralAlarmMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeneralAlarmMessageDao extends BaseDao {

    public GeneralAlarmMessageDao(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public Dao getDao() throws SQLException {
        return this.databaseHelper.getDao(GeneralAlarmMessage.class);
    }

    /**
     * Returns false when create reports -1 or throws; any other result counts as success.
     */
    public boolean insert(GeneralAlarmMessage message) {
        int code;
        try {
            code = create(message);
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        return code != -1;
    }

    /**
     * Each row is inserted separately through insert and its result is discarded, so the method
     * returns true in every case, including an empty list. A failure midway leaves the earlier
     * rows stored.
     */
    public boolean insertAll(List<GeneralAlarmMessage> messages) {
        for (GeneralAlarmMessage message : messages) {
            insert(message);
        }
        return true;
    }

    /**
     * Removes every message whose alarmDeviceId equals deviceId; a device with no messages deletes
     * nothing.
     */
    public void deleteByDeviceId(String deviceId) {
        try {
            DeleteBuilder builder = getDao().deleteBuilder();
            builder.where().eq("alarmDeviceId", deviceId);
            builder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Deletes the 100 messages with the lowest message ids.
    public void deleteOldest() {
        try {
            Dao dao = getDao();
            DeleteBuilder builder = dao.deleteBuilder();
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("alarmMessageId");
            queryBuilder.limit(100L);
            queryBuilder.orderBy("alarmMessageId", true);
            // The ascending, 100-row id subquery feeds an IN clause, so only the ids it selected
            // are deleted; with fewer than 100 rows stored, all of them go.
            builder.where().in("alarmMessageId", queryBuilder);
            builder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByMessageId(String messageId) {
        try {
            DeleteBuilder builder = getDao().deleteBuilder();
            // messageId is a list text such as "('12', '34')": the regex strips parentheses,
            // single quotes and spaces, leaving "12,34", and split turns that into the values 12
            // and 34 for the IN clause. A single id like "7" becomes a one-element array.
            builder.where().in("alarmMessageId", (Object[]) messageId.replaceAll("[()' ]", "").split(","));
            builder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            // Clears the whole table with raw SQL instead of a builder; only SQLException is
            // caught here.
            getDao().executeRaw(String.format(Locale.US, "delete from %s", "GeneralAlarmMessage"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public GeneralAlarmMessage findLatestByDeviceId(String deviceId) {
        List listAlarmMsgInfo = null;
        try {
            QueryBuilder builder = getDao().queryBuilder();
            builder.where().eq("alarmDeviceId", deviceId);
            // Descending id order puts the highest id first, so element 0 is the newest message
            // for the device. Every matching row is still loaded, and null comes back when none
            // match or the query fails.
            builder.orderBy("alarmMessageId", false);
            listAlarmMsgInfo = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listAlarmMsgInfo != null && listAlarmMsgInfo.size() > 0 ? (GeneralAlarmMessage) listAlarmMsgInfo.get(0) : null;
    }

    public GeneralAlarmMessage findByMessageId(long messageId) {
        List listAlarmMsgInfo = null;
        try {
            QueryBuilder builder = getDao().queryBuilder();
            // Returns the first row whose id equals messageId, or null when none match or the
            // query fails.
            builder.where().eq("alarmMessageId", messageId);
            listAlarmMsgInfo = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (listAlarmMsgInfo == null || listAlarmMsgInfo.size() <= 0) ? null : (GeneralAlarmMessage) listAlarmMsgInfo.get(0);
    }

    public int count() {
        try {
            // Counts by loading every row through queryAll and taking the list size, so the cost
            // grows with the table; a null or empty list, or an exception, gives 0.
            List listAlarmMsgInfo = queryAll();
            if (listAlarmMsgInfo != null && listAlarmMsgInfo.size() > 0) {
                return listAlarmMsgInfo.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<GeneralAlarmMessage> searchByDeviceAndKeyword(String deviceId, String keyword) {
        List ret = new ArrayList();
        try {
            QueryBuilder builder = getDao().queryBuilder();
            // The keyword is matched as a substring of the message id, not of any text column. For
            // example, "23" matches ids 123 and 2301. The keyword is concatenated into the pattern
            // as given, so a % or _ in it acts as a wildcard.
            builder.where().eq("alarmDeviceId", deviceId).and().like("alarmMessageId", "%" + keyword + "%");
            builder.orderBy("alarmMessageId", false);
            // Together with the descending order, this returns at most the 10 highest matching
            // ids, newest first.
            builder.limit(10L);
            ret = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean exists(GeneralAlarmMessage item) {
        // A message counts as existing when a row with its id is found; a failed lookup also reads
        // as not existing.
        return findByMessageId(item.getAlarmMessageId()) != null;
    }

    public void markChecked(BaseAlarmMessage alarmInfo) {
        try {
            UpdateBuilder updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("alarmMessageId", alarmInfo.getAlarmMessageId());
            // The checked column of the row with this message's id is written as the string "1"; a
            // message with no row updates nothing.
            updateBuilder.updateColumnValue("checked", String.valueOf(1));
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateThumb(long messageId, String thumbPath) {
        try {
            UpdateBuilder updateBuilder = getDao().updateBuilder();
            // Sets alarmThumb to thumbPath on the row with this id; an id with no row updates
            // nothing.
            updateBuilder.where().eq("alarmMessageId", Long.valueOf(messageId));
            updateBuilder.updateColumnValue("alarmThumb", thumbPath);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
