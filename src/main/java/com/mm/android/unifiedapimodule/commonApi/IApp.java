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

/**
 * App-wide provider for SDK setup, session values, page navigation and UI helpers, all behind
 * IBaseProvider.
 */
public interface IApp extends IBaseProvider {
    void initSdk(Context context);

    int getSdkVersion();

    String getImei();

    String getDeviceId();

    String getSerialNumber();

    void setServerAddress(String address);

    String getServerAddress();

    void setDebugMode(boolean enabled);

    void refreshToken();

    String getUserToken();

    String getAccessToken();

    String getUserName();

    void setLanguage(String language);

    String getCountryCode();

    int getScreenWidth();

    String getSystemLanguage();

    String getBuildNumber();

    String getChannelCode();

    String getDeviceModel();

    String getAppKey();

    String getAppName();

    int getResourceColor(int resource);

    String formatUrl(String address, int length);

    String getDeviceToken();

    String getLanguage();

    String buildDeepLink(String deepLink, int i);

    int getNetworkType();

    int getPushStatus();

    void saveUserCredential(String username, String password);

    void logout();

    String getMd5Of(String value);

    boolean isPrivacyAccepted();

    void reportLoginEvent(String userName, int loginType, String loginUrl, int loginTime, String devSN, String loginAction);

    int compareAppVersion(AppVersionInfo appVersionInfo);

    /**
     * Each call is given a Context, so the caller decides which Context the helper is built from.
     */
    OrmLiteSqliteOpenHelper getDatabaseHelper(Context context);

    void registerHandler(Handler handler);

    boolean isFragmentVisible(Fragment fragment);

    String getTimeZone();

    void showMessageDialog(FragmentActivity activity, String title, String message);

    void showToast(String toastString);

    void startPlayerPage(Activity activity, Bundle bundle);
    void finishActivity(Activity activity);
    Context getAppContext();
    void clearCache();
    void removeLocalFile(String localFile);

    void setDarkMode(Context context, boolean darkMode);
    void startDeviceDetail(Activity activity, Bundle bundle);
    void startRecordPage(Activity activity, Bundle bundle);
    void startAlarmPage(Activity activity, Bundle bundle);
    /**
     * The callback gets its results as a String[]; see ResultCallback2.
     */
    void registerCallback(ResultCallback2 callback);

    /**
     * Returns an rx.Observable rather than a value, so the result is delivered to subscribers
     * instead of being returned from this call.
     */
    Observable<String> fetchRemoteData(final String imagePath, final String imageType);
    void startScanPage(Activity activity, Bundle bundle);

    void startPage(Activity activity, String target, String extra);

    void copyToClipboard(Context context, String copyType, String content);

    void restartActivity(Activity activity);

    String formatPhoneNumber(String phoneNumber);

    void exitApp();
    void startHelpPage(Activity activity, Bundle bundle);
    void startRegisterPage(Activity activity, Bundle bundle);
    /**
     * The last argument is an int despite its name; it is not an android Context.
     */
    void openExternalLink(Activity activity, String deepLink, String url, int context);

    String getLocalizedText(String key);
    void startWelcomePage(Activity activity, Bundle bundle);
    void startLoginPage(Activity activity, Bundle bundle);
    void startBrowserPage(Activity activity, Bundle bundle);
    void startMainPage(Activity activity, Bundle bundle);
    void startSettingsPage(Activity activity, Bundle bundle);
    void startWebPage(Activity activity, Bundle bundle);
    void handleLaunchArgs(Bundle args);

    Fragment getHomeFragment();

    String buildShareContent(Activity activity, int type, boolean enabled, String additionalInfo);

    /**
     * Declares the broad Exception type, so every caller must catch or rethrow it.
     */
    void deleteFile(String sdPath) throws Exception;

    /**
     * Returns an array; callers should check its length before indexing.
     */
    String[] parseUrlParts(String url);

    void saveConfig(String key, String configValue);

    String getStringResource(int resId);

    /**
     * Single-method callback, so it can be supplied as a lambda; see registerCallback.
     */
    interface ResultCallback2 {
        void onResult(String[] params);
    }
}
