/*
 * Holds one SharedPreferences instance, supplied through init, and reads and writes two string
 * values in it; before init runs, the getters return "" and the setters do nothing.
 */
package com.mm.android.mobilecommon.utils;

import android.content.SharedPreferences;

public class AppPrefs {
    private static final String ALEXA_LINKING_STATE_KEY = "AlexaLinkingState";
    private static final String MSG_NOTIFY_TIME_KEY = "msgNotifyTime";



    private static SharedPreferences preferences;
    private static String appName="Ralbera";

    public static String getAlexaLinkingState() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(ALEXA_LINKING_STATE_KEY, "");
    }

    public static void setAlexaLinkingState(String state) {
        if (preferences == null)
            return;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ALEXA_LINKING_STATE_KEY, state);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit();
    }

    public static String getMsgNotifyTime() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(MSG_NOTIFY_TIME_KEY, "");
    }

    public static void setMsgNotifyTime(String time) {
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MSG_NOTIFY_TIME_KEY, time);
        editor.commit();
    }

    public static SharedPreferences getPreferences(){
        return preferences;
    }
    /**
     * Each call replaces the stored name and preferences, so later reads and writes go to the most
     * recently passed instance.
     */
    public static void init(String appName,SharedPreferences sp){
        LogUtils.debug("tag","init: "+appName);
        AppPrefs.appName=appName;
        AppPrefs.preferences=sp;
    }
}
