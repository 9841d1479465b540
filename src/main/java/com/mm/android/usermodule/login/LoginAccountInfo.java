/*
 * Saved credentials for one login account, where two entries are equal only by user name.
 */
package com.mm.android.usermodule.login;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

public class LoginAccountInfo extends DataInfo {
    public String userName;
    public String password;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof LoginAccountInfo) {
            LoginAccountInfo tmp = (LoginAccountInfo) obj;
            // An empty or null user name never equals anything, not even the same object.
            if(!TextUtils.isEmpty(userName)) {
                return userName.equals(tmp.userName);
            }
        }
        return false;
    }
}
