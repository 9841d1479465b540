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

    String getPhoneNumber();

    String getEmail();

    TwoVerifyStatusInfo getTwoVerifyStatusInfo();

    String getNickName();

    UniUserInfo getUserInfo();

    String getPassword();

    String getUserName();

    String getAccountCountry();

    long getUserId();

    long getAccountId();

    /**
     * The signed-in account's login name; "" when no account is stored.
     */
    String getAccount();

    String getUserEmail();

    /**
     * The login token without its "token/" prefix.
     */
    String getLoginToken();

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

    String getEncryptKey();

    String getAccountRegion();

    String getUrlRegion();

    void setUserInfo(UniUserInfo userInfo);

    void saveTwoVerifyStatus(TwoVerifyStatusInfo twoVerifyStatusInfo);

    void changeAccount(UniAccountUniversalInfo firstInfo, UniAccountUniversalInfo secondInfo, Handler handler);

    void modifyPassword(String oldPassword, String newPassword, Handler handler);

    void unbindAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void cancelAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void loadAccountStatus(Handler handler);

    void exportAccountInfo(UniAccountUniversalInfo accountInfo, Handler handler);

    void checkValidCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void requestValidCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void verifyAccountCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void resetPassword(UniAccountUniversalInfo accountInfo, Handler handler);

    void register(UniAccountUniversalInfo accountInfo, String value, Handler handler);

    void saveAccountInfo(UniAccountUniversalInfo accountInfo, Handler handler);

    void bindThirdAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void bindAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void getImageValidCode(int width, int height, Handler handler);

    void queryTwoVerifyState(String account, String password, Handler handler);

    boolean isLoggedIn();

    /**
     * Whether the user's debug log switch is on (it stays on for one day).
     */
    boolean isLogEnabled();

    void loadAccountInfo(Handler handler);

    void loadAccountProfile(Handler handler);

    void registerByPhone(String first, String second, String third, String fourth, String fifth, Handler handler);

    void registerByEmail(String first, String second, String third, String fourth, Handler handler);

    void uploadUserIcon(String email, Handler handler);

    void verifyAccountPhone(String phone, Handler handler);

    boolean hasBoundEmail();

    boolean hasBoundPhone();

    void logout();

    void saveCredentials(String account, String password);

    void clearToken();

    void authThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String value, Handler handler);

    void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String value, Handler handler);

    void registerAccount(String first, String second, String third, String fourth, boolean flag, Handler handler);

    void setNickName(String name, Handler handler);

    void updateLocation(double first, double second, Handler handler);

    void loginWithPassword(String first, String second, double third, double fourth, boolean flag, Handler handler);

    void sendVerifyCode(String first, String second, Handler handler);

    void uploadFile(UploadInfo.UploadType uploadType, byte[] data, Handler handler);

    void updateCountry(String account, Handler handler);

    void checkAccountExists(String account, Handler handler);

    void resetPassword(String first, String second, String third, Handler handler);

    void getH5Url(Handler handler);

    void queryUserInfo(Handler handler);

    boolean isAccountClosed();

    void gotoBindEmail(Activity activity, int requestCode);

    void gotoAccountSafety(Activity activity, boolean fromFingerGuide, int requestCode);

    void startRegisterActivity(Activity activity, int requestCode);

    void openAccountPage(Activity activity, int requestCode);

    void updateShareInfo(ShareInfoList.ShareInfo2 shareInfo, Handler handler);

    void queryShareInfo(List<String> list, Handler handler);

    void logout(Handler handler);

    void getValidCode(String type, String account, String areaCode, String usage, Handler handler);

    void setTwoStepVerify(String type, String account, String validCode, String areaCode, String state, Handler handler);

    void switchTwoVerify(String state, Handler handler);

    void checkImageValidCode(String codeKey, String codeValue, String usage, Handler handler);

    void verifyEmailCode(String code, Handler handler);

    void requestCancelAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void registerAccount(UniAccountUniversalInfo accountInfo, String country, Handler handler);

    /**
     * Carries out the geofence preset action actionType of presetId in the cloud; reports true in
     * message what 1 to handler, if any.
     */
    void implementPresetActionAsync(String presetId, String actionType, Handler handler);

    boolean needBindEmail();
}
