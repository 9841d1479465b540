/*
 * Wraps an ORMLite Dao that a subclass supplies through getDao(). Every SQLException becomes a
 * printed stack trace plus a fallback value: -1 for counts, null from createIfNotExists, and an
 * empty list from queries; createOrUpdate just returns. Each method calls getDao() afresh, so the
 * subclass decides whether the Dao is cached. The constructor keeps only the application context,
 * and dbHelper is left for subclasses to set.
 */
package com.mm.android.mobilecommon.jjevent;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base DAO wrapper: SQL errors are printed and mapped to -1, null or an empty list.
 */
abstract class BaseEventDao<T> {

    protected Context appContext;
    protected OrmLiteSqliteOpenHelper dbHelper;

    /**
     * A null context is rejected at once; keeping getApplicationContext() rather than the caller's
     * context stops the DAO from holding on to a short-lived context such as an activity.
     */
    public BaseEventDao(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        } else {
            throw new IllegalArgumentException("Context can't be null!");
        }
    }

    public abstract Dao<T, Integer> getDao() throws SQLException;

    public int create(T t) {
        // -1 marks a failed call, which keeps it apart from the 0 that the Dao returns when no row
        // was affected.
        int r = -1;
        try {
            r = getDao().create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }

    public T createIfNotExists(T t) {
        T v = null;
        try {
            v = getDao().createIfNotExists(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return v;
    }

    public void createOrUpdate(T t) {
        try {
            getDao().createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int delete(T t) {
        int r = -1;
        try {
            r = getDao().delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Deletes the rows whose field equals value and returns the Dao's count of deleted rows.
     */
    public int deleteWhere(String field, Object value) {
        int r = -1;
        try {
            DeleteBuilder<T, Integer> dateDeleteBuilder = getDao().deleteBuilder();
            dateDeleteBuilder.where().eq(field, value);
            r = dateDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }

    public int deleteList(List<T> list) {
        int r = -1;
        try {
            r = getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }

    public List<T> queryWhere(String columnName, Object value) {
        try {
            QueryBuilder<T, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq(columnName, value);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a SQLException; a new empty list lets callers loop over the result
        // without a null check.
        return new ArrayList<T>();
    }

    public List<T> queryAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }

    public int update(T objT) {
        int r = -1;
        try {
            r = getDao().update(objT);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }
}
