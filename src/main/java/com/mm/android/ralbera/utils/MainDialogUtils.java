/*
 * Shows the main screen's one-time startup prompts, one at a time. showMainDialogs tries the
 * fingerprint guide, the two-verify guide, the rating popup and a feature notice in that order,
 * and stops at the first method that returns true. Those methods return true as soon as they start
 * a guide or schedule a popup. The feature-notice and two-verify popups call showMainDialogs again
 * from their callbacks, and the flags stored in PrefsStore or AppPreferences make finished steps
 * return false, so the chain moves on. When no step fires, it checks the Android 13 notification
 * permission and hands off to the message provider.
 */
package com.mm.android.ralbera.utils;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mm.android.lorex.R;
import com.mm.android.mine.ui.FeedbackAct;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.task.BusinessRunnable;
import com.mm.android.mobilecommon.utils.FingerprintUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.usermodule.code.NewFeatureNoticePop;
import com.mm.android.usermodule.code.VerifyMethodPopup;
import com.mm.android.usermodule.fingerPrint.FingerprintNavigator;

import app.api.config.ServiceProviders;
import app.ui.popup.RatePopup;
import com.mm.android.logic.utility.AppPreferences;

public class MainDialogUtils {

    private static final String TAG = "MainDialogUtils";

    /**
     * Shared by the popup methods. Popups are built and shown on the main thread after the
     * scheduling method has already returned true.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns true only when it has started the fingerprint guide. The guide is considered on a
     * login that passes isFirstLogin, or on the first main-screen visit recorded in
     * AppPreferences. Once device_finger_guide is stored in PrefsStore, it never runs.
     */
    private static boolean showFingerprintGuide(final Activity activity) {
        if (PrefsStore.getInstance(activity).getBoolean("device_finger_guide"))
            return false;
        FingerprintUtils fingerprintUtils = FingerprintUtils.INSTANCE;
        fingerprintUtils.isFingerprintAvailable(ResProvider.appContext);
        // 登录时设置成是否首次
        if (activity.getIntent().getBooleanExtra("isFirstLogin",false)) {
            // The flag is set before fingerprint support is checked, so a device without it is not
            // asked again on later launches that lack isFirstLogin.
            AppPreferences.setFirstInMainActivity(true);
            if (fingerprintUtils.isFingerprintAvailable(ResProvider.appContext)) {
                FingerprintNavigator.startGuide(activity, "first");
                return true;
            }
            return false;
        }
        if (!AppPreferences.isFirstInMainActivity()) {
            AppPreferences.setFirstInMainActivity(true);
            if (fingerprintUtils.isFingerprintAvailable(ResProvider.appContext)) {
                FingerprintNavigator.startGuide(activity, "first");
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds a BusinessRunnable on mainHandler. Its execute method queries the SaaS score info and
     * stores, as the account review flag, whether the score field equals the string true.
     */
    private static void requestScoreCheck() {
        new BusinessRunnable(mainHandler) {
            @Override
            public void execute() throws BusinessException {
                AppPreferences.setAccountReviewFlag("true".equals(ServiceProviders.getSaasProvider().queryScoreInfo(10000).score));
            }
        };
    }

    /**
     * At most one prompt is started per call, because each check returns on true. The remaining
     * prompts wait until a popup callback calls this method again.
     */
    public static void showMainDialogs(final Activity activity) {
        // Repeats on each call until a positive rating in showFeedbackPopup sets the local review
        // flag.
        if (!AppPreferences.isLocalReviewFlag())
            requestScoreCheck();
        // check dialog
        if (showFingerprintGuide(activity))
            return;
        if (showTwoVerifyGuide(activity))
            return;
        if (showFeedbackPopup(activity))
            return;
        if (showFeatureGuide(activity, "NEW_FEATURE_SHARE_DEVICE_V2"))
            return;
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean hasNotificationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PERMISSION_GRANTED;
            if (hasNotificationPermission) {
                LogUtils.debug("238643NotificationP", "Android13+ hasPermission");
            } else {
                LogUtils.debug("238643NotificationP", "Android13+ noPermission");
                NotifierKt.createTmpChannelForRequestPostNotificationPermission();
            }
        }
        // Reached only when every check above returned false on this call.
        logCallStack();
    }

    /**
     * Returns false once its flag is stored; otherwise it posts the notice and returns true at
     * once. The flag is written only in onSelected, so the notice stays due until the user picks
     * an option, and that choice resumes the chain.
     */
    private static boolean showPreviewPlaybackTip(final Activity activity) {
        if (PrefsStore.getInstance(activity).getBoolean("NEW_FEATURE_PREVIEW_EVENT_PLAYBACK"))
            return false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The same string serves as the popup type and as the PrefsStore key, so both must
                // change together to keep the notice once-only.
                Dialog dialog = NewFeatureNoticePop.createPopByType(activity, "NEW_FEATURE_PREVIEW_EVENT_PLAYBACK", new NewFeatureNoticePop.CommonPopupListener() {
                    @Override
                    public void onSelected(int index) {
                        PrefsStore.getInstance(activity).putBoolean("NEW_FEATURE_PREVIEW_EVENT_PLAYBACK", true);
                        showMainDialogs(activity);
                    }
                });
                if (dialog != null)
                    dialog.show();
            }
        });
        return true;
    }

    /**
     * Same flag-then-post pattern as showPreviewPlaybackTip, keyed on
     * DIALOG_NEW_DEVICE_DISPLAY_MODE.
     */
    private static boolean showDisplayModeDialog(final Activity activity) {
        if (PrefsStore.getInstance(activity).getBoolean("DIALOG_NEW_DEVICE_DISPLAY_MODE"))
            return false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = NewFeatureNoticePop.createPopByType(activity, "DIALOG_NEW_DEVICE_DISPLAY_MODE", new NewFeatureNoticePop.CommonPopupListener() {
                    @Override
                    public void onSelected(int index) {
                        PrefsStore.getInstance(activity).putBoolean("DIALOG_NEW_DEVICE_DISPLAY_MODE", true);
                        showMainDialogs(activity);
                    }
                });
                if (dialog != null)
                    dialog.show();
            }
        });
        return true;
    }

    /**
     * Generic version of the notice pattern. Here type is only the PrefsStore key, the popup comes
     * from NewFeatureNoticePop.create, and its result is shown without a null check.
     * showMainDialogs calls it with NEW_FEATURE_SHARE_DEVICE_V2.
     */
    private static boolean showFeatureGuide(final Activity activity, final String type) {
        if (PrefsStore.getInstance(activity).getBoolean(type))
            return false;
        mainHandler.post(() -> NewFeatureNoticePop.create(activity, i -> {
            PrefsStore.getInstance(activity).putBoolean(type, true);
            showMainDialogs(activity);
        }).show());
        return true;
    }

    /**
     * Offers the rating popup once the review period has elapsed, half a second after the call.
     * None of its callbacks calls showMainDialogs, so the chain does not resume from here.
     */
    private static boolean showFeedbackPopup(final Activity activity) {
        if (!AppPreferences.isReviewPeriodElapsed())
            return false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RatePopup ratePopup = new RatePopup(activity);
                ratePopup.setListener(new RatePopup.RatePopupListener() {
                    @Override
                    public void onFeedbackConfirmed() {
                        activity.startActivity(new Intent(activity, FeedbackAct.class));
                    }

                    @Override
                    public void onStoreOpened() {
                    }

                    @Override
                    public void onRatingSubmitted(boolean result) {
                        // A positive rating sets the local review flag, which also stops
                        // requestScoreCheck on later calls. A negative rating resets the
                        // first-in-app review timestamp to now, the same as a dismissal.
                        if (result) {
                            AppPreferences.setLocalReviewFlag(true);
                        } else {
                            AppPreferences.setFirstInAppReviewTimestamp(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onDismissed() {
                        AppPreferences.setFirstInAppReviewTimestamp(System.currentTimeMillis());
                    }
                });
                ratePopup.showAtLocation((View) activity.findViewById(R.id.main_root), 17, 0, 0);
            }
        }, 500L);
        return true;
    }

    /**
     * Same pattern as showPreviewPlaybackTip for FIRST_IN_APP_SNOOZE_ALERT, except that the popup
     * appears after a 500 ms delay.
     */
    private static boolean showSnoozeAlertDialog(final Activity activity) {
        if (PrefsStore.getInstance(activity).getBoolean("FIRST_IN_APP_SNOOZE_ALERT"))
            return false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = NewFeatureNoticePop.createPopByType(activity, "FIRST_IN_APP_SNOOZE_ALERT", new NewFeatureNoticePop.CommonPopupListener() {
                    @Override
                    public void onSelected(int index) {
                        PrefsStore.getInstance(activity).putBoolean("FIRST_IN_APP_SNOOZE_ALERT", true);
                        showMainDialogs(activity);
                    }
                });
                if (dialog != null)
                    dialog.show();
            }
        }, 500L);
        return true;
    }

    /**
     * Builds a Throwable only to read the current stack and logs each frame under TAG. It then
     * calls continueStartupDialogs on the message provider, which makes this the last step of
     * showMainDialogs.
     */
    private static void logCallStack() {

        StackTraceElement[] stes = (new Throwable()).getStackTrace();
        for (StackTraceElement ste : stes) {
            LogUtils.debug(TAG, " |----" + ste.toString());
        }

        ServiceProviders.getMessageProvider().continueStartupDialogs();
    }

    /**
     * Skips the prompt when the state is on, an account is set, or the prompt was offered before.
     * Otherwise it returns true at once and decides again after 500 ms.
     */
    private static boolean showTwoVerifyGuide(final Activity activity) {
        TwoVerifyStatusInfo twoVerifyStatusInfo = ServiceProviders.getAccountProvider().getTwoVerifyStatusInfo();
        if (twoVerifyStatusInfo.getState().equals("on") || !TextUtils.isEmpty(twoVerifyStatusInfo.getAccount()) || AppPreferences.isFirstInAppTwoVerify()) {
            LogUtils.verbose("TwoVerifyStatusInfo,", "state:" + twoVerifyStatusInfo.getState().equals("on") + ",account:" + !TextUtils.isEmpty(twoVerifyStatusInfo.getAccount()) + ",flag:" + AppPreferences.isFirstInAppTwoVerify());
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TwoVerifyStatusInfo twoVerifyStatusInfo = ServiceProviders.getAccountProvider().getTwoVerifyStatusInfo();
                // Status is read again because it may have changed during the delay. If the
                // recheck declines, nothing is shown and this round of the chain ends, since true
                // was already returned.
                if (!twoVerifyStatusInfo.getState().equals("on") && TextUtils.isEmpty(twoVerifyStatusInfo.getAccount()) && !AppPreferences.isFirstInAppTwoVerify()) {
                    VerifyMethodPopup verifyMethodPopup = new VerifyMethodPopup(activity);
                    verifyMethodPopup.setOnMethodSelectedListener(new VerifyMethodPopup.OnMethodSelectedListener() {
                        @Override
                        public void onMethodSelected(int verifyType) {
                            showMainDialogs(activity);
                        }
                    });
                    verifyMethodPopup.showAtLocation((View) activity.findViewById(R.id.main_root), 17, 0, 0);
                    // Marked as offered right after showing, so the prompt appears at most once
                    // whatever the user picks. Picking a method resumes the chain.
                    AppPreferences.setFirstInAppTwoVerify(true);
                } else {
                    LogUtils.verbose("TwoVerifyStatusInfo,", "state:" + twoVerifyStatusInfo.getState().equals("on") + ",account:" + !TextUtils.isEmpty(twoVerifyStatusInfo.getAccount()) + ",flag:" + AppPreferences.isFirstInAppTwoVerify());
                }
            }
        }, 500L);
        return true;
    }

    /**
     * Same pattern as showPreviewPlaybackTip, keyed on FIRST_IN_APP_UPGRADE.
     */
    private static boolean showUpgradeDialog(final Activity activity) {
        if (PrefsStore.getInstance(activity).getBoolean("FIRST_IN_APP_UPGRADE"))
            return false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = NewFeatureNoticePop.createPopByType(activity, "FIRST_IN_APP_UPGRADE", new NewFeatureNoticePop.CommonPopupListener() {
                    @Override
                    public void onSelected(int index) {
                        PrefsStore.getInstance(activity).putBoolean("FIRST_IN_APP_UPGRADE", true);
                        showMainDialogs(activity);
                    }
                });
                if (dialog != null)
                    dialog.show();
            }
        });
        return true;
    }
}
