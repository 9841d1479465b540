/*
 * Holds the current user info in a LiveData created on first access, so observers and setUserInfo
 * share one instance.
 */
package com.mm.android.mobilecommon.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mm.android.mobilecommon.entity.user.UniUserInfo;

public class UserInfoViewModel extends ViewModel {
    private MutableLiveData<UniUserInfo> userInfo;
    public MutableLiveData<UniUserInfo> getUserInfo() {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
        }
        return userInfo;
    }

    public void setUserInfo(UniUserInfo userinfo) {
        // LiveData.setValue must be called on the main thread, so setUserInfo has the same
        // requirement.
        getUserInfo().setValue(userinfo);
    }
}
