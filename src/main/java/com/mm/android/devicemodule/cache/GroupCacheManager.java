/*
 * Singleton that stores DHGroup records through one GroupDao. clear drops that DAO reference
 * without touching any rows, and accessors call ensureDao, which recreates it through the
 * synchronized init. saveGroups and deleteGroups return at once on a null list. Otherwise they run
 * their per-item calls between a savepoint and its commit on one thread connection, printing the
 * stack trace on SQLException.
 */
package com.mm.android.devicemodule.cache;

import com.j256.ormlite.support.DatabaseConnection;
import com.mm.android.devicemodule.base.dao.GroupDao;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import app.api.config.ServiceProviders;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class GroupCacheManager implements GroupCache {

    private GroupDao groupDao;
    private static volatile GroupCacheManager instance;

    /**
     * Private, so outside code goes through getInstance; the DAO is created here and again after
     * clear.
     */
    private GroupCacheManager() {
        init();
    }

    private void ensureDao() {
        if (groupDao == null) {
            init();
        }
    }

    public static GroupCacheManager getInstance() {
        if (instance == null) {
            synchronized (GroupCacheManager.class) {
                if (instance == null) {
                    instance = new GroupCacheManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void clear() {
        // Only the reference goes; deleteAllGroups is the call that empties the group table.
        groupDao = null;
    }

    @Override
    public synchronized void init() {
        // The null check under the lock stops two threads from each creating a GroupDao.
        if (groupDao == null) {
            groupDao = new GroupDao(ServiceProviders.getAppProvider().getAppContext());
        }
    }

    @Override
    public List<DHGroup> getAllGroups() {
        ensureDao();
        return groupDao.queryAll();
    }

    @Override
    public void deleteGroups(List<Long> groupIds) {
        if (groupIds == null) {
            return;
        }
        ensureDao();
        try {
            DatabaseConnection dbConnection = groupDao.getDao().startThreadConnection();
            Savepoint savePoint = dbConnection.setSavePoint(null);
            for (Long id : groupIds) {
                // A null element in the list throws NullPointerException when it is unboxed for
                // deleteGroup.
                deleteGroup(id);
            }
            dbConnection.commit(savePoint);
            groupDao.getDao().endThreadConnection(dbConnection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DHGroup getGroup(long id) {
        ensureDao();
        return groupDao.getGroup(id);
    }

    @Override
    public void deleteAllGroups() {
        ensureDao();
        groupDao.clearTable(DHGroup.class);
    }

    @Override
    public void updateGroupName(long groupId, String name) {
        ensureDao();
        groupDao.setGroupName(groupId, name);
    }

    @Override
    public void saveGroups(List<DHGroup> groups) {

        if (groups == null) {
            return;
        }
        ensureDao();
        try {
            DatabaseConnection dbConnection = groupDao.getDao().startThreadConnection();
            Savepoint savePoint = dbConnection.setSavePoint(null);
            for (DHGroup group : groups) {
                // Each saveGroup call repeats ensureDao and upserts one row inside the open
                // savepoint.
                saveGroup(group);
            }
            dbConnection.commit(savePoint);
            groupDao.getDao().endThreadConnection(dbConnection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveGroup(DHGroup group) {
        ensureDao();
        groupDao.saveOrUpdate(group);
    }

    @Override
    public void deleteGroup(long groupId) {
        ensureDao();
        groupDao.deleteGroup(groupId);
    }
}
