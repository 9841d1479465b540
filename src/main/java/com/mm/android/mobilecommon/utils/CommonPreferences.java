package com.mm.android.mobilecommon.utils;

import android.content.Context;

import com.mm.android.mobilecommon.helper.ResProvider;

/**
 * The signed-in user's own settings (opened under the account's id) and the init level, mode and
 * state a login leaves behind, kept in the app's shared preferences.
 */
public class CommonPreferences {
    private static final String INIT_LEVEL_KEY = "commonInitLevel";
    private static final String INIT_MODE_KEY = "commonInitMode";
    private static final String INIT_STATE_KEY = "commonInitState";

    /**
     * Opens the per-account settings (AppPreferences, AppPrefs) of the user who signed in, as the
     * start does for a stored account (AccountInfoSaver).
     */
    public static void saveUserInfo(String userName, String userId, Context context) {
        AppPreferences.init(userName, userId, context);
    }

    public static void setInitLevel(int level) {
        PrefsStore.getInstance(ResProvider.appContext).putInt(INIT_LEVEL_KEY, level);
    }

    public static void setInitMode(int mode) {
        PrefsStore.getInstance(ResProvider.appContext).putInt(INIT_MODE_KEY, mode);
    }

    public static void setInitState(int state) {
        PrefsStore.getInstance(ResProvider.appContext).putInt(INIT_STATE_KEY, state);
    }
}
