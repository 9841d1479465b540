package com.mm.android.mobilecommon.jjevent;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary: DAO for EventBean
 * Description: DAO for EventBean
 */
class EventDao extends BaseEventDao<EventBean> {
    public EventDao(Context context) {
        super(context);
        // Uses the shared helper singleton, so every EventDao works on one database and one DAO
        // cache.
        this.dbHelper = EventDbHelper.getInstance(appContext);
    }

    @Override
    public Dao<EventBean, Integer> getDao() throws SQLException {
        return dbHelper.getDao(EventBean.class);
    }

    /**
     * Inserts an event; on a missing column the table is recreated and the insert retried.
     * Returns true only if the first insert succeeded.
     */
    public boolean insertEvent(EventBean eventBean) {
        boolean success = false;
        try {
            getDao().create(eventBean);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
            String message = e.getMessage();
            // Matches the SQLite error for an insert naming a column the table lacks, e.g. a table
            // created before groupType existed.
            if (message.contains("no column named")) {
                try {
                    // Dropping discards every stored event, not just this one; the new table
                    // follows the current EventBean fields.
                    TableUtils.dropTable(dbHelper.getConnectionSource(), EventBean.class, true);
                    TableUtils.createTable(dbHelper.getConnectionSource(), EventBean.class);
                    // A failed retry is only printed; the result stays false either way.
                    getDao().create(eventBean);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Deletes the given events by id.
     */
    public void deleteByIds(List<EventBean> events) {
        // A null or empty list does nothing.
        if (events != null && events.size() != 0) {
            try {
                ArrayList<Long> ids = new ArrayList<>();
                for (EventBean event : events) {
                    ids.add(event.getId());
                }
                DeleteBuilder<EventBean, Integer> dateDeleteBuilder = getDao().deleteBuilder();
                // One IN statement removes all ids instead of one delete per event.
                dateDeleteBuilder.where().in("id", ids);
                dateDeleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes events whose time is before t.
     */
    public void deleteBefore(String t) {
        try {
            DeleteBuilder<EventBean, Integer> dateDeleteBuilder = getDao().deleteBuilder();
            // Strictly before: rows whose time equals t are kept.
            dateDeleteBuilder.where().lt("time", t);
            dateDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first n events by ascending id.
     */
    public List<EventBean> queryLatest(long n) {
        try {
            QueryBuilder<EventBean, Integer> queryBuilder = getDao().queryBuilder();
            // Ids come from the eventlist sequence, so ascending order gives the earliest rows,
            // e.g. n = 30 returns ids 1–30 of a fresh table.
            queryBuilder.orderBy("id", true).limit(n);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first n events of a group by ascending id.
     *
     * @param n : The cut number.
     */
    public List<EventBean> queryLatestByGroup(long n, String groupType) {
        try {
            QueryBuilder<EventBean, Integer> queryBuilder = getDao().queryBuilder();
            // The limit applies after the groupType filter, so up to n rows of that group come
            // back, fewer when the group holds less.
            queryBuilder.orderBy("id", true).limit(n)
                    .where().eq("groupType", groupType);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns events whose time is before t.
     */
    public List<EventBean> queryBefore(String t) {
        try {
            QueryBuilder<EventBean, Integer> queryBuilder = getDao().queryBuilder();
            // Strictly before: rows whose time equals t are not returned.
            queryBuilder.where().lt("time", t);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
