package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

import java.util.List;

/**
 * Account provider. Methods that take a Handler report their outcome through it, and the getters
 * return directly.
 */
public interface IAccount extends IBaseProvider {

    boolean isLoggedIn();

    boolean isAccountActive();

    void clearAccountData();

    void refreshAccount(Handler msg);


    UniUserInfo getUserInfo();

    void setUserInfo(UniUserInfo userInfo);

    void loadAccountInfo(Handler msg);

    void saveAccountInfo(UniAccountUniversalInfo accountInfo,Handler msg);

    void bindAccountInfo(UniAccountUniversalInfo accountInfo,Handler msg);

    void unbindAccountInfo(UniAccountUniversalInfo accountInfo,Handler msg);

    /**
     * Both arguments have the same type, so passing them in swapped order still compiles. The
     * local copy goes first.
     */
    void compareAndUpdateAccount(UniAccountUniversalInfo localAccount,UniAccountUniversalInfo remoteAccount,Handler msg);

    /**
     * code comes before phone. Both are Strings, so a swap is not caught by the compiler.
     */
    void verifyAccountCode(String code,String phone,Handler msg);

    boolean isTwoVerifyEnabled();

    TwoVerifyStatusInfo getTwoVerifyStatus();

    void setTwoVerifyStatus(TwoVerifyStatusInfo twoVerifyStatusInfo);

    void loadAccountConfig(ShareInfoList.ShareInfo2 config, Handler handler);

    void requestVerifyCode(int type,int action,Handler msg);

    /**
     * This returns a primitive long, so it can never return null for a missing account.
     */
    long getAccountId();


    String getAccountName();

    boolean isAccountVerified();

    String getAccountUsername();

    boolean isRememberPassword();

    String getAccountNickname();

    String getAccountPhone();

    String getAccountEmail();

    String getAccountAvatar();

    String getAccountRegion();

    String getAccountSecret();

    String getAccountSessionId();


    String getAccountToken();

    String getAccountKey();

    void loadAccountDetail();

    void resetAccountCache();

    void loadAccountProfile(Handler msg);

    void setRememberPassword(boolean flag);

    void clearLoginState();

    void deleteAccounts(List<String> localAccounts, Handler msg);

    /**
     * The whole file is passed as one byte array, so it is held in memory all at once.
     */
    void uploadAccountFile(UploadInfo.UploadType uploadType, byte[] bytes, Handler msg);

    void updateAccountInfo(UniAccountUniversalInfo accountInfo, Handler msg);

    void upgradeAccountInfo(UniAccountUniversalInfo accountInfo, Handler msg);

    void modifyAccountInfo(UniAccountUniversalInfo accountInfo, Handler msg);

    void syncAccountInfo(UniAccountUniversalInfo accountInfo, Handler msg);

    void verifyAccountInfo(UniAccountUniversalInfo accountInfo, Handler msg);

    void startAccountActivity(Activity activity, int requestCode);

    void startLoginActivity(Activity activity, boolean finish, int requestCode);

    void startRegisterActivity(Activity activity, int requestCode);

    void startBindActivity(Activity activity, int requestCode);

    void updateAccountStatus(UniAccountUniversalInfo accountInfo, Handler msg);

    void deleteAccountInfo(UniAccountUniversalInfo accountInfo, Handler msg);

    void checkAccountExists(String username, Handler msg);

    void checkAccountNameAvailable(String accountName, Handler msg);

    void registerAccount(String source,String phoneNum,String account,String nick,boolean needCheck,Handler msg);

    void registerByPhone(String username, String password, String phone, String email, String nickName, Handler msg);

    void changeAccountPassword(UniAccountUniversalInfo accountInfo, String pwd, Handler msg);

    void verifyAccountPhone(String smsCode, Handler msg);

    void verifyAccountEmail(String emailCode, Handler msg);

    void changePassword(String username, String host,Handler msg);

    /**
     * This takes five String parameters in a fixed order: phone number, email, account, new
     * password. The compiler cannot catch a swap.
     */
    void resetPassword(String phoneNum,String email,String account,String newPwd,Handler msg);

    void bindAccount(String account, String code, String password, Handler msg);


    /**
     * This call takes no Handler and returns void, so it gives no result back to the caller.
     */
    void loginWithPassword(String otp, String loginPwd);


    void loadAccountStatus(Handler msg);


    void bindThirdPartyAccount(UniAccountUniversalInfo.ThirdAccountType wechatType,String wechatCode,Handler msg);

    void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType wechatType, String s, Handler msg);

    /**
     * Unlike reportAccountLocation, this call also takes the address text, the altitude as a
     * String and a boolean flag. Latitude comes before longitude.
     */
    void updateAccountLocation(String address,String altitude,double latitude,double longitude,boolean whether,Handler msg);

    /**
     * Latitude comes first. Both are doubles, so a swap still compiles.
     */
    void reportAccountLocation(double latitude, double longitude, Handler msg);

    void refreshAccountToken(Handler msg);

    void sendVerifyCode(String s, String num, Handler handler);

    void sendResetCode(String s, Handler handler);

    /**
     * The signed-in account's login name; "" when no account is stored.
     */
    String getAccount();

    long getUserId();

    String getUserEmail();

    /**
     * The login token without its "token/" prefix.
     */
    String getLoginToken();

    /**
     * Whether the user's debug log switch is on (it stays on for one day).
     */
    boolean isLogEnabled();

    /**
     * Forgets the stored account and user data.
     */
    void clearAccountInfo();

    /**
     * Drops the cached user data so that it is read again from storage.
     */
    void reloadAccountInfo();

    /**
     * Checks that the stored user data is in the current format; reports what 1 when it is (or
     * nothing is stored), 2 otherwise.
     */
    void moveUserInfo(int fromVersion, int toVersion, Handler handler);
}
