/*
 * Account provider: getters such as getUserInfo, getLoginToken and isLoggedIn return the stored
 * account state directly, while the server operations (login, registration, verification codes,
 * password and binding changes, two-step verification, preset actions) take a Handler that
 * receives their result. Several operations share a name and differ only in their parameters:
 * resetPassword, registerAccount and logout. Many take runs of String or double arguments whose
 * order the compiler cannot check.
 */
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

public interface IAccount extends IBaseProvider {

    String getPhoneNumber();

    String getEmail();

    TwoVerifyStatusInfo getTwoVerifyStatusInfo();

    String getNickName();

    UniUserInfo getUserInfo();

    String getPassword();

    String getUserName();

    String getAccountCountry();

    /**
     * getUserId and getAccountId are both long, so one passed where the other is expected still
     * compiles.
     */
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

    /**
     * Both arguments share one type; the account being changed from comes first and the new one
     * second.
     */
    void changeAccount(UniAccountUniversalInfo sourceAccount, UniAccountUniversalInfo targetAccount, Handler handler);

    void modifyPassword(String oldPassword, String newPassword, Handler handler);

    void unbindAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void cancelAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void loadAccountStatus(Handler handler);

    void exportAccountInfo(UniAccountUniversalInfo accountInfo, Handler handler);

    void checkValidCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void requestValidCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void verifyAccountCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void resetPassword(UniAccountUniversalInfo accountInfo, Handler handler);

    void register(UniAccountUniversalInfo accountInfo, String country, Handler handler);

    void saveAccountInfo(UniAccountUniversalInfo accountInfo, Handler handler);

    void bindThirdAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void bindAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    /**
     * Width comes before height; both are int.
     */
    void getImageValidCode(int width, int height, Handler handler);

    void queryTwoVerifyState(String account, String password, Handler handler);

    boolean isLoggedIn();

    /**
     * Whether the user's debug log switch is on (it stays on for one day).
     */
    boolean isLogEnabled();

    void loadClientLoginList(Handler handler);

    void loadAccountProfile(Handler handler);

    /**
     * Takes four Strings before country, in the order account, second, validCode, password;
     * swapped ones still compile.
     */
    void registerByPhone(String account, String second, String validCode, String password, String country, Handler handler);

    void registerByEmail(String account, String validCode, String password, String country, Handler handler);

    void uploadUserIcon(String base64Pic, Handler handler);

    void verifyAccountPhone(String phone, Handler handler);

    boolean hasBoundEmail();

    boolean hasBoundPhone();

    void logout();

    void saveCredentials(String account, String password);

    void clearToken();

    void authThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode, Handler handler);

    void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode, Handler handler);

    void registerAccount(String nickname, String account, String verificationCode, String password, boolean isPhoneAccount, Handler handler);

    void setNickName(String name, Handler handler);

    /**
     * Takes longitude before latitude, the reverse of loginWithPassword; both are double, so a
     * swapped pair compiles silently.
     */
    void loginWithStoredAccount(double longitude, double latitude, Handler handler);

    /**
     * Latitude comes before longitude here, unlike loginWithStoredAccount.
     */
    void loginWithPassword(String account, String password, double latitude, double longitude, boolean isTwoVerified, Handler handler);

    void sendVerifyCode(String account, String password, Handler handler);

    /**
     * Sends raw bytes, whereas uploadUserIcon takes the picture as a Base64 string.
     */
    void uploadFile(UploadInfo.UploadType uploadType, byte[] data, Handler handler);

    void updateCountry(String country, Handler handler);

    void checkAccountExists(String account, Handler handler);

    /**
     * Overload of resetPassword that takes the account, code and new password as separate Strings
     * instead of a UniAccountUniversalInfo.
     */
    void resetPassword(String account, String validCode, String password, Handler handler);

    void getH5Url(Handler handler);

    void queryUserInfo(Handler handler);

    boolean isAccountClosed();

    void gotoBindEmail(Activity activity, int requestCode);

    void gotoAccountSafety(Activity activity, boolean fromFingerGuide, int requestCode);

    void startRegisterActivity(Activity activity, int requestCode);

    void openAccountPage(Activity activity, int requestCode);

    /**
     * Sets one preset's action config; getPresetDeviceActionConfig reads the configs for a list of
     * preset ids.
     */
    void setPresetDeviceActionConfig(ShareInfoList.ShareInfo2 actionConfig, Handler handler);

    void getPresetDeviceActionConfig(List<String> presetIds, Handler handler);

    /**
     * Overload of logout that also takes a Handler; the no-argument logout takes none.
     */
    void logout(Handler handler);

    /**
     * Four Strings in the order type, account, areaCode, usage; checkImageValidCode also takes a
     * usage String.
     */
    void getValidCode(String type, String account, String areaCode, String usage, Handler handler);

    /**
     * state is a String here and in switchTwoVerify, not a boolean.
     */
    void setTwoStepVerify(String type, String account, String validCode, String areaCode, String state, Handler handler);

    void switchTwoVerify(String state, Handler handler);

    void checkImageValidCode(String codeKey, String codeValue, String usage, Handler handler);

    void verifyEmailCode(String code, Handler handler);

    void requestCancelAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    /**
     * Has the same parameter list as register, under a different name.
     */
    void registerAccount(UniAccountUniversalInfo accountInfo, String country, Handler handler);

    /**
     * Carries out the geofence preset action actionType of presetId in the cloud; reports true in
     * message what 1 to handler, if any.
     */
    void implementPresetActionAsync(String presetId, String actionType, Handler handler);

    boolean needBindEmail();
}
