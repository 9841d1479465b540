/*
 * Keeps app-wide and per-device settings in one SharedPreferences file, held in a static field
 * that init must fill before anything is stored. Until then every setter returns without writing
 * and every getter returns its own fallback value, so calls made early are silently lost.
 * Per-device entries are keyed by putting a device id in front of a fixed suffix. The geofence
 * center, radius and radius point are stored as strings from StringCryptoUtils.encryptAes and
 * decrypted on read. Some setters use apply, which writes to disk in the background, while others
 * use commit, which writes before returning.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.File;

public class AppPreferences {
    /**
     * Constants read without a prefix are used as global keys; those combined with a uuid, sn,
     * path or devId are appended to it, so uuid "abc" with geofenceIsEnableKey gives the key
     * "abcgeofenceIsEnable".
     */
    private static final String ptzStepKey = "ptzStep";
    private static final String captureModeKey = "captureMode";
    private static final String pushTimeKey = "pushTime";
    private static final String msgNotifyTimeKey ="msgNotifyTime";
    private static final String isSummerDefSetKey ="isSummerDefSet";
    private static final String summerDefConfigKey ="summerDefConfig";
    private static final String isNewSysMsgKey ="isNewSysMsg";
    private static final String isNewAdvMsgKey ="isNewAdvMsg";
    private static final String isShowAdvMsgKey ="isShowAdvMsg";
    private static final String storageTypeKey = "storageType";
    private static final String videoDurationKey = "videoDuration";
    private static final String isNewDevAlarmKey = "isNewDevAlarm";
    private static final String deviceAlarmConfigKey = "deviceAlarmConfig";
    private static final String geofenceIsEnableKey = "geofenceIsEnable";
    private static final String geofenceZoomLevelKey = "geofenceLastConfigZoomLevel";
    /**
     * These three geofence suffixes are public, unlike the rest; the setters below store encrypted
     * strings under them rather than raw numbers.
     */
    public static final String geofenceCircleRadiusKey = "geofenceLastConfigCircleRadius";
    public static final String geofenceCircleCenterLatLngKey = "geofenceLastConfigCircleCenterLatLng";
    public static final String geofenceCircleRadiusLatLngKey = "geofenceLastConfigCircleRadiusLatLng";
    private static final String geofenceMigrateKey = "geofence_migrate";
    private static final String renameTraceFollowKey = "rename_trace_follow_to_track_follow";
    /**
     * Assigned only by init and null until then, which is the case every accessor's null check
     * handles.
     */
    private static SharedPreferences prefs;

    /**
     * Builds <data dir>/shared_prefs/<name>.xml for both names, taking the data dir as the parent
     * of the cache dir, and passes the old and new files to DbFileUtils.renameFile so settings
     * saved under the old preference name are found under the new one.
     */
    private static void copySharedPrefsFile(Context context, String oldPointKeyPref, String pointKeyPref) {
        File oldfile=new File(context.getCacheDir().getParentFile().getPath()+File.separator+"shared_prefs"+File.separator+oldPointKeyPref+".xml");
        File newFile = new File(context.getCacheDir().getParentFile().getPath() + File.separator+"shared_prefs"+File.separator+pointKeyPref+".xml");
        DbFileUtils.renameFile(oldfile,newFile);
    }

    /**
     * Must run before any other method here. The rename comes first so the file already has its
     * new name when getSharedPreferences loads it; mode 0 is Context.MODE_PRIVATE. The same
     * instance is then given to AppPrefs.init, so both classes work on one file.
     */
    public static void init(String oldPointKeyPref, String pointKeyPref, Context context)
    {
        LogUtils.debug("tag", "init: "+pointKeyPref);
        copySharedPrefsFile(context, oldPointKeyPref, pointKeyPref);
        prefs = context.getSharedPreferences(pointKeyPref, 0);
        AppPrefs.init(pointKeyPref, prefs);
        LogUtils.debug("tag", "getIsEnableGeofence: ");
    }

    public static void setDeviceAlarmConfig(String uuid, String config) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString(uuid + deviceAlarmConfigKey, config);
        edit.apply();
    }

    /**
     * One password per SSID, under "doorbell_wifi_" + ssid; getDoorbellWifi and removeDoorbellWifi
     * build the same key.
     */
    public static void setDoorbellWifi(String ssid, String pwd) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString("doorbell_wifi_" + ssid, pwd);
        edit.apply();
    }

    public static void setGeofenceEnabled(String uuid, boolean enable) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putBoolean(uuid + geofenceIsEnableKey, enable);
        edit.apply();
    }

    public static void setGeofenceCircleCenter(String uuid, String ll) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        // Stored encrypted, so a raw read of this key sees ciphertext; getGeofenceCircleCenter
        // decrypts it.
        edit.putString(uuid + geofenceCircleCenterLatLngKey, StringCryptoUtils.encryptAes(ll));
        edit.apply();
    }

    public static void setGeofenceCircleRadius(String uuid, float injectRadius) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        // The float becomes text such as "120.5" and is then encrypted, so this key holds a string
        // that getGeofenceCircleRadius parses back.
        String radius = StringCryptoUtils.encryptAes(String.valueOf(injectRadius));
        edit.putString(uuid + geofenceCircleRadiusKey, radius);
        edit.apply();
    }

    public static void setGeofenceCircleRadiusLatLng(String uuid, String latLng) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString(uuid + geofenceCircleRadiusLatLngKey, StringCryptoUtils.encryptAes(latLng));
        edit.apply();
    }

    public static void setGeofenceZoomLevel(String uuid, float zoomLevel) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putFloat(uuid + geofenceZoomLevelKey, zoomLevel);
        edit.apply();
    }

    public static void setDoorbellSsidPassword(String ssid) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString("doorbell_ssid_password", ssid);
        edit.apply();
    }

    public static void setDoorbellSsidName(String ssid) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString("doorbell_ssid_name", ssid);
        edit.apply();
    }

    /**
     * commit writes to disk before returning and blocks the calling thread, unlike the apply-based
     * setters.
     */
    public static void setCaptureMode(int captureMode)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putInt(captureModeKey, captureMode);
        edit.commit();
    }

    /**
     * Per-device flag read by isGeofenceMigrated; no method in this class clears it.
     */
    public static void markGeofenceMigrated(String uuid) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean(uuid + geofenceMigrateKey, true).commit();
    }

    public static void setNewAdvMsg(boolean isNew)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putBoolean(isNewAdvMsgKey, isNew);
        edit.apply();
    }

    /**
     * Keyed by the device serial, so each device keeps its own unread-alarm flag.
     */
    public static void setNewDevAlarm(String sn, boolean isNew) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putBoolean(sn + isNewDevAlarmKey, isNew);
        edit.apply();
    }

    public static void setNewSysMsg(boolean isNew)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putBoolean(isNewSysMsgKey, isNew);
        edit.apply();
    }

    public static void setSummerDefSet(boolean isSet)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putBoolean(isSummerDefSetKey, isSet);
        edit.apply();
    }

    public static void setMsgNotifyTime(String notifyTime)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString(msgNotifyTimeKey, notifyTime);
        edit.commit();
    }

    public static void setPtzStep(int step)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putInt(ptzStepKey, step);
        edit.commit();
    }

    public static void setPushTime(int pushTime)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putInt(pushTimeKey, pushTime);
        edit.commit();
    }

    /**
     * Both values go through one editor and one commit, so they are written together;
     * getStorageType and getVideoDuration read them back with defaults "" and 15.
     */
    public static void setStorageConfig(String devId, String storageType, int videoDuration)
    {
        if (prefs == null) {
            return;
        }
        Editor editor = prefs.edit();
        editor.putString(devId + storageTypeKey, storageType);
        editor.putInt(devId + videoDurationKey, videoDuration);
        editor.commit();
    }

    public static void setSummerDefConfig(String config)
    {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.putString(summerDefConfigKey, config);
        edit.apply();
    }

    /**
     * Global flag with no device prefix, read by isRenameTraceFollowMigrated.
     */
    public static void markRenameTraceFollowMigrated() {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean(renameTraceFollowKey, true).commit();
    }

    public static void removeDoorbellWifi(String ssid) {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.remove("doorbell_wifi_" + ssid);
        edit.apply();
    }

    public static void removeDoorbellSsidPassword() {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.remove("doorbell_ssid_password");
        edit.apply();
    }

    public static void removeDoorbellSsidName() {
        if (prefs == null) {
            return;
        }
        Editor edit = prefs.edit();
        edit.remove("doorbell_ssid_name");
        edit.apply();
    }

    /**
     * Returns 0 both before init and when no mode was stored, so the two cases look the same.
     */
    public static int getCaptureMode()
    {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(captureModeKey, 0);
    }

    /**
     * Returns "" both when unset and before init.
     */
    public static String getDeviceAlarmConfig(String path) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(path + deviceAlarmConfigKey, "");
    }

    public static String getDoorbellWifi(String ssid) {
        if (prefs == null) {
            return null;
        }
        return prefs.getString("doorbell_wifi_" + ssid, null);
    }

    public static boolean isGeofenceEnabled(String path) {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean(path + geofenceIsEnableKey, false);
    }

    /**
     * Returns null when the key is missing or before init; otherwise the stored text is passed
     * through decryptAes.
     */
    public static String getGeofenceCircleCenter(String path) {
        if (prefs == null) {
            return null;
        }

        String ca = prefs.getString(path + geofenceCircleCenterLatLngKey, null);
        if (ca != null) {
            ca = StringCryptoUtils.decryptAes(ca);
        }

        return ca;
    }

    /**
     * Returns -1 only before init; once prefs exists the result is the stored radius or the
     * 500.011 fallback.
     */
    public static float getGeofenceCircleRadius(String path) {
        if (prefs == null) {
            return -1;
        }
        String ra;

        // Fallback radius, also used as the default string when the key is missing; that default
        // string is then passed to decryptAes below like a stored value.
        float curRadiusLL = 500.011f;
        try {
            // getString throws ClassCastException when the stored value is a float rather than a
            // string, and that case is answered with getFloat.
            ra = prefs.getString(path + geofenceCircleRadiusKey, String.valueOf(curRadiusLL));
        } catch (ClassCastException e) {
            // older versions stored the radius as a plain float
            e.printStackTrace();
            return prefs.getFloat(path + geofenceCircleRadiusKey, curRadiusLL);
        }
        // Any failure while decrypting or parsing is caught and leaves curRadiusLL at 500.011; for
        // example, a value that decrypts to "abc" makes parseFloat throw, and the method returns
        // 500.011.
        try {
            ra = StringCryptoUtils.decryptAes(ra);
            curRadiusLL = Float.parseFloat(ra);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return curRadiusLL;
    }

    public static String getGeofenceCircleRadiusLatLng(String path) {
        if (prefs == null) {
            return null;
        }

        String ra = prefs.getString(path + geofenceCircleRadiusLatLngKey, null);
        if (ra != null) {
            ra = StringCryptoUtils.decryptAes(ra);
        }

        return ra;
    }

    /**
     * Returns -1 when unset or before init, so a non-negative result means a zoom level was saved.
     */
    public static float getGeofenceZoomLevel(String path) {
        if (prefs == null) {
            return -1;
        }
        return prefs.getFloat(path + geofenceZoomLevelKey, -1);
    }

    /**
     * 5 both before init and when no step was stored.
     */
    public static int getPtzStep()
    {
        if (prefs == null) {
            return 5;
        }
        return prefs.getInt(ptzStepKey, 5);
    }

    /**
     * 1 both before init and when no push time was stored.
     */
    public static int getPushTime()
    {
        if (prefs == null) {
            return 1;
        }
        return prefs.getInt(pushTimeKey, 1);
    }

    /**
     * Returns null if init has not run yet.
     */
    public static SharedPreferences getPreferences() {
        return prefs;
    }

    public static String getStorageType(String devId) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(devId + storageTypeKey ,"");
    }

    public static String getSummerDefConfig()
    {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(summerDefConfigKey ,"");
    }

    /**
     * Per-device duration; 15 when unset or before init.
     */
    public static int getVideoDuration(String devId) {
        if (prefs == null) {
            return 15;
        }
        return prefs.getInt(devId + videoDurationKey, 15);
    }

    public static String getDoorbellSsidPassword() {
        if (prefs == null) {
            return null;
        }
        return prefs.getString("doorbell_ssid_password", null);
    }

    public static String getDoorbellSsidName() {
        if (prefs == null) {
            return null;
        }
        return prefs.getString("doorbell_ssid_name", null);
    }

    public static boolean isGeofenceMigrated(String uuid) {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean(uuid + geofenceMigrateKey, false);
    }

    /**
     * Before init this returns true, but once prefs exists an unset key gives false; isNewSysMsg
     * and isShowAdvMsg split the same way.
     */
    public static boolean isNewAdvMsg()
    {
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(isNewAdvMsgKey, false);
    }

    public static boolean isNewSysMsg()
    {
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(isNewSysMsgKey, false);
    }

    public static boolean isShowAdvMsg()
    {
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(isShowAdvMsgKey, false);
    }

    /**
     * The short-circuit returns false before init without touching prefs, matching the unset
     * default.
     */
    public static boolean isSummerDefSet()
    {
        return prefs != null && prefs.getBoolean(isSummerDefSetKey, false);
    }

    public static boolean isRenameTraceFollowMigrated() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean(renameTraceFollowKey, false);
    }
}
