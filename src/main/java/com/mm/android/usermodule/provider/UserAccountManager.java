/*
 * Keeps the signed-in user's account state as a lazily created singleton. It passes registration,
 * login, binding, password and profile requests to the SaaS provider with a fixed timeout, and
 * caches the results. A UniUserInfo is held in memory and mirrored to the USER_DATA preference by
 * setUserInfo, and getUserInfo reloads it from there whenever the field is null. Login names and
 * passwords are stored as preference pairs in which the stored name is the key its password is
 * encrypted with, so each pair has to be written together. loginWithLocation writes these pairs,
 * hands the final credentials to the app provider and starts a background task that connects to
 * the P2P and PSS servers.
 */
package com.mm.android.usermodule.provider;

import android.content.Context;
import android.text.TextUtils;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.AesCipherUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.util.List;

public class UserAccountManager implements IAccountManager {
    /**
     * Timeout in milliseconds passed to the SaaS calls in this class; bindAndCacheEmailOrPhone
     * passes the same value as a literal.
     */
    public static final int TIMEOUT_MS = 10000;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile UserAccountManager instance;
    /**
     * In-memory copy of the user, where null means not loaded yet. modifyNickName, modifyCountry
     * and uploadUserIcon read this field directly and skip their cache update while it is null,
     * unlike methods that go through getUserInfo.
     */
    private UniUserInfo userInfo;
    /**
     * Taken once, when the singleton is built, so the app provider must already be available at
     * the first getInstance call.
     */
    private final Context context = ServiceProviders.getAppProvider().getAppContext();

    private UserAccountManager() {
    }

    public static UserAccountManager getInstance() {
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    public static String getBaseUrl() {
        return "https://webapi.vendor.example";
    }

    @Override
    public boolean isUserNameValid(String userName) throws BusinessException {
        return ServiceProviders.getSaasProvider().checkAccountExists(userName, TIMEOUT_MS);
    }

    public static String getRegionCode() {
        // Goes through getUserInfo, so this may load the cached user from USER_DATA; with no
        // stored URL the result is "US".
        UniUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getUrl() != null) {
            return userInfo.getUrl();
        }
        return "US";
    }


    @Override
    public void saveCredentials(String account, String password) {
        ServiceProviders.getAppProvider().saveCredentials(account, password);
    }

    @Override
    public void setLastUserName(String lastUserName) {
        PrefsStore.getInstance(context).putString("USER_REAL_NAME_HELP", lastUserName);
    }

    @Override
    public void setVerifyState(String state) {
        PrefsStore.getInstance(context).putString("USER_ACCOUNT_TWO_VERIFY_STATE", state);
    }

    @Override
    public UniUserInfo setCachedPhone(String phone) {
        // getUserInfo never returns null, so there is always an object to change; setUserInfo then
        // stamps preCountry and the avatar hash and writes it to USER_DATA.
        UniUserInfo userInfo = getUserInfo();
        userInfo.setPhone(phone);
        setUserInfo(userInfo);
        return userInfo;
    }

    @Override
    public boolean registerAccount(String nickname, String account, String verificationCode, String password, boolean isPhoneAccount) throws BusinessException {
        // The account string decides whether phone or email info is built, and the account type is
        // then set again from isPhoneAccount, which wins if the two disagree.
        UniAccountUniversalInfo info = newAccountInfo(account, verificationCode, password, UniAccountUniversalInfo.Usage.Register);
        info.setAccountType(isPhoneAccount ? UniAccountUniversalInfo.AccountType.Phone : UniAccountUniversalInfo.AccountType.Email);
        info.setFirstName(nickname);
        return ServiceProviders.getSaasProvider().bindAccountToDevice(info, getCountry(), TIMEOUT_MS);
    }

    /** Account info for a register or reset request; an account with '@' is an email, else a phone. */
    public static UniAccountUniversalInfo newAccountInfo(String account, String validCode, String password, UniAccountUniversalInfo.Usage usage) {
        UniAccountUniversalInfo info = account != null && account.contains("@")
                ? UniAccountUniversalInfo.createChangeEmailInfo(account, usage)
                : UniAccountUniversalInfo.createChangePhoneInfo(account, usage);
        info.setValideCode(validCode);
        info.setPassword(password);
        return info;
    }

    @Override
    public UniUserInfo modifyNickName(String nickName) throws BusinessException {
        // The cached copy changes only when the server reports success. The field is returned
        // either way, so a failed call returns the unchanged cache, or null if nothing was loaded.
        boolean isSuccess = ServiceProviders.getSaasProvider().modifyNickName(nickName, TIMEOUT_MS);
        if (isSuccess) {
            if (userInfo != null) {
                userInfo.setNickName(nickName);
                setUserInfo(userInfo);
            }
        }
        return userInfo;
    }

    @Override
    public void setPreCountry(String preCountry) {
        PrefsStore.getInstance(context).putString("user_pre_country", preCountry);
    }

    @Override
    public UniUserInfo loginWithLocation(String account, String password, double latitude, double longitude, boolean isPhoneLogin, boolean refreshUserInfoOnFailure) throws BusinessException {
        // Starts as an empty object so that the finally block has a non-null user to read even
        // when the query below throws.
        UniUserInfo userInfo = new UniUserInfo();
        String clientId = ServiceProviders.getAppProvider().getClientId();
        ServiceProviders.getAppProvider().setClientId(clientId);
        String finalAccount = account;
        String finalPassword = password;
        try {
            // Phone login path. The MD5 of the password is first handed to the app provider under
            // an "account\\" prefix. Login is called with the AES-encrypted password, and the real
            // credentials are then stored. From here on, account and password become "token/" plus
            // the returned user name, and the returned token.
            if (isPhoneLogin) {
                String md5Password = Md5Utils.md5Lower(password);
                finalAccount = "account\\" + account;
                finalPassword = StringCryptoUtils.encryptAes(password);
                saveCredentials(finalAccount, md5Password);
                UniLoginInfo loginInfo = ServiceProviders.getSaasProvider().login(latitude, longitude, finalPassword, TIMEOUT_MS);
                // Removing the prefix stores the bare account in USER_REAL_NAME_HELP, and
                // setCredentials encrypts the already AES-encrypted password again with that
                // account as key.
                setCredentials(finalAccount.replace("account\\", ""), finalPassword);
                finalAccount = "token/" + loginInfo.getUsername();
                finalPassword = loginInfo.getToken();
                setSessionId(loginInfo.getSessionId());
                setAppSessionId(loginInfo.getSessionId());
            }
            // The app provider gets the final pair (the token pair on the phone path, otherwise
            // the given pair) before queryLoginUserInfo runs.
            saveCredentials(finalAccount, finalPassword);
            int timestamp = DateUtils.getTimestamp();
            userInfo = ServiceProviders.getSaasProvider().queryLoginUserInfo(timestamp, TIMEOUT_MS);
            setUserInfo(userInfo);
            // Writing USER_PSW_HELP here makes isLoggedIn true, and loginWithStoredAccount later
            // replays this pair. For example, a phone login for "alice" stores "token/alice" with
            // its token.
            saveLoginInfo(finalAccount, finalPassword);
            setLoginState(true);
            ServiceProviders.getAppProvider().setUserPhone(userInfo.getPhone());
            return userInfo;
        } catch (BusinessException e) {
            // Credentials are reset to the defaults only when the flag is false. loginWithStoredAccount
            // passes true, so a failed re-login keeps the stored credentials.
            if (!refreshUserInfoOnFailure) {
                resetAppCredentials();
                setLoginState(false);
            }
            throw e;
        } finally {
            // Runs after success and failure alike, so the app provider always receives the last
            // pair and the P2P connection is still attempted after a failed login. If login itself
            // threw, finalAccount may still carry the "account\\" prefix.
            ServiceProviders.getAppProvider().setLoginInfo(finalAccount, finalPassword);
            // Copies into final locals because the anonymous Runnable can only capture effectively
            // final variables.
            final String finalAccount1 = finalAccount;
            final String finalPassword1 = finalPassword;
            //连接P2P/Pss
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String p2pIp = "";
                    int p2pPort = 0;
                    // A null server list skips the connection entirely. Otherwise the last "p2p"
                    // and the last "pss" entries win, and a missing type leaves its address "" and
                    // its port 0.
                    List<ServerInfo> serverList = ServiceProviders.getP2pProvider().getServerList();
                    if (serverList != null) {
                        int pssP = 0;
                        String pssIp = "";
                        for (ServerInfo server : serverList) {
                            if (server == null) {
                                continue;
                            }
                            if (server.getType().equals("p2p")) {
                                p2pIp = server.getIp();
                                p2pPort = server.getPort();
                            } else if (server.getType().equals("pss")) {
                                pssIp = server.getIp();
                                pssP = server.getPort();
                            }
                        }
                        String finalAccount = finalAccount1;
                        // For app type 0, a token account such as "token/alice" loses its prefix
                        // and gets a fixed path prefix in front of "alice"; non-token names pass
                        // unchanged. Other app types map the name through convertUserName.
                        if (ServiceProviders.getAppProvider().getAppType() == 0) {
                            if (finalAccount.startsWith("token/")) {
                                finalAccount = finalAccount.replace("token/", "");
                                finalAccount = "Vendor\\Base\\phone\\lcbaseapp\\" + finalAccount;
                            }
                        } else {
                            finalAccount = ServiceProviders.getAppProvider().convertUserName(finalAccount);
                        }
                        ServiceProviders.getAppProvider().connectP2pServers(p2pIp, p2pPort, pssIp, pssP, finalAccount, finalPassword1);
                    }
                }
            });
            try {
                // isLoggedIn reads USER_PSW_HELP, not the outcome of this call. After a failure
                // the local userInfo is still the empty object created at the start. Exceptions
                // are caught here so that nothing thrown in the finally block replaces the pending
                // result or exception.
                boolean isLoggedIn = isLoggedIn();
                if (isLoggedIn) {
                    ServiceProviders.getAppProvider().setUserId(String.valueOf(userInfo.getUserId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public UniUserInfo setUserIcon(UniUserInfo.UserIcon icon) {
        // Writes the field and USER_DATA directly, bypassing setUserInfo, so lastMD5 and
        // preCountry are not restamped.
        UniUserInfo userInfo = getUserInfo();
        userInfo.setUserIcon(icon);
        this.userInfo = userInfo;
        PrefsStore.getInstance(context).putObject("USER_DATA", this.userInfo);
        return userInfo;
    }

    @Override
    public boolean verifyAccountPassword(UniAccountUniversalInfo accountInfo, String signature) throws BusinessException {
        return ServiceProviders.getSaasProvider().verifyAccountPassword(accountInfo, signature, TIMEOUT_MS);
    }

    @Override
    public UniUserInfo getCurrentUserInfo() throws BusinessException {
        // The server copy replaces the cache whole, except for the entry URL carried over from the
        // old copy. setUserInfo then also copies the old avatar hash into lastMD5.
        UniUserInfo newInfo = ServiceProviders.getSaasProvider().getUserInfo(TIMEOUT_MS);
        UniUserInfo info = userInfo;
        if (info != null) {
            newInfo.setEntryUrl(info.getEntryUrl());
        }
        setUserInfo(newInfo);
        return getUserInfo();
    }

    @Override
    public void setAppSessionId(String sessionId) {
        ServiceProviders.getAppProvider().setSessionId(sessionId);
    }


    @Override
    public void setCountry(String country) {
        PrefsStore.getInstance(context).putString("user_country", country);
    }

    @Override
    public void clearUserData() {
        // Unlike logout, this also empties USER_REAL_NAME_HELP, so getRealPassword returns ""
        // afterwards.
        setLoginState(false);
        this.userInfo = null;
        clearLoginState();
        clearLastUserName();
        resetAppCredentials();
    }

    @Override
    public void logout() {
        setLoginState(false);
        clearLoginState();
        userInfo = null;
        resetAppCredentials();
    }

    @Override
    public String getAccountToken() {
        // For example, "token/alice" gives "alice". A name stored without that prefix is returned
        // unchanged, and "" is returned when nothing is stored.
        return getLoginName().replace("token/", "");
    }

    @Override
    public void setLoginState(boolean isLoggedIn) {
    }

    @Override
    public boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType accountType, String authCode) throws BusinessException {
        return ServiceProviders.getSaasProvider().unbindThirdAccountType(accountType, authCode, TIMEOUT_MS);
    }

    @Override
    public AccountType getAccountType() {
        // Checks in order: phone and email together give Both, then phone alone, then email alone,
        // then either third-party name, and otherwise None. For example, a phone plus a Facebook
        // name gives Phone.
        UniUserInfo userInfo = getUserInfo();
        String phone = userInfo.getPhone();
        String email = userInfo.getEmail();
        String weixinName = userInfo.getWeixinName();
        String fbName = userInfo.getFacebookName();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
            return AccountType.Both;
        }
        if (!TextUtils.isEmpty(phone)) {
            return AccountType.Phone;
        }
        if (!TextUtils.isEmpty(email)) {
            return AccountType.Email;
        }
        if (!TextUtils.isEmpty(weixinName) || !TextUtils.isEmpty(fbName)) {
            return AccountType.Third;
        }
        return AccountType.None;
    }

    @Override
    public void saveLoginInfo(String account, String password) {
        PrefsStore.getInstance(context).putString("USER_NAME_HELP", account);
        // The account is the encryption key, and getLoginPassword decrypts with whatever
        // USER_NAME_HELP holds, so both keys must come from the same call.
        String psw = AesCipherUtils.encryptAesToHex(password, account);
        PrefsStore.getInstance(context).putString("USER_PSW_HELP", psw);
    }

    @Override
    public boolean changePassword(String oldPassword, String newPassword) throws BusinessException {
        return ServiceProviders.getSaasProvider().checkPassword(oldPassword, newPassword, TIMEOUT_MS);
    }

    @Override
    public void resetAppCredentials() {
        // Puts the app provider back on its default user name and password; called by logout,
        // clearUserData and a login that fails with the flag false.
        ServiceProviders.getAppProvider().saveCredentials(ServiceProviders.getAppProvider().getDefaultUserName(), ServiceProviders.getAppProvider().getDefaultPassword());
    }

    @Override
    public String getPreCountry() {
        return PrefsStore.getInstance(context).getStringOrDefault("user_pre_country", "");
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means a non-empty USER_PSW_HELP. saveLoginInfo sets it, and clearLoginState
        // empties it.
        String pwd = PrefsStore.getInstance(context).getStringOrDefault("USER_PSW_HELP", "");
        return !TextUtils.isEmpty(pwd);
    }

    @Override
    public boolean isPhoneNumberBound(String phoneNumber) throws BusinessException {
        return ServiceProviders.getSaasProvider().checkAccountExists(phoneNumber, TIMEOUT_MS);
    }

    @Override
    public boolean loginWithStoredAccount(double longitude, double latitude) throws BusinessException {
        // Both stored values must be present, or this returns false without a network call.
        // Passing true as the last argument keeps the stored credentials when the re-login fails,
        // and the BusinessException still reaches the caller.
        String account = getLoginName();
        String password = getLoginPassword();
        boolean isAccountEmpty = TextUtils.isEmpty(account);
        boolean isPasswordEmpty = TextUtils.isEmpty(password);
        if (isAccountEmpty || isPasswordEmpty) {
            return false;
        } else {
            UniUserInfo uniUserInfo = loginWithLocation(account, password, longitude, latitude, false, true);
            return uniUserInfo != null;
        }
    }

    @Override
    public boolean checkValidCode(UniAccountUniversalInfo accountInfo) throws BusinessException {
        return ServiceProviders.getSaasProvider().checkValidCode(accountInfo, TIMEOUT_MS);
    }

    @Override
    public UniLoginInfo getThirdLoginInfo(UniAccountUniversalInfo.ThirdAccountType accountType, String authCode) throws BusinessException {
        // The third-party session id goes only to the app provider; the USER_SESSIONID preference
        // is not written here.
        UniLoginInfo thirdInfo = ServiceProviders.getSaasProvider().thirdAccountLogin(accountType, authCode, TIMEOUT_MS);
        if (thirdInfo != null) {
            setAppSessionId(thirdInfo.getSessionId());
        }
        return thirdInfo;
    }

    @Override
    public void setCredentials(String account, String realPsw) {
        // Same pairing as saveLoginInfo but on the USER_REAL_* keys, which getRealPassword reads
        // back.
        PrefsStore.getInstance(context).putString("USER_REAL_NAME_HELP", account);
        String realPswHex = AesCipherUtils.encryptAesToHex(realPsw, account);
        PrefsStore.getInstance(context).putString("USER_REAL_PSW_HELP", realPswHex);
    }

    @Override
    public boolean setPresetDeviceActionConfig(ShareInfoList.ShareInfo2 actionConfig) throws BusinessException {
        return ServiceProviders.getSaasProvider().setPresetDeviceActionConfig(actionConfig, TIMEOUT_MS);
    }

    @Override
    public void setUserInfo(UniUserInfo userInfo) {
        // A null argument is ignored and leaves both the cache and USER_DATA unchanged.
        if (userInfo == null) return;
        String oldUserMd5 = "";
        // The previous avatar hash is carried into the new icon's lastMD5. For example, if the old
        // avatarMD5 is "a1", the new icon gets lastMD5 "a1"; with no previous icon it gets "".
        if (this.userInfo != null && this.userInfo.getUserIcon() != null) {
            oldUserMd5 = this.userInfo.getUserIcon().avatarMD5;
        }
        if (userInfo.getUserIcon() != null) {
            UniUserInfo.UserIcon userIcon = userInfo.getUserIcon();
            userIcon.lastMD5 = oldUserMd5;
            userInfo.setUserIcon(userIcon);
        }
        // Whatever preCountry the incoming object held is overwritten by the user_pre_country
        // preference.
        String preCountry = getPreCountry();
        userInfo.setPreCountry(preCountry);
        this.userInfo = userInfo;
        PrefsStore.getInstance(context).putObject("USER_DATA", this.userInfo);
    }

    @Override
    public String checkValidCodeForToken(UniAccountUniversalInfo info) throws BusinessException {
        return ServiceProviders.getSaasProvider().checkValidCodeForToken(info, TIMEOUT_MS);
    }

    @Override
    public void clearLoginState() {
        // Emptying USER_PSW_HELP makes isLoggedIn false and getLoginPassword return "".
        PrefsStore.getInstance(context).putString("USER_PSW_HELP", "");
    }

    @Override
    public UniUserInfo bindAndCacheEmailOrPhone(UniAccountUniversalInfo info) throws BusinessException {
        // On false, an empty new UniUserInfo is returned and the cache is left untouched.
        boolean exists = ServiceProviders.getSaasProvider().bindEmailOrPhone(info, 10000);
        if (!exists) {
            return new UniUserInfo();
        }
        UniAccountUniversalInfo.AccountType accountType = info.getAccountType();
        String account = info.getAccount();
        // Any type other than Phone is treated as email.
        UniUserInfo userInfo = accountType == UniAccountUniversalInfo.AccountType.Phone
                ? setCachedPhone(account)
                : setCachedEmail(account);
        return userInfo;
    }

    @Override
    public UniUserInfo bindEmailOrPhoneToThirdAccount(UniAccountUniversalInfo info) throws BusinessException {
        // The server result is merged into the cached user, and a userId of 0 means no identity
        // fields are copied. The bound account is set either way and saved, then a full refresh is
        // attempted. A refresh failure is only printed, so the merged cache is returned.
        UniUserInfo tempInfo = ServiceProviders.getSaasProvider().bindEmailOrPhoneToThirdAccount(info, TIMEOUT_MS);
        UniUserInfo cachedInfo = getUserInfo();
        if (tempInfo.getUserId() != 0) {
            cachedInfo.setUserId(tempInfo.getUserId());
            cachedInfo.setNickName(tempInfo.getNickName());
            cachedInfo.setCountry(tempInfo.getCountry());
            cachedInfo.setUserIcon(tempInfo.getUserIcon());
        }
        UniAccountUniversalInfo.AccountType type = info.getAccountType();
        String account = info.getAccount();
        if (type == UniAccountUniversalInfo.AccountType.Phone) {
            cachedInfo.setPhone(account);
        } else {
            cachedInfo.setEmail(account);
        }
        setUserInfo(cachedInfo);
        try {
            getCurrentUserInfo();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return getUserInfo();
    }

    /**
     * Drops the cached user data; the next getUserInfo reads it from USER_DATA again.
     */
    public void reloadUserInfo() {
        this.userInfo = null;
    }

    @Override
    public UniUserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        // A missing key yields the empty default object, and a stored value of another type is
        // replaced by an empty one. Either way the result is never null and is kept in the field.
        Object object = PrefsStore.getInstance(context).getObject("USER_DATA", new UniUserInfo());
        if (object instanceof UniUserInfo) {
            this.userInfo = (UniUserInfo) object;
        } else {
            this.userInfo = new UniUserInfo();
        }
        return userInfo;
    }

    @Override
    public ShareInfoList getPresetDeviceActionConfig(List<String> presetIds) throws BusinessException {
        return ServiceProviders.getSaasProvider().getPresetDeviceActionConfig(presetIds, TIMEOUT_MS);
    }

    @Override
    public String getVerifyAccount() {
        return PrefsStore.getInstance(context).getStringOrDefault("USER_ACCOUNT_TWO_VERIFY_ACCOUNT", "");
    }

    @Override
    public void setSessionId(String sessionId) {
        PrefsStore.getInstance(context).putString("USER_SESSIONID", sessionId);
    }

    @Override
    public String getVerifyState() {
        return PrefsStore.getInstance(context).getStringOrDefault("USER_ACCOUNT_TWO_VERIFY_STATE", "");
    }

    @Override
    public String getCountry() {
        return PrefsStore.getInstance(context).getStringOrDefault("user_country", "");
    }

    @Override
    public boolean verifyLogin(String account, String password) throws BusinessException {
        // True whenever the server returns any two-step state object.
        return ServiceProviders.getSaasProvider().getTwoStepVerifyState(account, password, TIMEOUT_MS) != null;
    }

    public boolean checkAccountBound(UniAccountUniversalInfo accountInfo) throws BusinessException {
        return ServiceProviders.getSaasProvider().checkAccountExists(accountInfo.getAccount(), TIMEOUT_MS);
    }

    @Override
    public boolean resetPassword(UniAccountUniversalInfo accountInfo) throws BusinessException {
        return ServiceProviders.getSaasProvider().resetPassword(accountInfo, TIMEOUT_MS);
    }

    @Override
    public void setVerifyAccount(String account) {
        PrefsStore.getInstance(context).putString("USER_ACCOUNT_TWO_VERIFY_ACCOUNT", account);
    }

    @Override
    public long getAccountId() {
        return getUserInfo().getUserId();
    }

    @Override
    public String getLoginPassword() {
        // USER_PSW_HELP was encrypted with the USER_NAME_HELP value as key (saveLoginInfo), so
        // both must come from the same save. An empty part yields "".
        String account = getLoginName();
        if (TextUtils.isEmpty(account)) return "";

        String encryptedPsw = PrefsStore.getInstance(context).getStringOrDefault("USER_PSW_HELP", "");
        if (TextUtils.isEmpty(encryptedPsw)) return "";

        return AesCipherUtils.decryptAes(encryptedPsw, account);
    }

    @Override
    public TwoVerifyStatusInfo getTwoVerifyStatus() {
        // Built from the three separate preference keys, not from the object that
        // saveTwoVerifyStatus writes.
        TwoVerifyStatusInfo verifyInfo = new TwoVerifyStatusInfo();
        verifyInfo.setAccount(getVerifyAccount());
        verifyInfo.setState(getVerifyState());
        verifyInfo.setAreaCode(getVerifyAreaCode());
        return verifyInfo;
    }

    @Override
    public String getRealPassword() {
        // USER_REAL_PSW_HELP was encrypted with the USER_REAL_NAME_HELP value as key
        // (setCredentials). setLastUserName and clearLastUserName overwrite that key, after which this
        // no longer returns the stored value.
        String lastUserName = getLastUserName();
        if (TextUtils.isEmpty(lastUserName)) return "";

        String encryptedPsw = PrefsStore.getInstance(context).getStringOrDefault("USER_REAL_PSW_HELP", "");
        if (TextUtils.isEmpty(encryptedPsw)) return "";

        return AesCipherUtils.decryptAes(encryptedPsw, lastUserName);
    }

    @Override
    public UniUserInfo modifyCountry(String country) throws BusinessException {
        // The old country must be written to user_pre_country before setUserInfo runs, because
        // setUserInfo overwrites preCountry from that preference. For example, changing "US" to
        // "DE" leaves user_pre_country "US" and user_country "DE".
        boolean success = ServiceProviders.getSaasProvider().modifyCountry(country, TIMEOUT_MS);
        if (success && userInfo != null) {
            String preCountry = userInfo.getCountry();
            setPreCountry(preCountry);
            userInfo.setPreCountry(userInfo.getCountry());
            userInfo.setCountry(country);
            setCountry(country);
            setUserInfo(userInfo);
        }
        return userInfo;
    }

    @Override
    public String getSessionId() {
        return PrefsStore.getInstance(context).getStringOrDefault("USER_SESSIONID", "");
    }

    @Override
    public boolean bindEmailOrPhone(UniAccountUniversalInfo accountInfo) throws BusinessException {
        return ServiceProviders.getSaasProvider().bindEmailOrPhone(accountInfo, TIMEOUT_MS);
    }

    @Override
    public String getLoginName() {
        return PrefsStore.getInstance(context).getStringOrDefault("USER_NAME_HELP", "");
    }

    @Override
    public String getPhoneNumber() {
        return getUserInfo().getPhone();
    }

    @Override
    public String getVerifyAreaCode() {
        return PrefsStore.getInstance(context).getStringOrDefault("USER_ACCOUNT_TWO_VERIFY_AREACODE", "");
    }

    @Override
    public String getEmail() {
        return getUserInfo().getEmail();
    }

    @Override
    public void saveTwoVerifyStatus(TwoVerifyStatusInfo status) {
        // Stored as one object under its own key, which no getter here reads.
        PrefsStore.getInstance(context).putObject("USER_ACCOUNT_TWO_VERIFY_INFO", status);
    }

    @Override
    public void clearLastUserName() {
        PrefsStore.getInstance(context).putString("USER_REAL_NAME_HELP", "");
    }

    @Override
    public String getLastUserName() {
        return PrefsStore.getInstance(context).getStringOrDefault("USER_REAL_NAME_HELP", "");
    }

    @Override
    public void setAvatarLastMd5(String lastMd5) {
        // Only the in-memory icon is changed; the whole cached object is then written to
        // USER_DATA.
        if (userInfo != null && userInfo.getUserIcon() != null) {
            userInfo.getUserIcon().lastMD5 = lastMd5;
        }
        PrefsStore.getInstance(context).putObject("USER_DATA", userInfo);
    }

    @Override
    public List<UniClientLoginInfo> getClientLoginList() throws BusinessException {
        return ServiceProviders.getSaasProvider().getClientLoginList(10, TIMEOUT_MS);
    }

    @Override
    public UniUserInfo exchangeEmailOrPhone(UniAccountUniversalInfo sourceAccount, UniAccountUniversalInfo targetAccount)
            throws BusinessException {
        boolean success = ServiceProviders.getSaasProvider().exchangeEmailOrPhone(sourceAccount, targetAccount, TIMEOUT_MS);
        if (success) {
            // The source field is cleared first and the target set second. When both accounts have
            // the same type, the target value is what remains.
            userInfo = sourceAccount.getAccountType() == UniAccountUniversalInfo.AccountType.Phone
                    ? setCachedPhone("")
                    : setCachedEmail("");

            userInfo = targetAccount.getAccountType() == UniAccountUniversalInfo.AccountType.Phone
                    ? setCachedPhone(targetAccount.getAccount())
                    : setCachedEmail(targetAccount.getAccount());

            // Also becomes USER_REAL_NAME_HELP, the key getRealPassword decrypts with.
            setLastUserName(targetAccount.getAccount());
        }
        return getUserInfo();
    }

    @Override
    public UniUserInfo uploadUserIcon(String base64Pic) throws BusinessException {
        // The cache is updated only when the upload returns an icon and a user is already loaded;
        // otherwise the field is returned unchanged.
        UniUserInfo.UserIcon userIcon = ServiceProviders.getSaasProvider().uploadUserIcon(base64Pic, TIMEOUT_MS);
        if (userIcon != null && userInfo != null) {
            return setUserIcon(userIcon);
        }
        return userInfo;
    }

    @Override
    public UniUserInfo setCachedEmail(String email) {
        UniUserInfo userInfo = getUserInfo();
        userInfo.setEmail(email);
        setUserInfo(userInfo);
        return userInfo;
    }

    @Override
    public boolean verifyAccountCode(UniAccountUniversalInfo info, String code) throws BusinessException {
        // Sets the code on the caller's object, so the change stays visible to the caller after
        // the call.
        info.setValideCode(code);
        return ServiceProviders.getSaasProvider().checkValidCode(info, TIMEOUT_MS);
    }

    @Override
    public AccountCancellationInfo cancelAccount(UniAccountUniversalInfo accountInfo) throws BusinessException {
        return ServiceProviders.getSaasProvider().getCancellationStatus(accountInfo, TIMEOUT_MS);
    }

    @Override
    public void setVerifyAreaCode(String areaCode) {
        PrefsStore.getInstance(context).putString("USER_ACCOUNT_TWO_VERIFY_AREACODE", areaCode);
    }

    @Override
    public AccountCancellationInfo getCancellationStatus() throws BusinessException {
        return ServiceProviders.getSaasProvider().getCancellationStatus(TIMEOUT_MS);
    }

    @Override
    public boolean requestCancelAccount(UniAccountUniversalInfo info) throws BusinessException {
        // True whenever the server returns any cancel record.
        return ServiceProviders.getSaasProvider().getAccountCancelRecord(info, TIMEOUT_MS) != null;
    }
}
