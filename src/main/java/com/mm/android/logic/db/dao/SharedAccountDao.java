/*
 * Stores shared-account records through the ORMLite DAO for SharedAccount, using BaseDao's create,
 * deleteWhere and queryWhere helpers against the sn and toAccount columns.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.logic.db.SharedAccount;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SharedAccountDao extends BaseDao {
    public SharedAccountDao(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public Dao getDao() throws SQLException {
        return this.databaseHelper.getDao(SharedAccount.class);
    }

    public boolean insert(SharedAccount sharedAccount) {
        create(sharedAccount);
        return false;
    }

    /**
     * Deletes every record with this toAccount; success means deleteWhere returned anything other
     * than -1.
     */
    public boolean removeByToAccount(String toAccount) {
        return deleteWhere("toAccount", toAccount) != -1;
    }

    public boolean removeBySn(String sn) {
        return deleteWhere("sn", sn) != -1;
    }

    /**
     * Returns queryWhere's list for the given sn, or a new empty list when that query throws.
     */
    public List<SharedAccount> findBySn(String sn) {
        List sharedAccounts = new ArrayList();
        List<SharedAccount> list = null;
        try {
            list = queryWhere("sn", sn);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return sharedAccounts;
        }
    }
}
