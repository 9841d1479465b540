/*
 * Serves as a generic base for ORMLite DAOs: a subclass supplies getDao, and each helper runs one
 * ORMLite call on it. Each helper prints any SQLException and returns a fallback value instead of
 * throwing. The constructor keeps the application context and gets the DatabaseHelper from it.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.logic.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    protected DatabaseHelper databaseHelper;
    protected Context context;

    public BaseDao(Context applicationContext) {
        // A null context is rejected up front; the stored value is the application context, not
        // the one passed in.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        this.context = applicationContext.getApplicationContext();
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    /**
     * 创建记录
     */
    public int create(T t) {
        try {
            // Returns ORMLite's count of created rows, or -1 below on SQLException.
            return getDao().create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void clearTable(Class<T> tableClass) {
        try {
            TableUtils.clearTable(databaseHelper.getConnectionSource(), tableClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建记录 如果存在则不创建
     */
    public T createIfNotExists(T t) {
        try {
            return getDao().createIfNotExists(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null signals failure here, separate from the existing or created row ORMLite returns.
        return null;
    }

    public void createOrUpdate(T t) {
        try {
            getDao().createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询表中所有的记录
     */
    public List<T> queryAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // An empty list on failure lets callers iterate without a null check.
        return new ArrayList<T>();
    }

    public int delete(T t) {
        try {
            return getDao().delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // -1 separates failure from a delete that matched 0 rows.
        return -1;
    }

    public int update(T t) {
        try {
            return getDao().update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes rows where the column equals value and returns the count, or -1 on SQLException.
     */
    public int deleteWhere(String columnName, Object value) {
        try {
            DeleteBuilder<T, Integer> deleteBuilder = getDao().deleteBuilder();
            Where<T, Integer> where = deleteBuilder.where();
            where.eq(columnName, value);
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public List<T> queryWhere(String columnName, Object value) {
        try {
            QueryBuilder<T, Integer> queryBuilder = getDao().queryBuilder();
            Where<T, Integer> where = queryBuilder.where();
            where.eq(columnName, value);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }

    /**
     * Subclasses bind T to their entity class; every helper above goes through this Dao, whose id
     * type is Integer.
     */
    public abstract Dao<T, Integer> getDao() throws SQLException;
}
