/*
 * Writes batches of DownloadInfo records through ORMLite, running createOrUpdate or update over a
 * whole list inside one database transaction through TransactionManager. The private loops add up
 * the changed-line counts and compare the total with the list size to get their true/false result.
 * The public transaction wrappers catch SQLException and report it as false.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.mm.android.logic.db.DownloadInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DeviceExtraDao extends BaseDao<DownloadInfo> {


    public DeviceExtraDao(Context context) {
        super(context);
    }

    /**
     * Returns true only when the changed-line total equals the list size. For example, three
     * records each changing one line gives 3 == 3, and an empty list gives 0 == 0. A SQLException
     * ends the loop and is rethrown unchecked, so an enclosing transaction rolls back the rows
     * written before it.
     */
    private boolean createOrUpdateAll(List<DownloadInfo> downloadInfos) {
        int result = 0;
        try {
            for (DownloadInfo downloadInfo : downloadInfos) {
                result += getDao().createOrUpdate(downloadInfo).getNumLinesChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return result == downloadInfos.size();
    }

    /**
     * Adds up the update counts, so true needs each record to match exactly one row. A caught
     * SQLException stops the loop without being rethrown, so it does not trigger a rollback of the
     * wrapping transaction.
     */
    private boolean updateAll(List<DownloadInfo> downloadInfos) {
        int result = 0;
        try {
            for (DownloadInfo downloadInfo : downloadInfos) {
                result += getDao().update(downloadInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result == downloadInfos.size();
    }

    @Override
    public Dao<DownloadInfo, Integer> getDao() throws SQLException {
        return databaseHelper.getDao(DownloadInfo.class);
    }

    public void clearAll() {
        // Empties the whole DownloadInfo table through the inherited clearTable.
        clearTable(DownloadInfo.class);
    }

    /** Deletes the records whose id column matches the key. */
    public int countByKey(String key) {
        return deleteWhere(DownloadInfo.COLUMN_ID, key);
    }

    public boolean saveAllInTransaction(final List<DownloadInfo> downloadInfos) {
        try {
            ConnectionSource connectionSource = getDao().getConnectionSource();
            TransactionManager transactionManager = new TransactionManager(connectionSource);
            // The callable's boolean result is not read. A true return here means only that no
            // SQLException came out of the transaction.
            transactionManager.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return createOrUpdateAll(downloadInfos);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean insertRecord(DownloadInfo downloadInfo) {
        // Returns true only when update returns exactly 1.
        return update(downloadInfo) == 1;
    }

    public boolean updateAllInTransaction(final List<DownloadInfo> downloadInfos) {
        try {
            ConnectionSource connectionSource = getDao().getConnectionSource();
            TransactionManager transactionManager = new TransactionManager(connectionSource);
            // Passes updateAll's boolean straight back; the method also returns false when a
            // SQLException is caught below.
            return transactionManager.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return updateAll(downloadInfos);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
