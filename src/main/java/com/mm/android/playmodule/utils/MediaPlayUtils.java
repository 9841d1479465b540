/*
 * Static helpers for the play screens. They find, show, update and dismiss a single password-entry
 * dialog kept under one fragment tag, and look up and remove other fragments. They also map
 * view-layer pan-tilt directions to request directions, build settings bundles, read and write
 * per-user PrefsStore entries, post Handler messages with fixed delays, and format durations and
 * status text. The dialog helpers meet through findEncryptInputDialog, and the dialog's callback
 * id decides whether an update or dismiss applies to it. Preference keys are scoped by appending
 * the current user id from ServiceProviders to a prefix.
 */
package com.mm.android.playmodule.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.Encryptable;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.HandlerUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;

import java.util.Calendar;

public class MediaPlayUtils {
    public static final String CAMERA_OPEN_ACTION = "RECEIVE_CAMERA_OPEN_NOTIFY";
    /**
     * The values 12291 and 12292 are each used by two constants in this class, so code that
     * switches on one of these ints receives both meanings.
     */
    public static final int DIALOG_MODE_PRIMARY = 12289;
    public static final int DIALOG_MODE_QUATERNARY = 12292;
    public static final int DIALOG_MODE_QUINARY = 12293;
    public static final int DIALOG_MODE_SECONDARY = 12290;
    public static final int DIALOG_MODE_TERTIARY = 12291;
    public static final int MSG_DIALOG_RETRY = 12292;
    private static final String VIDEO_ENCRYPT_DIALOG_TAG = "VIDEO_ENCRYPT_DIALOG";
    public static final int FOCUS_CODE_LEGACY = 6553;
    /**
     * Delays for these codes are fixed by the post helpers below: 4000 ms for MSG_PRIMARY_DELAY
     * and MSG_SECONDARY_DELAY, and 6000 ms for MSG_TERTIARY_DELAY.
     */
    public static final int MSG_PRIMARY_DELAY = 8192;
    public static final int MSG_SECONDARY_DELAY = 8194;
    public static final int MSG_TERTIARY_DELAY = 8193;
    public static final int MSG_ZOOM_FOCUS_DELAY = 12291;

    public static void dismissEncryptDialog(FragmentActivity fragmentActivity) {
        dismissEncryptDialogInternal(fragmentActivity, -1, false);
    }

    public static void dismissEncryptDialogById(FragmentActivity fragmentActivity, int callbackId) {
        dismissEncryptDialogInternal(fragmentActivity, callbackId, false);
    }

    /**
     * Both public dismiss helpers route here without clearing the password. Nothing happens when
     * the dialog is absent or hidden, or when callbackId is neither -1 nor the dialog's own id. An
     * IllegalStateException from the dismiss is swallowed, so a late dismiss does not crash the
     * caller.
     */
    public static void dismissEncryptDialogInternal(FragmentActivity fragmentActivity, int callbackId, boolean clearPassword) {
        if (fragmentActivity == null) {
            return;
        }
        VideoEncryptInputDialog dialog = findEncryptInputDialog(fragmentActivity);
        if (dialog != null && dialog.isVisible()) {
            // -1 dismisses the dialog regardless of its callback id
            if (callbackId == dialog.getCallbackId() || callbackId == -1) {
                try {
                    if (clearPassword) {
                        dialog.clearPassword();
                    }
                    dialog.dismissAllowingStateLoss();
                } catch (IllegalStateException unused) {
                }
            }
        }
    }

    /**
     * The cast assumes only a VideoEncryptInputDialog is ever added under this tag; any other
     * fragment type there would throw ClassCastException. Returns null when nothing is registered.
     */
    public static VideoEncryptInputDialog findEncryptInputDialog(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return null;
        }
        return (VideoEncryptInputDialog) fragmentActivity.getSupportFragmentManager().findFragmentByTag(VIDEO_ENCRYPT_DIALOG_TAG);
    }

    /**
     * Returns the fragment only if it is both a BaseFragment and currently visible. A fragment of
     * the wrong type is treated like an absent one instead of throwing.
     */
    public static BaseFragment findBaseFragment(FragmentActivity fragmentActivity, String tag) {
        BaseFragment baseFragment;
        if (fragmentActivity == null) {
            return null;
        }
        try {
            baseFragment = (BaseFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
        } catch (ClassCastException unused) {
            baseFragment = null;
        }
        if (baseFragment == null || !baseFragment.isVisible()) {
            return null;
        }
        return baseFragment;
    }

    /**
     * For example, ChildType.AP with childId "7" stores ap_id=7, any other type stores
     * channel_id=7, and an empty childId or a null type stores neither. deviceSettingType must be
     * non-null because its ordinal is read. IS_FROM_LIVE_PRIVIEW is always true.
     */
    public static Bundle buildDeviceSettingsArgs(Constants.ChildType childType, String deviceId, String childId, Constants.DeviceSettingType deviceSettingType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        if (!TextUtils.isEmpty(childId) && childType != null) {
            bundle.putString(childType == Constants.ChildType.AP ? "ap_id" : "channel_id", childId);
        }
        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", deviceSettingType.ordinal());
        bundle.putBoolean("IS_FROM_LIVE_PRIVIEW", true);
        bundle.putInt("request_code", requestCode);
        return bundle;
    }

    /**
     * Returns null for null input or for any direction not listed in the switch.
     */
    public static PtzReqParams.Direction toPtzDirection(Direction direction) {
        PtzReqParams.Direction ptzDirection;
        if (direction == null) {
            return null;
        }
        // Without diagonal support, diagonal directions fall back to plain left or right
        if (!ServiceProviders.getFuncControlProvider().isDiagonalPtzSupported()) {
            switch (direction) {
                case Up:
                    return PtzReqParams.Direction.Up;
                case Down:
                    return PtzReqParams.Direction.Down;
                case Left:
                case Left_up:
                case Left_down:
                    return PtzReqParams.Direction.Left;
                case Right:
                case Right_up:
                case Right_down:
                    return PtzReqParams.Direction.Right;
                default:
                    return null;
            }
        }
        // With diagonal support, each listed direction maps to the request direction of the same
        // name.
        switch (direction) {
            case Up:
                ptzDirection = PtzReqParams.Direction.Up;
                break;
            case Down:
                ptzDirection = PtzReqParams.Direction.Down;
                break;
            case Left:
                ptzDirection = PtzReqParams.Direction.Left;
                break;
            case Left_up:
                ptzDirection = PtzReqParams.Direction.Left_up;
                break;
            case Left_down:
                ptzDirection = PtzReqParams.Direction.Left_down;
                break;
            case Right:
                ptzDirection = PtzReqParams.Direction.Right;
                break;
            case Right_up:
                ptzDirection = PtzReqParams.Direction.Right_up;
                break;
            case Right_down:
                ptzDirection = PtzReqParams.Direction.Right_down;
                break;
            default:
                return null;
        }
        return ptzDirection;
    }

    /**
     * Does nothing unless the dialog is visible and its callback id equals callbackId, so an
     * update meant for another id leaves it untouched. longPassword picks the long or the short
     * variant for both the title and the subtitle.
     */
    public static void updateEncryptDialog(FragmentActivity fragmentActivity, int callbackId, String errorText, boolean longPassword) {
        if (!isEncryptDialogVisible(fragmentActivity)) {
            return;
        }
        VideoEncryptInputDialog dialog = findEncryptInputDialog(fragmentActivity);
        int subtitleResId = R.string.long_password_subtitle;
        if (dialog == null || callbackId != dialog.getCallbackId()) {
            return;
        }
        int titleResId = R.string.long_password_title;
        if (!longPassword) {
            titleResId = R.string.password_title;
        }
        if (!longPassword) {
            subtitleResId = R.string.password_subtitle;
        }
        dialog.showErrorText(errorText);
        dialog.setLongPassword(longPassword);
        dialog.setTitleResId(titleResId);
        dialog.setSubtitleResId(subtitleResId);
    }

    /**
     * The key is the prefix plus the user id; for example, prefix "P" and user "u1" give "Pu1".
     * The entry passed to removeMatchingFromList is that key followed by value, the same shape
     * saveScopedPrefWithSuffix uses for its entry names.
     */
    public static void putUserScopedPref(String prefix, String value) {
        String key = prefix + ServiceProviders.getUserProvider().getUserId();
        PrefsStore.removeMatchingFromList(ServiceProviders.getAppProvider().getAppContext(), key, key + value);
    }

    /**
     * This key is not user-scoped: it is the prefix, then CHANNEL_ZOOM_FOCUS, then the index, so
     * "A" and 2 give ACHANNEL_ZOOM_FOCUS2. The value stored there becomes 0.0.
     */
    public static void resetZoomFocus(String prefix, int channelIndex) {
        PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).putFloat(prefix + "CHANNEL_ZOOM_FOCUS" + channelIndex, 0.0f);
    }

    /**
     * Works on the same per-user PANORAMA_URL list as putPanoramaUrl and removePanoramaUrl,
     * passing url to removeMatchingFromList.
     */
    public static void savePanoramaUrl(String url) {
        String key = "PANORAMA_URL" + ServiceProviders.getUserProvider().getUserId();
        PrefsStore.removeMatchingFromList(ServiceProviders.getAppProvider().getAppContext(), key, url);
    }

    /**
     * Needs a non-null activity, because the error text is read from it before
     * updateEncryptDialog's null check runs.
     */
    public static void updateEncryptDialogTitle(FragmentActivity fragmentActivity, int callbackId, boolean longPassword) {
        updateEncryptDialog(fragmentActivity, callbackId, fragmentActivity.getString(R.string.password_error), longPassword);
    }

    /**
     * Clears the whole list stored under prefix plus user id, not a single entry.
     */
    public static void removeUserScopedPref(String prefix) {
        String key = prefix + ServiceProviders.getUserProvider().getUserId();
        PrefsStore.clearList(ServiceProviders.getAppProvider().getAppContext(), key);
    }

    /**
     * The entry name is key + deviceSn + "$" + channelIndex, the same string getScopedStringPref
     * rebuilds to read the value back. For example, prefix MEDIA_DEFINATION, user u1, device SN1
     * and index 0 give MEDIA_DEFINATIONu1SN1$0.
     */
    public static void saveScopedPrefWithSuffix(String prefix, String deviceSn, String channelIndex, String value) {
        Context context = ServiceProviders.getAppProvider().getAppContext();
        String key = prefix + ServiceProviders.getUserProvider().getUserId();
        PrefsStore.addToList(context, key, key + deviceSn + "$" + channelIndex, value);
    }

    /**
     * Unlike the other list helpers, the caller supplies both the context and the exact entry
     * name.
     */
    public static void putPanoramaUrl(Context context, String entryKey, String entryValue) {
        String key = "PANORAMA_URL" + ServiceProviders.getUserProvider().getUserId();
        PrefsStore.addToList(context, key, entryKey, entryValue);
    }

    /**
     * Posts what after 1000 ms and passes true as HandlerUtils' final flag.
     */
    public static void postDelayedMessage(Handler handler, int what) {
        HandlerUtils.sendDelayedMessage(handler, what, 1000L, true);
    }

    public static void postTertiaryMessage(Handler handler) {
        HandlerUtils.sendDelayedMessage(handler, MSG_TERTIARY_DELAY, 6000L, true);
    }

    /**
     * Returns an empty string when nothing is stored under the combined key.
     */
    public static String getScopedStringPref(String prefix, String deviceSn, String channelIndex) {
        String key = prefix + ServiceProviders.getUserProvider().getUserId() + deviceSn + "$" + channelIndex;
        return PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getStringOrDefault(key, "");
    }

    /**
     * The default is 1 for "general" and 0 for anything else, including null. A non-empty saved
     * entry for this channel overrides it, so saved "2" returns 2. A saved value that is not an
     * integer throws NumberFormatException.
     */
    public static int getChannelDefinition(UniChannelInfo uniChannelInfo, String definition) {
        int result = "general".equals(definition) ? 1 : 0;
        if (uniChannelInfo != null) {
            String scopedStringPref = getScopedStringPref("MEDIA_DEFINATION", uniChannelInfo.getDeviceSnCode(), String.valueOf(uniChannelInfo.getIndex()));
            if (!TextUtils.isEmpty(scopedStringPref)) {
                result = Integer.parseInt(scopedStringPref);
            }
        }
        return result;
    }

    /**
     * Posts both MSG_PRIMARY_DELAY and MSG_SECONDARY_DELAY, each after 4000 ms.
     */
    public static void postPrimaryMessage(Handler handler) {
        postPrimaryAndSecondary(handler, true);
    }

    public static void showEncryptDialog(FragmentActivity fragmentActivity, VideoEncryptInputDialog.PasswordCallback passwordCallback, int callbackId, boolean longPassword) {
        showEncryptDialogAt(fragmentActivity, passwordCallback, callbackId, longPassword, 0);
    }

    /**
     * Uses commitAllowingStateLoss, so the removal still runs after the activity has saved its
     * state.
     */
    public static void removeFragmentById(FragmentActivity fragmentActivity, int fragmentId) {
        if (fragmentActivity == null) {
            return;
        }
        Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentById(fragmentId);
        if (fragment != null) {
            fragmentActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * enabled is passed unchanged to both sends.
     */
    public static void postPrimaryAndSecondary(Handler handler, boolean enabled) {
        HandlerUtils.sendDelayedMessage(handler, MSG_PRIMARY_DELAY, 4000L, enabled);
        postSecondaryMessage(handler, enabled);
    }

    public static void postSecondaryMessage(Handler handler, boolean enabled) {
        HandlerUtils.sendDelayedMessage(handler, MSG_SECONDARY_DELAY, 4000L, enabled);
    }

    /**
     * Expects exactly three parts separated by "$". "SN1$x$3" gives "SN1", while "SN1$3" and
     * "SN1$x$" give an empty string, because split drops trailing empty parts.
     */
    public static String getPrefixBeforeDollar(String value) {
        String[] split = value.split("\\$");
        return split.length != 3 ? "" : split[0];
    }

    /**
     * Uses the same three-part rule as getPrefixBeforeDollar but reads the third part. "SN1$x$3"
     * gives 3, any other part count gives 0, and a non-numeric third part throws
     * NumberFormatException.
     */
    public static int parseChannelIndex(String value) {
        String[] split = value.split("\\$");
        if (split.length != 3) {
            return 0;
        }
        return Integer.parseInt(split[2]);
    }

    public static void removePanoramaUrl(Context context) {
        PrefsStore.clearList(context, "PANORAMA_URL" + ServiceProviders.getUserProvider().getUserId());
    }

    /**
     * Reuses a dialog already registered under the tag; in that case passwordCallback and
     * callbackId are not applied. It returns without changes if that dialog is added, visible or
     * being removed, so at most one is shown. An errorResId of 0 means no error text is set.
     */
    public static void showEncryptDialogAt(FragmentActivity fragmentActivity, VideoEncryptInputDialog.PasswordCallback passwordCallback, int callbackId, boolean longPassword, int errorResId) {
        if (fragmentActivity != null) {
            VideoEncryptInputDialog dialog = findEncryptInputDialog(fragmentActivity);
            int titleResId = R.string.long_password_title;
            int subtitleResId = R.string.long_password_subtitle;
            if (!longPassword) {
                titleResId = R.string.password_title;
            }
            if (!longPassword) {
                subtitleResId = R.string.password_subtitle;
            }
            if (dialog == null) {
                dialog = new VideoEncryptInputDialog(passwordCallback, titleResId, subtitleResId, callbackId);
            }
            if (dialog.isAdded() || dialog.isVisible() || dialog.isRemoving()) {
                return;
            }
            dialog.setLongPassword(longPassword);
            dialog.setTitleResId(titleResId);
            dialog.setSubtitleResId(subtitleResId);
            if (errorResId != 0) {
                dialog.setErrorResId(errorResId);
            }
            dialog.show(fragmentActivity.getSupportFragmentManager(), VIDEO_ENCRYPT_DIALOG_TAG);
        }
    }

    /**
     * A null channel counts as having no expiry.
     */
    public static boolean hasPublicExpire(UniChannelInfo uniChannelInfo) {
        return uniChannelInfo != null && uniChannelInfo.getPublicExpire() > 0;
    }

    /**
     * Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so minutesOfDay runs from 0 to 1439 in
     * local time. Both ends are inclusive: 18:00 gives 1080 and true, 18:01 gives 1081 and false,
     * and 02:59 gives 179 and false.
     */
    public static boolean isDaytime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int minutesOfDay = (hour * 60) + minute;
        // Between 03:00 and 18:00
        return minutesOfDay >= 180 && minutesOfDay <= 1080;
    }

    public static boolean isEncryptDialogVisible(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return false;
        }
        Fragment dialog = findEncryptInputDialog(fragmentActivity);
        return dialog != null && dialog.isVisible();
    }

    public static boolean isFragmentVisible(FragmentActivity fragmentActivity, String tag) {
        if (fragmentActivity == null) {
            return false;
        }
        Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    public static boolean isIhgDevice(UniDeviceInfo uniDeviceInfo) {
        return uniDeviceInfo != null && uniDeviceInfo.getCatalog() == UniDeviceInfo.DeviceCatalog.IHG;
    }

    /**
     * Unlike isIhgDevice, neither argument is null-checked, so both must be non-null.
     */
    public static boolean isSharedOrIhg(UniDeviceInfo uniDeviceInfo, UniChannelInfo uniChannelInfo) {
        boolean isIhg = uniDeviceInfo.getCatalog() == UniDeviceInfo.DeviceCatalog.IHG;
        boolean isShared = uniChannelInfo.isShare() || uniDeviceInfo.isShareFrom();
        return isIhg || isShared;
    }

    /**
     * Treats duration as whole seconds and returns " HH:MM" with a leading space and the seconds
     * dropped; 3725 gives hours 1 and minutes 2, so " 01:02". Seconds matter only when hours and
     * minutes are both 0, so 45 gives " 00:01" and 0 gives " 00:00". Hours of 10 or more are not
     * padded, and the long is narrowed to int first.
     */
    public static String formatDuration(long duration) {
        int totalSeconds = (int) duration;
        int hours = (totalSeconds / 60) / 60;
        long remainder = duration - (((hours * 60) * 60) * 1);
        int minutes = ((int) remainder) / 60;
        int seconds = totalSeconds % 60;
        StringBuilder builder = new StringBuilder(" ");
        if (hours < 10) {
            if (hours < 0) {
                builder.append("00");
            } else {
                builder.append("0");
                builder.append(hours);
            }
        } else {
            builder.append(hours);
        }
        builder.append(":");
        if (minutes < 10) {
            if (minutes <= 0) {
                // A duration under one minute is shown as one minute
                if (hours == 0 && minutes == 0 && seconds > 0) {
                    builder.append("01");
                } else {
                    builder.append("00");
                }
            } else {
                builder.append("0");
                builder.append(minutes);
            }
        } else {
            builder.append(minutes);
        }
        return builder.toString();
    }

    /**
     * Returns text such as "encrypt=true-issn=false". encrypt is true only for encrypt mode 1, and
     * issn tells whether the source's password equals the device serial code. playerSource must
     * implement Encryptable or the cast throws, and a null serial code also throws.
     */
    public static String buildEncryptStatusLog(UniDeviceInfo uniDeviceInfo, PlayerSource playerSource) {
        if (uniDeviceInfo == null || playerSource == null) {
            return "";
        }
        int encryptMode = uniDeviceInfo.getEncryptMode();
        String password = ((Encryptable) playerSource).getPassword();
        boolean encrypted = encryptMode == 1;
        return "encrypt=" + encrypted + "-issn=" + uniDeviceInfo.getSnCode().equals(password);
    }
}
