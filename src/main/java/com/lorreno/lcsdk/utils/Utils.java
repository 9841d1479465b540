/*
 * Static helpers for null checks, a key derived from a serial number through LCSDK_Crypter, a
 * slice prefix, a millisecond timestamp id, and loopback URLs for RTSP and DHHTTP streams. The URL
 * builders turn the zero-based channel into a one-based one. Record builders accept encrypt 0, 1
 * or 3 and return null after logging for any other value. DHHTTP builders leave out the scheme and
 * write encrypt 1 as "encrypt=2".
 */
package com.lorreno.lcsdk.utils;

import com.lorreno.common.log.Logger;
import com.lorreno.lcsdk.LCSDK_Crypter;
import com.lorreno.lcsdk.rest.RestApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils
{
    private final static String TAG = "LCSDK_Utils";
    /**
     * Each overload returns true when any of its arguments is null.
     */
    public static boolean checkNUll(Object o){
        return o == null;
    }

    public static boolean checkNUll(Object o1, Object o2){
        return o1 == null || o2 == null;
    }

    public static boolean checkNUll(Object o1, Object o2, Object o3){
        return o1 == null || o2 == null || o3 == null;
    }

    public static boolean checkNUll(Object o1, Object o2, Object o3, Object o4){
        return o1 == null || o2 == null || o3 == null || o4 == null;
    }


    /**
     * 根据序列号计算密钥K
     *
     * @param sn
     *            序列号S/N
     * @return 密钥K
     */
    public static String computeSecretKey(String sn) {
        if (sn == null)
            return null;
        // The output is capped at the 50-byte buffer; len[0] starts as that capacity, and whatever
        // it holds after the call is the number of bytes decoded with the default charset.
        byte[] buf = new byte[50];
        int[] len = new int[2];
        len[0] = 50;
        LCSDK_Crypter.computeSecretKey(sn, buf, len);
        return new String(buf, 0, len[0]);
    }

    public static String generateSlicePrefix(int sliceType, String deviceId) {
        String slicePrefix;
        // Keeps deviceId up to and including the last "/", e.g. "a/b/c" gives "a/b/"; without a
        // "/" the index is -1+1=0 and the prefix is empty.
        if (sliceType == 2) {
            slicePrefix = deviceId.substring(0, deviceId.lastIndexOf("/") + 1);
        } else {
            slicePrefix = RestApi.getInstance().getHost();
        }
        return slicePrefix;
    }

    /**
     * Two calls within the same millisecond return the same value.
     */
    public static long generateUUID() {
        long time = System.currentTimeMillis();
        return time; // 获得时间戳
    }

    // RTSP
    public static String buildDevRecordUrl(int port, int channel, String level, long startTime, long endTime, int encrypt) {
        String recordUrl = null;

        // Formats epoch milliseconds in the default time zone as underscore-separated fields from
        // year down to seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US); // 设置日期格式
        String startTimeParam = sdf.format(new Date(startTime));
        String endTimeParam = sdf.format(new Date(endTime));
        // level is inserted as the subtype text; encrypt 1 and 3 are appended verbatim.
        if (encrypt == 0) {
            recordUrl = String.format(Locale.US, "rtsp://%s:%d/cam/playback?channel=%d&subtype=%s&starttime=%s&endtime=%s",
                    "127.0.0.1", port, channel + 1, level, startTimeParam, endTimeParam);
        } else if(encrypt == 1){
            recordUrl = String.format(Locale.US, "rtsp://%s:%d/cam/playback?channel=%d&subtype=%s&starttime=%s&endtime=%s&encrypt=1",
                    "127.0.0.1", port, channel + 1, level, startTimeParam, endTimeParam);
        } else if (encrypt == 3){
            recordUrl = String.format(Locale.US, "rtsp://%s:%d/cam/playback?channel=%d&subtype=%s&starttime=%s&endtime=%s&encrypt=3",
                    "127.0.0.1", port, channel + 1, level, startTimeParam, endTimeParam);
        } else{
            Logger.e(TAG,"encrypt is invalid parmeter");
        }
        return recordUrl;
    }

    /**
     * params follows the first "/" as given, and the encrypt suffix starts with "&", so it only
     * forms a query parameter when params already contains "?".
     */
    public static String buildDevRecordUrlEx(int port, String params, int encrypt) {
        String recordUrl = null;
        if (encrypt == 0) {
            recordUrl = String.format(Locale.US, "rtsp://%s:%d/%s",
                    "127.0.0.1", port, params);
        } else if(encrypt == 1){
            recordUrl = String.format(Locale.US, "rtsp://%s:%d/%s&encrypt=1",
                    "127.0.0.1", port, params);
        } else if (encrypt == 3){
            recordUrl = String.format(Locale.US, "rtsp://%s:%d/%s&encrypt=3",
                    "127.0.0.1", port, params);
        } else{
            Logger.e(TAG,"encrypt is invalid parmeter");
        }
        return recordUrl;
    }

    public static String buildP2pUrl(int port, int channel, int level, int encrypt, int multiLinkSupported) {
        String liveURL = "rtsp://127.0.0.1:";
        String cameraList = port +  "/cam/realmonitor?channel="+(channel+1) + "&subtype=" + level + "&encrypt=" + encrypt;
        String multiLink = multiLinkSupported > 0 ? "&proto=Private3" : "";
        return liveURL + cameraList + multiLink;
    }

    // DHHTTP
    public static String buildDHHTTPDevRecordUrl(int port, int channel, String level, long startTime, long endTime, int encrypt) {
        String recordUrl = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US); // 设置日期格式
        String startTimeParam = sdf.format(new Date(startTime));
        String endTimeParam = sdf.format(new Date(endTime));
        if (encrypt == 0) {
            recordUrl = String.format(Locale.US, "%s:%d/vod/playback.xav?channel=%d&subtype=%s&starttime=%s&endtime=%s",
                    "127.0.0.1", port, channel + 1, level, startTimeParam, endTimeParam);
        } else if(encrypt == 1){
            recordUrl = String.format(Locale.US, "%s:%d/vod/playback.xav?channel=%d&subtype=%s&starttime=%s&endtime=%s&encrypt=2",
                    "127.0.0.1", port, channel + 1, level, startTimeParam, endTimeParam);
        } else if (encrypt == 3){
            recordUrl = String.format(Locale.US, "%s:%d/vod/playback.xav?channel=%d&subtype=%s&starttime=%s&endtime=%s&encrypt=3",
                    "127.0.0.1", port, channel + 1, level, startTimeParam, endTimeParam);
        } else{
            Logger.e(TAG,"encrypt is invalid parmeter");
        }
        return recordUrl;
    }

    /**
     * Here the encrypt suffix starts with "?", and params is appended after "playback.xav/".
     */
    public static String buildDHHTTPDevRecordUrlEx(int port, String params, int encrypt) {
        String recordUrl = null;
        if (encrypt == 0) {
            recordUrl = String.format(Locale.US, "%s:%d/vod/playback.xav/%s",
                    "127.0.0.1", port, params);
        } else if(encrypt == 1){
            recordUrl = String.format(Locale.US, "%s:%d/vod/playback.xav/%s?encrypt=2",
                    "127.0.0.1", port, params);
        } else if (encrypt == 3){
            recordUrl = String.format(Locale.US, "%s:%d/vod/playback.xav/%s?encrypt=3",
                    "127.0.0.1", port, params);
        } else{
            Logger.e(TAG,"encrypt is invalid parmeter");
        }
        return recordUrl;
    }

    public static String buildDHHTTPP2pUrl(int port, int channel, int level, int encrypt,
                                        boolean isTalk ,int multiLinkSupported , int definition) {
        String liveURL = "127.0.0.1:";
        StringBuilder url = new StringBuilder();
        url.append(liveURL);
        url.append(port);
        channel = channel + 1;

        if (isTalk)
        {
            String params = "/live/visualtalk.xav?channel=" + channel + "&subtype=" + level;
            url.append(params);
            String multiLink = multiLinkSupported > 0 ? "&proto=Private3" : "";
            url.append(multiLink);
        }
        else
        {
            String params = "/live/realmonitor.xav?channel=" + channel + "&subtype=" + level;
            url.append(params);
            String multiLink = multiLinkSupported > 0 ? "&proto=Private3" : "";
            url.append(multiLink);
        }

        if (encrypt==1)
        {
            String encryptParams = "&encrypt=2";
            url.append(encryptParams);
        }
        else if (encrypt==3)
        {
            String encryptParams = "&encrypt=3";
            url.append(encryptParams);
        }

        if (definition!=-1)
        {
            String encryptParams = "&definition=" + definition;
            url.append(encryptParams );
        }

        return url.toString();
    }
}
