/*
 * Keeps a lazily created singleton over SharedAccountDao, using double-checked locking on a
 * volatile field that resetInstance clears so the next getInstance builds a fresh one. Each method
 * hands its argument to a single DAO call.
 */
package com.mm.android.logic.db;

import app.api.config.ServiceProviders;
import com.mm.android.logic.db.dao.SharedAccountDao;

import java.util.List;

public class SharedAccountManager {
    private SharedAccountDao accountDao = new SharedAccountDao(
            ServiceProviders.getAppProvider().getAppContext()
    );
    private volatile static SharedAccountManager instance;

    public static SharedAccountManager getInstance() {
        if (instance == null) {
            synchronized (SharedAccountManager.class) {
                if (instance == null) {
                    instance = new SharedAccountManager();
                }
            }
        }
        return instance;
    }

    public boolean addAccount(SharedAccount account) {
        return accountDao.insert(account);
    }

    /**
     * Returns true whenever the loop finishes, whatever each addAccount returns; a null list
     * throws NullPointerException.
     */
    public boolean addAccounts(List<SharedAccount> accounts) {
        for (SharedAccount account : accounts) {
            this.addAccount(account);
        }
        return true;
    }

    public boolean deleteAccount(String toAccount) {
        return this.accountDao.removeByToAccount(toAccount);
    }

    /**
     * Returns whatever removeBySn returns for the given sn.
     */
    public boolean hasAccount(String sn) {
        return this.accountDao.removeBySn(sn);
    }

    public List<SharedAccount> getAccounts(String sn) {
        return accountDao.findBySn(sn);
    }

    public void resetInstance() {
        instance = null;
    }
}
