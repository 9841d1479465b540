package com.mm.android.logic.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders and the signed-in account. Pictures, videos, covers and files of an account
 * live under the app's storage root in a folder named after the account; caches live in the app's
 * cache folder. Every folder path ends with a separator, so a file name can be appended directly.
 */
public class AppUtils {
    private static final String PREFS = "app_account";
    private static final String KEY_ACCOUNT = "account";
    private static final String ALBUM = "Ralbera";

    public static Context getAppContext() {
        return Utils.getApp();
    }

    // ---- account ----

    /**
     * Remembers the signed-in account; its folders are named after it.
     */
    public static void saveAccount(Context context, String account) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_ACCOUNT, account == null ? "" : account).apply();
    }

    /**
     * The account saved at sign-in, "" before any.
     */
    public static String getAccount() {
        return getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ACCOUNT, "");
    }

    public static String getAccountName() {
        return getAccount();
    }

    public static String getCurrentUser() {
        return getAccount();
    }

    // ---- app and phone ----

    /**
     * The app's label.
     */
    public static String getAppName() {
        Context context = getAppContext();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    /**
     * The app's id with the cloud, from the OEM config.
     */
    public static String getAppKey() {
        return OEMMoudle.getInstance().getSessionId();
    }

    /**
     * The language the app shows, e.g. "en".
     */
    public static String getAppLanguage() {
        Locale locale = getAppContext().getResources().getConfiguration().locale;
        return (locale == null ? Locale.getDefault() : locale).getLanguage();
    }

    /**
     * The phone's identifier. Apps cannot read the modem's IMEI or the hardware serial, so this is
     * the Android id, the same for the app on this phone.
     */
    public static String getImei() {
        String id = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSerialNumber() {
        return getImei();
    }

    // ---- folders of the account ----

    /**
     * The app's own storage: its external files folder, else its internal one.
     */
    private static File storageRoot() {
        Context context = getAppContext();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getSaveRootPath() {
        return dir(storageRoot(), null);
    }

    private static String accountPath(String sub) {
        String account = getAccount();
        File base = new File(storageRoot(), TextUtils.isEmpty(account) ? "default" : account.replace('/', '_').replace('\\', '_'));
        return dir(base, sub);
    }

    /**
     * Snapshots taken in the player.
     */
    public static String getImageFolder() {
        return accountPath("snapshot");
    }

    public static String getSnapshotDir() {
        return getImageFolder();
    }

    /**
     * Videos recorded in the player and downloaded records.
     */
    public static String getVideoFolder() {
        return accountPath("video");
    }

    public static String getRecordDir() {
        return getVideoFolder();
    }

    public static String getRecordPath() {
        return getVideoFolder();
    }

    public static String getDefaultVideoPath() {
        return getVideoFolder();
    }

    /**
     * Files of the account, such as its photo.
     */
    public static String getFileFolder() {
        return accountPath("file");
    }

    /**
     * Device and channel covers.
     */
    public static String getCoverDir() {
        return accountPath("cover");
    }

    public static String getDeviceCoverName(String deviceId) {
        return deviceId + ".jpg";
    }

    public static String getChannelCoverName(String deviceId, String channelId) {
        return deviceId + "_" + channelId + ".jpg";
    }

    /**
     * The cover of a channel, or of the whole device when channelId is null.
     */
    public static String getCoverPath(String deviceId, String channelId) {
        return getCoverDir() + (channelId == null ? getDeviceCoverName(deviceId) : getChannelCoverName(deviceId, channelId));
    }

    public static String getDeviceCoverPath(String deviceId, String channelId) {
        return getCoverDir() + getChannelCoverName(deviceId, channelId);
    }

    /**
     * The latest snapshot of a channel, shown as its cover.
     */
    public static String getSnapshotPath(String deviceId, String channelId) {
        return getDeviceCoverPath(deviceId, channelId);
    }

    /**
     * The gallery album folders, used when the phone has the public storage to keep them.
     */
    public static String getExtraImageFolder(boolean create) {
        return publicAlbum(Environment.DIRECTORY_PICTURES, create);
    }

    public static String getExtraVideoFolder(boolean create) {
        return publicAlbum(Environment.DIRECTORY_MOVIES, create);
    }

    private static String publicAlbum(String type, boolean create) {
        File album = new File(Environment.getExternalStoragePublicDirectory(type), ALBUM);
        if (create && !album.exists()) {
            album.mkdirs();
        }
        return album.getAbsolutePath() + File.separator;
    }

    // ---- caches ----

    private static File cacheRoot() {
        Context context = getAppContext();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static String getCachePath() {
        return dir(cacheRoot(), null);
    }

    /**
     * Copies of videos made for sharing or saving; files under it are the old video paths.
     */
    public static String getScopedVideoPath(boolean create) {
        File video = new File(cacheRoot(), "video");
        if (create && !video.exists()) {
            video.mkdirs();
        }
        return video.getAbsolutePath() + File.separator;
    }

    public static String[] getVideoCachePaths() {
        return new String[]{getScopedVideoPath(false), dir(cacheRoot(), "record")};
    }

    public static String getFileCachePath() {
        return dir(cacheRoot(), "file");
    }

    public static String getPhotoCachePath() {
        return dir(cacheRoot(), "photo");
    }

    public static String getAudioFolderPath() {
        return dir(cacheRoot(), "audio");
    }

    /**
     * The folders that hold cached pictures: the covers of the account and the picture cache.
     */
    public static String[] getImageCacheDirs() {
        return new String[]{getCoverDir(), dir(cacheRoot(), "image")};
    }

    /**
     * Every cache folder the settings page measures and clears.
     */
    public static String[] getCachePaths() {
        String[] images = getImageCacheDirs();
        String[] videos = getVideoCachePaths();
        String[] all = new String[images.length + videos.length + 2];
        System.arraycopy(images, 0, all, 0, images.length);
        System.arraycopy(videos, 0, all, images.length, videos.length);
        all[all.length - 2] = getFileCachePath();
        all[all.length - 1] = getPhotoCachePath();
        return all;
    }

    /**
     * The path of folder sub under base, made if missing, ending with a separator.
     */
    private static String dir(File base, String sub) {
        File dir = sub == null ? base : new File(base, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
