/*
 * Starts device-management screens and attaches the data each one needs. Most methods fill a
 * Bundle with the device and channel ids plus screen-specific values, keyed by
 * DeviceConstant.ExtraKeys or by plain literals. They then pass it to one of two shared helpers:
 * startActivityWithBundle for a plain launch, or startActivityForResult, which sends the Intent
 * through ActivityExtKt with a request code. Preview settings open through ARouter by route path
 * instead of by class. Three methods push fragments through the fragment manager with back-stack
 * entries, so that pressing back removes them. The class holds no state.
 */
package com.mm.android.devicemodule.devicemanager.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.AIDetectionSensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DetectionSensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.PIRAreaActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceLabelActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ForgetDevicePasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyCoverFragment;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDeviceNameActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDevicePasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateNewChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RingConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_gerasettings.GearCurrencySettingActivity;
import com.mm.android.devicemodule.devicemanager.p_localstorage.SDCardFormatFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceInfoDetailActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.LightSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.EncryptionSettingPwdFragment;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ActivityExtKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static. Each key written here must match what the target screen reads, so
 * changing a literal such as device_id breaks the receiver.
 */
public class DeviceNavigator {

    /**
     * Opens the screen by route path, so no Activity is needed; navigation() is called without a
     * context, and remindRegionPlayType is passed through as given.
     */
    public static void openPreviewSetting(String deviceId, String channelId, String remindRegionPlayType) {

        ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                .withString("device_id", deviceId)
                .withString("channel_id", channelId)
                .withString("remindRegionPlayType", remindRegionPlayType)
                .navigation();
    }

    /**
     * The level goes in as an int and the flag as a boolean; DetectionSensitivityActivity's result
     * returns to activity under requestCode.
     */
    public static void startDetectionSensitivity(Activity activity, String deviceId, String channelId,
                                                 int detectionSensitivityLevel, boolean mobileDetectFlag, int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        extras.putString("channel_id", channelId);
        extras.putInt(DeviceConstant.ExtraKeys.DETECTION_SENSITIVITY_LEVEL, detectionSensitivityLevel);
        extras.putBoolean(DeviceConstant.ExtraKeys.HAS_MOBILE_DETECT_ABILITY, mobileDetectFlag);
        startActivityForResult(activity, DetectionSensitivityActivity.class, extras, requestCode);
    }

    /**
     * Builds its Intent inline rather than through startActivityWithBundle, but with the same
     * effect: a plain launch carrying only the device id, with no result expected.
     */
    public static void startDeviceInfoDetail(Activity activity, String deviceId) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        Intent intent = new Intent(activity, DeviceInfoDetailActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static void startGearCurrencySetting(Activity activity, String deviceId, String channelId,
                                                int gearConfigValue, String gearConfigComeFrom, int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        extras.putString("channel_id", channelId);
        extras.putInt(DeviceConstant.ExtraKeys.GEAR_CONFIG_VALUE, gearConfigValue);
        extras.putString(DeviceConstant.ExtraKeys.GEAR_CONFIG_COME_FROM, gearConfigComeFrom);
        startActivityForResult(activity, GearCurrencySettingActivity.class, extras, requestCode);
    }

    /**
     * The ids are written with putSerializable, but the stored objects are still Strings, so
     * getString on the receiving side reads them as usual.
     */
    public static void startLightSetting(Activity activity, String deviceId, String channelId) {
        Bundle extras = new Bundle();
        extras.putSerializable("device_id", deviceId);
        extras.putSerializable("channel_id", channelId);
        startActivityWithBundle(activity, LightSettingActivity.class, extras);
    }

    /**
     * PARAM and DEVICE_INFO are literal keys, not ExtraKeys; both objects go in through
     * putSerializable, so their types must stay Serializable for this to compile.
     */
    public static void startDeviceLabel(Activity activity, DHDevice device, DeviceLabelInfo deviceLabelInfo) {
        Bundle extras = new Bundle();
        extras.putSerializable("PARAM", deviceLabelInfo);
        extras.putSerializable("DEVICE_INFO", device);
        startActivityWithBundle(activity, DeviceLabelActivity.class, extras);
    }

    /**
     * Passes request code 0 rather than a ResultCode value, so the caller's result handling must
     * treat 0 as the return from this screen.
     */
    public static void startModifyDevicePassword(Activity activity, String deviceId) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        startActivityForResult(activity, ModifyDevicePasswordActivity.class, extras, 0);
    }

    public static void startForgetDevicePassword(Activity activity, String deviceId) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        startActivityWithBundle(activity, ForgetDevicePasswordActivity.class, extras);
    }

    /**
     * Adds the cover fragment into R.id.fragment_container of the manager the given fragment is
     * attached to, so that container must exist in the hosting layout. The back-stack entry lets
     * back remove the cover fragment.
     */
    public static void showModifyCoverFragment(Fragment fragment, DHChannel mTmpChn) {
        ModifyCoverFragment modifyCoverFragment = ModifyCoverFragment.newInstance(mTmpChn);
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, modifyCoverFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The caller builds the whole bundle; it is forwarded unchanged.
     */
    public static void startModifyDeviceName(Activity activity, Bundle bundle, int requestCode) {
        startActivityForResult(activity, ModifyDeviceNameActivity.class, bundle, requestCode);
    }

    /**
     * Same route as openPreviewSetting, but it sets IS_REMIND_REGION to true instead of passing a
     * play type.
     */
    public static void openPreviewSettingRemindRegion(String deviceId, String channelId) {

        ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                .withString("device_id", deviceId)
                .withString("channel_id", channelId)
                .withBoolean("IS_REMIND_REGION", true)
                .navigation();
    }

    public static void startRelateNewChime(Activity activity, String deviceId, String channelId, List<String> chimeList) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        extras.putString("channel_id", channelId);
        // The cast needs chimeList to be an ArrayList at runtime; any other List implementation
        // throws ClassCastException here.
        extras.putStringArrayList(DeviceConstant.ExtraKeys.CHIME_LIST, (ArrayList<String>) chimeList);
        // The request code is fixed to CODE_205 rather than taken from the caller, so the caller
        // must look for that code in its result callback.
        startActivityForResult(activity, RelateNewChimeActivity.class, extras, DeviceConstant.ResultCode.CODE_205);
    }

    /**
     * putExtras copies the bundle's entries into a new explicit Intent, and the target starts with
     * no result expected.
     */
    public static void startActivityWithBundle(Activity activity, Class activityClass, Bundle bundle) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Shared by every result-expecting launch here. It hands the Intent and request code to
     * ActivityExtKt.startActivityForResultSupportContinueToast instead of calling
     * Activity.startActivityForResult directly.
     */
    public static void startActivityForResult(Activity activity, Class activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        ActivityExtKt.startActivityForResultSupportContinueToast(activity, intent, requestCode);
    }

    public static void startPIRArea(Activity activity, String deviceId, String channelId) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        extras.putString("channel_id", channelId);
        startActivityWithBundle(activity, PIRAreaActivity.class, extras);
    }

    public static void startRingConfig(Activity activity, String deviceId, String channelId, boolean isSmallBell, List<RingsInfo> chimeList, int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("device_id", deviceId);
        extras.putString("channel_id", channelId);
        // The cast succeeds only if the runtime list class implements Serializable, as ArrayList
        // does; otherwise it throws ClassCastException.
        extras.putSerializable(DeviceConstant.ExtraKeys.CHIME_LIST, (Serializable) chimeList);
        extras.putBoolean(DeviceConstant.ExtraKeys.IS_SMALL_BELL, isSmallBell);
        startActivityForResult(activity, RingConfigActivity.class, extras, requestCode);
    }

    /**
     * Hiding the parent and adding the format fragment happen in one transaction, so popping the
     * back stack reverses both and shows the parent again.
     */
    public static void showSdCardFormatFragment(Fragment parentFragment, String deviceId, long[] size, boolean isRead) {
        SDCardFormatFragment fragment = SDCardFormatFragment.newInstance(deviceId, size, isRead);
        FragmentTransaction fragmentTransaction = parentFragment.getFragmentManager().beginTransaction();
        fragmentTransaction.hide(parentFragment);
        // In the list page's own container, where the storage pages look for it.
        fragmentTransaction.add(parentFragment.getId(), fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The device id goes under devSN, not device_id, and the level under the literal
     * AI_CURRENT_SENSITIVITY; the target screen must read these exact names.
     */
    public static void startAIDetectionSensitivity(Activity activity, String deviceId, String channelId, int levelValue, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putInt("AI_CURRENT_SENSITIVITY", levelValue);
        startActivityForResult(activity, AIDetectionSensitivityActivity.class, bundle, requestCode);
    }

    /**
     * Unlike showSdCardFormatFragment, the parent is left visible and the fragment goes into
     * R.id.fragment_container; popping the back stack removes it.
     */
    public static void showEncryptionSettingPwdFragment(Fragment parentFragment, String title, String des, String pwdRegex) {
        EncryptionSettingPwdFragment fragment = EncryptionSettingPwdFragment.newInstance(title, des, pwdRegex);
        FragmentTransaction fragmentTransaction = parentFragment.getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
