/*
 * Account services are exposed to other modules through IAccount by forwarding to the
 * UserAccountManager singleton and to the SaaS provider obtained from ServiceProviders.
 * Synchronous getters read the manager's cached account state directly. Asynchronous operations
 * each wrap one remote call in a BusinessOnSubscribe, submit it to the shared
 * RxSubscriptionManager, and report to the caller's Handler: what 1 carries the result in obj, and
 * what 2 carries the failure in the methods that catch errors themselves. init must run first,
 * because it sets the context, manager and executor fields that the other instance members read;
 * release clears the executor's subscriptions. The remaining helpers open user-module screens
 * through ARouter.
 */
package com.mm.android.usermodule.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telberen.utils.ssl.NoSSLv3SocketFactory;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.exception.HandlerMessagesKt;
import com.mm.android.mobilecommon.jjevent.EventConfig;
import com.mm.android.mobilecommon.m.ErrorCodes;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.BusinessRunnable;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.user.IAccount;
import app.googleauth.MeasureUtils;
import app.api.config.ServiceProviders;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * ARouter resolves this provider by this exact path string, so callers that look it up by path
 * stop finding it if the path changes.
 */
@Route(path = "/UserModule/provider/AccountProvider")
public class AccountProvider implements IAccount {
    /**
     * Set in init and null before it, so any getter or async method called earlier throws
     * NullPointerException when it dereferences this field.
     */
    private UserAccountManager accountManager;
    /**
     * Set in init; moveUserInfo reads it to open PrefsStore.
     */
    Context context;
    /**
     * Created in init and shared by every asynchronous method as the place where tasks are
     * subscribed; release clears it.
     */
    RxSubscriptionManager taskExecutor;

    /**
     * Asks the SaaS provider for an upload target, POSTs the raw bytes to it over HTTPS and reads
     * the reply as UTF-8 text. Every path that reaches a non-null handler sends what 1, and obj is
     * either the response body or the empty string, so callers can only tell failure from success
     * by an empty result. For addr A, TLS port 443 and token T, the request goes to
     * A:443/pcs/v1/cloud/pic/upload/stream/T/1.
     */
    private void uploadStream(final UploadInfo.UploadType uploadType, final byte[] data, final Handler handler) {
        UploadInfo stUploadServerInfo;
        UploadInfo uploadInfo;
        // Starts empty so that every early exit and every failed read still delivers a non-null
        // string to the handler.
        String result = "";
        HttpURLConnection connection = null;
        try {
            // The lookup uses a 10000 ms timeout; a BusinessException is swallowed here and
            // treated the same as no upload info.
            stUploadServerInfo = ServiceProviders.getSaasProvider().getUploadInfo(uploadType, 1, 10000);
        } catch (BusinessException e) {
            e.printStackTrace();
            stUploadServerInfo = null;
        }
        if (stUploadServerInfo == null) {
            uploadInfo = null;
        } else {
            uploadInfo = stUploadServerInfo;
        }
        // Without upload info no connection is opened; the caller still gets what 1 with the empty
        // result.
        if (uploadInfo == null) {
            if (handler != null) {
                handler.obtainMessage(1, result).sendToTarget();
            }
            return;
        }
        String addr = uploadInfo.getAddr();
        // The address is expected to carry the scheme and host, and the port is appended after a
        // colon. The trailing 1 is written into the path as a fixed segment.
        String path = ":" + uploadInfo.getTlsPort() + "/pcs/v1/cloud/pic/upload/stream/" + uploadInfo.getToken() + "/" + 1;
        try {
            // addr must use the https scheme. Any other scheme yields a connection that is not an
            // HttpsURLConnection, and the resulting ClassCastException is not caught by the
            // IOException handler below.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(addr + path).openConnection();
            httpsURLConnection.setSSLSocketFactory(new NoSSLv3SocketFactory());
            connection = httpsURLConnection;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connection stays null only when opening the URL threw IOException.
        if (connection == null) {
            if (handler != null) {
                handler.obtainMessage(1, result).sendToTarget();
                return;
            }
            return;
        }
        try {
            connection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        // The connect timeout and the read timeout are each 120000 ms, which is two minutes.
        connection.setConnectTimeout(120000);
        connection.setReadTimeout(120000);
        // setDoOutput is required before getOutputStream can be used to send the request body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection", "Keep-Alive");
        // Content-Length is the exact byte count of data. data must be non-null, because
        // data.length here throws NullPointerException otherwise.
        connection.setRequestProperty("Content-Length", String.valueOf(data.length));
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try {
            // The whole array is written in one call, and the stream is closed before
            // getResponseCode is read, which completes the request.
            connection.getOutputStream().write(data);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();
            // Only status 200 reads a body. Any other status leaves result as the empty string.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                // A gzip Content-Encoding makes the same response stream get wrapped in
                // GZIPInputStream so that the text is decompressed before decoding.
                if (connection.getContentEncoding() != null && connection.getContentEncoding().contains("gzip")) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                // Lines are appended without separators, so a reply of "a" and "b" on two lines
                // becomes "ab".
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                bufferedReader.close();
                result = sb.toString();
            }
        } catch (IOException e) {
            // A write or read failure is only logged; result keeps whatever was assigned before
            // the failure, normally the empty string.
            e.printStackTrace();
        }
        // This single send covers the success path and the failed-transfer path alike.
        if (handler != null) {
            handler.obtainMessage(1, result).sendToTarget();
        }
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
                if (read > 10) {
                    byteArrayOutputStream.close();
                    inputStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
            } else {
                byteArrayOutputStream.close();
                inputStream.close();
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    @Override
    public String getPhoneNumber() {
        return this.accountManager.getPhoneNumber();
    }

    @Override
    public String getEmail() {
        return this.accountManager.getEmail();
    }

    @Override
    public TwoVerifyStatusInfo getTwoVerifyStatusInfo() {
        // The saved status object is fetched first, and then its state, area code and account are
        // overwritten with the values the manager stores separately. Those separate fields
        // therefore win, and getTwoVerifyStatus must not return null.
        TwoVerifyStatusInfo statusInfo = this.accountManager.getTwoVerifyStatus();
        statusInfo.setState(this.accountManager.getVerifyState());
        statusInfo.setAreaCode(this.accountManager.getVerifyAreaCode());
        statusInfo.setAccount(this.accountManager.getVerifyAccount());
        return statusInfo;
    }

    @Override
    public String getNickName() {
        // Dereferences getUserInfo without a null check, so it needs a loaded user info; getUserId
        // and getUserEmail have the same precondition.
        return this.accountManager.getUserInfo().getNickName();
    }

    @Override
    public UniUserInfo getUserInfo() {
        return this.accountManager.getUserInfo();
    }

    @Override
    public String getPassword() {
        // Returns getRealPassword, while getEncryptKey returns getLoginPassword; the two are
        // distinct stored values in the manager.
        return this.accountManager.getRealPassword();
    }

    @Override
    public String getUserName() {
        // Reads the last user name, which differs from getAccount, which reads the login name.
        return this.accountManager.getLastUserName();
    }

    @Override
    public String getAccountCountry() {
        return this.accountManager.getCountry();
    }

    @Override
    public long getUserId() {
        return this.accountManager.getUserInfo().getUserId();
    }

    @Override
    public long getAccountId() {
        return this.accountManager.getAccountId();
    }

    @Override
    public String getAccount() {
        String account = this.accountManager.getLoginName();
        // A missing login name is reported as the empty string instead of null.
        return account == null ? "" : account;
    }

    @Override
    public String getUserEmail() {
        return this.accountManager.getUserInfo().getEmail();
    }

    @Override
    public String getLoginToken() {
        return this.accountManager.getAccountToken();
    }

    @Override
    public void clearAccountInfo() {
        this.accountManager.clearUserData();
    }

    @Override
    public void reloadAccountInfo() {
        this.accountManager.reloadUserInfo();
        this.accountManager.getUserInfo();
    }

    /**
     * The stored user data has one format in this version; anything else stored under USER_DATA
     * counts as not moved (what 2), and the caller clears it.
     */
    @Override
    public void moveUserInfo(int fromVersion, int toVersion, Handler handler) {
        Object stored = PrefsStore.getInstance(this.context).getObject("USER_DATA", null);
        // fromVersion and toVersion are not consulted; only the type of the stored object matters,
        // and nothing stored counts as moved, for example null gives what 1.
        int what = stored == null || stored instanceof UniUserInfo ? 1 : 2;
        if (handler != null) {
            handler.obtainMessage(what).sendToTarget();
        }
    }

    @Override
    public String getEncryptKey() {
        return this.accountManager.getLoginPassword();
    }

    @Override
    public String getAccountRegion() {
        // Static lookup on UserAccountManager, so this call does not depend on init having set the
        // instance field.
        return UserAccountManager.getRegionCode();
    }

    @Override
    public String getUrlRegion() {
        // Uses getInstance directly instead of the field, and falls back to "US" when there is no
        // user info or no URL in it.
        UniUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getUrl() == null) {
            return "US";
        }
        return userInfo.getUrl();
    }

    @Override
    public void setUserInfo(UniUserInfo userInfo) {
        this.accountManager.setUserInfo(userInfo);
    }

    @Override
    public void saveTwoVerifyStatus(TwoVerifyStatusInfo twoVerifyStatusInfo) {
        // The three fields are stored separately before the whole object is saved;
        // getTwoVerifyStatusInfo later reads these fields back over the saved object.
        this.accountManager.setVerifyAccount(twoVerifyStatusInfo.getAccount());
        this.accountManager.setVerifyAreaCode(twoVerifyStatusInfo.getAreaCode());
        this.accountManager.setVerifyState(twoVerifyStatusInfo.getState());
        this.accountManager.saveTwoVerifyStatus(twoVerifyStatusInfo);
    }

    public void release() {
        // Clears the subscriptions held by taskExecutor; it throws NullPointerException if init
        // never ran.
        this.taskExecutor.clear();
    }

    @Override
    public void init(Context context) {
        // All three fields must be assigned here before any other instance method is used.
        this.context = context;
        this.accountManager = UserAccountManager.getInstance();
        this.taskExecutor = new RxSubscriptionManager();
    }

    @Override
    public void changeAccount(final UniAccountUniversalInfo sourceAccount, final UniAccountUniversalInfo targetAccount, final Handler handler) {
        // execute may throw BusinessException, which is left to BusinessOnSubscribe; on success
        // obj is the UniUserInfo returned by the exchange.
        this.taskExecutor.subscribeInBackgroundAndGet(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UniUserInfo userInfo = AccountProvider.this.accountManager.exchangeEmailOrPhone(sourceAccount, targetAccount);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        });
    }

    @Override
    public void modifyPassword(final String oldPassword, final String newPassword, final Handler handler) {
        this.taskExecutor.subscribeInBackgroundAndGet(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() {
                try {
                    // Errors are caught here instead of in the base class, so a failure sends what
                    // 2 with errorCode in arg1, expandCode in arg2 and the exception in obj.
                    boolean isChangePass = AccountProvider.this.accountManager.changePassword(oldPassword, newPassword);
                    if (handler != null) {
                        handler.obtainMessage(1, Boolean.valueOf(isChangePass)).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        // The code in arg1 and the exception in obj, as the change-password page
                        // reads them.
                        handler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void unbindAccount(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Uses the manager's shared TIMEOUT_MS, whereas several methods below pass a
                // literal 10000 ms.
                Boolean result = Boolean.valueOf(ServiceProviders.getSaasProvider().unbindEmailOrPhone(accountInfo, UserAccountManager.TIMEOUT_MS));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void cancelAccount(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AccountCancellationInfo cancellationInfo = AccountProvider.this.accountManager.cancelAccount(accountInfo);
                // A null cancellation info sends no message at all, so the caller hears nothing on
                // that outcome; loadAccountStatus behaves the same way.
                if (cancellationInfo != null && handler != null) {
                    handler.obtainMessage(1, cancellationInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void loadAccountStatus(final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AccountCancellationInfo cancellationInfo = AccountProvider.this.accountManager.getCancellationStatus();
                if (cancellationInfo != null && handler != null) {
                    handler.obtainMessage(1, cancellationInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void exportAccountInfo(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean result = Boolean.valueOf(ServiceProviders.getSaasProvider().exportAccountInfo(accountInfo, UserAccountManager.TIMEOUT_MS));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void checkValidCode(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean result = Boolean.valueOf(ServiceProviders.getSaasProvider().checkValidCode(accountInfo, UserAccountManager.TIMEOUT_MS));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void requestValidCode(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean result = Boolean.valueOf(ServiceProviders.getSaasProvider().sendValidCode(accountInfo, UserAccountManager.TIMEOUT_MS));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void verifyAccountCode(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // On success obj is the token string that the manager returns for the checked
                // code.
                String result = AccountProvider.this.accountManager.checkValidCodeForToken(accountInfo);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void resetPassword(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean result = Boolean.valueOf(AccountProvider.this.accountManager.resetPassword(accountInfo));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void register(final UniAccountUniversalInfo accountInfo, final String country, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean result = Boolean.valueOf(ServiceProviders.getSaasProvider().register(accountInfo, country, UserAccountManager.TIMEOUT_MS));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void saveAccountInfo(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // Calls the same manager check as verifyAccountCode and delivers the token string
                // as what 1.
                String result = AccountProvider.this.accountManager.checkValidCodeForToken(accountInfo);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void bindThirdAccount(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Binds through the third-party account path; bindAccount below uses the manager's
                // bind-and-cache call instead, and both deliver the updated UniUserInfo.
                UniUserInfo userInfo = AccountProvider.this.accountManager.bindEmailOrPhoneToThirdAccount(accountInfo);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void bindAccount(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UniUserInfo userInfo = AccountProvider.this.accountManager.bindAndCacheEmailOrPhone(accountInfo);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void getImageValidCode(final int width, final int height, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The requested width and height are passed through unchanged with a 10000 ms
                // timeout; obj is the UniImageValidCodeInfo.
                UniImageValidCodeInfo validCodeInfo = ServiceProviders.getSaasProvider().getImageValidCode(width, height, 10000);
                if (handler != null) {
                    handler.obtainMessage(1, validCodeInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void queryTwoVerifyState(final String account, final String password, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() {
                try {
                    // The lowercase MD5 of the password is saved under a key made from "account\"
                    // and the account, for example account bob gives the key account\bob. The
                    // server call then gets an AES-encrypted form of the password, not the hash.
                    String md5Lower = Md5Utils.md5Lower(password);
                    String accountKey = "account\\" + account;
                    AccountProvider.this.saveCredentials(accountKey, md5Lower);
                    String encryptAes = StringCryptoUtils.encryptAes(password);
                    TwoVerifyStatusInfo statusInfo = ServiceProviders.getSaasProvider().getTwoStepVerifyState(account, encryptAes, 10000);
                    if (handler != null) {
                        handler.obtainMessage(1, statusInfo).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e).sendToTarget();
                    }
                } finally {
                    // The app config is saved with the current app name and user name whether the
                    // query succeeded or failed.
                    ServiceProviders.getAppProvider().saveConfig(ServiceProviders.getAppProvider().getAppName(), ServiceProviders.getAppProvider().getUserName());
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public boolean isLoggedIn() {
        return this.accountManager.isLoggedIn();
    }

    @Override
    public boolean isLogEnabled() {
        // Whether the per-user debug mode is still within its window. The key is built from the
        // user id, e.g. id 42 gives "42_USER_DEBUG_MODE_ENABLE".
        long userId = getUserId();
        PrefsStore prefs = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext());
        Long enableTime = prefs.contains(userId + "_USER_DEBUG_MODE_ENABLE") ? Long.valueOf(prefs.getLongOrDefault(userId + "_USER_DEBUG_MODE_ENABLE", 0L)) : null;
        if (enableTime != null) {
            // The shared static EventConfig.lastUploadTime mirrors the stored enable time while
            // the key exists, and is reset to 0 below when debug mode has lapsed.
            EventConfig.lastUploadTime = enableTime.longValue();
        }
        // Debug mode stays on for one day after the stored switch-on time
        if (enableTime == null || enableTime.longValue() == 0 || System.currentTimeMillis() - enableTime.longValue() > 86400000L) {
            // Writes 0 even when the key was missing, which creates it. Later calls then find the
            // key holding 0, and that value also returns false.
            PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).putLong(getUserId() + "_USER_DEBUG_MODE_ENABLE", 0L);
            EventConfig.lastUploadTime = 0L;
            return false;
        }
        return true;
    }

    @Override
    public void loadClientLoginList(final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<UniClientLoginInfo> loginInfos = AccountProvider.this.accountManager.getClientLoginList();
                if (handler != null) {
                    handler.obtainMessage(1, loginInfos).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void loadAccountProfile(final Handler handler) {
        // Nothing is sent to the handler until the app provider invokes this callback. The
        // background task is created only inside onResult.
        ServiceProviders.getAppProvider().registerCallback(new IApp.ResultCallback2() {
            @Override
            public void onResult(final String[] results) {
                BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
                    @Override
                    public void execute() {
                        // The second array element is used as the user name to check; a null array
                        // or one with fewer than two entries is checked as the empty string.
                        String value = (results == null || results.length < 2) ? "" : results[1];
                        try {
                            boolean loaded = AccountProvider.this.accountManager.isUserNameValid(value);
                            if (handler != null) {
                                handler.obtainMessage(1, Boolean.valueOf(loaded)).sendToTarget();
                            }
                        } catch (BusinessException e) {
                            e.printStackTrace();
                            if (handler != null) {
                                // Unlike modifyPassword, obj here is the errorDescription string,
                                // not the exception object.
                                handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                            }
                        }
                    }
                };
                AccountProvider.this.taskExecutor.subscribeInBackgroundAndGet(task);
            }
        });
    }

    @Override
    public void registerByPhone(final String account, final String second, final String validCode, final String password, final String country, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() {
                try {
                    // The account info is built with Usage.Register and sent with a 10000 ms
                    // timeout; obj is the Boolean result even when it is false.
                    boolean registered = ServiceProviders.getSaasProvider().register(UserAccountManager.newAccountInfo(account, validCode, password, UniAccountUniversalInfo.Usage.Register), country, 10000);
                    if (handler != null) {
                        handler.obtainMessage(1, Boolean.valueOf(registered)).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    // Failures are delivered through sendFailMsg on the task's handler instead of
                    // a direct what 2 message.
                    HandlerMessagesKt.sendFailMsg(getHandler(), e);
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void registerByEmail(final String account, final String validCode, final String password, final String country, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() {
                try {
                    boolean registered = ServiceProviders.getSaasProvider().register(UserAccountManager.newAccountInfo(account, validCode, password, UniAccountUniversalInfo.Usage.Register), country, 10000);
                    // A false result is turned into BusinessException CODE_2003, so the caller
                    // sees what 2 with the exception in obj instead of a false success.
                    if (!registered) {
                        throw new BusinessException(ErrorCodes.CODE_2003);
                    }
                    if (handler != null) {
                        // The success payload is the country argument echoed back, not a value
                        // returned by the server.
                        handler.obtainMessage(1, country).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e).sendToTarget();
                    }
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void uploadUserIcon(final String base64Pic, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UniUserInfo userInfo = AccountProvider.this.accountManager.uploadUserIcon(base64Pic);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void verifyAccountPhone(final String phone, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean bool;
                // bool simply mirrors isPhoneNumberBound for the given phone.
                if (AccountProvider.this.accountManager.isPhoneNumberBound(phone)) {
                    bool = true;
                } else {
                    bool = false;
                }
                if (handler != null) {
                    handler.obtainMessage(1, bool).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public boolean hasBoundEmail() {
        // TextUtils.isEmpty treats null and "" alike, so either value means no email is bound;
        // hasBoundPhone follows the same rule.
        return !TextUtils.isEmpty(getEmail());
    }

    @Override
    public boolean hasBoundPhone() {
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    @Override
    public void logout() {
        // Local logout only; logout(Handler) below also notifies the server first.
        this.accountManager.logout();
    }

    @Override
    public void saveCredentials(String account, String password) {
        // Also used by queryTwoVerifyState, which passes the account-prefixed key and the MD5
        // hash.
        this.accountManager.saveCredentials(account, password);
    }

    @Override
    public void clearToken() {
        this.accountManager.clearLoginState();
    }

    @Override
    public void authThirdAccount(final UniAccountUniversalInfo.ThirdAccountType thirdAccountType, final String authCode, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // obj is the UniLoginInfo the manager builds from the third-party type and auth
                // code.
                UniLoginInfo loginInfo = AccountProvider.this.accountManager.getThirdLoginInfo(thirdAccountType, authCode);
                if (handler != null) {
                    handler.obtainMessage(1, loginInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void unbindThirdAccount(final UniAccountUniversalInfo.ThirdAccountType thirdAccountType, final String authCode, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean result = Boolean.valueOf(AccountProvider.this.accountManager.unbindThirdAccount(thirdAccountType, authCode));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void registerAccount(final String nickname, final String account, final String verificationCode, final String password, final boolean isPhoneAccount, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The boolean isPhoneAccount is passed through unchanged to the manager, together
                // with the nickname and the verification code.
                Boolean result = Boolean.valueOf(AccountProvider.this.accountManager.registerAccount(nickname, account, verificationCode, password, isPhoneAccount));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void setNickName(final String name, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UniUserInfo userInfo = AccountProvider.this.accountManager.modifyNickName(name);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void loginWithStoredAccount(final double longitude, final double latitude, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // This method takes longitude before latitude, while loginWithPassword takes
                // latitude first, so call sites must follow each signature.
                Boolean result = Boolean.valueOf(AccountProvider.this.accountManager.loginWithStoredAccount(longitude, latitude));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void loginWithPassword(final String account, final String password, final double latitude, final double longitude, final boolean isTwoVerified, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The trailing false is a fixed argument to loginWithLocation, so this path never
                // sets that flag.
                UniUserInfo userInfo = AccountProvider.this.accountManager.loginWithLocation(account, password, latitude, longitude, isTwoVerified, false);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void sendVerifyCode(final String account, final String password, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // obj is the Boolean from the manager's verifyLogin for this account and password.
                Boolean result = Boolean.valueOf(AccountProvider.this.accountManager.verifyLogin(account, password));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void uploadFile(final UploadInfo.UploadType uploadType, final byte[] data, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // uploadStream sends what 1 on the handler itself, so this wrapper posts nothing
                // of its own.
                AccountProvider.this.uploadStream(uploadType, data, handler);
            }
        };
    }

    @Override
    public void updateCountry(final String country, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UniUserInfo userInfo = AccountProvider.this.accountManager.modifyCountry(country);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void checkAccountExists(final String account, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    // BusinessException is caught here and sent as what 2 with the exception in
                    // obj; success sends the existence flag as a Boolean.
                    boolean exists = ServiceProviders.getSaasProvider().checkAccountExists(account, 10000);
                    if (handler != null) {
                        handler.obtainMessage(1, Boolean.valueOf(exists)).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e).sendToTarget();
                    }
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void resetPassword(final String account, final String validCode, final String password, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // This overload builds the account info itself with Usage.ResetPassword and calls
                // the SaaS provider. The resetPassword overload that takes account info goes
                // through the manager instead.
                Boolean result = Boolean.valueOf(ServiceProviders.getSaasProvider().resetPassword(UserAccountManager.newAccountInfo(account, validCode, password, UniAccountUniversalInfo.Usage.ResetPassword), 10000));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void getH5Url(final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // obj is the URL string the SaaS provider returns, fetched with a 10000 ms
                // timeout.
                String result = ServiceProviders.getSaasProvider().getH5Url(10000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void queryUserInfo(final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Fetches the current user info through the manager, whereas getUserInfo returns
                // the cached copy synchronously.
                UniUserInfo userInfo = AccountProvider.this.accountManager.getCurrentUserInfo();
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void implementPresetActionAsync(final String presetId, final String actionType, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // presetId and actionType are forwarded to setDeviceRemoteLock, and obj is its
                // Boolean result.
                Boolean result = Boolean.valueOf(ServiceProviders.getSaasProvider().setDeviceRemoteLock(presetId, actionType, UserAccountManager.TIMEOUT_MS));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public boolean isAccountClosed() {
        // True only when both the phone number and the email are null or empty.
        return TextUtils.isEmpty(getPhoneNumber()) && TextUtils.isEmpty(getEmail());
    }

    @Override
    public void gotoBindEmail(Activity activity, int requestCode) {
        // Builds the same route and extra as startRegisterActivity; openAccountPage differs only
        // in passing 0 as the first makeMeasureSpec argument.
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity").withInt("USER_VERIFICATION_TYPE", MeasureUtils.makeMeasureSpec(1073741824, 3)).navigation(activity, requestCode);
    }

    @Override
    public void gotoAccountSafety(Activity activity, boolean fromFingerGuide, int requestCode) {
        // FROM_FINGER_GUIDE passes the caller's flag to the account safety screen, and the result
        // returns under requestCode.
        ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity").withBoolean("FROM_FINGER_GUIDE", fromFingerGuide).navigation(activity, requestCode);
    }

    @Override
    public void startRegisterActivity(Activity activity, int requestCode) {
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity").withInt("USER_VERIFICATION_TYPE", MeasureUtils.makeMeasureSpec(1073741824, 3)).navigation(activity, requestCode);
    }

    @Override
    public void openAccountPage(Activity activity, int requestCode) {
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity").withInt("USER_VERIFICATION_TYPE", MeasureUtils.makeMeasureSpec(0, 3)).navigation(activity, requestCode);
    }

    @Override
    public void setPresetDeviceActionConfig(final ShareInfoList.ShareInfo2 actionConfig, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // obj is the Boolean the manager returns after applying the action config.
                Boolean result = Boolean.valueOf(AccountProvider.this.accountManager.setPresetDeviceActionConfig(actionConfig));
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void getPresetDeviceActionConfig(final List<String> presetIds, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // obj is the ShareInfoList the manager returns for the given preset ids.
                ShareInfoList shareInfoList = AccountProvider.this.accountManager.getPresetDeviceActionConfig(presetIds);
                if (handler != null) {
                    handler.obtainMessage(1, shareInfoList).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    /**
     * Tells the server this client signs out (Logout request with the push client id), then forgets
     * the local login; what 1 on success.
     */
    @Override
    public void logout(final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The server call comes first. If it throws, the local logout below is skipped and
                // the account stays signed in locally.
                Boolean result = ServiceProviders.getSaasProvider().logout(ServiceProviders.getAppProvider().getClientId(), UserAccountManager.TIMEOUT_MS);
                AccountProvider.this.accountManager.logout();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void getValidCode(final String type, final String account, final String areaCode, final String usage, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // type, account, areaCode and usage are passed to the SaaS provider unchanged.
                Boolean result = ServiceProviders.getSaasProvider().sendValidCode(type, account, areaCode, usage, UserAccountManager.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void setTwoStepVerify(final String type, final String account, final String validCode, final String areaCode, final String state, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Sends the validation code and target state together, so enabling or disabling
                // two-step verification needs a valid code; obj is the Boolean result.
                Boolean result = ServiceProviders.getSaasProvider().setTwoStepVerify(type, account, validCode, areaCode, state, UserAccountManager.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void switchTwoVerify(final String state, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Changes the state without a validation code, unlike setTwoStepVerify.
                Boolean result = ServiceProviders.getSaasProvider().switchTwoStepVerifyState(state, UserAccountManager.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void checkImageValidCode(final String codeKey, final String codeValue, final String usage, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // codeKey identifies the image code previously returned by getImageValidCode, and
                // codeValue is the user's answer.
                Boolean result = ServiceProviders.getSaasProvider().checkImageValidCode(codeKey, codeValue, usage, UserAccountManager.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void verifyEmailCode(final String code, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Boolean result = ServiceProviders.getSaasProvider().verifyEmail(code, UserAccountManager.TIMEOUT_MS);
                // The cloud answers a wrong code with valid false.
                if (!result) {
                    // Because false is turned into CODE_2003, a what 1 message from this method
                    // only ever carries true.
                    throw new BusinessException(ErrorCodes.CODE_2003);
                }
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void requestCancelAccount(final UniAccountUniversalInfo accountInfo, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Unlike cancelAccount, this sends what 1 even when the returned record is null.
                AccountCancellationInfo result = ServiceProviders.getSaasProvider().getAccountCancelRecord(accountInfo, UserAccountManager.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void registerAccount(final UniAccountUniversalInfo accountInfo, final String country, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // This overload sends bindAccountToDevice with the account info and country, not
                // the SaaS register call used by register.
                Boolean result = ServiceProviders.getSaasProvider().bindAccountToDevice(accountInfo, country, UserAccountManager.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        this.taskExecutor.subscribeInBackgroundAndGet(task);
    }

    /**
     * Accounts without an email (for example signed in through a third party) must bind one first.
     */
    @Override
    public boolean needBindEmail() {
        // Reads the email from the user info, not the manager's getEmail used by hasBoundEmail, so
        // the two checks can disagree when those values differ.
        return TextUtils.isEmpty(getUserEmail());
    }
}
