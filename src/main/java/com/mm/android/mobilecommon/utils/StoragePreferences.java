package com.mm.android.mobilecommon.utils;

import com.mm.android.mobilecommon.helper.ResProvider;

/**
 * The storage mode of a device's recordings ("stream", "picture" or "none") and its video clip
 * length in seconds, kept in the app's shared preferences per device serial. A device never
 * configured reads "none" and 15.
 */
public class StoragePreferences {
    private static final String TYPE_KEY = "storageType_";
    private static final String DURATION_KEY = "storageVideoDuration_";

    public static String getStorageType(String deviceSn) {
        return PrefsStore.getInstance(ResProvider.appContext).getStringOrDefault(TYPE_KEY + deviceSn, "none");
    }

    public static int getVideoDuration(String deviceSn) {
        return PrefsStore.getInstance(ResProvider.appContext).getIntOrDefault(DURATION_KEY + deviceSn, 15);
    }

    public static void setStorageConfig(String deviceSn, String storageType, int videoDuration) {
        PrefsStore store = PrefsStore.getInstance(ResProvider.appContext);
        store.putString(TYPE_KEY + deviceSn, storageType);
        store.putInt(DURATION_KEY + deviceSn, videoDuration);
    }
}
