/*
 * Builds and parses local recording paths whose names are underscore-separated fields after a root
 * prefix. buildFileNames writes a millisecond timestamp, device serial, uid, index "0" and a
 * trailing uid-plus-time field, ending in ".mp4". The parse helpers strip the prefix returned by
 * getRootPath(fileName) and read fields by position: field 1, field 3 as index, and fields from 4
 * or 6 onward as the suffix. withIndex and replaceTail rewrite fields of an existing name.
 * createDirPath creates parent directories one segment at a time.
 */
package com.mm.android.playmodule.utils;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LocalFileManager {

    public static final String JPG_SUFFIX = ".jpg";
    public static final String MP4_SUFFIX = ".mp4";

    public static final String TYPE_LOCAL = "L";
    public static final String TYPE_CLOUD = "C";

    public static final String VIDEO_DIR = "/VIDEO/";
    public static final String IMAGE_DIR = "/IMAGE/";

    private static final String LOG_TAG = "LC_LocalFileManager";
    public static final String DOWNLOAD_TMP_DIR = ScopedStorageManager.Companion.getStorageRoot().getAbsolutePath() + "/LorreNoDownloadTmp/";

    /**
     * Recurses over "/"-separated segments, creating each directory segment; the text after the
     * last "/" is treated as a file name and not created, e.g. "a/b/c.mp4" creates "a" and "a/b".
     * The result reflects only the first level, because the recursive call's return value is not
     * used.
     */
    public static boolean createDirPath(File currentDir, String dirPath) {
        String nextDir = null;
        int index = dirPath.indexOf("/");
        if (index == -1)
            return false;
        // A single leading "/" is dropped so the first segment is not empty; the segment is then
        // resolved relative to the working directory when currentDir is null.
        if (index == 0) {
            dirPath = dirPath.substring(index + 1, dirPath.length());
            index = dirPath.indexOf("/");
        }
        nextDir = dirPath.substring(0, index);
        File newFile = currentDir == null ? new File(nextDir) : new File(currentDir.getPath() + "/" + nextDir);
        if (!newFile.exists())
            if (!newFile.mkdir())
                return false;
        if (index < dirPath.length() - 1) {
            createDirPath(newFile, dirPath.substring(index + 1, dirPath.length()));
        }
        return true;
    }

    private static String currentUserId() {
        return String.valueOf(ServiceProviders.getUserProvider().getUserId());
    }

    public static String toStoragePath(String file) {
        return ScopedStorageManager.Companion.toStoragePath(file);
    }

    /**
     * Returns the second "_" field, e.g. "T_SN1_U" gives "SN1"; a name without "_" gives "".
     */
    public static String parseFieldOne(String original) {
        String fieldOne;
        String[] strArray = original.split("_");
        if (strArray.length > 1) {
            fieldOne = strArray[1];
        } else {
            fieldOne = "";
        }
        return fieldOne;
    }

    public static String parseFieldOneOfName(String fileName) {
        // Removing the root prefix first keeps underscores in the directory part from shifting
        // field positions.
        String prefix = ServiceProviders.getAppProvider().getRootPath(fileName);
        return parseFieldOne(fileName.substring(prefix.length()));
    }

    public static String getDownloadTmpDir() {
        // Drops the root path's last character and appends "DownloadTmp", e.g. "/x/Root/" becomes
        // "/x/RootDownloadTmp".
        return ServiceProviders.getAppProvider().getRootPath().substring(0, ServiceProviders.getAppProvider().getRootPath().length() - 1) + "DownloadTmp";
    }

    /**
     * Returns the first .mp4 under the root path whose full path contains src, or "" when none
     * does.
     */
    public static String findMp4Containing(String src) {
        ArrayList<String> vidoefileList = new ArrayList<String>();
        MediaFileUtils.listFilesContaining(ServiceProviders.getAppProvider().getRootPath(), vidoefileList, MP4_SUFFIX);
        for (String file : vidoefileList) {
            if (file.contains(src))
                return file;
        }
        return "";
    }

    /**
     * Reads the fourth field as an int, e.g. "T_S_U_2_X" gives 2; fewer than four fields or a
     * non-number gives 0.
     */
    public static int parseIndex(String original) {
        String[] strArray = original.split("_");
        int fieldIndex = 0;
        if (strArray.length > 3) {
            try {
                fieldIndex = Integer.valueOf(strArray[3]);
            } catch (NumberFormatException e) {
                fieldIndex = 0;
            }
        }
        return fieldIndex;
    }

    public static int parseIndexOfName(String fileName) {
        String prefix = ServiceProviders.getAppProvider().getRootPath(fileName);
        return parseIndex(fileName.substring(prefix.length()));
    }

    /**
     * Removes every ".mp4", then joins the fields from index 4 (under 7 fields) or from index 6
     * with "_", e.g. "T_S_U_0_A.mp4" gives "A" and "T_S_U_0_A_B_C_D" gives "C_D"; with too few
     * fields the result is "".
     */
    public static String extractSuffixFields(String original) {
        String otherFields = "";
        original = original.replace(MP4_SUFFIX, "");

        String[] strArray = original.split("_");
        StringBuffer sb = new StringBuffer();
        if (strArray.length < 7) {
            for (int i = 4; i < strArray.length; i++) {
                sb.append(strArray[i] + "_");
            }
        } else {
            for (int i = 6; i < strArray.length; i++) {
                sb.append(strArray[i] + "_");
            }
        }

        if (sb.length() > 0) {
            otherFields = sb.substring(0, sb.length() - 1);
        }
        return otherFields;
    }

    public static String extractSuffixFieldsOfName(String fileName) {
        String prefix = ServiceProviders.getAppProvider().getRootPath(fileName);
        return extractSuffixFields(fileName.substring(prefix.length()));
    }


    public static ArrayList<String> listNames(String path, String type) {

        ArrayList<String> videoList = new ArrayList<String>();
        MediaFileUtils.listFilesContaining(path, videoList, type);
        return toNames(videoList);
    }

    /**
     * Maps each full path to its suffix fields, keeping the input order.
     */
    public static ArrayList<String> toNames(ArrayList<String> origins) {

        ArrayList<String> names = new ArrayList<String>();
        for (String s : origins) {
            names.add(extractSuffixFieldsOfName(s));
        }
        return names;
    }

    /**
     * Creates the save directory and any missing parents before returning its path.
     */
    public static String getStorageDir() {
        String savePath = ServiceProviders.getAppProvider().getSavePath();
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return savePath;
    }

    public static String getRootDir() {
        return ServiceProviders.getAppProvider().getRootPath();
    }

    /**
     * 生成本地录像/截图保存路径
     *
     * @param deviceSN  设备序列号
     * @param uid       通道UID
     * @param date      时间
     * @return [0] 录像路径, [1] 对应的存储路径
     */
    public static String[] buildFileNames(String deviceSN, String uid, long date) {

        // Both dates hold the same instant: one is formatted as a 17-digit millisecond stamp, the
        // other as a month-to-second stamp in the last field.
        Date focusDate = new Date(date);
        Date realDate = new Date(date);
        SimpleDateFormat recordFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat screenShotFormat = new SimpleDateFormat("MMddHHmmss");
        // getYear counts years since 1900; the result is zero-padded to at least two digits.
        String day = String.format("%02d", focusDate.getYear() - 115 + 1);

        String[] retPaths = new String[2];
        // With deviceSN "S" and uid "U", the short name is stamp_S_U_0_U followed by day, short
        // stamp and ".mp4", so parseFieldOne gives "S" and parseIndex gives 0.
        String baseFileName = getRootDir() + recordFormat.format(focusDate) + "_" + deviceSN + "_" + uid + "_0_" + uid + day
                + screenShotFormat.format(realDate);
        retPaths[0] = baseFileName + MP4_SUFFIX;
        retPaths[1] = ScopedStorageManager.Companion.toStoragePath(retPaths[0]);

        // Each call creates only the parent directories of the path, because the final file name
        // segment is skipped.
        createDirPath(null, retPaths[0]);
        createDirPath(null, retPaths[1]);

        return retPaths;
    }

    public static String getPrefix(String fileName) {
        String prefix = ServiceProviders.getAppProvider().getRootPath(fileName);
        return prefix;
    }

    /**
     * The short name without ".mp4" is parsed as yyyyMMddHHmmss, with the current time as
     * fallback; the result "stamp__L_0_uid.mp4" splits into stamp, "", "L", "0", uid.
     */
    public static String buildFileName(String fileName, String uid) {

        // 年月日
        String name = fileName.substring(getPrefix(fileName).length());
        String strDate = name.replace(MP4_SUFFIX, "");
        Date date = DateUtils.parseDate(strDate, "yyyyMMddHHmmss");
        if (date == null) {
            date = new Date();
        }

        SimpleDateFormat recordFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String fname = getRootDir() + recordFormat.format(date) + "__L_0_" + uid;
        fname = fname + MP4_SUFFIX;
        return fname;
    }

    public static String withIndex(String fileName, int index) {
        int prefixLength = getPrefix(fileName).length();
        if (fileName == null)
            return "default";

        String shortName = fileName.substring(prefixLength);
        String[] array = shortName.split("_");
        // Needs at least four fields; the last field still carries ".mp4", e.g. "P/T_S_U_0_X.mp4"
        // with index 2 becomes "P/T_S_U_2_X.mp4".
        array[3] = String.valueOf(index);

        StringBuffer sb = new StringBuffer();
        for (String s : array) {
            sb.append(s + "_");
        }
        // String.replace rewrites every occurrence of the short name in the full path, not just
        // the tail.
        String result = fileName.replace(shortName, sb.substring(0, sb.length() - 1));
        return result;
    }


    /**
     * 替换文件名后段
     */
    public static String replaceTail(String fileName, String replace) {

        // ".mp4" is removed from the short name only, so the suffix in fileName remains after the
        // replaced text.
        int prefix = getPrefix(fileName).length();
        String shortName = fileName.substring(prefix);
        shortName = shortName.replace(MP4_SUFFIX, "");
        String[] array = shortName.split("_");
        StringBuffer sb = new StringBuffer();
        // Keeps up to six fields; with exactly five, "0_" fills the sixth, e.g. "P/T_S_U_0_X.mp4"
        // with "R" becomes "P/T_S_U_0_X_0_R.mp4".
        for (int i = 0, length = Math.min(6, array.length); i < length; ++i) {
            sb.append(array[i] + "_");
        }
        // 只有5段时补一个 0 字段
        if (array.length == 5)
            sb.append("0_");
        String result = fileName.replace(shortName,
                sb.append(replace).substring(0));
        return result;
    }

}
