/*
 * Answers user and session queries by forwarding each one to the account provider or app provider
 * in ServiceProviders, so the class holds no user data of its own. The login and two-step
 * verification methods pass the caller's Handler through unchanged. getSessionId is the one method
 * that answers by itself, always returning null.
 */
package app.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.commonApi.IUser;

import app.api.config.ServiceProviders;

@Route(path = "/commonModule/provider/UserProvider")
public class UserProvider implements IUser {
    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getNickname() {
        return ServiceProviders.getAccountProvider().getNickName();
    }

    @Override
    public String getUserPhone() {
        // Returns the account's user name, the same value getLastUserName returns.
        return ServiceProviders.getAccountProvider().getUserName();
    }

    @Override
    public String getUserAvatar() {
        // getUserInfo() is dereferenced directly, so it must be non-null here.
        return ServiceProviders.getAccountProvider().getUserInfo().getHeadIconUrl();
    }

    @Override
    public long getUserId() {
        return ServiceProviders.getAccountProvider().getUserId();
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public String getUsername() {
        // getUsername reads getAccount, a different field from the getUserName used by
        // getUserPhone.
        return ServiceProviders.getAccountProvider().getAccount();
    }

    @Override
    public String getToken() {
        // The token handed out is the account's encrypt key.
        return ServiceProviders.getAccountProvider().getEncryptKey();
    }

    @Override
    public String getClientId() {
        // The client id comes from the app provider, not the account provider.
        return ServiceProviders.getAppProvider().getClientId();
    }

    @Override
    public String getLastUserName() {
        return ServiceProviders.getAccountProvider().getUserName();
    }

    @Override
    public void checkTwoVerifyStatus(String account, String password, Handler handler) {
        ServiceProviders.getAccountProvider().queryTwoVerifyState(account, password, handler);
    }

    @Override
    public void saveTwoVerifyStatus(TwoVerifyStatusInfo twoVerifyStatusInfo) {
        ServiceProviders.getAccountProvider().saveTwoVerifyStatus(twoVerifyStatusInfo);
    }

    @Override
    public void loginByThirdParty(UniAccountUniversalInfo.ThirdAccountType accountType, String authCode, Handler handler) {
        ServiceProviders.getAccountProvider().authThirdAccount(accountType, authCode, handler);
    }

    @Override
    public void login(String account, String password, double latitude, double longitude, boolean isTwoVerified, Handler handler) {
        // Coordinates, the two-step flag and handler pass through unchanged.
        ServiceProviders.getAccountProvider().loginWithPassword(account, password, latitude, longitude, isTwoVerified, handler);
    }
}
