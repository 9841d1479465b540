/*
 * Keeps two integer push-strategy flags in PrefsStore, where 0 means FCM and any other value does
 * not, and checks whether Google Play services report SUCCESS. cachePushType writes the value that
 * isSaasFcmStrategy reads, and setUserPushStrategy writes the value that isUserFcmStrategy reads.
 */
package com.mm.android.mobilecommon.helper;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;

public class PushStrategyHelper {
    public static final String LOG_TAG = "PushStrategy";

    public static boolean isGooglePlayAvailable(Context context) {
        final int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return errorCode == ConnectionResult.SUCCESS;
    }

    // 推送策略取值：0 为 FCM，1 为其他
    public static boolean isSaasFcmStrategy(Context context) {
        return PrefsStore.getInstance(context).getInt("SAAS_PUSH_STRATEGY") == 0;
    }

    public static boolean isUserFcmStrategy(Context context) {
        return PrefsStore.getInstance(context).getInt("USER_PUSH_STRATEGY") == 0;
    }

    public static void cachePushType(Context context, int pushType) {
        // Any value other than 0 is logged as "hw", but the raw value is stored.
        LogUtils.debug(LOG_TAG, "cache pushType:" + (pushType == 0 ? "Fcm" : "hw"));
        PrefsStore.getInstance(context).putInt("SAAS_PUSH_STRATEGY", pushType);
    }

    public static void setUserPushStrategy(Context context, boolean enableFcm) {
        PrefsStore.getInstance(context).putInt("USER_PUSH_STRATEGY", enableFcm ? 0 : 1);
    }
}
