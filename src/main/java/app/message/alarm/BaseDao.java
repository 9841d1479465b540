/*
 * A base for ORMLite table access. Each subclass supplies its Dao through getDao, and the helpers
 * here wrap single insert, delete, query, update and clear calls on it. They catch SQLException
 * and report failure as -1, null or an empty list. The constructor keeps the application context
 * and obtains the database helper from ServiceProviders.
 */
package app.message.alarm;

import android.content.Context;

import app.api.config.ServiceProviders;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    protected Context context;
    protected OrmLiteSqliteOpenHelper dbHelper;

    public BaseDao(Context context) {
        // A null context is rejected at once, because the next line dereferences it.
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        // Keeps the application context so the DAO does not hold a shorter-lived context.
        this.context = context.getApplicationContext();
        this.dbHelper = ServiceProviders.getAppProvider().getDatabaseHelper(this.context);
    }

    public abstract Dao<T, Integer> getDao() throws SQLException;

    /**
     * 插入一条数据
     */
    public int create(T element) {
        try {
            // Returns ORMLite's created-row count. The -1 on SQLException is not printed, and
            // AlarmMessageDao2.saveMessage relies on it to switch to an update.
            return getDao().create(element);
        } catch (SQLException e) {
            return -1;
        }
    }

    public void clearTable(Class<T> clazz) {
        try {
            // Deletes every row but leaves the table in place.
            TableUtils.clearTable(dbHelper.getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 当数据库不存在的时候，插入。如果数据库存在的时候，就不会插入了
     * @param element
     */
    public T createIfNotExists(T element){
        try {
            return getDao().createIfNotExists(element);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 不存在插入，存在更新
     * @param element
     */
    public void createOrUpdate(T element){
        try {
            getDao().createOrUpdate(element);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条数据
     * @param element
     */
    public int delete(T element){
        try {
            return getDao().delete(element);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int deleteWhere(String column, Object value) {
        try {
            DeleteBuilder<T, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq(column, value);
            // Returns the number of deleted rows, or -1 if the statement failed.
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 批量删除数据
     * @param list
     */
    public int deleteAll(List<T> list){
        try {
            return getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 查询所有
     */
    public List<T> queryAll() {
        try {
            // On failure an empty list is returned, so callers such as readDisk can iterate
            // without a null check.
            return getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<T> queryWhere(String column, Object value) {
        try {
            QueryBuilder<T, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq(column, value);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public int update(T entity){
        try {
            return getDao().update(entity);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
