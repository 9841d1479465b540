/*
 * Builds and launches the two fingerprint screens. startGuide packs a scenario flag into a Bundle
 * under HELP_TO_ACT, together with an icon, a title, tips and two button labels, and opens
 * FingerprintGuideActivity. That activity hides any element given an empty string or icon 0.
 * startIdentify just opens BiometicIdentifyActivity. The flag values are also the string literals
 * that FingerprintGuideActivity's button handlers switch on, so the two must stay equal.
 */
package com.mm.android.usermodule.fingerPrint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.ralbera.R;

public class FingerprintNavigator {
    /**
     * What counts is the value: FIRST_TO_FORBID is "first", SECOND_TO_ACT is "second" and
     * FIRST_TO_ACT is "third", and the guide matches on these strings.
     */
    public static final String FIRST_TO_FORBID = "first";
    public static final String VERIFY_BIOMETIC = "VERIFY_BIOMETIC";
    public static final String SECOND_TO_ACT = "second";
    public static final String FIRST_TO_ACT = "third";
    public static final String TRY_AGAIN = "TRY_AGAIN";
    public static final String FORBIT_BIOMETIC = "FORBIT_BIOMETIC";
    public static final String UP_TO_MAXIXUM_WRONG_TIMES = "UP_TO_MAXIXUM_WRONG_TIMES";
    public final static String HELP_TO_ACT = "HELP_TO_ACT";

    /**
     * flag must not be null, because a switch on a null String throws NullPointerException. An
     * unknown flag still starts the guide, but only Flag is set, so the icon, title, tips and both
     * buttons are all hidden.
     */
    public static void startGuide(Activity activity, String flag) {
        Intent intent = new Intent(activity, FingerprintGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Flag", flag);
        switch (flag) {
            case FIRST_TO_FORBID:
                // Icon 0 makes the guide show the title text instead of an image.
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getResources().getString(R.string.first_guide_title));
                bundle.putString("commonTips", activity.getResources().getString(R.string.first_guide_tips));
                bundle.putString("commonLeftBtnText", activity.getResources().getString(R.string.first_guide_left));
                bundle.putString("commonRightBtnText", activity.getResources().getString(R.string.first_guide_right));
                break;

            case SECOND_TO_ACT:
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.open_biometic_title));
                bundle.putString("commonTips", activity.getString(R.string.open_biometic_tips));
                // An empty label hides the left button and the divider, leaving a single right
                // button that posts FIRST_OPEN_DIALOG_FINISH.
                bundle.putString("commonLeftBtnText", "");
                bundle.putString("commonRightBtnText", activity.getString(R.string.guide_single_button));
                break;
            case FIRST_TO_ACT:
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.no_fingerprint_title));
                bundle.putString("commonTips", activity.getString(R.string.no_fingerprint_tips));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.guide_single_button));
                // Only the left button shows here, and for "third" it posts
                // FIRST_OPEN_DIALOG_FINISH. The right button, whose handler would open system
                // settings, is hidden by the empty label.
                bundle.putString("commonRightBtnText", "");
                break;
            case FORBIT_BIOMETIC:
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.forbid_biometic_title));
                bundle.putString("commonTips", activity.getString(R.string.forbid_biometic_tips));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.guide_negative_button));
                bundle.putString("commonRightBtnText", activity.getString(R.string.guide_positive_button));
                break;
            // The guide has no handler case for this flag, so its left button only closes the
            // dialog; VERIFY_BIOMETIC below behaves the same way.
            case TRY_AGAIN:
                // With a drawable id the image replaces the title, and the empty title text keeps
                // it hidden.
                bundle.putInt("commonIcon", R.drawable.ic_biometic_identify);
                bundle.putString("commonTitle", "");
                bundle.putString("commonTips", activity.getString(R.string.biometic_identify_again_tip));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.guide_negative_button));
                bundle.putString("commonRightBtnText", "");
                break;

            case VERIFY_BIOMETIC:
                bundle.putInt("commonIcon", R.drawable.ic_biometic_identify);
                bundle.putString("commonTitle", "");
                bundle.putString("commonTips", activity.getString(R.string.biometic_identify_tip));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.guide_negative_button));
                bundle.putString("commonRightBtnText", "");
                break;

            // LoginBiometicActivity opens this after LOGIN_ERROR_DIALOG_CLOSE_BACK. Its single
            // right button sends the user to login through TO_LOGIN_ACTIVITY.
            case UP_TO_MAXIXUM_WRONG_TIMES:
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.max_wrong_times_title));
                bundle.putString("commonTips", activity.getString(R.string.max_wrong_times_tips));
                bundle.putString("commonLeftBtnText", "");
                bundle.putString("commonRightBtnText", activity.getString(R.string.guide_positive_button));
                break;
        }
        // The guide reads everything back from this nested bundle, not from top-level extras.
        intent.putExtra(HELP_TO_ACT, bundle);

        activity.startActivity(intent);
    }

    public static void startIdentify(Activity activity) {
        activity.startActivity(new Intent(activity, BiometicIdentifyActivity.class));
    }
}
