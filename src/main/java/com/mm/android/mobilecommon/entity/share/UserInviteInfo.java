/*
 * Carries an invited user's account and an accountHash value, each with a plain getter and setter
 * and no checks.
 */
package com.mm.android.mobilecommon.entity.share;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UserInviteInfo extends DataInfo{
    /**
     * 用户账号
     */
    private String account;
    private String accountHash;

    public String getAccount() {
        return account;
    }

    public String getAccountHash() {
        return accountHash;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountHash(String accountHash) {
        this.accountHash = accountHash;
    }
}
