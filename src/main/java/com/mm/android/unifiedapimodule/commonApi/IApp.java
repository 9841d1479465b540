/*
 * Collects app-wide services behind one provider interface: opening screens (most of them from an
 * Activity and a Bundle of arguments), account and login state, server and P2P settings, storage
 * paths, build variant and feature flags, and file housekeeping. Most methods answer directly by
 * their return value. setLocalVideosPlan alone returns an rx Observable. registerHandler and
 * registerCallback take a Handler and a ResultCallback2.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

import rx.Observable;

public interface IApp extends IBaseProvider {
    /**
     * Overloaded by gotoMainPage(Context, boolean), which adds a darkMode flag; a call without the
     * flag selects this form.
     */
    void gotoMainPage(Context context);

    int getSdkVersion();

    String getImei();

    String getDeviceId();

    String getSerialNumber();

    void deleteLocalRecord(String path);

    String getServerAddress();

    void setDebugMode(boolean enabled);

    /**
     * Called on the main thread just before a verification code is requested.
     */
    void onValidCodeRequest();

    void requestServerList();

    String getProjectId();

    String getTraceLogReportIp();

    String getUserName();

    void setLanguage(String language);

    String getCountryCode();

    int getScreenWidth();

    String getServerHost();

    String getUniqueId();

    String getRestApiDomain();

    String getAppId();

    String getAppKey();

    String getAppName();

    int getErrorStringId(int errorCode);

    String getRenamedRecordPath(String path, int index);

    String getLogReportIp();

    String getLanguage();

    int getTraceLogReportPort();

    int getLogReportPort();

    void saveUserCredential(String username, String password);

    void requestServerConfig();

    String convertUserName(String userName);

    boolean isPrivacyAccepted();

    /**
     * p2pPort and accountId are both int, and deviceToken, accessToken and appVersion are all
     * String, so swapping two arguments of the same type still compiles; check the argument order
     * at each call.
     */
    void connectP2pServers(String p2pAddress, int p2pPort, String deviceToken, int accountId, String accessToken, String appVersion);

    int compareAppVersion(AppVersionInfo appVersionInfo);

    /**
     * Returns an OrmLiteSqliteOpenHelper for the given Context, the OrmLite base class for SQLite
     * access on Android.
     */
    OrmLiteSqliteOpenHelper getDatabaseHelper(Context context);

    void registerHandler(Handler handler);

    boolean isFragmentVisible(Fragment fragment);

    String getAppVersion();

    void openCheckPreview(FragmentActivity activity, String deviceId, String channelUuid);

    void setClientUaSuffix(String suffix);

    void openChannelPage(Activity activity, Bundle bundle);
    void finishActivity(Activity activity);
    Context getAppContext();
    void initServerInfo();
    void removeLocalFile(String localFile);

    void gotoMainPage(Context context, boolean darkMode);
    void startDeviceDetail(Activity activity, Bundle bundle);
    void startRecordPage(Activity activity, Bundle bundle);
    void startAlarmPage(Activity activity, Bundle bundle);
    void registerCallback(ResultCallback2 callback);

    /**
     * Unlike the rest of this interface, the result is an rx Observable of String, so a caller
     * subscribes to get it.
     */
    Observable<String> setLocalVideosPlan(final String imagePath, final String imageType);
    void goToLogin(Activity activity, Bundle bundle);

    /**
     * Overloaded by openCloudStorage(Activity, Bundle); this form takes the device and channel ids
     * as plain Strings.
     */
    void openCloudStorage(Activity activity, String deviceId, String channelId);

    void startMediaPlay(Context context, String deviceId, String channelId);

    void restartActivity(Activity activity);

    /**
     * Overloaded by getRootPath(), which takes no user name.
     */
    String getRootPath(String userName);

    void clearCache();
    void startWebViewActivity(Activity activity, Bundle bundle);
    void startRegisterPage(Activity activity, Bundle bundle);
    String getSnapshotFilePath(String key);
    void openCloudStorageSetting(Activity activity, Bundle bundle);
    void goToMain(Activity activity, Bundle bundle);
    void openDeviceShare(Activity activity, Bundle bundle);
    void startDeviceSettingPage(Activity activity, Bundle bundle);

    void showCloudHelp(Activity activity, String deviceSn, String channelIndex);

    void startCloudHelpPage(Activity activity, String deviceSn, String channelIndex, int type);

    void startCloudServicePage(Activity activity, Bundle bundle);

    void openCloudStorage(Activity activity, Bundle bundle);

    String getCoverImagePath(String deviceId, int index);
    void startSettingsPage(Activity activity, Bundle bundle);
    void openDeviceEncryptPage(Activity activity, Bundle bundle);
    void handleLaunchArgs(Bundle args);

    Fragment createWebViewFragment();

    String startCountrySelectActivity(Activity activity, int requestCode, boolean isRegister, String selectedCountryName);

    /**
     * Declares the checked Exception, so callers must catch or rethrow it; removeLocalFile and
     * deleteLocalRecord declare none.
     */
    void deleteFile(String sdPath) throws Exception;

    String[] getRecordFilePaths(String url);

    void saveConfig(String key, String configValue);

    String getPushCutNumber(int resId);

    void release();

    String getCachePath();

    String getPhotoCachePath();

    String getVideoDir();

    String getRecordDirPath();

    String getRootPath();

    String getSavePath();

    String getAccount();

    String getAccountName();

    /**
     * 1 where videos are kept in the app's scoped folder (Android 10 and above), else 0.
     */
    int getStorageType();

    /** The variant flags of this build, from the AppVariant section of the OEM config. */
    int getAppType();

    /**
     * getAppMode through getProtocolType return bare int codes whose values this interface does
     * not define.
     */
    int getAppMode();

    int getLoginMode();

    int getLoginType();

    int getDeviceNameType();

    int getUpgradeBatteryMode();

    int getCountrySelectMode();

    int getDeployVersion();

    int getProtocolType();

    boolean isAlarmMessageSupported();

    /**
     * 1 while fingerprint login is switched on, else 0.
     */
    int getFingerprintLoginState();

    void setClientId(String clientId);

    String getClientId();

    void setUserId(String userId);

    String getUserId();

    /**
     * setSessionId and setUserPhone have no matching getter in this interface.
     */
    void setSessionId(String sessionId);

    void setUserPhone(String phone);

    /**
     * Sets both values in one call, while getLoginName and getLoginToken each return a single
     * value.
     */
    void setLoginInfo(String loginName, String loginToken);

    String getLoginName();

    String getLoginToken();

    /**
     * Hands the account and password to the cloud client, which signs its requests with them.
     */
    void saveCredentials(String account, String password);

    String getDefaultUserName();

    String getDefaultPassword();

    /**
     * Host and port are set in one call, while getServerHost and getServerPort each return one
     * value.
     */
    void setServerConfig(String host, int port);

    int getServerPort();

    void updateIp();

    void openAgreement(Activity activity, String country);

    void openPolicy(Activity activity);

    void openCloudDecodeSetting(Activity activity);

    void goTimedCruiseSetting(Activity activity, Bundle bundle);

    /**
     * True when the web page went back a step and the back key is consumed.
     */
    boolean handleWebViewBack(Fragment fragment);

    String getServerUrl();

    String getCloudStoragePath();

    String getSharePath();

    /**
     * Remembers whether playback starts with sound on.
     */
    void setSoundEnabled(boolean enabled);

    /**
     * Has a single abstract method, so a lambda or method reference can implement it; the result
     * arrives as a String array whose length and order this interface leaves open.
     */
    interface ResultCallback2 {
        void onResult(String[] params);
    }
}
