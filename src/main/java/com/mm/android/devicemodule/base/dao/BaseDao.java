/*
 * Shared base for the table DAOs. The constructor resolves the app-wide ORMLite helper from
 * ServiceProviders, each subclass names its entity table through getDao, and the generic methods
 * build on that DAO. None of the methods throw a SQLException to the caller. Each prints the
 * exception and returns a sentinel result instead: -1, 0, null or an empty list, depending on the
 * method.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import app.api.config.ServiceProviders;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    protected OrmLiteSqliteOpenHelper dbHelper;
    protected Context appContext;

    /**
     * Stores the application context derived from the argument and uses it to obtain the database
     * helper; a null context is rejected immediately.
     */
    public BaseDao(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        appContext = context.getApplicationContext();
        dbHelper = ServiceProviders.getAppProvider().getDatabaseHelper(appContext);
    }

    /**
     * Called anew by every method; the subclasses shown return dbHelper.getDao for their entity
     * class.
     */
    public abstract Dao<T, Integer> getDao() throws SQLException;

    public int insert(T t) {
        try {
            return getDao().create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // -1 signals a SQLException; on success the count from create is returned.
        return -1;
    }

    public void clearTable(Class<T> tClass) {
        try {
            TableUtils.clearTable(dbHelper.getConnectionSource(), tClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row already stored under the argument's id, or the argument itself once created;
     * null here means the database call failed.
     */
    public T insertIfNotExists(T t) {
        try {
            return getDao().createIfNotExists(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveOrUpdate(T t) {
        try {
            getDao().createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int delete(T t) {
        try {
            return getDao().delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int deleteWhere(String field, Object value) {
        try {
            DeleteBuilder<T, Integer> builder = getDao().deleteBuilder();
            builder.where().eq(field, value);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int deleteList(List<T> list) {
        try {
            return getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Failure returns 0 here, not -1 as in deleteWhere, so it reads the same as no rows deleted.
     */
    public int deleteByGroupId(long groupId) {
        try {
            DeleteBuilder<T, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("groupId", groupId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int deleteByGroupAndDevice(long groupId, String deviceId) {
        try {
            DeleteBuilder<T, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("groupId", groupId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only usable where T is DHDeviceSort, since the first match is cast to that type; returns
     * null when nothing matches or the query fails.
     */
    public DHDeviceSort queryByDeviceAndGroup(long groupId, String deviceId) {
        try {
            QueryBuilder<T, Integer> builder = getDao().queryBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("groupId", groupId);
            List<T> ts = builder.query();
            if(ts != null && ts.size() > 0) {
                return (DHDeviceSort) ts.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on equality only; a failure yields a new empty list instead of null.
     */
    public List<T> queryBy(String field, Object value) {
        try {
            QueryBuilder<T, Integer> builder = getDao().queryBuilder();
            builder.where().eq(field, value);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<T> queryAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Writes all columns of t, located by its id, and returns the affected row count, or -1 on
     * failure.
     */
    public int update(T t) {
        try {
            return getDao().update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
