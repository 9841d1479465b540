package com.mm.android.adddevices.helper;

import android.text.TextUtils;

import com.mm.android.ralbera.R;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;

@Metadata(mv = {1, 6, 0}, k = 1, xi = 48, d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0007J\u001a\u0010\u0007\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\b\u001a\u00020\tH\u0007J2\u0010\n\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\n\b\u0002\u0010\u000b\u001a\u0004\u0018\u00010\f2\b\b\u0002\u0010\r\u001a\u00020\t2\b\b\u0002\u0010\u000e\u001a\u00020\tH\u0007J\u001c\u0010\u000f\u001a\u00020\u00042\b\u0010\u0010\u001a\u0004\u0018\u00010\f2\b\u0010\u0011\u001a\u0004\u0018\u00010\fH\u0007\u00a8\u0006\u0012"}, d2 = {"Lcom/mm/android/adddevices/helper/DevicePictureHelper;", "", "()V", "getPicConnectRoute", "", "addDeviceInfo", "Lcom/mm/android/logic/db/AddDeviceInfo;", "getPicWhenAddSuccess", "isHubPair", "", "getPicWhenAdding", "deviceDT", "", "gif", "isBlue", "getPicWhenBindSuccess", "deviceSerial", "deviceModel", "adddevices_release"})
public final class DevicePictureHelper {
    @NotNull
    public static final DevicePictureHelper instance = new DevicePictureHelper();

    private DevicePictureHelper() {
    }

    public static int getPicWhenAdding$default(final AddDeviceInfo addDeviceInfo, String deviceDT, boolean gif, boolean isBlue, final int mask, final Object marker) {
        if ((mask & 0x2) != 0x0) {
            deviceDT = "";
        }
        if ((mask & 0x4) != 0x0) {
            gif = false;
        }
        if ((mask & 0x8) != 0x0) {
            isBlue = false;
        }
        return getPicWhenAdding(addDeviceInfo, deviceDT, gif, isBlue);
    }

    @JvmStatic
    public static final int getPicWhenAddSuccess(@Nullable final AddDeviceInfo addDeviceInfo, final boolean isHubPair) {
        final String deviceSerial = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceSerial();
        final String deviceModel = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel();
        final String deviceFamily = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceFamily();
        if (DeviceUtils.isNvrOrXvrType((addDeviceInfo == null) ? null : addDeviceInfo.getmClass())) {
            return R.drawable.device_recorder;
        }
        if (!DeviceUtils.isSpecialIpcModel(deviceSerial) && !DeviceUtils.isSpecialIpcModel(deviceModel)) {
            if (DeviceUtils.isDb11Model(deviceSerial) || DeviceHelper.isModelGroup(deviceModel)) {
                return R.drawable.add_success_db11;
            }
            if (DeviceHelper.isOutdoorCameraModel(deviceSerial) || DeviceHelper.isOutdoorCameraModel(deviceModel)) {
                return R.drawable.add_success_outdoor_camera;
            }
            if (DeviceHelper.isBatteryCameraModel(deviceSerial) || DeviceHelper.isBatteryCameraModel(deviceModel)) {
                return R.drawable.add_success_battery_camera;
            }
            if (AddDeviceNavigator.isC6Model(deviceSerial) || AddDeviceNavigator.isC6Model(deviceModel)) {
                return R.drawable.adding_c6;
            }
            if (DeviceHelper.isDualLensModel(deviceSerial)) {
                return R.drawable.add_success_dual_lens;
            }
            if (DeviceHelper.isEyeballModel(deviceSerial)) {
                return R.drawable.add_success_eyeball;
            }
            if (DeviceHelper.isDomeModel(deviceSerial)) {
                return R.drawable.adding_dome_gif;
            }
            if (DeviceHelper.isPanTiltModel(deviceSerial) || DeviceHelper.isPanTiltModel(deviceModel)) {
                return R.drawable.adding_pan_tilt_gif;
            }
            if (DeviceHelper.isWiredDoorbellModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_wired_doorbell;
            }
            if (DeviceHelper.isBatteryDoorbellModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.adding_battery_doorbell_gif;
            }
            if (DeviceHelper.isCubeCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_cube_camera;
            }
            if (DeviceHelper.isBulletCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_bullet_camera;
            }
            if (DeviceHelper.isFloodlightModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_floodlight;
            }
            if (DeviceHelper.isSolarCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_solar_camera;
            }
            if (DeviceHelper.isBluetoothModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.adding_bluetooth_gif;
            }
            if (DeviceHelper.isIndoorCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_indoor_camera;
            }
            if (DeviceHelper.isSmartLockModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_smart_lock;
            }
            if (DeviceHelper.isSmartDoorbellModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.add_success_smart_doorbell;
            }
            if (AddDeviceNavigator.isRecorderType((addDeviceInfo == null) ? null : addDeviceInfo.getmClass()) || AddDeviceNavigator.hasNOrDPrefix(deviceSerial)) {
                return R.drawable.device_recorder;
            }
            if (DeviceHelper.isGatewayModel(deviceModel)) {
                return R.drawable.add_success_gateway;
            }
            if (addDeviceInfo != null && addDeviceInfo.getIsAP()) {
                if (DeviceHelper.isApCameraModel(deviceModel)) {
                    return R.drawable.add_success_ap_camera;
                }
                if (DeviceHelper.isApDoorbellModel(deviceModel)) {
                    return R.drawable.add_success_ap_doorbell;
                }
            }
            else {
                if (isHubPair) {
                    return R.drawable.add_success_hub_pair;
                }
                final boolean hasFamily = !TextUtils.isEmpty(deviceFamily);
                if (hasFamily && deviceFamily != null) {
                    switch (deviceFamily.hashCode()) {
                        case 65078556: {
                            if (deviceFamily.equals("Chime")) {
                                return R.drawable.add_success_chime;
                            }
                            break;
                        }
                        case 2128: {
                            if (deviceFamily.equals("C3")) {
                                return R.drawable.add_success_c3;
                            }
                            break;
                        }
                        case 1266816465: {
                            if (deviceFamily.equals("Doorbell") && (DeviceUtils.isDb11Model(deviceSerial) || DeviceHelper.isModelGroup(deviceModel))) {
                                return R.drawable.add_success_doorbell_family;
                            }
                            break;
                        }
                    }
                }
            }
            return R.drawable.add_success_default;
        }
        return R.drawable.add_success_special_ipc;
    }

    @JvmStatic
    public static final int getPicConnectRoute(@Nullable final AddDeviceInfo addDeviceInfo) {
        final String deviceSerial = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceSerial();
        final String deviceModel = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel();
        return ("W261AQ".equalsIgnoreCase(deviceSerial) || "W261AQ".equalsIgnoreCase(deviceModel)) ? R.drawable.adding_outdoor_camera : R.drawable.adding_device_default;
    }

    @JvmStatic
    @JvmOverloads
    public static final int getPicWhenAdding(@Nullable final AddDeviceInfo addDeviceInfo, @Nullable final String deviceDT, final boolean gif, final boolean isBlue) {
        final String deviceSerial = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceSerial();
        final String deviceModel = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel();
        final String deviceFamily = (addDeviceInfo == null) ? null : addDeviceInfo.getDeviceFamily();
        if (!DeviceUtils.isNvrOrXvrType((addDeviceInfo == null) ? null : addDeviceInfo.getmClass()) && !DeviceUtils.isNOrDModel(deviceDT)) {
            if (DeviceUtils.isSpecialIpcModel(deviceSerial) || DeviceUtils.isSpecialIpcModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_special_ipc_gif;
                }
                else {
                    picRes = R.drawable.adding_special_ipc;
                }
                return picRes;
            }
            if (DeviceUtils.isDb11Model(deviceSerial) || DeviceHelper.isModelGroup(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_db11_gif;
                }
                else {
                    picRes = R.drawable.adding_db11;
                }
                return picRes;
            }
            if (DeviceHelper.isBatteryCameraModel(deviceSerial) || DeviceHelper.isBatteryCameraModel(deviceModel)) {
                return gif ? R.drawable.adding_battery_camera_gif : R.drawable.adding_battery_camera;
            }
            if (DeviceHelper.isOutdoorCameraModel(deviceSerial) || DeviceHelper.isOutdoorCameraModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_outdoor_camera_gif;
                }
                else {
                    picRes = R.drawable.adding_outdoor_camera;
                }
                return picRes;
            }
            if (AddDeviceNavigator.isC6Model(deviceSerial) || AddDeviceNavigator.isC6Model(deviceModel)) {
                return R.drawable.adding_c6;
            }
            if (DeviceHelper.isDualLensModel(deviceSerial)) {
                return R.drawable.adding_dual_lens;
            }
            if (DeviceHelper.isEyeballModel(deviceSerial)) {
                return R.drawable.adding_eyeball;
            }
            if (DeviceHelper.isDomeModel(deviceSerial)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_dome_gif;
                }
                else {
                    picRes = R.drawable.adding_dome;
                }
                return picRes;
            }
            if (DeviceHelper.isPanTiltModel(deviceSerial) || DeviceHelper.isPanTiltModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_pan_tilt_gif;
                }
                else {
                    picRes = R.drawable.adding_pan_tilt;
                }
                return picRes;
            }
            if (DeviceHelper.isWiredDoorbellModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_wired_doorbell_gif;
                }
                else {
                    picRes = R.drawable.adding_wired_doorbell;
                }
                return picRes;
            }
            if (DeviceHelper.isBatteryDoorbellModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_battery_doorbell_gif;
                }
                else {
                    picRes = R.drawable.adding_battery_doorbell;
                }
                return picRes;
            }
            if (DeviceHelper.isFloodlightModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_floodlight_gif;
                }
                else {
                    picRes = R.drawable.adding_floodlight;
                }
                return picRes;
            }
            if (DeviceHelper.isSolarCameraModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_solar_camera_gif;
                }
                else {
                    picRes = R.drawable.adding_solar_camera;
                }
                return picRes;
            }
            if (DeviceHelper.isIndoorCameraModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_indoor_camera_gif;
                }
                else {
                    picRes = R.drawable.adding_indoor_camera;
                }
                return picRes;
            }
            if (DeviceHelper.isGatewayModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_gateway_gif;
                }
                else {
                    picRes = R.drawable.adding_gateway;
                }
                return picRes;
            }
            if (DeviceHelper.isBatteryCameraModel(deviceModel)) {
                return R.drawable.adding_battery_camera;
            }
            if (DeviceHelper.isCubeCameraModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_cube_camera_gif;
                }
                else {
                    picRes = R.drawable.adding_cube_camera;
                }
                return picRes;
            }
            if (DeviceHelper.isBulletCameraModel(deviceModel)) {
                return gif ? R.drawable.adding_bullet_camera_gif : R.drawable.adding_bullet_camera;
            }
            if (DeviceHelper.isSmartDoorbellModel(deviceModel)) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_smart_doorbell_gif;
                }
                else {
                    picRes = R.drawable.adding_smart_doorbell;
                }
                return picRes;
            }
            if (DeviceHelper.isWiredDoorbellModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_wired_doorbell_gif;
                }
                else {
                    picRes = R.drawable.adding_wired_doorbell;
                }
                return picRes;
            }
            if (DeviceHelper.isBatteryDoorbellModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_battery_doorbell_gif;
                }
                else {
                    picRes = R.drawable.adding_battery_doorbell;
                }
                return picRes;
            }
            if (DeviceHelper.isFloodlightModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_floodlight_gif;
                }
                else {
                    picRes = R.drawable.adding_floodlight;
                }
                return picRes;
            }
            if (DeviceHelper.isSolarCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_solar_camera_gif;
                }
                else {
                    picRes = R.drawable.adding_solar_camera;
                }
                return picRes;
            }
            if (DeviceHelper.isIndoorCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_indoor_camera_gif;
                }
                else {
                    picRes = R.drawable.adding_indoor_camera;
                }
                return picRes;
            }
            if (DeviceHelper.isSmartLockModel(deviceModel)) {
                return gif ? R.drawable.adding_smart_lock_gif : R.drawable.adding_smart_lock;
            }
            if (DeviceHelper.isGatewayModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_gateway_gif;
                }
                else {
                    picRes = R.drawable.adding_gateway;
                }
                return picRes;
            }
            if (DeviceHelper.isBatteryCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                return R.drawable.adding_battery_camera;
            }
            if (DeviceHelper.isCubeCameraModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_cube_camera_gif;
                }
                else {
                    picRes = R.drawable.adding_cube_camera;
                }
                return picRes;
            }
            if (DeviceHelper.isSmartDoorbellModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_smart_doorbell_gif;
                }
                else {
                    picRes = R.drawable.adding_smart_doorbell;
                }
                return picRes;
            }
            if (DeviceHelper.isBluetoothModel((addDeviceInfo == null) ? null : addDeviceInfo.getDeviceModel())) {
                if (isBlue) {
                    return R.drawable.adding_bluetooth_pairing;
                }
                int picRes;
                if (gif) {
                    picRes = R.drawable.adding_bluetooth_gif;
                }
                else {
                    picRes = R.drawable.adding_bluetooth;
                }
                return picRes;
            }
            else {
                final String mClass = (addDeviceInfo == null) ? null : addDeviceInfo.getmClass();
                if (AddDeviceNavigator.isRecorderType(mClass) || AddDeviceNavigator.hasNOrDPrefix(deviceSerial)) {
                    return R.drawable.device_recorder;
                }
                final boolean hasFamily = !TextUtils.isEmpty(deviceFamily);
                if (hasFamily && deviceFamily != null) {
                    switch (deviceFamily.hashCode()) {
                        case 3123: {
                            if (deviceFamily.equals("c6")) {
                                return gif ? R.drawable.adding_c6_gif : R.drawable.adding_c6;
                            }
                            break;
                        }
                        case 65078556: {
                            if (deviceFamily.equals("Chime")) {
                                int picRes;
                                if (gif) {
                                    picRes = R.drawable.adding_chime_gif;
                                }
                                else {
                                    picRes = R.drawable.adding_chime;
                                }
                                return picRes;
                            }
                            break;
                        }
                        case 2128: {
                            if (deviceFamily.equals("C3")) {
                                return R.drawable.adding_c3;
                            }
                            break;
                        }
                        case 1266816465: {
                            if (deviceFamily.equals("Doorbell")) {
                                if (DeviceUtils.isDb11Model(deviceSerial) || DeviceHelper.isModelGroup(deviceModel)) {
                                    int picRes;
                                    if (gif) {
                                        picRes = R.drawable.adding_doorbell_db11_gif;
                                    }
                                    else {
                                        picRes = R.drawable.adding_doorbell_db11;
                                    }
                                    return picRes;
                                }
                                if (DeviceUtils.isDb6iModel(deviceSerial) || DeviceUtils.isDb6iModel(deviceModel)) {
                                    return gif ? R.drawable.adding_doorbell_db6i_gif : R.drawable.adding_doorbell_db6i;
                                }
                                if (DeviceHelper.isWiredDoorbellModel(deviceModel)) {
                                    if (gif) {
                                        return R.drawable.adding_doorbell_family_gif;
                                    }
                                }
                                else {
                                    if (!DeviceHelper.isBatteryDoorbellModel(deviceModel)) {
                                        return gif ? R.drawable.adding_device_default_gif : R.drawable.adding_device_default;
                                    }
                                    if (gif) {
                                        return R.drawable.adding_doorbell_family_gif;
                                    }
                                }
                                return R.drawable.adding_wired_doorbell;
                            }
                            break;
                        }
                    }
                }
                return gif ? R.drawable.adding_device_default_gif : R.drawable.adding_device_default;
            }
        }
        return R.drawable.device_recorder;
    }

    @JvmStatic
    @JvmOverloads
    public static final int getPicWhenAdding(@Nullable final AddDeviceInfo addDeviceInfo, @Nullable final String deviceDT, final boolean gif) {
        return getPicWhenAdding$default(addDeviceInfo, deviceDT, gif, false, 8, null);
    }

    @JvmStatic
    @JvmOverloads
    public static final int getPicWhenAdding(@Nullable final AddDeviceInfo addDeviceInfo, @Nullable final String deviceDT) {
        return getPicWhenAdding$default(addDeviceInfo, deviceDT, false, false, 12, null);
    }

    @JvmStatic
    @JvmOverloads
    public static final int getPicWhenAdding(@Nullable final AddDeviceInfo addDeviceInfo) {
        return getPicWhenAdding$default(addDeviceInfo, null, false, false, 14, null);
    }

    @JvmStatic
    public static final int getPicWhenBindSuccess(@Nullable final String deviceSerial, @Nullable final String deviceModel) {
        if (DeviceUtils.isDb11Model(deviceSerial)) {
            return R.drawable.bind_success_db11;
        }
        if (DeviceUtils.isDb6iModel(deviceSerial) || DeviceUtils.isDb6iModel(deviceModel)) {
            return R.drawable.bind_success_db6i;
        }
        if (DeviceHelper.isWiredDoorbellModel(deviceModel)) {
            return R.drawable.bind_success_wired_doorbell;
        }
        if (DeviceHelper.isBatteryDoorbellModel(deviceModel)) {
            return R.drawable.bind_success_battery_doorbell;
        }
        if (DeviceHelper.isSmartDoorbellModel(deviceModel)) {
            return R.drawable.bind_success_smart_doorbell;
        }
        return R.drawable.adding_device_default_gif;
    }
}
