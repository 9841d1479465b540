/*
 * Implements the IApp bridge as an ARouter provider. Most methods either build an ARouter postcard
 * from Bundle keys and open an activity, or hand a value back from OEMMoudle, AppUtils, PrefsStore
 * or the ServiceProviders singletons. init must run first, because the context field stays null
 * until then and the version, locale, preference and login methods read it. Server setup works in
 * layers. initServerInfo seeds the p2p list from the configured address, and clearCache then
 * refreshes that list from the cloud and sets the event-report hosts on a background thread.
 */
package app.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.telberen.client.TelberenClientEnvironment;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.logic.db.DatabaseHelper;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.logic.utility.ScopedStorageCompat;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ReportServerHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.webview.CommonWebViewFragment;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.config.ServerConfigLoader;
import com.mm.android.ralbera.me.localfile.LocalFileManager;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;

import app.api.config.ServiceProviders;
import app.media.local.LocalMediaCache;
import app.device.mapper.DeviceMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

/**
 * ARouter resolves this provider by this route path, so a lookup under any other path will not
 * find it.
 */
@Route(path = "/commonModule/provider/APPProvider")
public class AppProvider implements IApp {
    /**
     * Application context stored by init. getAppVersion, getDeviceId, goToLogin and every
     * PrefsStore method read it.
     */
    Context context;
    @Override
    public void setDebugMode(boolean isDebug) {
        // Opens the FlutterBoost page "/localFile" with fileType 1 for true and 0 for false;
        // nothing else here reads the flag.
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileType", isDebug ? 1 : 0);
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/localFile").arguments(map).build());
    }

    /**
     * The keyboard of the screen on top closes first, as the other code screens do before sending.
     */
    @Override
    public void onValidCodeRequest() {
        ScreenUtils.hideSoftKeyboard(ActivityUtils.getTopActivity());
    }

    @Override
    public void handleLaunchArgs(Bundle bundle) {

    }

    @Override
    public void setClientUaSuffix(String suffix) {
        // Reads every current user-agent field back and passes it on unchanged, replacing only the
        // sixth argument with suffix. The argument order must match setClientUaInfo's parameter
        // order.
        TelberenClientEnvironment.setClientUaInfo(TelberenClientEnvironment.getClientType(), TelberenClientEnvironment.getClientUaClientVersion(), TelberenClientEnvironment.getClientUaClientOV(),
                TelberenClientEnvironment.getClientUaClientOS(), TelberenClientEnvironment.getClientUaTerminalModel(), suffix,
                TelberenClientEnvironment.getClientUaAppid(), TelberenClientEnvironment.getClientUaProject(), TelberenClientEnvironment.getClientUaLanguage(),
                TelberenClientEnvironment.getClientUaClientProtocolVersion(), TelberenClientEnvironment.getClientUaTimezoneOffset());
    }

    @Override
    public String getAppVersion() {
        // Depends on init having set context. When the package is not found the version falls back
        // to "3.00.000", so the result is "V3.00.000"; a found version "1.2.3" gives "V1.2.3".
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "3.00.000";
        }
        return "V" +versionName;
    }

    @Override
    public void deleteLocalRecord(String path) {
        // LocalMediaCache deletes from a list, so the single path is wrapped in a one-element
        // list.
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        LocalMediaCache.getInstance(context).deleteVideos(list);
    }

    @Override
    public void startWebViewActivity(Activity activity, Bundle bundle) {
        // bundle must not be null, since getString runs before navigation. messageTitle and url
        // are copied into WEBTITLE and URL on top of the original extras. The activity argument is
        // unused, so ARouter starts the page from its own context.
        ARouter.getInstance().build("/app/activity/CloudPurchaseWebActivity")
                .with(bundle)
                .withString("WEBTITLE", bundle.getString("messageTitle"))
                .withString("URL", bundle.getString("url"))
                .navigation();
    }

    @Override
    public int getErrorStringId(int resid) {
        return ErrorCodes.getErrorStringResId(resid);
    }

    @Override
    public void goToMain(Activity activity, Bundle bundle) {
        // Without a bundle, builds a default one with isFirstLogin false and the signed-in user's
        // entry URL, or "" when there is no user. A caller's bundle is passed through as is and
        // gets neither key.
        if (null == bundle) {
            bundle = new Bundle();
            UniUserInfo user = ServiceProviders.getAccountProvider().getUserInfo();
            bundle.putBoolean("isFirstLogin", false);
            bundle.putString("serviceAddressInfo", user == null ? "" : user.getEntryUrl());
        }
        // greenChannel skips ARouter interceptors, so MainActivity opens without passing through
        // them.
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel().with(bundle).navigation(activity);
    }

    @Override
    public void startDeviceDetail(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean isPrivacyAccepted() {
        return false;
    }

    @Override
    public void startAlarmPage(Activity activity, Bundle bundle) {
        // Returns silently for a null bundle or an empty device_id. request_code reads as 0 when
        // absent.
        if (bundle == null)
            return;
        String devId = bundle.getString("device_id");
        if (TextUtils.isEmpty(devId))
            return;
        ARouter.getInstance().build("/playModule/activity/DeviceWakeUpActivity")
                .with(bundle)
                .navigation(activity, bundle.getInt("request_code"));
    }

    @Override
    public void startRecordPage(Activity activity, Bundle bundle) {

    }

    @Override
    public int compareAppVersion(AppVersionInfo appVersionInfo) {
        return 0;
    }

    @Override
    public void saveConfig(String key, String value) {
        // Stores the pair through the SaaS provider's setToken, the same call saveCredentials
        // makes.
        ServiceProviders.getSaasProvider().setToken(key, value);
    }

    /**
     * bundle and activity must not be null. A missing CHANNEL_INDEX reads as 0 and is sent as "0".
     * Like the cloud purchase page, it offers help in its title bar.
     */
    @Override
    public void openCloudStorageSetting(Activity activity, Bundle bundle) {
        int index = bundle.getInt("CHANNEL_INDEX");
        String sno = bundle.getString("DEVICE_SNCODE");
        // Loads the cloud help URL with an empty WEBTITLE. HELP and the localized TITLE are passed
        // as extras for the web page activity.
        String url = ((ServiceProviders.getWebViewUrlProvider()).getCloudHelpUrl());
        ARouter.getInstance().build("/app/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", url)
                .withBoolean("isTitleFollowHTML",true)
                .withString("DEVICE_SNCODE", sno)
                .withString("CHANNEL_INDEX", String.valueOf(index))
                .withBoolean("HELP", true)
                .withString("TITLE", activity.getResources().getString(R.string.common_help))
                .navigation();
    }

    @Override
    public void showCloudHelp(Activity activity, String deviceSn, String channelIndex) {
        // Passes type 0, which startCloudHelpPage does not use.
        startCloudHelpPage(activity, deviceSn, channelIndex, 0);
    }

    @Override
    public void startCloudHelpPage(Activity activity, String deviceSn, String channelIndex, int type) {
        Bundle bundle = new Bundle();
        // channelIndex must be a decimal integer string. "2" becomes 2 and is sent on as "2",
        // while null or "a" throws NumberFormatException before any page opens.
        bundle.putInt("CHANNEL_INDEX", Integer.parseInt(channelIndex));
        bundle.putString("DEVICE_SNCODE", deviceSn);
        openCloudStorageSetting(activity, bundle);
    }

    @Override
    public void startCloudServicePage(Activity activity, Bundle bundle) {
        // bundle must not be null. CHANNEL_INDEX is fixed at "0", and the page loads the plan URL
        // rather than the cloud page URL that openCloudStorage uses.
        String deviceId = bundle.getString("device_id");
        ARouter.getInstance().build("/app/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ServiceProviders.getWebViewUrlProvider().getMyPlanUrl())
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", deviceId)
                .withString("CHANNEL_INDEX", "0")
                .navigation();
    }

    /**
     * bundle must not be null. device_id (or the playback page's DEVICE_SNCODE) is sent as
     * DEVICE_SNCODE and CHANNEL_INDEX is fixed at "0".
     */
    @Override
    public void openCloudStorage(Activity activity, Bundle bundle) {
        String deviceId = bundle.getString("device_id", bundle.getString("DEVICE_SNCODE"));
        ARouter.getInstance().build("/app/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ServiceProviders.getWebViewUrlProvider().getCloudPageUrl())
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", deviceId)
                .withString("CHANNEL_INDEX", "0")
                .navigation();
    }

    @Override
    public void gotoMainPage(Context application) {
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and CLEAR_TOP drops
        // screens above an existing MainActivity. The back-to-device-tab event is posted after
        // navigation is requested.
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(application);
        EventBus.getDefault().post(new EventPayload(LCConfiguration.BACK_TO_MAIN_DEVICE_TAB_ACTION) {});
    }

    @Override
    public void openCheckPreview(FragmentActivity fragmentActivity, String channelId, String channelUUID) {
        // channelId is looked up as a device id. When no cached device matches, nothing opens, and
        // channelUUID is passed through untouched.
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(channelId);
        if (null != device) {
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", channelUUID);
            bundle.putBoolean("IS_VIDEO_ONLINE", true);
            bundle.putBoolean("InitSingleCellPlay", true);
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
        }
    }

    @Override
    public BaseFragment createWebViewFragment() {
        CommonWebViewFragment frag = new CommonWebViewFragment();
        return frag;
    }

    @Override
    public void clearCache() {
        // initServerInfo runs first on the calling thread, so the p2p list holds the configured
        // address before the network calls run on a TaskExecutor thread. requestServerList
        // finishes, retries included, before requestServerConfig starts.
        initServerInfo();
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                requestServerList();
                requestServerConfig();
            }
        });
    }

    @Override
    public void startMediaPlay(Context packageName, String devSN, String channelIndex) {
        // Returns without navigating when either argument is empty.
        if (TextUtils.isEmpty(devSN) || TextUtils.isEmpty(channelIndex))
            return;
        DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(devSN, channelIndex);
        Bundle bundle = new Bundle();
        if (channel != null) {
            // CHANNEL_UUID has the form sn$flag$index, with flag 0 for a shared channel and 1
            // otherwise. A channel missing from the cache is treated as not shared. For example,
            // "ABC" with an unshared channel "2" gives "ABC$1$2".
            bundle.putString("CHANNEL_UUID", devSN + "$" + (channel.isShared() ? 0 : 1) + "$" + channelIndex);
        } else {
            bundle.putString("CHANNEL_UUID", devSN + "$" + 1 + "$" + channelIndex);
        }
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putBoolean("InitSingleCellPlay", true);
        Postcard postcard = ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle);
        // navigation() without a context falls back to ARouter's initialized context; otherwise
        // the given context starts the activity.
        if (null == packageName) {
            postcard.navigation();
        } else {
            postcard.navigation(packageName);
        }
    }

    @Override
    public void startSettingsPage(Activity activity, Bundle bundle) {

    }

    @Override
    public void startDeviceSettingPage(Activity activity, Bundle bundle) {
        // The timed event is reported before the bundle checks, so it is counted even when no page
        // opens.
        EventBean.EventType settingEvent = EventBean.EventType.dd_device_setting;
        EventReporter.reportTimed(settingEvent.type, settingEvent.object, settingEvent.name);
        // Returns for a null bundle or an empty device_id. request_code reads as 0 when absent.
        if (bundle == null)
            return;
        if (TextUtils.isEmpty(bundle.getString("device_id")))
            return;
        ARouter.getInstance().build("/DHDeviceModule/activity/DeviceSettingActivity")
                .with(bundle)
                .navigation(activity, bundle.getInt("request_code"));
    }

    @Override
    public void removeLocalFile(String filePath) {

    }

    @Override
    public void deleteFile(String filePath) throws Exception {

    }

    @Override
    public String[] getRecordFilePaths(String url) {
        // url is ignored; each call returns the paths LocalFileManager.newRecordFilePaths creates.
        return LocalFileManager.newRecordFilePaths();
    }

    @Override
    public void connectP2pServers(String p2pAddress, int p2pPort, String deviceToken, int accountId, String accessToken, String appVersion) {
        // The SDK is uninitialised first, so every call starts a fresh login with the given
        // server, port and tokens.
        LCSDK_Login.getInstance().uninit();
        LogUtils.debug("120524", "p2pSerIP="+ p2pAddress);
        LCSDK_Login.getInstance().init(p2pAddress, p2pPort, deviceToken, accountId, accessToken, appVersion, false);
    }

    @Override
    public void registerHandler(Handler handle) {

    }

    @Override
    public void setLanguage(String language) {

    }

    @Override
    public void requestServerConfig() {
        String reportLogAddress = "";
        String reportTrackAddress = "";
        for (ServerInfo serverInfo : ReportServerHelper.Companion.getReportServerIP()) {
            if (serverInfo.getType().equals("logreport")) {
                reportLogAddress = new StringBuffer().append(serverInfo.getIp()).append(":").append(serverInfo.getPort()).toString();
            } else if (serverInfo.getType().equals("tracelogreport")) {
                reportTrackAddress = new StringBuffer().append(serverInfo.getIp()).append(":").append(serverInfo.getPort()).toString();
            }
        }
        EventReporter.setHosts(reportLogAddress, reportTrackAddress);
    }

    @Override
    public void startRegisterPage(Activity activity, Bundle bundle) {

    }

    @Override
    public String startCountrySelectActivity(Activity context, int requestCode, boolean isRegister, String selectedCountryName) {
        // The parameter named context shadows the field, so this navigates from the given activity
        // for a result with requestCode. The chosen country is not returned here; the method
        // always returns null.
        ARouter.getInstance().build("/app/activity/ModifyCountryActivity").greenChannel()
                .withBoolean("IS_USER_REGISTER", isRegister)
                .withString("COUNTRYNAME", selectedCountryName)
                .navigation(context, requestCode);
        return null;
    }

    @Override
    public void init(Context context) {
        // Later calls replace the stored context.
        this.context = context;
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public String getSnapshotFilePath(String key) {
        // key is ignored; each call asks DeviceMapper for a new snapshot name.
        return DeviceMapper.createSnapshotName();
    }

    @Override
    public int getScreenWidth() {
        return 1;
    }

    @Override
    public String getSerialNumber() {
        return AppUtils.getSerialNumber();
    }

    @Override
    public String getLanguage() {
        return AppUtils.getAppLanguage();
    }

    /**
     * Each identifier is read on its own, and a failure leaves it empty instead of aborting. The
     * MAC address is read only below Android 10 and only when the permission check passes.
     */
    @Override
    public String getUniqueId() {
        String deviceId = "";
        try {
            deviceId = DeviceUtils.getAndroidID();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info(TAG, "deviceId get fail");
        }
        // Each read is logged with its value, or with "" when it failed or was skipped.
        LogUtils.info(TAG, "deviceId:" + deviceId);

        String macAddress = "";
        try {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET)) {
                if (!CommonUtils.isAndroid10OrAbove()) {
                    macAddress = DeviceUtils.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.info(TAG, "macAddress get fail");
        }
        LogUtils.info(TAG, "macAddress:" + macAddress);

        String androidId = "";
        try {
            if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                // Read only when READ_PHONE_STATE is granted; otherwise this part stays empty.
                androidId = PhoneUtils.getDeviceId();
            }
        } catch (Exception e) {
            LogUtils.info(TAG, "androidId get fail");
        }
        LogUtils.info(TAG, "androidId:" + androidId);

        // joins the identifiers that could be read with "_"
        List<String> duidList = new ArrayList<>();
        // Empty parts are skipped, so no stray separators appear. The order is device id, MAC,
        // then phone id. For example, device id "a1", no MAC and phone id "p3" give "a1_p3", and
        // nothing readable gives "".
        if (!TextUtils.isEmpty(deviceId)) {
            duidList.add(deviceId);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            duidList.add(macAddress);
        }
        if (!TextUtils.isEmpty(androidId)) {
            duidList.add(androidId);
        }
        String duid = "";
        int duidListSize = duidList.size();
        if (duidListSize == 1) {
            duid = duidList.get(0);
        } else if (duidListSize == 2) {
            duid = duidList.get(0) + "_" + duidList.get(1);
        } else if (duidListSize == 3) {
            duid = duidList.get(0) + "_" + duidList.get(1) + "_" + duidList.get(2);
        }
        return duid;
    }

    /**
     * Log tag used by getUniqueId and setLocalVideosPlan.
     */
    private static final String TAG = "32752";

    @Override
    public void openDeviceEncryptPage(Activity activity, Bundle bundle) {
        // bundle must not be null. DEVICE_UUID is sent as devSN in a fresh bundle, so no other
        // extras from the caller pass on. request_code reads as 0 when absent.
        String deviceUUID = bundle.getString("DEVICE_UUID");
        Bundle argBundel = new Bundle();
        argBundel.putString("devSN", deviceUUID);
        ARouter.getInstance().build("/app/activity/VideoEncryptionActivity")
                .with(argBundel)
                .navigation(activity, bundle.getInt("request_code"));
    }

    @Override
    public void goToLogin(Activity activity, Bundle bundle) {
        // NEW_TASK with CLEAR_TASK empties the back stack, leaving the login screen as the only
        // activity. Both arguments are ignored, and the stored context starts the page.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("isLogout", true).navigation(context);
    }

    @Override
    public OrmLiteSqliteOpenHelper getDatabaseHelper(Context context) {
        return DatabaseHelper.getHelper(context);
    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public int getLogReportPort() {
        return OEMMoudle.getInstance().getTimeout();
    }

    @Override
    public String getProjectId() {
        return OEMMoudle.getInstance().getAuthToken();
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public String getServerAddress() {
        return OEMMoudle.getInstance().getMediaServer();
    }

    @Override
    public String getAppKey() {
        return AppUtils.getAppKey();
    }

    @Override
    public String getImei() {
        return AppUtils.getImei();
    }

    @Override
    public String getUserName() {
        return OEMMoudle.getInstance().getRefreshToken();
    }

    @Override
    public String getTraceLogReportIp() {
        return OEMMoudle.getInstance().getDeviceId();
    }

    @Override
    public String getLogReportIp() {
        return OEMMoudle.getInstance().getUserId();
    }

    @Override
    public String getAppId() {
        return OEMMoudle.getInstance().getSessionId();
    }

    @Override
    public String getDeviceId() {
        Locale sysLocale;
        // From API 24 (N) the configuration holds a locale list, whose first entry is the primary
        // locale; older versions use the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            sysLocale = context.getResources().getConfiguration().getLocales().get(0);
        else
            sysLocale = context.getResources().getConfiguration().locale;
        // English in the US gives "en_US". With no country set the result ends in the separator,
        // as "en_".
        return new StringBuilder().append(sysLocale.getLanguage()).append("_").append(sysLocale.getCountry()).toString();
    }

    @Override
    public String getAppName() {
        return OEMMoudle.getInstance().getRegion();
    }

    @Override
    public String getRestApiDomain() {
        // The session key is parsed as a boolean, so only "true" in any case selects the relay
        // server field as the port. Anything else, null included, uses the media port.
        boolean isP2p = Boolean.parseBoolean(OEMMoudle.getInstance().getSessionKey());
        return (isP2p ? (OEMMoudle.getInstance().getMediaServer() + ":" + OEMMoudle.getInstance().getRelayServer())
                : (OEMMoudle.getInstance().getMediaServer() + ":" + OEMMoudle.getInstance().getMediaPort()));
    }

    @Override
    public int getTraceLogReportPort() {
        return OEMMoudle.getInstance().getProtocolVersion();
    }

    @Override
    public String getRenamedRecordPath(String path, int index) {
        return DeviceMapper.replaceRecordIndex(path, index);
    }

    @Override
    public String getCoverImagePath(String deviceId, int index) {
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        // The cover update event is posted only for single-channel devices and before the path is
        // built. Unknown devices just get the path.
        if (device != null && device.getChannelNum() == 1) {
            EventBus.getDefault().post(new EventPayload("device_cover_update") {});
        }
        return DeviceMapper.createCoverPath(deviceId, index);
    }

    /**
     * Only values starting with "token/" are rewritten: "token/a.jpg" becomes
     * NovaView\<getProjectId()>\phone\<getAppId()>\a.jpg. replace removes every "token/",
     * not just the leading one. Other input is returned unchanged.
     */
    @Override
    public String convertUserName(String userName) {
        // userName must not be null, since startsWith is called on it directly.
        if (userName.startsWith("token/")) {
            String rest = userName.replace("token/", "");
            userName = "NovaView\\" + getProjectId() + "\\phone\\" + getAppId() + "\\" + rest;
        }
        return userName;
    }

    @Override
    public void finishActivity(Activity act) {

    }

    @Override
    public void restartActivity(Activity act) {

    }

    @Override
    public void registerCallback(ResultCallback2 resultCallback2) {
        // The token arrives asynchronously. resultCallback2 runs later on the listener's thread,
        // usually after this method has returned.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed task returns here without a callback, because the failure
                        // listener below reports it with an empty token. This way a failed fetch
                        // produces one callback, not two.
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d("TAG", "token:"+token);
                        if (null == token)
                            token = "";
                        // The result always has two entries: the sender id first, then the token
                        // ("" when null).
                        String[] strs = {OEMMoudle.getInstance().getSenderId(), token};
                        resultCallback2.onResult(strs);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("TAG", "Fetching FCM registration token failed"+e.getMessage());
                        String token = "";
                        // Same two-entry shape as on success, with the token empty.
                        String[] strs = {OEMMoudle.getInstance().getSenderId(), token};
                        resultCallback2.onResult(strs);
                    }
                });
    }

    @Override
    public void saveUserCredential(String userName, String accessToken) {

    }

    @Override
    public boolean isFragmentVisible(Fragment fragment) {
        return false;
    }

    @Override
    public String getPushCutNumber(int id) {
        // The key is the user id followed by "SENSORS_DATA_UPLOAD_NUM". User 42 reads
        // "42SENSORS_DATA_UPLOAD_NUM", and when that is unset the result is String.valueOf(id), so
        // id serves only as the default.
        long userid = (ServiceProviders.getAccountProvider().getUserId());
        return PrefsStore.getInstance(getAppContext())
                .getStringOrDefault(userid +
                        "SENSORS_DATA_UPLOAD_NUM", String.valueOf(id));
    }

    @Override
    public String getServerHost() {
        return OEMMoudle.getInstance().getRegionCode();
    }

    @Override
    public void requestServerList() {
        List<ServerInfo> discoverServerInfoList = null;
        // up to three attempts until a non-empty list is returned
        int attemptsLeft = 3;
        while (attemptsLeft > 0) {
            // A null result (at the start or after an exception) or an empty list triggers another
            // query with 15000 as its argument. Every attempt counts, whether it threw or not, and
            // a non-empty list breaks out early. The call blocks, and clearCache runs it on a
            // TaskExecutor thread.
            if (discoverServerInfoList == null || discoverServerInfoList.isEmpty()) {
                try {
                    discoverServerInfoList = (ServiceProviders.getSaasProvider()).queryServerInfoList(15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                attemptsLeft--;
                continue;
            }
            break;
        }
        // Only a non-empty result replaces the p2p list, so after three failures the list seeded
        // by initServerInfo stays.
        if (discoverServerInfoList != null && !discoverServerInfoList.isEmpty()) {
            (ServiceProviders.getP2pProvider()).setServerList(discoverServerInfoList);
        }
    }

    @Override
    public void initServerInfo() {
        // Replaces the p2p list with a single "p2p" entry built from OEMMoudle's server config,
        // discarding any list requestServerList set earlier.
        List<ServerInfo> serverInfoList = new ArrayList<>();
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setType("p2p");
        serverInfo.setIp(OEMMoudle.getInstance().getServerConfig().getIp());
        serverInfo.setPort(OEMMoudle.getInstance().getServerConfig().getPort());
        serverInfoList.add(serverInfo);
        (ServiceProviders.getP2pProvider()).setServerList(serverInfoList);
    }

    @Override
    public void gotoMainPage(Context activity, boolean isDark) {
        // isDark is ignored; this behaves like the single-argument gotoMainPage.
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity);
        EventBus.getDefault().post(new EventPayload(LCConfiguration.BACK_TO_MAIN_DEVICE_TAB_ACTION) {});
    }

    @Override
    public String getRootPath(String userName) {
        return ScopedStorageCompat.INSTANCE.judgeUserVideoPath(userName);
    }

    @Override
    public void release() {

    }

    @Override
    public Observable<String> setLocalVideosPlan(String deviceId, String recordPlanJson) {
        // Observable.create defers the work. The native call runs only when someone subscribes, on
        // the subscriber's thread, and runs again for each new subscription.
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String nvrRes = RalbeRaComponentApi.instance().SetLocalRecordPlan(deviceId, recordPlanJson);
                    LogUtils.debug(TAG, "setLocalVideosPlan ->" + nvrRes);
                    subscriber.onNext(nvrRes);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception from the call or the log line reaches the subscriber as
                    // onError instead of being thrown.
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }
    /**
     * Opens the live view of the channel named by CHANNEL_UUID in the bundle; request_code, when
     * given, is the request code of the result.
     */
    @Override
    public void openChannelPage(Activity activity, Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString("CHANNEL_UUID")))
            return;
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .with(bundle)
                .navigation(activity, bundle.getInt("request_code"));
    }

    @Override
    public void openCloudStorage(Activity activity, String deviceId, String channelId) {
        // channel_id is put in the bundle, but the bundle overload reads only device_id (or
        // DEVICE_SNCODE) and always sends CHANNEL_INDEX "0".
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        openCloudStorage(activity, bundle);
    }

    @Override
    public String getCachePath() {
        return AppUtils.getCachePath();
    }

    @Override
    public String getPhotoCachePath() {
        return AppUtils.getPhotoCachePath();
    }

    @Override
    public String getVideoDir() {
        return AppUtils.getVideoFolder();
    }

    @Override
    public String getRecordDirPath() {
        return AppUtils.getRecordDir();
    }

    @Override
    public String getRootPath() {
        return AppUtils.getDefaultVideoPath();
    }

    @Override
    public String getSavePath() {
        return AppUtils.getSaveRootPath();
    }

    @Override
    public String getAccount() {
        return AppUtils.getAccount();
    }

    @Override
    public String getAccountName() {
        return AppUtils.getAccountName();
    }

    @Override
    public int getStorageType() {
        // 1 on Android 10 or above and 0 below it, the same version line that stops MAC reading in
        // getUniqueId.
        return CommonUtils.isAndroid10OrAbove() ? 1 : 0;
    }
    /**
     * Opens the share list of the device named by device_id (or devSN) in the bundle; request_code,
     * when given, is the request code of the result.
     */
    @Override
    public void openDeviceShare(Activity activity, Bundle bundle) {
        if (bundle == null)
            return;
        String devSN = bundle.getString("device_id", bundle.getString("devSN"));
        if (TextUtils.isEmpty(devSN))
            return;
        // devSN is written over the bundle's own value, so the page receives it even when only
        // device_id was given.
        ARouter.getInstance().build("/app/activity/ShareListActivity")
                .with(bundle)
                .withString("devSN", devSN)
                .navigation(activity, bundle.getInt("request_code"));
    }

    @Override
    public int getAppType() {
        // Each variant getter below reads one OEMMoudle flag by its key string, so a changed key
        // reads a different flag.
        return OEMMoudle.getInstance().getVariantFlag("appType");
    }

    @Override
    public int getAppMode() {
        return OEMMoudle.getInstance().getVariantFlag("appMode");
    }

    @Override
    public int getLoginMode() {
        return OEMMoudle.getInstance().getVariantFlag("loginMode");
    }

    @Override
    public int getLoginType() {
        return OEMMoudle.getInstance().getVariantFlag("loginType");
    }

    @Override
    public int getDeviceNameType() {
        return OEMMoudle.getInstance().getVariantFlag("deviceNameType");
    }

    @Override
    public int getUpgradeBatteryMode() {
        return OEMMoudle.getInstance().getVariantFlag("upgradeBatteryMode");
    }

    @Override
    public int getCountrySelectMode() {
        return OEMMoudle.getInstance().getVariantFlag("countrySelectMode");
    }

    @Override
    public int getDeployVersion() {
        return OEMMoudle.getInstance().getVariantFlag("deployVersion");
    }

    @Override
    public int getProtocolType() {
        return OEMMoudle.getInstance().getVariantFlag("protocolType");
    }

    @Override
    public boolean isAlarmMessageSupported() {
        // Only the flag value 1 counts as supported; every other value gives false.
        return OEMMoudle.getInstance().getVariantFlag("alarmMessage") == 1;
    }

    /**
     * 1 when the fingerprint switch is "open" on a phone with fingerprint ability, the same test the
     * start-up interceptor makes.
     */
    @Override
    public int getFingerprintLoginState() {
        PrefsStore prefs = PrefsStore.getInstance(context);
        // Both must hold: the switch stored as "open" (default "close") and the ability flag set
        // to true (default false).
        return "open".equals(prefs.getStringOrDefault("fpSwitchStatus", "close"))
                && prefs.getBooleanOrDefault("FingerprintAbility", false) ? 1 : 0;
    }

    @Override
    public void setClientId(String clientId) {
        // Stored in OEMMoudle's cloud user field, which getClientId reads back.
        OEMMoudle.getInstance().setCloudUser(clientId);
    }

    @Override
    public String getClientId() {
        return OEMMoudle.getInstance().getCloudUser();
    }

    @Override
    public void setUserId(String userId) {
        // The user id, session id and phone setters write under the KEY_ constants. Only the user
        // id has a getter here, and it returns "" when unset.
        PrefsStore.getInstance(context).putString(KEY_USER_ID, userId);
    }

    @Override
    public String getUserId() {
        return PrefsStore.getInstance(context).getStringOrDefault(KEY_USER_ID, "");
    }

    @Override
    public void setSessionId(String sessionId) {
        PrefsStore.getInstance(context).putString(KEY_SESSION_ID, sessionId);
    }

    @Override
    public void setUserPhone(String phone) {
        PrefsStore.getInstance(context).putString(KEY_USER_PHONE, phone);
    }

    /**
     * Kept for this process only: the pair is the login the cloud client last ran under.
     */
    @Override
    public void setLoginInfo(String loginName, String loginToken) {
        this.loginName = loginName;
        this.loginToken = loginToken;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public void saveCredentials(String account, String password) {
        // The same setToken call saveConfig uses.
        ServiceProviders.getSaasProvider().setToken(account, password);
    }

    @Override
    public String getDefaultUserName() {
        return OEMMoudle.getInstance().getAppName();
    }

    @Override
    public String getDefaultPassword() {
        return OEMMoudle.getInstance().getAppSecret();
    }

    /**
     * Points the cloud client at host:port, with SSL as the config's httpsEnable says.
     */
    @Override
    public void setServerConfig(String host, int port) {
        ServiceProviders.getSaasProvider().initSaasClient(host + ":" + port, "phone", "", "", getProjectId(), getAppVersion(),
                Boolean.parseBoolean(OEMMoudle.getInstance().getSessionKey()) ? 1 : 0);
    }

    /**
     * The login server's https or http port from the config; 0 when it is not a number.
     */
    @Override
    public int getServerPort() {
        // The port source follows the same test as getRestApiDomain. "true" picks the relay server
        // field and anything else the media port. For example, " 8443 " is trimmed to 8443.
        boolean https = Boolean.parseBoolean(OEMMoudle.getInstance().getSessionKey());
        String port = https ? OEMMoudle.getInstance().getRelayServer() : OEMMoudle.getInstance().getMediaPort();
        try {
            return Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the server config again, so an address set from the tools takes effect, and resets the
     * p2p server list from it.
     */
    @Override
    public void updateIp() {
        // The config must be reloaded before initServerInfo reads it, or the list would be built
        // from the old address.
        ServerConfigLoader.loadConfig(context);
        initServerInfo();
    }

    @Override
    public void openAgreement(Activity activity, String country) {
        // country is ignored. Each of the three pages here opens CommonWebViewActivity with an
        // empty title and a URL from the web view URL provider.
        activity.startActivity(CommonWebViewActivity.newIntent(activity, "", ServiceProviders.getWebViewUrlProvider().getRegisterationAgreementUrl()));
    }

    @Override
    public void openPolicy(Activity activity) {
        activity.startActivity(CommonWebViewActivity.newIntent(activity, "", ServiceProviders.getWebViewUrlProvider().getPrivacyPolicyUrl()));
    }

    @Override
    public void openCloudDecodeSetting(Activity activity) {
        activity.startActivity(CommonWebViewActivity.newIntent(activity, "", ServiceProviders.getWebViewUrlProvider().getDataProtectionGuidelineUrl()));
    }

    /**
     * Opens the cruise settings of the channel named by CHANNEL_UUID; request_code, when given, is
     * the request code of the result.
     */
    @Override
    public void goTimedCruiseSetting(Activity activity, Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString("CHANNEL_UUID")))
            return;
        ARouter.getInstance().build("/DHDeviceModule/activity/SmartCruiseActivity")
                .with(bundle)
                .navigation(activity, bundle.getInt("request_code"));
    }

    @Override
    public boolean handleWebViewBack(Fragment fragment) {
        // Only a BaseFragment gets to handle back; any other fragment yields false.
        return fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed();
    }

    /**
     * The entry URL of the signed-in account, or "" without one.
     */
    @Override
    public String getServerUrl() {
        UniUserInfo user = ServiceProviders.getAccountProvider().getUserInfo();
        return user == null || user.getEntryUrl() == null ? "" : user.getEntryUrl();
    }

    @Override
    public String getCloudStoragePath() {
        // These are the route paths that openCloudStorage and openDeviceShare navigate to, so each
        // pair must change together.
        return "/app/activity/MyCloudWebViewActivity";
    }

    @Override
    public String getSharePath() {
        return "/app/activity/ShareListActivity";
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // Stored under KEY_PLAY_SOUND; no method here reads it back.
        PrefsStore.getInstance(context).putBoolean(KEY_PLAY_SOUND, enabled);
    }

    private static final String KEY_PLAY_SOUND = "PLAY_SOUND_ENABLED";
    private static final String KEY_USER_ID = "APP_USER_ID";
    private static final String KEY_SESSION_ID = "APP_SESSION_ID";
    private static final String KEY_USER_PHONE = "APP_USER_PHONE";
    /**
     * volatile so a value set by setLoginInfo on one thread is visible to getters on another. Both
     * start as "" rather than null.
     */
    private volatile String loginName = "";
    private volatile String loginToken = "";
}
