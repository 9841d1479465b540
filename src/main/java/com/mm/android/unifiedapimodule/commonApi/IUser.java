package com.mm.android.unifiedapimodule.commonApi;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;

/**
 * Deprecated, so the compiler warns wherever this interface is still referenced.
 */
@Deprecated
public interface IUser extends IBaseProvider {
    String getNickname();

    String getSessionId();

    long getUserId();

    String getUserAvatar();

    String getUserPhone();

    /**
     * The account of the signed-in session ("token/..." after a token login).
     */
    String getUsername();

    /**
     * The session token that goes with getUsername().
     */
    String getToken();

    String getClientId();

    /**
     * The account name last typed at sign in.
     */
    String getLastUserName();

    void checkTwoVerifyStatus(String account, String password, Handler handler);

    void saveTwoVerifyStatus(TwoVerifyStatusInfo twoVerifyStatusInfo);

    void loginByThirdParty(UniAccountUniversalInfo.ThirdAccountType accountType, String authCode, Handler handler);

    void login(String account, String password, double latitude, double longitude, boolean isTwoVerified, Handler handler);
}
