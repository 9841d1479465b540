/*
 * Declares the account service contract for the user module. It covers login and logout,
 * registration, password changes and resets, and binding of email, phone and third-party accounts.
 * It also covers account cancellation, two-step verification state, and cached profile, session
 * and credential values. Methods that declare BusinessException can fail with that checked
 * exception, which callers must handle; the plain getters and setters declare none.
 */
package com.mm.android.usermodule.provider;

import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface IAccountManager {
    /**
     * Storage key strings. Interface fields are implicitly public, static and final, so every
     * implementation and caller shares exactly these names.
     */
    String userDataKey = "USER_DATA";
    String userNameHelpKey = "USER_NAME_HELP";
    String userPswHelpKey = "USER_PSW_HELP";
    String userRealNameHelpKey = "USER_REAL_NAME_HELP";
    String userRealPswHelpKey = "USER_REAL_PSW_HELP";
    String userSessionIdKey = "USER_SESSIONID";
    String userAccountTwoVerifyStateKey = "USER_ACCOUNT_TWO_VERIFY_STATE";
    String userAccountTwoVerifyAccountKey = "USER_ACCOUNT_TWO_VERIFY_ACCOUNT";
    String userAccountTwoVerifyAreacodeKey = "USER_ACCOUNT_TWO_VERIFY_AREACODE";
    String userAccountTwoVerifyInfoKey = "USER_ACCOUNT_TWO_VERIFY_INFO";

    String getLoginPassword();

    UniUserInfo getCurrentUserInfo() throws BusinessException;

    void setVerifyAreaCode(String areaCode);

    boolean changePassword(String oldPassword, String newPassword) throws BusinessException;

    String getVerifyAccount();

    void logout();

    void resetAppCredentials();

    String getLastUserName();

    String getCountry();

    void setCountry(String country);

    boolean isLoggedIn();

    void saveLoginInfo(String account, String password);

    List<UniClientLoginInfo> getClientLoginList() throws BusinessException;

    void setCredentials(String username, String password);

    void setPreCountry(String preCountry);

    String getSessionId();

    void setLastUserName(String lastUserName);

    void setVerifyAccount(String account);

    String getVerifyState();

    /**
     * Takes the third-party account type plus an authorization code for it and returns the
     * resulting login info.
     */
    UniLoginInfo getThirdLoginInfo(UniAccountUniversalInfo.ThirdAccountType type, String authCode) throws BusinessException;

    boolean verifyLogin(String userName, String loginPass) throws BusinessException;

    UniUserInfo setUserIcon(UniUserInfo.UserIcon userIcon);

    AccountCancellationInfo getCancellationStatus() throws BusinessException;

    boolean bindEmailOrPhone(UniAccountUniversalInfo accountInfo) throws BusinessException;

    /**
     * Needs a signature alongside the account info, unlike verifyAccountCode, which takes a code.
     */
    boolean verifyAccountPassword(UniAccountUniversalInfo accountInfo, String signature) throws BusinessException;

    /**
     * Expects the picture already encoded as a Base64 string.
     */
    UniUserInfo uploadUserIcon(String base64Pic) throws BusinessException;

    /**
     * Value returned by getAccountType; ordinal() and compareTo follow this declaration order, so
     * reordering the constants changes them.
     */
    enum AccountType {
        None,
        Third,
        Phone,
        Email,
        Both
    }

    String getEmail();

    void setVerifyState(String state);

    String getAccountToken();

    boolean isUserNameValid(String userName) throws BusinessException;

    String getLoginName();

    void saveTwoVerifyStatus(TwoVerifyStatusInfo info);

    void setAvatarLastMd5(String lastMd5);

    String getPhoneNumber();

    void clearUserData();

    boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String authCode) throws BusinessException;

    String getRealPassword();

    /**
     * Takes longitude before latitude, the reverse of loginWithLocation, so callers must match
     * arguments by name and not by position.
     */
    boolean loginWithStoredAccount(double longitude, double latitude) throws BusinessException;

    boolean requestCancelAccount(UniAccountUniversalInfo account) throws BusinessException;

    /**
     * Returns a String, where checkValidCode returns only a boolean for similar input.
     */
    String checkValidCodeForToken(UniAccountUniversalInfo account) throws BusinessException;

    AccountType getAccountType();

    boolean isPhoneNumberBound(String phoneNumber) throws BusinessException;

    void clearLoginState();

    /**
     * The final flag chooses whether account is handled as a phone account.
     */
    boolean registerAccount(String nickname, String account, String verificationCode, String password, boolean isPhoneAccount) throws BusinessException;

    void saveCredentials(String username, String password);

    UniUserInfo modifyNickName(String nickName) throws BusinessException;

    /**
     * Takes a list of preset ids and returns the matching configurations as one ShareInfoList.
     */
    ShareInfoList getPresetDeviceActionConfig(List<String> presetIds) throws BusinessException;

    TwoVerifyStatusInfo getTwoVerifyStatus();

    boolean resetPassword(UniAccountUniversalInfo accountInfo) throws BusinessException;

    AccountCancellationInfo cancelAccount(UniAccountUniversalInfo accountInfo) throws BusinessException;

    UniUserInfo modifyCountry(String country) throws BusinessException;

    /**
     * Saves a single configuration entry, while the getter fetches several by id.
     */
    boolean setPresetDeviceActionConfig(ShareInfoList.ShareInfo2 actionConfig) throws BusinessException;

    String getVerifyAreaCode();

    void setUserInfo(UniUserInfo userInfo);

    boolean checkValidCode(UniAccountUniversalInfo accountInfo) throws BusinessException;

    void setLoginState(boolean isLoggedIn);

    void clearLastUserName();

    void setSessionId(String sessionId);

    /**
     * Order matters: the currently bound account comes first and the replacement second.
     */
    UniUserInfo exchangeEmailOrPhone(UniAccountUniversalInfo originalAccount, UniAccountUniversalInfo newAccount) throws BusinessException;

    UniUserInfo bindAndCacheEmailOrPhone(UniAccountUniversalInfo accountInfo) throws BusinessException;

    UniUserInfo bindEmailOrPhoneToThirdAccount(UniAccountUniversalInfo accountInfo) throws BusinessException;

    String getPreCountry();

    void setAppSessionId(String sessionId);

    long getAccountId();

    /**
     * Latitude comes before longitude here, then separate flags for auto-login and for notifying
     * listeners.
     */
    UniUserInfo loginWithLocation(String userName, String password, double latitude, double longitude, boolean isAutoLogin, boolean notifyListeners) throws BusinessException;

    boolean verifyAccountCode(UniAccountUniversalInfo accountInfo, String code) throws BusinessException;

    UniUserInfo getUserInfo();

    /**
     * Returns the updated user info, as setCachedEmail does.
     */
    UniUserInfo setCachedPhone(String phone);

    UniUserInfo setCachedEmail(String email);
}
