/*
 * Keeps app and per-device settings in one private SharedPreferences file, reached through static
 * getters and setters on a single shared reference that init must set first. Almost every accessor
 * checks that reference first and, before init, returns a fixed fallback or skips the write.
 * Device settings live under composed keys: a device id, an optional channel index and a constant
 * suffix, joined with or without underscores. Readers, writers and clearChannelPrefs must build
 * identical strings. Some writers use apply, which writes to disk in the background, and others
 * use commit, which writes before returning. isReviewPeriodElapsed combines three stored values to
 * decide whether a review prompt is due.
 */
package com.mm.android.logic.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.api.config.ServiceProviders;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.HashMap;
import java.util.List;

/**
 * Silences the lint warning on Editor.commit(), which many setters below use to write to disk
 * before returning.
 */
@SuppressLint("ApplySharedPref")
public class AppPreferences {
    public static final int invalidIntValue = -1;
    public static final int zeroIntValue = 0;
    public static final int oneIntValue = 1;
    public static final String openSettingParamKey = "OpenSettingParam";

    /**
     * Public key names. Several also serve as suffixes after a device id and channel index, so
     * changing one orphans values already stored under the old string.
     */
    public static final String openSettingKey = "OpenSetting";
    public static final String mtKey = "MT";
    public static final String alarmLocalKey = "alarmLocal";
    public static final String detectionStallKey = "DetectionStall";
    public static final String finalUrlKey = "finalUrl";
    public static final String lastTokenKey = "lastToken";
    public static final String liveTimeKey = "liveTime";
    public static final String appverKey = "appver";
    public static final String osKey = "os";
    public static final String pirKey = "PIR";
    public static final String ptzKey = "PTZ";
    public static final String smartTrackKey = "smartTrack";
    public static final String smartTrackCapitalKey = "SmartTrack";
    public static final String humanDetectKey = "humanDetect";
    public static final String headerDetectKey = "headerDetect";
    public static final String headerDetectCapitalKey = "HeaderDetect";
    public static final String breathingLightKey = "breathingLight";//呼吸灯
    public static final String smartTrackBoxKey = "smartTrackBox";//智能跟踪盒子
    public static final String mtsKey = "MTS";
    /**
     * Stays null until init runs. Every null check below relies on this field, and getPreferences
     * hands it out as is.
     */
    public static final String localStorageEnableKey = "localStorageEnable";

    /**
     * The private keys below are mostly app-wide rather than per device. The exception is linkage
     * and brightness, whose suffixes get a device id put in front of them.
     */
    private static SharedPreferences preferences;
    private static final String isFirstLoginKey = "isfirstlogin";
    private static final String isFirstShowTipsKey = "isfirstshowtips";
    private static final String phoneIdSentKey = "isPhoneIDSend";
    private static final String linkageWhiteLightEnableKey = "linkageWhiteLightEnable";
    private static final String linkageSirenEnableKey = "linkageSirenEnable";
    private static final String logEnableKey = "logEnable";
    private static final String firstInMainActivityKey = "firstInMainActivity";
    private static final String localReviewFlagKey = "LOCAL_REVIEW_FLAG";
    private static final String fingerprintStatusKey = "fingerprintStatus";
    private static final String cloudVideoDataKey = "cloudVideoData";
    private static final String fingerprintAbilityKey = "fingerprintAbility";
    private static final String fingerprintAuthenticateErrorKey = "fingerprintAuthenticateError";


    private static final String firstLoginKey = "first_login";
    private static final String firstInAppLocationKey = "FIRST_IN_APP_LOCATION";
    private static final String firstInAppTwoVerifyKey = "FIRST_IN_APP_TWO_VERIFY";
    private static final String firstInAppLocationAddDeviceKey = "FIRST_IN_APP_LOCATION_ADD_DEVICE";
    //第一次进入app评分的时间戳
    private static final String firstInAppReviewTimestampKey = "FIRST_IN_APP_REVIEW_TIMESTAMP";
    private static final String accountReviewFlagKey = "ACCOUNT_REVIEW_FLAG";
    private static final long reviewPeriodMillis = 30l * 24l * 60l * 60l * 1000l;
    private static final String whiteLightBrightnessKey = "whiteLightBrightness";

    /**
     * Keys for ServiceAddressInfo fields. setServiceAddressInfo and getServiceAddressInfo write
     * and read them as a set, so a new field needs a key here and a line in both methods.
     */
    private static final String shareWebAddrKey = "ShareWeb_Addr";
    private static final String usvAddrKey = "USV_Addr";
    private static final String iftttAddrKey = "IFTTT_Addr";
    private static final String mtslbAddrKey = "MTSLB_Addr";
    private static final String vqsAddrKey = "VQSAddr";
    private static final String uadAddrKey = "UADAddr";
    private static final String faqAddrKey = "FAQAddr";
    private static final String cfsAddrKey = "CFSAddr";
    private static final String csAddrKey = "CSAddr";
    private static final String asAddrKey = "ASAddr";
    private static final String viewWebAddrKey = "ViewWeb_Addr";
    private static final String msslbAddrKey = "MSSLB_Addr";
    private static final String dusAddrKey = "DUS_Addr";
    private static final String epnsAddrKey = "EPNS_Addr";
    private static final String saasAddrKey = "SAAS_Addr";

    public static final String previousWifiNetworkIdKey = "previous_wifi_network_id";

    /**
     * Must run before any other accessor, normally with an application context. Until then reads
     * return their fallbacks and writes are silently dropped. Calling it again just replaces the
     * shared reference.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("Ralbera", Context.MODE_PRIVATE);
    }

    /**
     * Removes cached per-channel MTS, final URL, smart-track and human-detect entries for one
     * device, plus its indexed alarm-local flags and their count. Other per-channel keys such as
     * PIR, PTZ and live time are left in place.
     */
    public static void clearChannelPrefs(String uuid) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The channel count comes from the device cache, not from the preferences. If the cache
        // has no list, size stays 0 and the first loop removes nothing.
        List<DHChannel> dhChannelList = ServiceProviders.getDeviceCacheManager().getChannels(uuid);
        int size = 0;
        if (null != dhChannelList) {
            size = dhChannelList.size();
        }
        for (int i = 0;i < size;i++) {
            editor.remove(uuid + "_" + i + "_" + mtsKey);
            editor.remove(uuid + "_" + i + "_" + finalUrlKey);
            editor.remove(uuid + "_" + i + "_" + smartTrackKey);
            editor.remove(uuid + "_" + i + "_" + humanDetectKey);
        }
        // Reads the count stored by setAlarmLocal. For example, a stored value of 3 removes
        // uuid_0_alarmLocal, uuid_1_alarmLocal and uuid_2_alarmLocal. The editor's pending
        // removals are not visible until apply, so this read still sees the stored count.
        size = getAlarmLocal(uuid);
        for (int i = 0;i < size; i++) {
            editor.remove(uuid + "_" + i + "_" + alarmLocalKey);
        }
        // The count key shares the alarmLocal suffix but has no index segment, so the loop above
        // does not cover it. It is removed separately, and all removals land together on apply.
        editor.remove(uuid + "_" + alarmLocalKey);
        editor.apply();
    }

    /**
     * Returns null if init has not run, so callers using it directly must check.
     */
    public static SharedPreferences getPreferences(){
        return preferences;
    }

    /**
     * The has* methods test presence, not value, so they can tell a setting that was never stored
     * apart from one stored as false.
     */
    public static boolean hasAlarmLocal(String uuid) {
        if(preferences == null) {
            return false;
        }
        return preferences.contains(uuid + "_" + alarmLocalKey);
    }

    public static boolean hasHumanDetect(String uuid, int channelId) {
        if(preferences == null) {
            return false;
        }
        return preferences.contains(uuid + "_" + channelId + "_" + humanDetectKey);
    }

    public static boolean hasPir(String uuid, int channelId) {
        if(preferences == null) {
            return false;
        }
        return preferences.contains(uuid + "_" + channelId + "_" + pirKey);
    }

    public static boolean hasSmartTrack(String uuid, int channelId) {
        if(preferences == null) {
            return false;
        }
        return preferences.contains(uuid + "_" + channelId + "_" + smartTrackKey);
    }

    public static boolean hasBreathingLight(String uuid) {
        if(preferences == null) {
            return false;
        }
        return preferences.contains(uuid + "_" + breathingLightKey);
    }

    public static boolean hasSmartTrackBox(String uuid) {
        if(preferences == null) {
            return false;
        }
        return preferences.contains(uuid + "_" + smartTrackBoxKey);
    }

    public static void setOpenSettingParam(String openSettingParam) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(openSettingParamKey, openSettingParam);
        editor.apply();
    }

    public static void setOpenSetting(boolean openSetting) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(openSettingKey, openSetting);
        editor.apply();
    }

    /**
     * Defaults to true both before init and when the key is absent, so a fresh install counts as a
     * first login.
     */
    public static boolean isFirstLogin() {
        if (preferences == null) {
            return true;
        }
        return preferences.getBoolean(AppPreferences.isFirstLoginKey, true);
    }

    public static void setFirstLogin(boolean isFirstLogin) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.isFirstLoginKey, isFirstLogin);
        editor.apply();
    }

    public static boolean isFirstShowTips() {
        if (preferences == null) {
            return true;
        }
        return preferences.getBoolean(AppPreferences.isFirstShowTipsKey, true);
    }

    public static void setFirstShowTips(boolean isFirstShowTips) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.isFirstShowTipsKey, isFirstShowTips);
        editor.apply();
    }

    public static boolean isPhoneIdSent() {
        return preferences != null && preferences.getBoolean(AppPreferences.phoneIdSentKey, false);
    }

    public static void setPhoneIdSent(boolean isPhoneIDSend) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.phoneIdSentKey, isPhoneIDSend);
        editor.apply();
    }

    /**
     * The key is "lastToken" followed directly by the lowercased id, with no separator. This makes
     * "ABC" and "abc" share one token. The uuid must be non-null because toLowerCase is called on
     * it.
     */
    public static String getLastToken(String uuid) {
        if(preferences == null) {
            return "";
        }
        return preferences.getString(AppPreferences.lastTokenKey + uuid.toLowerCase(), "");
    }

    public static void setLastToken(String uuid, String value) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppPreferences.lastTokenKey + uuid.toLowerCase(), value);
        editor.apply();
    }

    public static boolean isLinkageSirenEnabled(String uuid) {
        // Returns true before init and when unset, so linkage defaults to on. The key is the uuid
        // immediately followed by the suffix, with no underscore.
        return preferences == null || preferences.getBoolean(uuid + AppPreferences.linkageSirenEnableKey, true);
    }

    public static void setLinkageSirenEnabled(String uuid, boolean linkageSirenEnable) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(uuid + AppPreferences.linkageSirenEnableKey, linkageSirenEnable);
        editor.apply();
    }

    public static boolean isLinkageWhiteLightEnabled(String uuid) {
        return preferences == null ||preferences.getBoolean(uuid + AppPreferences.linkageWhiteLightEnableKey, true);
    }

    public static void setLinkageWhiteLightEnabled(String uuid, boolean linkageWhiteLightEnable) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(uuid + AppPreferences.linkageWhiteLightEnableKey, linkageWhiteLightEnable);
        editor.apply();
    }

    /**
     * Indexed by channel. Its key matches the one clearChannelPrefs removes for indices 0 up to
     * the cached channel count minus one.
     */
    public static boolean isMtsEnabled(String uuid, int index) {
        if(preferences == null) {
            return false;
        }
        return preferences.getBoolean(uuid + "_" + index + "_" + mtsKey, false);
    }

    public static void setMtsEnabled(String uuid, int index, boolean mtsEnable) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(uuid + "_" + index + "_" + mtsKey, mtsEnable);
        // commit blocks until the write reaches disk. Its boolean result is ignored here.
        editor.commit();
    }

    public static long getLiveTime(String uuid, int index) {
        if(preferences == null) {
            return 0l;
        }
        // A missing value reads as 0, the same result as before init.
        return preferences.getLong(uuid + "_" + index + "_" + liveTimeKey, 0l);
    }

    public static void setLiveTime(String uuid, int index, long secondTime) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(uuid + "_" + index + "_" + liveTimeKey, secondTime);
        editor.commit();
    }

    /**
     * A missing URL reads as the empty string. clearFinalUrl and clearChannelPrefs both remove
     * this same key.
     */
    public static String getFinalUrl(String uuid, int index) {
        if(preferences == null) {
            return "";
        }
        return preferences.getString(uuid + "_" + index + "_" + finalUrlKey, "");
    }

    public static void setFinalUrl(String uuid, int index, String finalUrl) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(uuid + "_" + index + "_" + finalUrlKey, finalUrl);
        editor.commit();
    }

    /**
     * This flag is checked first in isReviewPeriodElapsed: when true, the review prompt is never
     * due.
     */
    public static boolean isLocalReviewFlag() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(AppPreferences.localReviewFlagKey, false);
    }

    public static void setLocalReviewFlag(boolean localReviewFlag) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.localReviewFlagKey, localReviewFlag);
        editor.commit();
    }

    public static boolean isFirstInAppLocation() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(AppPreferences.firstInAppLocationKey, false);
    }

    public static void setFirstInAppLocation(boolean firstInAppLocation) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.firstInAppLocationKey, firstInAppLocation);
        editor.commit();
    }


    public static boolean isFirstInAppLocationAddDevice() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(AppPreferences.firstInAppLocationAddDeviceKey, false);
    }

    public static void setFirstInAppLocationAddDevice(boolean firstInAppLocationAddDevice) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.firstInAppLocationAddDeviceKey, firstInAppLocationAddDevice);
        editor.commit();

    }

    public static boolean isLogEnabled() {
        return preferences != null && preferences.getBoolean(logEnableKey, false);
    }

    public static void setLogEnabled(boolean logEnable) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.logEnableKey, logEnable);
        editor.apply();
    }

    /**
     * Reads "first_login" as a string. That key is separate from the boolean "isfirstlogin" used
     * by isFirstLogin. clearFirstLogin removes it.
     */
    public static String getFirstLogin() {
        if (preferences == null){
            return "";
        }
        return preferences.getString(AppPreferences.firstLoginKey,"");
    }

    public static boolean isPirEnabled(String uuid, int index) {
        if (preferences == null){
            return false;
        }
        return preferences.getBoolean(uuid + "_" + index + "_" + pirKey,false);
    }

    public static void setPirEnabled(String uuid, int index, boolean pirEnable) {
        if (preferences == null){
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(uuid + "_" + index + "_" + pirKey, pirEnable);
        editor.commit();
    }

    public static boolean isPtzEnabled(String uuid, int index) {
        if (preferences == null){
            return false;
        }
        return preferences.getBoolean(uuid + "_" + index + "_" + ptzKey,false);
    }

    public static void setPtzEnabled(String uuid, int index, boolean ptzEnable) {
        if (preferences == null){
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(uuid + "_" + index + "_" + ptzKey, ptzEnable);
        editor.commit();
    }

    /**
     * Before init the map is empty. After init it always holds both keys, with the empty string
     * for any value never stored.
     */
    public static HashMap<String, String> getOsAndVersion() {
        HashMap<String, String> map = new HashMap<>();
        if(preferences == null) {
            return map;
        }
        String os = preferences.getString(AppPreferences.osKey, "");
        String appver = preferences.getString(AppPreferences.appverKey, "");
        map.put(AppPreferences.osKey, os);
        map.put(AppPreferences.appverKey, appver);
        return map;
    }

    public static void setOsAndVersion(String os, String appver) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppPreferences.osKey, os);
        editor.putString(AppPreferences.appverKey, appver);
        editor.apply();
    }


    /**
     * A null info is ignored. Each address is written under its own key in one editor, so all of
     * them land together on apply.
     */
    public static void setServiceAddressInfo(ServiceAddressInfo info) {
        if (preferences == null || null == info) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppPreferences.uadAddrKey, info.getUAD_Addr());
        editor.putString(AppPreferences.vqsAddrKey, info.getVQS_Addr());
        editor.putString(AppPreferences.faqAddrKey, info.getFAQ_Addr());
        editor.putString(AppPreferences.cfsAddrKey, info.getCFS_Addr());
        editor.putString(AppPreferences.csAddrKey, info.getCS_Addr());
        editor.putString(AppPreferences.asAddrKey, info.getAS_Addr());
        editor.putString(AppPreferences.viewWebAddrKey, info.getViewWeb_Addr());
        editor.putString(AppPreferences.shareWebAddrKey, info.getShareWeb_Addr());
        editor.putString(AppPreferences.usvAddrKey, info.getUSV_Addr());
        editor.putString(AppPreferences.msslbAddrKey, info.getMSSLB_Addr());
        editor.putString(AppPreferences.mtslbAddrKey, info.getMTSLB_Addr());
        editor.putString(AppPreferences.iftttAddrKey, info.getIFTTT_Addr());
        editor.putString(AppPreferences.saasAddrKey, info.getSAAS_Addr());
        // Stores the HTTPS DUS address when it is non-null and non-empty, and otherwise the plain
        // one. For example, a null HTTPS value with plain "x" stores "x". The reader returns
        // whichever was chosen through setDUS_Addr.
        editor.putString(AppPreferences.dusAddrKey, (info.getHTTPS_DUS_Addr() == null || info.getHTTPS_DUS_Addr().length() == 0) ? info.getDUS_Addr() : info.getHTTPS_DUS_Addr());
        editor.putString(AppPreferences.epnsAddrKey, info.getEPNS_Addr());
        editor.apply();
    }

    /**
     * Builds a fresh object each call. Before init, or for any key never written, the fields hold
     * the setter's empty-string fallback. The HTTPS DUS field is never set here.
     */
    public static ServiceAddressInfo getServiceAddressInfo() {
        ServiceAddressInfo info = new ServiceAddressInfo();
        if (preferences == null) {
            return info;
        }

        info.setUAD_Addr(preferences.getString(AppPreferences.uadAddrKey, ""));
        info.setVQS_Addr(preferences.getString(AppPreferences.vqsAddrKey, ""));
        info.setFAQ_Addr(preferences.getString(AppPreferences.faqAddrKey, ""));
        info.setCFS_Addr(preferences.getString(AppPreferences.cfsAddrKey, ""));
        info.setCS_Addr(preferences.getString(AppPreferences.csAddrKey, ""));
        info.setAS_Addr(preferences.getString(AppPreferences.asAddrKey, ""));
        info.setViewWeb_Addr(preferences.getString(AppPreferences.viewWebAddrKey, ""));
        info.setShareWeb_Addr(preferences.getString(AppPreferences.shareWebAddrKey, ""));
        info.setUSV_Addr(preferences.getString(AppPreferences.usvAddrKey, ""));
        info.setMSSLB_Addr(preferences.getString(AppPreferences.msslbAddrKey, ""));
        info.setMTSLB_Addr(preferences.getString(AppPreferences.mtslbAddrKey, ""));
        info.setDUS_Addr(preferences.getString(AppPreferences.dusAddrKey, ""));
        info.setEPNS_Addr(preferences.getString(AppPreferences.epnsAddrKey, ""));
        info.setIFTTT_Addr(preferences.getString(AppPreferences.iftttAddrKey, ""));
        info.setSAAS_Addr(preferences.getString(AppPreferences.saasAddrKey, ""));

        return info;
    }

    /**
     * -1 means no network id stored, both before init and when the key is absent.
     */
    public static int  getPreviousWifiNetworkId(){
        if(preferences ==null){
            return -1;
        }
        return preferences.getInt(previousWifiNetworkIdKey,-1);
    }
    public static void setPreviousWifiNetworkId(int NetId){
        if(preferences ==null){
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(previousWifiNetworkIdKey,NetId);
        editor.apply();
    }

    /**
     * The key concatenates the uuid, the channel number and the suffix with no separators. For
     * example, "dev1" and channel 2 give "dev12DetectionStall". getDetectionStall builds the same
     * string.
     */
    public static void setDetectionStall(String uuid, int channelId, int detectionValue) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(uuid + channelId + detectionStallKey, detectionValue);
        editor.apply();
    }

    /**
     * -1 is returned when nothing is stored, so callers can tell "unset" apart from a stored 0.
     */
    public static int getDetectionStall(String uuid, int channelId) {
        if (preferences == null) {
            return -1;
        }
        return preferences.getInt(uuid + channelId + detectionStallKey, -1);
    }

    /**
     * The int goes under uuid_alarmLocal, with no index segment. clearChannelPrefs uses it as the
     * number of indexed alarm-local flags to remove, so it should cover every index written by
     * setAlarmLocalEnabled.
     */
    public static void setAlarmLocal(String uuid, int channelId){
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(uuid+"_"+ alarmLocalKey, channelId);
        editor.commit();
    }
    /**
     * 0 before init or when unset, which makes the removal loop in clearChannelPrefs a no-op.
     */
    public static int getAlarmLocal(String uuid){
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(uuid+"_"+ alarmLocalKey, 0);
    }

    /**
     * Boolean per index, under uuid_index_alarmLocal. The same suffix holds the int count without
     * an index, so the two key shapes must stay distinct.
     */
    public static void setAlarmLocalEnabled(String uuid, int index, boolean alarmLocalEnable) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(uuid + "_" + index + "_" + alarmLocalKey, alarmLocalEnable);
        editor.commit();
    }
    public static boolean isAlarmLocalEnabled(String uuid, int index) {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(uuid + "_" + index + "_" + alarmLocalKey, false);
    }



    /**
     * Only opens an editor when the key exists, so an absent URL causes no disk write.
     */
    public static void clearFinalUrl(String uuid, int index) {
        if (preferences == null) {
            return;
        }
        if (preferences.contains(uuid + "_" + index + "_" + finalUrlKey)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(uuid + "_" + index + "_" + finalUrlKey);
            editor.commit();
        }
    }

    /**
     * Same pattern as clearFinalUrl, for the live-time entry written by setLiveTime.
     */
    public static void clearLiveTime(String uuid, int index) {
        if (preferences == null) {
            return;
        }
        if (preferences.contains(uuid + "_" + index + "_" + liveTimeKey)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(uuid + "_" + index + "_" + liveTimeKey);
            editor.commit();
        }
    }

    public static void clearFirstLogin(){
        if (preferences == null){
            return;
        }
        preferences.edit().remove(AppPreferences.firstLoginKey).commit();
    }

    /**
     * Needs init to have run: this setter dereferences preferences without the null check used
     * elsewhere.
     */
    public static void setCloudVideoData(String data){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppPreferences.cloudVideoDataKey,data);
        editor.apply();
    }

    public static void setFirstInAppReviewTimestamp(long timestamp) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(AppPreferences.firstInAppReviewTimestampKey, timestamp);
        editor.commit();
    }

    /**
     * Returns 0 before init but -1 when the key is absent. isReviewPeriodElapsed looks for -1 to
     * detect that no timestamp has been recorded yet.
     */
    public static long getFirstInAppReviewTimestamp() {
        if (preferences == null) {
            return 0;
        }
        return preferences.getLong(AppPreferences.firstInAppReviewTimestampKey, -1);
    }
    public static void setAccountReviewFlag(boolean is) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.accountReviewFlagKey, is);
        editor.commit();
    }

    public static boolean isAccountReviewFlag() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(AppPreferences.accountReviewFlagKey, false);
    }

    /**
     * Due only when the local review flag is false, the account review flag is false, and at least
     * thirty days have passed since the first recorded call. For example, a stamp of 1,000,000 and
     * a current time of 2,593,000,000 give a difference of 2,592,000,000, exactly the period, so
     * it returns true because of the >= test.
     */
    public static boolean isReviewPeriodElapsed() {
        if (isLocalReviewFlag()) {
            return false;
        }
        long timestamp = getFirstInAppReviewTimestamp();
        // The first call records the current time even if the account flag then returns false, so
        // the thirty-day clock starts on that first check.
        if (timestamp == -1) {
            setFirstInAppReviewTimestamp(System.currentTimeMillis());
        }
        if (isAccountReviewFlag()) {
            return false;
        }
        // Reads the stamp again instead of reusing the local value, so a stamp written just above
        // is used rather than -1. On that first call the difference is about 0, so the result is
        // false.
        long diff = System.currentTimeMillis() - getFirstInAppReviewTimestamp();
        return diff >= reviewPeriodMillis;
    }

    public static void setFingerprintStatus(int status) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AppPreferences.fingerprintStatusKey, status);
        editor.commit();
    }

    /**
     * -1 signals that init has not run. 0 is returned when init has run but no status was ever
     * stored.
     */
    public static int getFingerprintStatus() {
        if (preferences == null) {
            return -1;
        }
        return preferences.getInt(AppPreferences.fingerprintStatusKey, 0);
    }

    public static void setFirstInMainActivity(boolean is) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.firstInMainActivityKey, is);
        editor.commit();
    }

    public static boolean isFirstInMainActivity() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(AppPreferences.firstInMainActivityKey, false);
    }
    /**
     * Stores a millisecond timestamp, read back by getFingerprintAuthenticateError with 0 as the
     * absent value.
     */
    public static void setFingerprintAuthenticateError(long timestamp) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(AppPreferences.fingerprintAuthenticateErrorKey, timestamp);
        editor.commit();
    }

    public static long getFingerprintAuthenticateError() {
        if (preferences == null) {
            return 0;
        }
        return preferences.getLong(AppPreferences.fingerprintAuthenticateErrorKey, 0);
    }
    public static void setFirstInAppTwoVerify(boolean is) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppPreferences.firstInAppTwoVerifyKey, is);
        editor.commit();
    }

    public static boolean isFirstInAppTwoVerify() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(AppPreferences.firstInAppTwoVerifyKey, false);
    }

    /**
     * Both the absent key and the not-initialised case read as false.
     */
    public static boolean isFingerprintAbility() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(AppPreferences.fingerprintAbilityKey, false);
    }

    /**
     * Removes only the key, so the next getFingerprintStatus returns 0.
     */
    public static void clearFingerprintStatus() {
        if (preferences == null) {
            return;
        }
        preferences.edit().remove(AppPreferences.fingerprintStatusKey).commit();
    }

    public static void clearFingerprintAbility() {
        if (preferences == null) {
            return;
        }
        preferences.edit().remove(AppPreferences.fingerprintAbilityKey).commit();
    }

    /**
     * 是否开启人形检测
     * @param devSN
     * @param channelId
     * @param isOn
     */
    public static void setHumanDetect(String devSN, int channelId, boolean isOn) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Uses the per-channel key shape that clearChannelPrefs also removes.
        editor.putBoolean(devSN + "_" + channelId + "_" + AppPreferences.humanDetectKey, isOn);
        editor.commit();
    }

    public static boolean isHumanDetect(String devSN, int channelId) {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(devSN + "_" + channelId + "_" + AppPreferences.humanDetectKey, false);
    }

    /**
     * 是否开启呼吸灯
     * @param devSN
     * @param isOn
     */
    public static void setBreathingLight(String devSN, boolean isOn) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The key has no channel segment, so clearChannelPrefs, which only removes indexed keys,
        // does not remove it.
        editor.putBoolean(devSN + "_" + AppPreferences.breathingLightKey, isOn);
        editor.commit();
    }

    public static boolean isBreathingLight(String devSN) {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(devSN + "_" + AppPreferences.breathingLightKey, false);
    }

    /**
     * 是否开启智能跟踪
     * @param devSN
     * @param channelId
     * @param isOn
     */
    public static void setSmartTrack(String devSN, int channelId, boolean isOn) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Uses the same indexed key that clearChannelPrefs removes for each cached channel.
        editor.putBoolean(devSN + "_" + channelId + "_" + AppPreferences.smartTrackKey, isOn);
        editor.commit();
    }

    public static boolean isSmartTrack(String devSN, int channelId) {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(devSN + "_" + channelId + "_" + AppPreferences.smartTrackKey, false);
    }

    /**
     * 是否开启智能跟踪盒子
     * @param devSN
     * @param isOn
     */
    public static void setSmartTrackBox(String devSN, boolean isOn) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Keyed per device only, like the breathing-light flag, and read back by isSmartTrackBox
        // with false as the default.
        editor.putBoolean(devSN + "_" + AppPreferences.smartTrackBoxKey, isOn);
        editor.commit();
    }

    public static boolean isSmartTrackBox(String devSN) {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(devSN + "_" + AppPreferences.smartTrackBoxKey, false);
    }

    public static void setWhiteLightBrightness(String devSn,int brightness){
        if(preferences == null){
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The key is the device serial directly followed by the suffix, with no separator.
        // getWhiteLightBrightness builds the same string and returns -1 when unset.
        editor.putInt(devSn + AppPreferences.whiteLightBrightnessKey, brightness);
        editor.apply();
    }
    public static int getWhiteLightBrightness(String devSn){
        if(preferences == null){
            return -1;
        }
        return preferences.getInt(devSn + AppPreferences.whiteLightBrightnessKey,-1);
    }
}
