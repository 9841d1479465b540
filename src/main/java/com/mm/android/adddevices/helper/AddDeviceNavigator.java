/*
 * Drives page navigation for the add-device flow. Each show* helper builds a page fragment and
 * commits a transaction on the shared R.id.fragment_container, using the caller's manager, its
 * parent manager or the activity's support manager. routeByDeviceInfo stores the found
 * AddDeviceInfo in AddDeviceCache and then picks the first setup page from the serial, the model,
 * the doorbell flag and the pair mode. When nothing model-specific matches, it falls back to
 * routeByNetworkState, which reads Wi-Fi connectivity and the cached device info. Other helpers
 * build device and time-zone JSON, create a pre-add Device with an encrypted password, open the
 * account web page and post EventBus events.
 */
package com.mm.android.adddevices.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import app.adddevices.event.AddDeviceEvent;
import app.api.config.ServiceProviders;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.DeviceInterfaceManager;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.choosedevice.TypeChooseFragment;
import com.mm.android.adddevices.fragment.AddDevResultFragment;
import com.mm.android.adddevices.fragment.ApGuideFragment;
import com.mm.android.adddevices.fragment.ApPairingFragment;
import com.mm.android.adddevices.fragment.AudioRecordingFragment;
import com.mm.android.adddevices.fragment.BindDeviceFragment;
import com.mm.android.adddevices.fragment.BindSuccessFragment;
import com.mm.android.adddevices.fragment.CaptureFragment;
import com.mm.android.adddevices.fragment.ChimeSetupFragment;
import com.mm.android.adddevices.fragment.DeviceCardsListFragment;
import com.mm.android.adddevices.fragment.DeviceEditFragment;
import com.mm.android.adddevices.fragment.DeviceInitFragment;
import com.mm.android.adddevices.fragment.DeviceSNFragment;
import com.mm.android.adddevices.fragment.DeviceUpdateFragment;
import com.mm.android.adddevices.fragment.DeviceWatchVideoFragment;
import com.mm.android.adddevices.fragment.DoorbellOldVideoFragment;
import com.mm.android.adddevices.fragment.DoorbellVideoFragment;
import com.mm.android.adddevices.fragment.GatewayListFragment;
import com.mm.android.adddevices.fragment.HardwareGuideFragment;
import com.mm.android.adddevices.fragment.HubAddCameraSuccessFragment;
import com.mm.android.adddevices.fragment.HubApGuideFragment;
import com.mm.android.adddevices.fragment.HubApGuideTwoFragment;
import com.mm.android.adddevices.fragment.HubCameraGuideFragment;
import com.mm.android.adddevices.fragment.HubCameraListFragment;
import com.mm.android.adddevices.fragment.HubCameraSensorSelectFragment;
import com.mm.android.adddevices.fragment.HubSensorSelectorFragment;
import com.mm.android.adddevices.fragment.InstallLocationFragment;
import com.mm.android.adddevices.fragment.LinkDoorbellFragment;
import com.mm.android.adddevices.fragment.NetWorkGuideFragment;
import com.mm.android.adddevices.fragment.NetworkSelectorFragment;
import com.mm.android.adddevices.fragment.NewNetworkSelectorFragment;
import com.mm.android.adddevices.fragment.TimeZoneFragment;
import com.mm.android.adddevices.fragment.WifiGuideFragment;
import com.mm.android.adddevices.fragment.WireConnectHintFragment;
import com.mm.android.adddevices.fragment.WiredGuideFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.AddDeviceConfigCountryFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DeviceResetFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DeviceTestFailedFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellConnectHotFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellConnectResultFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellNetworkingFailFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellNotFlashingFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellOfflineResetFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellOpenHotFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellPowerSelectFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellTurnoffPowerFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellWiFiConfigFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellWiFiDetailNewFragment;
import com.mm.android.adddevices.smartconfig.SmartConfigFragment;
import com.mm.android.adddevices.smartconfig.SmartConfigPwdFragment;
import com.mm.android.adddevices.smartconfig.SmartConfigResultFragment;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.ralbera.devices.adddevices.doorbell.DB11MountGuideFragment;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.android.usermodule.provider.UserAccountManager;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Static helpers for the add-device flow. They switch pages in
 * R.id.fragment_container, route by model and pair mode, build device JSON and post
 * flow events. The class holds no state; shared flow state lives in AddDeviceCache.
 */
public class AddDeviceNavigator {
    
    public static final String DEVICE_C3 = "C3";

    /**
     * Family codes that isAckFamily compares exactly and case-sensitively with the value from
     * AddDeviceInfo.getDeviceFamily(). FAMILY_S and FAMILY_E are declared with them, but
     * isAckFamily tests only FAMILY_A, FAMILY_C and FAMILY_K.
     */
    public static final String FAMILY_K = "K";

    public static final String FAMILY_S = "S";

    public static final String FAMILY_A = "A";

    public static final String FAMILY_E = "E";

    public static final String FAMILY_C = "C";

    public static final String DOORBELL = "Doorbell";

    public static final String GUARDIAN_STATION = "Guardian Station";

    public static final String CHIME = "Chime";

    /**
     * NVR, XVR and HCVR are the three names isRecorderType accepts, compared ignoring case.
     */
    public static final String NVR = "NVR";

    public static final String XVR = "XVR";

    public static final String HCVR = "HCVR";

    /**
     * Lowercase here, but isC6Model compares ignoring case, so "C6" and "c6" both match.
     */
    public static final String DEVICE_C6 = "c6";

    /**
     * Replaces the page in R.id.fragment_container within the manager that holds target, so target
     * is swapped out and returns on Back through the unnamed back-stack entry. It returns silently
     * when either fragment is null or target is no longer attached (getFragmentManager() gives
     * null). A callback that arrives after the page has gone therefore does nothing, rather than
     * failing. showNvrWiredGuide, showDeviceUpdate and showDb11MountGuide all go through here.
     */
    public static void replaceFragment(Fragment target, Fragment pageFragment) {
        if (target == null || pageFragment == null) return;

        FragmentManager childFm = target.getFragmentManager();
        if (childFm == null) return;

        FragmentTransaction transaction = childFm.beginTransaction();
        // Custom animations apply only to operations added after this call, so it must come before
        // replace.
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        // A plain commit throws IllegalStateException once the activity has saved its state. The
        // helpers that call commitAllowingStateLoss instead accept that such a transaction may be
        // lost if the activity is recreated.
        transaction.commit();
    }

    /**
     * Adds pageFragment on top of target rather than replacing it, so target stays in the
     * container underneath with its view and state, and Back removes only the added page.
     * getParentFragmentManager is the manager that holds target, the same one getFragmentManager
     * returns. It throws IllegalStateException when target is detached, whereas replaceFragment
     * returns quietly in that case.
     */
    public static void replaceParentFragment(Fragment target, Fragment pageFragment) {
        if (target == null || pageFragment == null) return;

        FragmentManager parentFm = target.getParentFragmentManager();
        FragmentTransaction transaction = parentFm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replaces the content of the activity's container through its support manager. With animation
     * false the page appears and leaves without the enter and exit animations; showHubCameraList
     * uses it that way. It returns when the activity or page is null.
     */
    public static void replaceActivityFragment(
            FragmentActivity activity, Fragment pageFragment, boolean animation) {
        if (activity == null || pageFragment == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        }
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Joins the account base URL and region code, so base B and region R give B +
     * "/pages/fusion/?region=" + R. The region is appended as it is, without URL encoding.
     */
    private static String buildFusionUrl() {
        String baseUrl = UserAccountManager.getBaseUrl();
        String region = UserAccountManager.getRegionCode();
        return baseUrl + "/pages/fusion/?region=" + region;
    }

    /**
     * Builds the JSON object of login and stream settings for a device. It holds user name,
     * password (in whatever form the Device stores it), the preferred live and playback streams,
     * and an alarm subscription that is always true. A preview type of 2 maps to "main" and any
     * other value to "sub". A playback type of 1 maps to "main" and any other value to "sub".
     * Channels are added only when getDevPlatform() is 0.
     */
    public static JSONObject buildDeviceInfoJson(Device device) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DevUser", device.getUserName());
            jsonObject.put("DevPwd", device.getPassWord());
            jsonObject.put("PreferStreamReal", device.getPreviewType() == 2 ? "main" : "sub");
            jsonObject.put("PreferStreamPlayback", device.getPlaybackType() == 1 ? "main" : "sub");
            jsonObject.put("AlarmSubscription", true);
            if (device.getDevPlatform() == 0) {
                // Channel names are looked up by serial, and each name's list index becomes its
                // ChannelID, so IDs run from 0 to n-1 in list order. For example, names [Front,
                // Back] give [{ChannelID:0, Name:Front}, {ChannelID:1, Name:Back}]; an empty list
                // gives an empty Channels array.
                List<String> channels = ChannelManager.getInstance().listChannelNames(device.getSN());
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < channels.size(); i++) {
                    JSONObject channelJson = new JSONObject();
                    channelJson.put("ChannelID", i);
                    channelJson.put("Name", channels.get(i));
                    jsonArray.put(i, channelJson);
                }
                jsonObject.put("Channels", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Binds the cached device to the cached accessory gateway through the AP provider. It calls
     * only when AddDeviceCache holds both, and when ApInfoManager has no record pairing the
     * gateway serial with the device serial; if either is missing or the pair exists, nothing
     * happens. The Handler is created on the calling thread, so that thread needs a Looper, for
     * example the main thread.
     */
    public static void bindAccessoryGateway() {
        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
        Device accessoryGateway = AddDeviceCache.instance().getAccessoryGateway();
        if (info != null && accessoryGateway != null
                && !ApInfoManager.getInstance().exists(accessoryGateway.getSN(), info.getDeviceSN())) {
            ServiceProviders.getApProvider().bindGateway(accessoryGateway.getSN(), info.getDeviceSN(), new Handler());
        }
    }

    /**
     * Serialises the device's area index, time zone and summer-time bounds into the string that
     * setDeviceTimeZone sends. The value under BeginSumTime is read from getBeginSunTime. Unlike
     * buildDeviceInfoJson, a JSONException propagates to the caller.
     */
    public static String buildTimeZoneJson(Device device) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AreaIndex", device.getAreaIndex());
        jsonObject.put("TimeZone", device.getTimeZone());
        jsonObject.put("BeginSumTime", device.getBeginSunTime());
        jsonObject.put("EndSumTime", device.getEndSumTime());
        return jsonObject.toString();
    }

    /**
     * Sends timeZoneStr through DeviceInterfaceManager.bindDevice for the device's serial, using a
     * fresh manager for each call. The subscriber only writes debug logs on error and on the
     * returned token, so callers get no result or failure from this method.
     */
    public static void setDeviceTimeZone(Context context, Device device, String timeZoneStr) {
        DeviceInterfaceManager deviceInterface = new DeviceInterfaceManager(device);
        deviceInterface.bindDevice(device.getSN(), timeZoneStr, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("TAG", "设备时区设置 onError" + e);
            }

            @Override
            public void onNext(Integer deviceToken) {
                LogUtils.debug("TAG", "设备时区设置 onNext" + deviceToken);
            }
        });
    }

    /**
     * Caches deviceInfo in AddDeviceCache first, because the devExist checks below and
     * routeByNetworkState read it back from there. It then chooses the first setup page; checks
     * run in a fixed order and the first match wins. First come recorder serials, then
     * L871T8/L871T4 serials, then doorbell-like models, then model groups that lead to the hotspot
     * page, and finally the pair mode. deviceInfo must not be null.
     */
    public static void routeByDeviceInfo(Context context, Fragment fragment, AddDeviceInfo deviceInfo, boolean isDoorbell) {
        AddDeviceCache.instance().setDeviceInfo(deviceInfo);
        AddDeviceInfo.DevicePairMode pairMode = deviceInfo.getPairMode();

        String deviceSerial = deviceInfo.getDeviceSerial();
        String deviceModel = deviceInfo.getDeviceModel();
        // The serial is tested before any model, so a recorder serial goes to the wired guide even
        // if its model would match a later branch.
        if (DeviceUtils.isNvrOrXvrType(deviceSerial)) {
            showNvrWiredGuide(fragment);
        } else if (isL871t8OrL871t4Model(deviceSerial)) {
            showDeviceSN(fragment);
        } else {
            // This flag is read only in the final pair-mode branch. It is false whenever the cache
            // marks Wi-Fi offline configuration, whatever the model; otherwise a Wi-Fi-setup
            // serial or a W482CAD model makes it true.
            boolean isWifiDevice = !AddDeviceCache.instance().getIsWifiOfflineConfiguration() && (isWifiSetupModel(deviceSerial) || DeviceHelper.isW482cadModel(deviceInfo.getDeviceModel()));
            // Doorbell-like group. With isDoorbell set, every model here goes to the offline reset
            // page. Otherwise DB11 (matched on serial or model) goes to its mount guide, B463AJ to
            // power select with isAc false, and the remaining models to the turn-off-power page.
            // The order of the inner checks matters, because DB11 and B463AJ would otherwise fall
            // into that last branch.
            if (DeviceUtils.isDb6iModel(deviceSerial) || DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel()) ||
                    DeviceUtils.isDb11Model(deviceSerial) || DeviceUtils.isDb11Model(deviceModel) ||
                    DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel()) ||
                    DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
                if (isDoorbell) {
                    showDoorbellOfflineReset(fragment, deviceInfo.getDeviceSN());
                } else if(DeviceUtils.isDb11Model(deviceSerial) || DeviceUtils.isDb11Model(deviceModel)) {
                    showDb11MountGuide(fragment, deviceInfo.getDeviceSN());
                }else if(DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
                    showDoorbellPowerSelect(fragment, deviceInfo.getDeviceSN(), false);
                }else {
                    showDoorbellTurnoffPower(fragment, deviceInfo.getDeviceSN());
                }
            } else if (isIpcL26OrV261lcModel(deviceSerial) || isV261lcModel(deviceModel) || DeviceHelper.isW452adModel(deviceInfo.getDeviceModel())) {
                if (isDoorbell) { /* 门铃类型 */
                    showDoorbellOpenHot(fragment, 0, deviceInfo.getDeviceSN(), true);
                } else { /* 非门铃类型 */
                    showDoorbellTurnoffPower(fragment, deviceInfo.getDeviceSN());
                }
            } else if (DeviceHelper.isH871Model(deviceSerial) || DeviceHelper.isW461aqcGroupModel(deviceInfo.getDeviceModel())) {
                // devExist is read back from the cache, which at this point holds the deviceInfo
                // stored at the top. When it is the string "true", the hotspot page opens with
                // reset type 8 for any model in this group. Otherwise a non-doorbell H871 serial
                // goes to the doorbell video page, and everything else to the new network
                // selector.
                if (!TextUtils.isEmpty(AddDeviceCache.instance().getDeviceInfo().getDevExist()) && AddDeviceCache.instance().getDeviceInfo().getDevExist().equals("true")) {
                    showDoorbellOpenHot(fragment,8, deviceInfo.getDeviceSN() , isDoorbell);
                } else if (!isDoorbell && DeviceHelper.isH871Model(deviceSerial)) {
                    showDoorbellVideo(fragment, deviceInfo.getDeviceSN());
                } else {
                    showNewNetworkSelector(fragment, deviceInfo.getDeviceSN());
                }
            } else if (DeviceHelper.isF461aqcModel(deviceInfo.getDeviceModel())) {
                if (isDoorbell) { /* 门铃类型 */
                    showDoorbellOpenHot(fragment,8, deviceInfo.getDeviceSN() , true);
                } else { /* 非门铃类型 */
                    showNewNetworkSelector(fragment, deviceInfo.getDeviceSN());
                }
            }else if (DeviceHelper.isF431Model(deviceInfo.getDeviceModel())) {
                if(!isDoorbell) {
                    // The caller's own arguments Bundle is modified and handed on, so
                    // hub_pair_param stays true in the caller's arguments too. This path needs
                    // getArguments() to be non-null.
                    Bundle bundle = fragment.getArguments();
                    bundle.putBoolean("hub_pair_param", true);
                    showHubCameraGuide(fragment,bundle);
                }else {
                    showDoorbellOpenHot(fragment,8, deviceInfo.getDeviceSN() , true);
                }
            }else if(DeviceHelper.isAcchmModel(deviceInfo.getDeviceModel())) {
                // Models matched by DeviceHelper.isAcchmModel always open the hotspot page with
                // reset type 8, passing isDoorbell through unchanged.
                showDoorbellOpenHot(fragment, 8, deviceInfo.getDeviceSN(), isDoorbell);
            }  else {
                // Pair-mode fallback. The ap mode or a Wi-Fi setup device opens the hotspot page
                // with reset type 0. The wired and localConfig modes route as non-Wi-Fi, and the
                // wifi mode routes as Wi-Fi; both pass false for offline configuration. Any other
                // mode falls to the devExist check.
                if (pairMode == AddDeviceInfo.DevicePairMode.ap || isWifiDevice) {
                    showDoorbellOpenHot(fragment, 0, deviceInfo.getDeviceSN(), isDoorbell);
                } else if (pairMode == AddDeviceInfo.DevicePairMode.wired || pairMode == AddDeviceInfo.DevicePairMode.localConfig) {
                    routeByNetworkState(context,fragment, false, false);
                } else if (pairMode == AddDeviceInfo.DevicePairMode.wifi) {
                    routeByNetworkState(context,fragment, true, false);
                } else {
                    // If devExist is anything other than "true", the old network selector opens
                    // and receives isDoorbell in its isWifiDevice parameter. If it is "true", the
                    // hotspot page opens with reset type 8.
                    if(!AddDeviceCache.instance().getDeviceInfo().getDevExist().equals("true"))
                        showNetworkSelector(fragment, isDoorbell);
                    else
                        showDoorbellOpenHot(fragment,8, deviceInfo.getDeviceSN() , isDoorbell);
                }
            }
        }
    }

    /*************************** smart config *******************************/

    public static void showSmartConfigPwd(Fragment fragment) {
        // Replaces the caller with the password page in the caller's own manager; Back returns to
        // the caller.
        SmartConfigPwdFragment pageFragment = SmartConfigPwdFragment.newInstance();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showSmartConfig(Fragment fragment, String ssid, String sn) {
        // The ssid and sn are passed unchanged to the page's factory; the transaction is the same
        // as for the password page.
        SmartConfigFragment pageFragment = SmartConfigFragment.newInstance(ssid, sn);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showSmartConfigResult(Fragment fragment) {
        // Replaces the current page without adding a back-stack entry, so Back cannot undo this
        // replacement by itself and instead pops whatever entry was pushed earlier.
        SmartConfigResultFragment pageFragment = SmartConfigResultFragment.newInstance();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.commit();
    }

    /*************************** choose device *******************************/

    public static void showTypeChoose(Fragment fragment, String deviceCategory) {
        // deviceCategory goes to the type chooser as given, and the chooser replaces the caller
        // with a back-stack entry.
        TypeChooseFragment pageFragment = TypeChooseFragment.newInstance(deviceCategory);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showCaptureFragment(FragmentActivity activity) {
        // Same as showCaptureFragmentForDevice with no chime device.
        showCaptureFragmentForDevice(activity, null);
    }

    public static void showCaptureFragmentForDevice(FragmentActivity activity, Device chimeDevice) {
        // Adds the scanner over whatever the activity container shows instead of replacing it, so
        // the page below keeps its state. Committing while allowing state loss lets this run after
        // the activity has saved its state, but then the transaction is not restored on
        // recreation.
        CaptureFragment pageFragment = CaptureFragment.newInstance(chimeDevice);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void replaceWithCaptureFragment(Fragment currentFragment, Device chimeDevice) {
        // Adds the scanner through the parent manager and hides currentFragment in the same
        // transaction. Popping that entry therefore removes the scanner and shows currentFragment
        // again in one step.
        CaptureFragment pageFragment = CaptureFragment.newInstance(chimeDevice);

        FragmentManager fm = currentFragment.getParentFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.hide(currentFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** device card select *******************************/

    public static void showDeviceCardsList(FragmentActivity activity, Device device) {
        // Adds the card list on top in the activity's manager and commits while allowing state
        // loss, like showCaptureFragmentForDevice.
        Fragment pageFragment = DeviceCardsListFragment.newInstance(device);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /*************************** ap guide *******************************/

    public static void showApGuide(Fragment fragment) {
        // The entry is pushed under the name "GatewayListFragment", so popBackStack with that name
        // can unwind the stack back to this point.
        Fragment pageFragment = new ApGuideFragment();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("GatewayListFragment");
        transaction.commit();
    }

    /*************************** net work guide *******************************/

    public static void showNetWorkGuide(Fragment fragment, boolean isWifiDevice) {
        // isWifiDevice is forwarded to the page. The commit allows state loss, unlike the Wi-Fi
        // guide's plain commit.
        NetWorkGuideFragment pageFragment = NetWorkGuideFragment.newInstance(isWifiDevice);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void showWifiGuide(Fragment fragment) {
        // routeByNetworkState opens this page when Wi-Fi is connected, the device is a Wi-Fi
        // device and its family is not A, C or K.
        WifiGuideFragment pageFragment = WifiGuideFragment.newInstance();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showWiredGuide(Fragment fragment, boolean isIpc) {
        // routeByNetworkState passes its isWifiOfflineConfiguration flag into isIpc. The commit
        // allows state loss.
        WiredGuideFragment pageFragment = WiredGuideFragment.newInstance(isIpc);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void showNvrWiredGuide(Fragment fragment) {
        // Always passes false and goes through replaceFragment. So, unlike showWiredGuide, it
        // returns silently when the caller is detached and uses a plain commit; it is the page for
        // recorder devices.
        WiredGuideFragment pageFragment = WiredGuideFragment.newInstance(false);
        replaceFragment(fragment, pageFragment);
    }

    /*************************** sn input *******************************/

    public static void showDeviceSN(Fragment fragment) {
        DeviceSNFragment pageFragment = new DeviceSNFragment();
        // Uses the activity's support manager rather than the caller's, so getActivity() must not
        // be null. It adds the serial-entry page and hides the caller instead of replacing it, so
        // the caller keeps its state and shows again when the entry is popped.
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit).hide(fragment);
        transaction.hide(fragment);
        transaction.add(R.id.fragment_container, pageFragment);
        // Many pages push entries under this same name. popBackStack("DeviceSNFragment", ...)
        // matches the most recent one.
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    /*************************** net work selector *******************************/

    public static void showNetworkSelector(Fragment fragment, boolean isWifiDevice) {
        // routeByDeviceInfo passes its isDoorbell flag into isWifiDevice.
        NetworkSelectorFragment pageFragment = NetworkSelectorFragment.newInstance(isWifiDevice);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public static void showNewNetworkSelector(Fragment fragment, String deviceSN) {
        // Adds the selector for deviceSN on top of the caller rather than replacing it, so the
        // caller stays underneath.
        NewNetworkSelectorFragment pageFragment = NewNetworkSelectorFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** add dev result *******************************/

    public static void showAddDevResult(Fragment fragment, int result) {
        // Delegates with an empty type string.
        showAddDevResultInParent(fragment, result, "");
    }

    public static void showAddDevResultInParent(Fragment fragment, int result, String type) {
        // Uses getParentFragmentManager, the manager holding the caller, which throws
        // IllegalStateException instead of returning null when the caller is detached.
        AddDevResultFragment pageFragment = AddDevResultFragment.newInstance(result, type);
        FragmentManager fm = fragment.getParentFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showAddDeviceConfigCountry(Fragment fragment, boolean isLink, DEVICE_NET_INFO_EX net_info, String deviceSN) {
        // isLink, net_info and deviceSN go unchanged to the page's factory. The same transaction
        // replaces the container content and also hides the caller.
        AddDeviceConfigCountryFragment pageFragment = AddDeviceConfigCountryFragment.newInstance(isLink, net_info, deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.hide(fragment);
        transaction.commit();
    }

    public static void showDeviceInit(Fragment fragment, boolean newDevice, DEVICE_NET_INFO_EX net_info) {
        // newDevice and net_info are forwarded to the init page, which replaces the caller.
        DeviceInitFragment pageFragment = DeviceInitFragment.newInstance(newDevice, net_info);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showTimeZone(Fragment fragment) {
        // Uses the page's no-argument factory; showTimeZoneWithBundle lets the caller supply its
        // own arguments.
        TimeZoneFragment pageFragment = TimeZoneFragment.newInstance();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showTimeZoneWithBundle(Fragment fragment, Bundle bundle) {
        // The bundle goes to TimeZoneFragment.newInstance; the transaction is otherwise identical
        // to showTimeZone.
        TimeZoneFragment pageFragment = TimeZoneFragment.newInstance(bundle);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDeviceEdit(Fragment fragment, boolean isShowTip) {
        // isShowTip is forwarded to the edit page.
        DeviceEditFragment pageFragment = DeviceEditFragment.newInstance(isShowTip);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** gateway *******************************/

    public static void showGatewayList(Fragment fragment) {
        // The manager is used without a null check, so the caller must be attached when this runs.
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        GatewayListFragment gatewayListFragment = new GatewayListFragment();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, gatewayListFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** device reset *******************************/

    public static void showDeviceReset(Fragment fragment, int code, int resetOfflineType) {
        // Adds the reset page on top of the caller. code and resetOfflineType go to its factory.
        DeviceResetFragment pageFragment = DeviceResetFragment.newInstance(code, resetOfflineType);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDeviceResetWithFlag(Fragment fragment, int code, boolean isOffline) {
        // Maps the flag onto a reset type: true gives 2 and false gives 0. For example,
        // showDeviceResetWithFlag(f, 5, true) shows the reset page with code 5 and type 2.
        int resetOfflineType = isOffline ? 2 : 0;
        showDeviceReset(fragment, code, resetOfflineType);
    }

    public static void showDeviceTestFailed(Fragment fragment, int code) {
        // Adds the failure page for code on top of the caller instead of replacing it.
        DeviceTestFailedFragment pageFragment = DeviceTestFailedFragment.newInstance(code);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** hardware guide *******************************/

    public static void showHardwareGuide(Fragment fragment) {
        // routeByNetworkState opens this page for Wi-Fi devices whose family is A, C or K while
        // Wi-Fi is connected.
        HardwareGuideFragment pageFragment = new HardwareGuideFragment();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** device video *******************************/

    public static void showDeviceWatchVideo(Fragment fragment, String deviceSn, String deviceModel) {
        // Replaces the caller and pushes the entry under the shared "DeviceSNFragment" name.
        DeviceWatchVideoFragment pageFragment = DeviceWatchVideoFragment.newInstance(deviceSn, deviceModel);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showAudioRecording(Fragment fragment, Bundle bundle) {
        // An enter animation of 0 means no enter animation; only the exit animation plays. The
        // entry is pushed under "DeviceSNFragment".
        AudioRecordingFragment pageFragment = AudioRecordingFragment.Companion.newInstance(bundle);
        FragmentManager fm = fragment.getParentFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(0, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDeviceUpdate(Fragment fragment, Bundle bundle) {
        // Goes through replaceFragment, so nothing happens if the caller is detached.
        Fragment pageFragment = DeviceUpdateFragment.Companion.newInstance(bundle);
        replaceFragment(fragment, pageFragment);
    }

    public static void showInstallLocation(Fragment fragment, Device chimeDevice) {
        // chimeDevice is forwarded to the install-location page, which replaces the caller.
        InstallLocationFragment pageFragment = InstallLocationFragment.newInstance(chimeDevice);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showChimeSetup(Fragment fragment, String deviceSN) {
        // The chime setup page for deviceSN replaces the caller and can be popped with Back.
        Fragment pageFragment = ChimeSetupFragment.Companion.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showLinkDoorbell(Fragment fragment, String deviceSN) {
        // The link page for deviceSN replaces the caller and can be popped with Back.
        Fragment pageFragment = LinkDoorbellFragment.Companion.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** DOORBELL *******************************/

    public static void showDoorbellConnectHot(Fragment fragment, String deviceSN) {
        // The soft-AP flag in AddDeviceCache is set before the page is built, so it is already set
        // when the page is created.
        AddDeviceCache.instance().setIsSoftAPConfig(true);
        DoorbellConnectHotFragment pageFragment = DoorbellConnectHotFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellOpenHot(Fragment fragment, int resetOfflineType, String deviceSN, boolean isDoorbell) {
        // Every route in routeByDeviceInfo that reaches the hotspot page comes through here, so
        // each one sets the soft-AP flag. Those routes pass reset type 0 or 8.
        AddDeviceCache.instance().setIsSoftAPConfig(true);
        DoorbellOpenHotFragment pageFragment = DoorbellOpenHotFragment.newInstance(resetOfflineType, deviceSN, isDoorbell);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellOldVideo(Fragment fragment, String deviceSN) {
        // Adds the older video page over the caller without hiding it, and pushes it under
        // "DeviceSNFragment".
        DoorbellOldVideoFragment pageFragment = DoorbellOldVideoFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDoorbellOldVideoAsParent(Fragment fragment, Bundle bundle) {
        // Goes through replaceParentFragment, which adds the page on top of the caller rather than
        // replacing it.
        Fragment pageFragment = DoorbellOldVideoFragment.newInstance(bundle);
        replaceParentFragment(fragment, pageFragment);
    }

    public static void showDoorbellVideoWithPowerType(Fragment fragment, String deviceSN, DoorbellPowerSelectFragment.DoorbellPowerType powerType) {
        // Adds the video page for deviceSN on top of the caller without hiding it, under the
        // "DeviceSNFragment" name.
        DoorbellVideoFragment pageFragment = DoorbellVideoFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDoorbellVideo(Fragment fragment, String deviceSN) {
        // Adds the video page and hides the caller in one transaction, so only the video page
        // shows and popping restores the caller. routeByDeviceInfo opens it for non-doorbell H871
        // serials.
        DoorbellVideoFragment pageFragment = DoorbellVideoFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.hide(fragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDoorbellVideoInActivity(FragmentActivity activity, Bundle bundle) {
        // Returns when activity is null. It replaces the activity container's content with no
        // enter animation.
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        DoorbellVideoFragment pageFragment = DoorbellVideoFragment.newInstance(bundle);
        FragmentManager fm2 = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm2.beginTransaction();
        transaction.setCustomAnimations(0, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDoorbellWifiDetail(Fragment fragment, Device device, WlanInfo info) {
        // device and info go to the Wi-Fi detail page, which replaces the caller.
        DoorbellWiFiDetailNewFragment pageFragment = DoorbellWiFiDetailNewFragment.newInstance(device, info);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellWifiConfig(Fragment fragment, Device device) {
        // The Wi-Fi config page for device replaces the caller with a back-stack entry.
        DoorbellWiFiConfigFragment pageFragment = DoorbellWiFiConfigFragment.newInstance(device);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellNetworkingFail(Fragment fragment, String deviceSN) {
        // The networking-failure page for deviceSN replaces the caller.
        DoorbellNetworkingFailFragment pageFragment = DoorbellNetworkingFailFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellNotFlashing(Fragment fragment, String deviceSN) {
        // Adds the not-flashing page on top of the caller rather than replacing it.
        DoorbellNotFlashingFragment pageFragment = DoorbellNotFlashingFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellOfflineReset(Fragment fragment, String deviceSN) {
        // This is the first page for every doorbell-like model when routeByDeviceInfo runs with
        // isDoorbell set. It is pushed under "DeviceSNFragment".
        DoorbellOfflineResetFragment pageFragment = DoorbellOfflineResetFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDoorbellTurnoffPower(Fragment fragment, String deviceSN) {
        // This page is the non-doorbell route for several models in routeByDeviceInfo and is
        // pushed under "DeviceSNFragment".
        DoorbellTurnoffPowerFragment pageFragment = DoorbellTurnoffPowerFragment.newInstance(deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDoorbellPowerSelect(Fragment fragment, String deviceSN, boolean isAc) {
        // Adds the power selector on top of the caller; routeByDeviceInfo passes isAc false for
        // B463AJ models.
        DoorbellPowerSelectFragment pageFragment = DoorbellPowerSelectFragment.Companion.getInstance(deviceSN, isAc);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellConnectResult(Fragment fragment, Device device, WlanInfo info) {
        // device and info go to the connect-result page, which replaces the caller.
        DoorbellConnectResultFragment pageFragment = DoorbellConnectResultFragment.newInstance(device, info);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** bind *******************************/

    public static void showBindDeviceInActivity(FragmentActivity activity, Device device, boolean hasSubDevice) {
        // This variant replaces content in the activity's support manager; showBindDevice does the
        // same in the caller's manager.
        BindDeviceFragment pageFragment = BindDeviceFragment.newInstance(device, hasSubDevice);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showBindDevice(Fragment fragment, Device device, boolean hasSubDevice) {
        // device and hasSubDevice are forwarded unchanged to the bind page.
        BindDeviceFragment pageFragment = BindDeviceFragment.newInstance(device, hasSubDevice);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showBindSuccess(Fragment fragment) {
        // Replaces the caller with the bind-success page and keeps a back-stack entry.
        BindSuccessFragment pageFragment = new BindSuccessFragment();
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*************************** config *******************************/

    public static void showWireConnectHint(Fragment fragment, int code, String deviceSN) {
        // code and deviceSN go to the wired-connection hint page, which replaces the caller.
        WireConnectHintFragment pageFragment = WireConnectHintFragment.newInstance(code, deviceSN);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /*************************** connect ap *******************************/

    public static void showApPairing(Fragment fragment, Bundle bundle) {
        // Adds the pairing page with the given arguments and commits while allowing state loss.
        ApPairingFragment pageFragment = ApPairingFragment.newInstance(bundle);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /*************************** hub connect ap *******************************/

    public static void showHubApGuide(Fragment fragment, Bundle param) {
        // Adds the hub guide and hides the caller in one transaction, so popping shows the caller
        // again.
        HubApGuideFragment pageFragment = HubApGuideFragment.newInstance(param);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.hide(fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showHubApGuideInActivity(FragmentActivity activity, Bundle param) {
        // Returns when activity is null. It adds the hub guide in the activity's manager and
        // commits while allowing state loss.
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        HubApGuideFragment pageFragment = HubApGuideFragment.newInstance(param);
        FragmentManager fm2 = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm2.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void showHubApGuideTwoInActivity(FragmentActivity activity, Bundle param) {
        // Same transaction as showHubApGuideInActivity, for the second hub guide page.
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        HubApGuideTwoFragment pageFragment = HubApGuideTwoFragment.newInstance(param);
        FragmentManager fm2 = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm2.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void showHubCameraSensorSelect(FragmentActivity activity, Bundle param) {
        // Adds the sensor-select page in the activity's manager with a plain commit, unlike the
        // two hub guide variants above.
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        HubCameraSensorSelectFragment pageFragment = HubCameraSensorSelectFragment.Companion.newInstance(param);
        FragmentManager fm2 = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm2.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showHubSensorSelector(FragmentActivity activity, Bundle param) {
        // Adds the sensor selector in the activity's manager with a plain commit; it returns when
        // activity is null.
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        HubSensorSelectorFragment pageFragment = HubSensorSelectorFragment.newInstance(param);
        FragmentManager fm2 = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm2.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showHubCameraGuide(Fragment fragment, Bundle bundle) {
        // Adds the camera guide and hides the caller under "DeviceSNFragment". routeByDeviceInfo
        // sends non-doorbell F431 devices here with hub_pair_param set in the bundle.
        HubCameraGuideFragment pageFragment = HubCameraGuideFragment.newInstance(bundle);
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.add(R.id.fragment_container, pageFragment);
        transaction.hide(fragment);
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    public static void showDb11MountGuide(Fragment fragment, String deviceSN) {
        // Goes through replaceFragment, so a detached caller is skipped. routeByDeviceInfo uses it
        // for non-doorbell DB11 devices.
        Fragment pageFragment = DB11MountGuideFragment.Companion.newInstance(deviceSN);
        replaceFragment(fragment, pageFragment);
    }

    public static void showHubAddCameraSuccess(FragmentActivity activity) {
        // Returns when activity is null. It replaces the content without a back-stack entry, so
        // Back does not undo this replacement by itself.
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        HubAddCameraSuccessFragment pageFragment = new HubAddCameraSuccessFragment();
        FragmentManager fm2 = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm2.beginTransaction();
        transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit);
        transaction.replace(R.id.fragment_container, pageFragment);
        transaction.commit();
    }

    public static void showHubCameraList(FragmentActivity activity, Bundle param) {
        // Replaces the activity container's content with no animation.
        Fragment fragment = HubCameraListFragment.Companion.newInstance(param);
        replaceActivityFragment(activity, fragment, false);
    }

    /*************************** device type *******************************/

    public static boolean isWifiSetupModel(String deviceModel) {
        // An exact match, ignoring case, against five names. Null gives false, because
        // equalsIgnoreCase(null) is false. routeByDeviceInfo calls it with the serial, not the
        // model.
        return "IPC-C26E".equalsIgnoreCase(deviceModel) ||
                "LNW16XF".equalsIgnoreCase(deviceModel) ||
                "LNWCM23X".equalsIgnoreCase(deviceModel) ||
                "LNWCM22Y".equalsIgnoreCase(deviceModel) ||
                "LNWCM23XPM".equalsIgnoreCase(deviceModel);
    }

    /**
     * Devices set up over Wi-Fi (isWifiSetupModel) have no setup video; any other named serial or
     * model has one. Null or empty gives false.
     */
    public static boolean hasSetupVideo(String deviceType) {
        return !TextUtils.isEmpty(deviceType) && !isWifiSetupModel(deviceType);
    }

    /**
     * These single-model checks are exact matches that ignore case. For example, "lnw16xf"
     * matches, while "LNW16XF-2" and null do not.
     */
    public static boolean isLnw16xfModel(String deviceModel) {
        return "LNW16XF".equalsIgnoreCase(deviceModel);
    }

    public static boolean isLnwcm22yModel(String deviceModel) {
        return "LNWCM22Y".equalsIgnoreCase(deviceModel);
    }

    public static boolean isLnwcm23xModel(String deviceModel) {
        return "LNWCM23X".equalsIgnoreCase(deviceModel);
    }

    public static boolean isLnwcm23xpmModel(String deviceModel) {
        return "LNWCM23XPM".equalsIgnoreCase(deviceModel);
    }

    /**
     * True for either of two names, compared ignoring case.
     */
    public static boolean isSd22404tGnWOrLnzw422bModel(String deviceModel) {
        return "SD22404T-GN-W".equalsIgnoreCase(deviceModel) ||
               "LNZW422B".equalsIgnoreCase(deviceModel);
    }

    public static boolean isRecorderType(String deviceType) {
        // For example, "nvr" gives true and "NVR4" gives false. Null or empty gives false.
        return !TextUtils.isEmpty(deviceType) &&
                (NVR.equalsIgnoreCase(deviceType) || XVR.equalsIgnoreCase(deviceType) || HCVR.equalsIgnoreCase(deviceType));
    }

    public static boolean isAcchmModel(String deviceModel) {
        // Delegates unchanged; routeByDeviceInfo calls the DeviceHelper version directly.
        return DeviceHelper.isAcchmModel(deviceModel);
    }

    public static boolean isB451ajOrDb6iModel(String deviceModel) {
        // Exact match, ignoring case, against two names.
        return "B451AJ".equalsIgnoreCase(deviceModel) ||
               "DB6I".equalsIgnoreCase(deviceModel);
    }

    public static boolean isV261lcModel(String deviceModel) {
        // routeByDeviceInfo applies this to the model, while isIpcL26OrV261lcModel covers V261LC
        // on the serial.
        return "V261LC".equalsIgnoreCase(deviceModel);
    }

    public static boolean isIpcHfw1435sWOrLnbw421bModel(String deviceModel) {
        return "IPC-HFW1435S-W".equalsIgnoreCase(deviceModel) ||
               "LNBW421B".equalsIgnoreCase(deviceModel);
    }

    public static boolean isW261aqOrIpcA22pS2Model(String deviceModel) {
        return "W261AQ".equalsIgnoreCase(deviceModel) ||
               "IPC-A22P-S2".equalsIgnoreCase(deviceModel);
    }

    public static boolean isW261asOrIpcC22pS2Model(String deviceModel) {
        return "W261AS".equalsIgnoreCase(deviceModel) ||
               "IPC-C22P-S2".equalsIgnoreCase(deviceModel);
    }

    public static boolean isW462aqcModel(String deviceModel) {
        return "W462AQC".equalsIgnoreCase(deviceModel);
    }

    public static boolean isW462aqcOrW461aqcModel(String deviceModel) {
        // True when either of the two single-model checks below matches.
        return isW462aqcModel(deviceModel) || isW461aqcModel(deviceModel);
    }

    public static boolean isW461aqcModel(String deviceModel) {
        return "W461AQC".equalsIgnoreCase(deviceModel);
    }

    public static boolean isW461ascModel(String deviceModel) {
        return "W461ASC".equalsIgnoreCase(deviceModel);
    }

    public static boolean isH871t6Model(String deviceModel) {
        return "H871T6".equalsIgnoreCase(deviceModel);
    }

    public static boolean isAcchm1Model(String deviceModel) {
        return "ACCHM1".equalsIgnoreCase(deviceModel);
    }

    public static boolean isAcchm2Model(String deviceModel) {
        return "ACCHM2".equalsIgnoreCase(deviceModel);
    }

    public static boolean isIpcC26eiOrW281aacOrW282caModel(String deviceModel) {
        // IPC-C26EI is a substring test on lowercased text, so any model containing it matches;
        // for example, "ipc-c26ei-x" gives true. The other two names need an exact match. Null
        // gives false for all three.
        boolean isIpcC26ei = (deviceModel != null) && (deviceModel.toLowerCase().contains("IPC-C26EI".toLowerCase()));
        boolean isW281aac = "W281AAC".equalsIgnoreCase(deviceModel);
        boolean isW282ca = "W282CA".equalsIgnoreCase(deviceModel);
        return isIpcC26ei || isW281aac || isW282ca;
    }

    public static boolean isAy41trOrBg1Model(String deviceModel) {
        return "AY41TR".equalsIgnoreCase(deviceModel) ||
               "BG1".equalsIgnoreCase(deviceModel);
    }

    public static boolean isL871t8OrL871t4Model(String deviceModel) {
        // routeByDeviceInfo applies this to the serial, and a match leads straight to
        // serial-number entry.
        return "L871T8".equalsIgnoreCase(deviceModel) ||
               "L871T4".equalsIgnoreCase(deviceModel);
    }

    public static boolean isIpcL26OrV261lcModel(String deviceModel) {
        // routeByDeviceInfo applies this to the serial.
        return "IPC-L26".equalsIgnoreCase(deviceModel) ||
               "V261LC".equalsIgnoreCase(deviceModel);
    }

    public static boolean isC6Model(String deviceModel) {
        // DEVICE_C6 is lowercase, but the match ignores case.
        return DEVICE_C6.equalsIgnoreCase(deviceModel);
    }

    public static boolean isDoorbellModel(String deviceModel) {
        // Exact match, ignoring case, against three names.
        return "LNWDB1".equalsIgnoreCase(deviceModel) ||
               "DB-LOREX".equalsIgnoreCase(deviceModel) ||
               "DHI-DB11".equalsIgnoreCase(deviceModel);
    }

    public static boolean hasNOrDPrefix(String deviceSn) {
        // Case-sensitive: "N123" and "D9" give true, "n123" gives false, and null or empty gives
        // false.
        if (TextUtils.isEmpty(deviceSn))
            return false;
        else
            return deviceSn.startsWith("N") || deviceSn.startsWith("D");
    }

    public static void postRefreshDeviceEvent(String devSn) {
        // Posts the device-list pull-down refresh action on the default EventBus; each subscriber
        // receives it on its own registered thread mode.
        EventBus.getDefault().post(new ActionEvent(ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST));
    }

    /**
     * Reads the device info and getDeviceDT() from AddDeviceCache, so a non-null device info must
     * be cached first, as routeByDeviceInfo does. Recorder families always get the NVR wired
     * guide. Otherwise: with no Wi-Fi connection, the network guide opens. With Wi-Fi connected
     * and a Wi-Fi device, families A, C and K get the hardware guide and others the Wi-Fi guide.
     * With Wi-Fi connected and a non-Wi-Fi device, the wired guide opens with
     * isWifiOfflineConfiguration.
     */
    public static void routeByNetworkState(Context context,Fragment fragment, boolean isWifiDevice, boolean isWifiOfflineConfiguration) {
        // Connectivity is read once at entry; the recorder branch ignores it.
        boolean isWifiNetworkConnected = WifiUtils.isWifiNetworkConnected(context);
        if(DeviceUtils.isRecorderFamily(AddDeviceCache.instance().getDeviceInfo().getmClass(),
                AddDeviceCache.instance().getDeviceDT())) {
            showNvrWiredGuide(fragment);
        } else {
            if (isWifiNetworkConnected) {
                if (isWifiDevice) {
                    // The cached family string must be non-null, because isAckFamily calls equals
                    // on it.
                    if (isAckFamily(AddDeviceCache.instance().getDeviceInfo().getDeviceFamily())) {
                        showHardwareGuide(fragment);
                    } else {
                        showWifiGuide(fragment);
                    }
                } else {
                    showWiredGuide(fragment, isWifiOfflineConfiguration);
                }
            } else {
                showNetWorkGuide(fragment, isWifiDevice);
            }
        }
    }

    /**
     * Opens the fusion page in CommonWebViewActivity with an empty title and isTitleFollowHTML
     * set. No new-task flag is added, so context should be an Activity.
     */
    public static void openUserWebPage(Context context) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", "");
        intent.putExtra("isTitleFollowHTML", true);
        intent.putExtra("URL", buildFusionUrl());
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Event type 1 carries three ints: the left and right visibility modes and the title, each
     * stored as given. Types 2 and 3 carry only their type, so receivers tell the kinds apart by
     * addDevEventType.
     */
    public static void postAddDeviceEvent(int leftMode, int rightMode, int title) {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevEventType", 1);
        bundle.putInt("addDevLeftVisibility" , leftMode);
        bundle.putInt("addDevRightVisibility" , rightMode);
        bundle.putInt("addDeviceTitle" , title);
        postAddDeviceBundleEvent(bundle);
    }

    public static void postAddDeviceTypeTwoEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevEventType", 2);
        postAddDeviceBundleEvent(bundle);
    }

    public static void postAddDeviceTypeThreeEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevEventType", 3);
        postAddDeviceBundleEvent(bundle);
    }

    /**
     * All three event builders end here. The bundle is wrapped in an AddDeviceEvent and posted on
     * the default EventBus.
     */
    public static void postAddDeviceBundleEvent(Bundle bundle) {
        AddDeviceEvent addDeviceEvent = new AddDeviceEvent(bundle);
        EventBus.getDefault().post(addDeviceEvent);
    }

    /**
     * Builds an unsaved Device for pre-adding. The password given is replaced by the AesEncrypt256
     * result with the account's encryption key, which the login and bind steps decrypt it with.
     */
    public static Device createDevice(String deviceSn, String devPwd, String devName, String abiCpu, int devPort) {
        // The account provider must be able to return an encryption key here. devPwd is reassigned
        // to the encrypted text, so the plain password is not stored on the Device.
        String encryptKey = ServiceProviders.getAccountProvider().getEncryptKey();
        devPwd = RalbeRaComponentApi.instance().AesEncrypt256(encryptKey,devPwd);
        Device devicePreAdd = new Device();
        devicePreAdd.setSN(deviceSn);
        devicePreAdd.setDeviceName(devName);
        // The user name is always "admin", whatever the caller passes.
        devicePreAdd.setUserName("admin");
        devicePreAdd.setPassWord(devPwd);
        // Preview type 3 and playback type 2 make buildDeviceInfoJson report "sub" for both live
        // and playback streams.
        devicePreAdd.setPreviewType(3);
        devicePreAdd.setPlaybackType(2);
        // Any negative port becomes "35000"; zero or positive is kept as decimal text.
        // For example, -1 gives "35000" and 0 gives "0".
        String port = devPort < 0 ? "35000" : String.valueOf(devPort);
        devicePreAdd.setPort(port);
        // The alarm subscription is stored as the string "false", not as a boolean.
        devicePreAdd.setAlarmSunscription(String.valueOf(false));
        devicePreAdd.setAbiStr(abiCpu);
        return devicePreAdd;
    }

    /**
     * Null, empty and non-empty names all return R.drawable.device_default_icon.
     */
    public static int getDefaultLabelRes(String deviceName) {
        // The name does not change the result; every device gets the same icon.
        if (deviceName != null && deviceName.length() != 0) {
            deviceName.toLowerCase().hashCode();
            return R.drawable.device_default_icon;
        }
        return R.drawable.device_default_icon;
    }

    /**
     * Uses exact, case-sensitive equality with FAMILY_A, FAMILY_C or FAMILY_K, so "a" gives false,
     * unlike the model checks, which ignore case. deviceFamily must not be null, because equals is
     * called on it.
     */
    public static boolean isAckFamily(String deviceFamily) {
        return deviceFamily.equals(FAMILY_A)
                || deviceFamily.equals(FAMILY_C)
                || deviceFamily.equals(FAMILY_K);
    }

}
