package com.mm.android.mobilecommon.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.common.LCConfiguration;

/**
 * Reads how a screen was opened from its extras: with a page to go on to after sign-in (the keys
 * PageHelperKt's saveForwardInfoForRestore writes), to restart the main screen, or from a push.
 * A null bundle answers false.
 */
public final class BundleUtils {

    private static final String PATH_REDIRECT = "page_helper_path_redirect";
    private static final String ORIGIN_INTENT = "page_helper_origin_intent";

    private BundleUtils() {
    }

    public static boolean hasRouteTarget(Bundle bundle) {
        return bundle != null && !TextUtils.isEmpty(bundle.getString(PATH_REDIRECT));
    }

    public static boolean hasForwardTarget(Bundle bundle) {
        return bundle != null && bundle.getParcelable(ORIGIN_INTENT) != null;
    }

    public static boolean hasRestartMainActivity(Bundle bundle) {
        return bundle != null && bundle.containsKey(LCConfiguration.RESTART_MAIN_ACTIVITY);
    }

    public static boolean hasPushAction(Bundle bundle) {
        return bundle != null && bundle.containsKey(LCConfiguration.PUSH_ACTION);
    }
}
