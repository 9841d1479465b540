package com.mm.android.mobilecommon.viewmodel;

import androidx.lifecycle.k0;
import androidx.lifecycle.z;

import com.mm.android.mobilecommon.entity.user.UniUserInfo;

public class UserInfoViewModel extends k0 {
    private z<UniUserInfo> userInfo;
    /**
     * Created lazily on first access, so setUserInfo also works before anyone reads it.
     */
    public z<UniUserInfo> getUserInfo() {
        if (userInfo == null) {
            userInfo = new z<>();
        }
        return userInfo;
    }

    public void setUserInfo(UniUserInfo userinfo) {
        getUserInfo().q(userinfo);
    }
}
