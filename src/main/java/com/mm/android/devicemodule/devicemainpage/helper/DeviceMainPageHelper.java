/*
 * Static helpers for a device list page. They turn device, channel and accessory state (battery
 * level and power mode, signal strength, online status, alarm type, accessory type) into drawable
 * or string resource ids, and most of the icon helpers apply these to an ImageView. Predicates
 * decide which info rows and abilities a device shows and whether more accessories can be added.
 * Routing helpers build ARouter requests with Bundle extras to open playback, message, add-device
 * and settings screens. handleAlarmMessage is the entry point for a tapped alarm: it deletes the
 * device's messages, then picks exactly one of four screens. The static imageOptions is the only
 * shared state besides the public constants.
 */
package com.mm.android.devicemodule.devicemainpage.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.launcher.ARouter;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfo;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no per-instance state, so callers use it without
 * creating an instance.
 */
public class DeviceMainPageHelper {

    public static final String SCENE_MODE_KEY = "key_scene_mode";
    /**
     * PAGE_SIZE and MAX_AP_COUNT are public and not final, so any caller can change them at
     * runtime; canAddDevice reads MAX_AP_COUNT on each call, so a change takes effect for every
     * later check.
     */
    public static int PAGE_SIZE = 50;
    public static int MAX_AP_COUNT = 32;

    public static long INVALID_TIME = -1;

    /**
     * 20 * 1000 milliseconds, which is 20 seconds.
     */
    public static final int TIMEOUT_MS = 20 * 1000;

    public static final String DEVICE_LIST_TAG = "deviceListTag";
    public static final String BASE_DEVICE_LIST_TAG = "baseDeviceList--Tag";

    /**
     * Built once in the static initializer and handed out as the same instance by getImageOptions;
     * unlike createImageOptionsBuilder, it sets no image to show when loading fails.
     */
    private static DisplayImageOptions imageOptions;

    static {
        // Uses 32-bit ARGB bitmaps, memory and disk caching, EXIF parameters, and no reset of the
        // view before loading.
        imageOptions =
                DisplayImageOptions.builder().bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(Boolean.TRUE)
                        .cacheOnDisk(Boolean.TRUE)
                        .considerExifParams(Boolean.TRUE).resetViewBeforeLoading(Boolean.FALSE).build();
    }

    public enum ListMode { DEVICE, CHANNEL }

    public enum ClickType {
        PREVIEW, ADD_ARC, ARC_MID_DETAIL, DEV_MID_DETAIL, DEV_DEFENCE_STATUS, DEV_SETTINGS,
        AP_SETTINGS, ALARM_VIDEO, MORE_OPTIONS, CLOUD_STATE, POWER_STATE, WIFI_STATE, SIGNAL,
        LOCK_STATE,PLAY_ALL,HELP,CAMERA_ACTION,NOTIFICATION,UPGRADE,
        CHANGE_SUB_INFO_DISPLAY_MODE
    }

    public enum ListSortState {
        SORT_ENABLE, SORT_DISABLE, SORT_HIDE
    }

    public enum ChildType { AP, CHANNEL, SENSOR, REPEATER }

    public enum DeviceBindType { bind, share, bindAndShare }

    /**
     * Signal levels consumed by setSignalLevelIcon; a value outside 1 to 4 leaves the target
     * ImageView unchanged.
     */
    public static final int LEVEL_HIGH = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_LOW = 3;
    public static final int LEVEL_NONE = 4;

    /**
     * Wraps the single message in a one-element list so the player receives both the current
     * message and a playlist that contains only it.
     */
    private static void showAlarmVideo(UniAlarmMessageInfo uniAlarmMessageInfo) {
        // Raw ArrayList constructor; the list holds only the one message added on the next line.
        ArrayList<UniAlarmMessageInfo> infos = new ArrayList();
        infos.add(uniAlarmMessageInfo);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", uniAlarmMessageInfo)
                .withSerializable("ALARM_MESSAGE_LIST", infos)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .navigation();
    }

    /**
     * A nonzero variant selects the plain drawable and zero selects the Alt drawable, the reverse
     * of the variant test in the power helpers below.
     */
    private static void setSignalLevelIcon(int level, ImageView imageView, int variant) {
        int resId = -1;
        switch(level) {
            case LEVEL_HIGH: {
                resId = (variant != 0) ? R.drawable.signalHigh : R.drawable.signalHighAlt;
                break;
            }
            case LEVEL_MEDIUM: {
                resId = (variant != 0) ? R.drawable.signalMedium : R.drawable.signalMediumAlt;
                break;
            }
            case LEVEL_LOW: {
                resId = (variant != 0) ? R.drawable.signalLow : R.drawable.signalLowAlt;
                break;
            }
            case LEVEL_NONE: {
                resId = (variant != 0) ? R.drawable.signalNone : R.drawable.signalNoneAlt;
                break;
            }
        }
        // An unknown level leaves resId at -1, and the view keeps whatever image it already
        // showed.
        if(resId == -1) {
            return;
        }
        imageView.setImageResource(resId);
    }

    /**
     * Always makes the view visible and disables it when status equals "offline" ignoring case.
     * Non-L871 devices on battery (empty or "battery" mode) use two buckets: 21..100 is high and
     * 1..20 is low; 0, negatives and values above 100 give the unknown icon. For example,
     * powerValue 20 gives low and 0 gives unknown. Any other power mode shows the external-offline
     * icon when offline and powerUnknown when online.
     */
    public static void setBatteryIcon(DHDevice device, ImageView imageView, String powerMode, int powerValue, String status) {
        imageView.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(status);
        imageView.setEnabled(!isOffline);
        int resId = -1;
        // L871 devices are checked through DeviceHelper before the power mode, so they never reach
        // the external-power icons below.
        if(!DeviceHelper.isL871Device(device)) {
            if(TextUtils.isEmpty(powerMode) || "battery".equals(powerMode)) {
                //其余台的电量显示
                if(20 < powerValue && powerValue <= 100) {
                    resId = (isOffline) ? R.drawable.powerHighOffline : R.drawable.powerHigh;
                } else if(0 < powerValue && powerValue <= 20) {
                    resId = (isOffline) ? R.drawable.powerLowOffline : R.drawable.powerLow;
                } else {
                    resId = (isOffline) ? R.drawable.powerUnknownOffline : R.drawable.powerUnknown;
                }
            } else if(!TextUtils.isEmpty(powerMode) && !"battery".equals(powerMode)) {
                resId = (isOffline) ? R.drawable.powerExternalOffline : R.drawable.powerUnknown;
            }
        } else {
            // For L871 devices, only battery levels 1..100 set an icon. An out-of-range level or
            // any non-battery mode returns early, leaving the view visible with its previous
            // image.
            if(TextUtils.isEmpty(powerMode) || "battery".equals(powerMode)) {
                //L871的电量显示
                if(20 < powerValue && powerValue <= 100) {
                    resId = (!isOffline) ? R.drawable.powerHigh : R.drawable.powerHighOffline;
                } else if(0 < powerValue && powerValue <= 20) {
                    resId = (isOffline) ? R.drawable.powerLowOffline : R.drawable.powerLow;
                } else {
                    return;
                }
            } else {
                //Other power mode does not display icon
                return;
            }
        }
        if(resId == -1) {
            return;
        }
        imageView.setImageResource(resId);
    }

    /**
     * Unlike setBatteryIcon, 0 counts as low here, and the L871 path hides the view instead of
     * keeping its old image. A null channel is treated as an empty model, so an L871 device with
     * no channel always takes the L871 path.
     */
    public static void setPowerIcon(DHDevice device, DHChannel channel, ImageView imageView, String powerMode, int powerValue, String status, int variant) {
        imageView.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(status);
        imageView.setEnabled(!isOffline);
        String model = ((channel == null)? "" : channel.getChannelDevModel());
        // The L871 check comes before the offline check, so an offline L871 device still shows its
        // level icon, only disabled.
        if(DeviceHelper.isL871Device(device) && !DeviceHelper.isU471aaModel(model)) {
            if((20 < powerValue && powerValue <= 100)) {
                imageView.setImageResource(R.drawable.powerHigh);
            } else if((0 <= powerValue && powerValue <= 20)) {
                imageView.setImageResource(R.drawable.powerLow);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            return;
        }
        int resId = -1;
        // Offline wins over power mode: variant 0 gives the Alt offline drawable, any other
        // variant gives the unknown-offline drawable.
        if(isOffline) {
            resId = ((variant == 0) ? R.drawable.powerOfflineAlt : R.drawable.powerUnknownOffline);
        } else {
            // -1 marks an unknown level and is tested before the power mode, so even an "adapter"
            // device with value -1 shows the unknown icon.
            if(powerValue == -1) {
                resId = R.drawable.powerUnknown;
            } else {
                if(TextUtils.isEmpty(powerMode) || "battery".equals(powerMode)) {
                    // Three battery buckets: 61..100 high, 21..60 medium, 0..20 low; for example
                    // 60 gives medium and 61 gives high. Negative values other than -1 and values
                    // above 100 give unknown.
                    if(60 < powerValue && powerValue <= 100) {
                        resId = R.drawable.powerHigh;
                    } else if(20 < powerValue && powerValue <= 60) {
                        resId = R.drawable.powerMedium;
                    } else if(0 <= powerValue && powerValue <= 20) {
                        resId = R.drawable.powerLow;
                    }
                    else {
                        resId = R.drawable.powerUnknown;
                    }
                } else if("adapter".equals(powerMode)) {
                    resId = R.drawable.powerAdapter;
                } else if("batteryAdapter".equals(powerMode)) {
                    // Only exactly 100 counts as fully charged; 99 or any other value, including
                    // ones above 100, shows the charging icon.
                    if(powerValue != 100) {
                        resId = R.drawable.powerCharging;
                    } else {
                        resId = R.drawable.powerCharged;
                    }
                } else if("solarCharging".equals(powerMode)) {
                    if (powerValue != 100) {
                        resId = R.drawable.powerSolarCharging;
                    } else {
                        resId = R.drawable.powerCharged;
                    }
                } else if("solarConnected".equals(powerMode)) {
                    resId = R.drawable.powerSolarConnected;
                } else {
                    resId = R.drawable.powerUnknown;
                }
            }
        }
        imageView.setImageResource(resId);
    }

    /**
     * Dims the view to half alpha and disables it when status equals "offline" ignoring case. It
     * returns before touching channelId unless the view is for a station door and online, so
     * channelId must be non-null only in that case.
     */
    public static void updateOnlineState(ImageView imageView, boolean isStationDoor, String channelId, String status) {
        imageView.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(status);
        imageView.setEnabled(!isOffline);
        imageView.setAlpha(isOffline ? 0.5F : 1.0F);
        if(!isStationDoor) {
            return;
        }
        if(isOffline) {
            return;
        }
        // no per-channel icon change; only touches the id
        channelId.hashCode();
    }

    /**
     * Checks run in a fixed order: hidden-signal models first, so they stay GONE even when
     * offline; then the offline icon; then a model-specific parse of the signal value. The view's
     * alpha and enabled state are set before any early return, so a hidden or unchanged icon still
     * reflects the offline state.
     */
    public static void setWifiSignalIcon(ImageView imageView, String channelId, String snr, String status, int variant, String deviceModel) {
        imageView.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(status);
        imageView.setEnabled(!isOffline);
        imageView.setAlpha(isOffline ? 0.5F : 1.0F);
        if(DeviceHelper.isSignalHiddenModel(deviceModel)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        if(isOffline) {
            imageView.setImageResource((variant == 0) ? R.drawable.signalOfflineAlt : R.drawable.signalOffline);
            return;
        }
        // Models that are neither U471aa nor RSSI models get an icon only if they are NetAp
        // models; any other model returns here, leaving the view visible with its previous image.
        if(!DeviceHelper.isU471aaModel(deviceModel) && !DeviceHelper.isRssiModel(deviceModel)) {
            if(!DeviceHelper.isNetApModel(deviceModel)) {
                return;
            }
            // On NetAp models the signal value is read from channelId. Float.parseFloat throws on
            // a null or non-numeric string, so callers must pass a number there.
            float signalValue = Float.parseFloat(channelId);
            // NetAp scale: 4 and above is high, 3 up to 4 is medium, 0 up to 3 is low; a negative
            // value falls through to the no-signal icon at the end.
            if(signalValue >= 4) {
                setSignalLevelIcon(LEVEL_HIGH, imageView, variant);
                return;
            }
            if(signalValue >= 3) {
                setSignalLevelIcon(LEVEL_MEDIUM, imageView, variant);
                return;
            }
            if(signalValue >= 0) {
                setSignalLevelIcon(LEVEL_LOW, imageView, variant);
                return;
            }
        } else {
            // An snr value takes priority over channelId. Thresholds are strict: above -70 is
            // high, above -75 is medium, and anything else, including -75 itself, is low. For
            // example, -72 gives medium.
            if(!TextUtils.isEmpty(snr)) {
                float snrDb = Float.parseFloat(snr);
                if(snrDb > -70) {
                    setSignalLevelIcon(LEVEL_HIGH, imageView, variant);
                    return;
                }
                if(snrDb > -75) {
                    setSignalLevelIcon(LEVEL_MEDIUM, imageView, variant);
                    return;
                }
                setSignalLevelIcon(LEVEL_LOW, imageView, variant);
                return;
            } else if(!TextUtils.isEmpty(channelId)) {
                float signalValue = Float.parseFloat(channelId);
                if(signalValue >= 40) {
                    setSignalLevelIcon(LEVEL_HIGH, imageView, variant);
                    return;
                }
                if(signalValue >= 30) {
                    setSignalLevelIcon(LEVEL_MEDIUM, imageView, variant);
                    return;
                }
                if(signalValue >= 0) {
                    setSignalLevelIcon(LEVEL_LOW, imageView, variant);
                    return;
                }
            }
        }
        // Reached when both snr and channelId are empty, or when a parsed value is negative.
        setSignalLevelIcon(LEVEL_NONE, imageView, variant);
    }


    /**
     * Returns "" for a null or empty list. The counter puts a comma after every element except the
     * last, so ["a","b","c"] gives "a,b,c" and a one-element list gives just that element. A null
     * element is appended as the text "null".
     */
    public static String joinWithComma(List<String> ids) {
        if(ids == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for(String id : ids) {
            count++;
            builder.append(id);
            if(count < ids.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * AGW devices are always allowed, before any count check. AP hosts and NetAp models are
     * refused once their list reaches MAX_AP_COUNT, so with the default 32, 31 entries allow
     * adding and 32 do not. A null list counts as having room, and a device can be both kinds and
     * face both limits.
     */
    public static boolean canAddDevice(DHDevice device) {
        if(DeviceAbilityUtils.isAgwDevice(device)) {
            return true;
        }
        if(DeviceAbilityUtils.isApHost(device)) {
            if(device.getAps() != null && device.getAps().size() >= MAX_AP_COUNT) {
                return false;
            }
        }
        if(DeviceHelper.isNetApModel(device.getDeviceModel())) {
            if(device.getNetAps() != null && device.getNetAps().size() >= MAX_AP_COUNT) {
                return false;
            }
        }
        return true;
    }

    /**
     * Neither argument is null-checked, and device.getChannels() must be non-null. The loop does
     * not break, so if several channels share the child id, the last one's model wins; no match
     * leaves the model "". Any one of the six conditions is enough to show the electric info.
     */
    public static boolean shouldShowElectricInfo(DHDevice device, ChildInfo dataInfo) {
        String childType = dataInfo.getId();
        String channelModel = "";
        for(DHChannel channel : device.getChannels()) {
            if(TextUtils.equals(childType, channel.getChannelId())) {
                channelModel = channel.getChannelDevModel();
            }
        }
        return DeviceHelper.isLowPowerDevice(device)
                || DeviceHelper.isU471aaModel(channelModel)
                || DeviceHelper.isPowerInfoDevice(device)
                || DeviceHelper.isChargeableDevice(device)
                || (dataInfo.getDescription() != null && dataInfo.getDescription().contains("Electric"))
                || (dataInfo.getApInfo() != null && dataInfo.getApInfo().hasAbility("ElecInfo"));
    }

    /**
     * Returns false for a null or AGW device. Multi-channel devices use only the device-level
     * "Electric" ability and ignore the channel. Other devices qualify if either the device or the
     * non-null channel has it.
     */
    public static boolean hasElectricAbility(DHDevice device, DHChannel channel) {
        if(device == null) {
            return false;
        }
        if(DeviceAbilityUtils.isAgwDevice(device)) {
            return false;
        }
        boolean isMultiChannelDevice = DeviceHelper.isMultiChannelDevice(device);
        boolean isDeviceHasAbility = device.hasAbility("Electric");
        if(isMultiChannelDevice) {
            return isDeviceHasAbility;
        }
        boolean isChannelHasAbility = (channel != null && channel.hasAbility("Electric"));
        return isDeviceHasAbility || isChannelHasAbility;
    }

    /**
     * Unlike shouldShowElectricInfo, a null dataInfo returns false, but the device and its channel
     * list must still be non-null. The model lookup has the same last-match-wins behaviour.
     */
    public static boolean shouldShowWifiInfo(DHDevice device, ChildInfo dataInfo) {
        if(dataInfo == null) {
            return false;
        }
        String childType = dataInfo.getId();
        String channelModel = "";
        for(DHChannel channel : device.getChannels()) {
            if(TextUtils.equals(childType, channel.getChannelId())) {
                channelModel = channel.getChannelDevModel();
            }
        }
        return DeviceHelper.isLowPowerDevice(device)
            || DeviceHelper.isU471aaModel(channelModel)
            || (device.getDeviceModelName() != null && device.getDeviceModelName().contains("Doorbell"))
            || (dataInfo.getDescription() != null && dataInfo.getDescription().contains("WIFI"));
    }

    /**
     * Same rule as hasElectricAbility but for the "WIFI" ability, and without the AGW exclusion.
     */
    public static boolean hasWifiAbility(DHDevice device, DHChannel channel) {
        if(device == null) {
            return false;
        }
        boolean isMultiChannelDevice = DeviceHelper.isMultiChannelDevice(device);
        boolean isDeviceHasAbility = device.hasAbility("WIFI");
        if(isMultiChannelDevice) {
            return isDeviceHasAbility;
        }
        boolean isChannelHasAbility = (channel != null && channel.hasAbility("WIFI"));
        return isDeviceHasAbility || isChannelHasAbility;
    }

    /**
     * Returns false only when the double-click guard fires, before any side effect; every other
     * path returns true, even when openAlarmMessage later finds no cached device and opens
     * nothing.
     */
    public static boolean handleAlarmMessage(UniAlarmMessageInfo alarmInfo) {
        if(ViewUtils2.isFastDoubleClick()) {
            return false;
        }

        // The deletion runs before routing, so it happens on every branch below; it passes the Ap
        // child-type ordinal and the alarm id as a string.
        ServiceProviders.getMessageProvider().deleteDeviceMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), String.valueOf(alarmInfo.getId()));

        // SOS is checked first, so an SOS alarm that also has linkage or mute still goes to
        // dispatchAlarmMessage.
        if(isSosAlarm(alarmInfo)) {
            dispatchAlarmMessage(alarmInfo);
            return true;
        }

        if(alarmInfo.hasLinkage() || alarmInfo.hasMute()) {
            openPeripheralMessage(alarmInfo);
            return true;
        }

        //非联动非Mute的告警
        if(UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType())) {
            openGeneralMessageDetail(alarmInfo);
        } else {
            //其他的普通消息统一跳转显示告警信息界面
            openAlarmMessage(alarmInfo,true);
        }
        return true;
    }

    /**
     * Only the first message in the list is shown. A null or empty list returns without touching
     * either view, so they keep their previous content.
     */
    public static void bindAlarmMessage(ImageView messageIcon, TextView messageTime, List<UniAlarmMessageInfo> messageInfos) {
        if(messageInfos == null || messageInfos.size() < 1) {
            return;
        }
        UniAlarmMessageInfo messageInfo = messageInfos.get(0);
        messageIcon.setImageResource(getAlarmIconRes(messageInfo.getAlarmMessageType()));
        messageTime.setText(DateUtils.formatTime(messageInfo.getTime(), "HH:mm:ss"));
    }

    /**
     * Matching ignores case. Low-power alarms, null and any unlisted type all map to the same
     * default icon.
     */
    public static int getAlarmIconRes(String alarmMessageType) {
        int resId;
        if(UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.alarmPir;
        } else if(UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.alarmDefault;
        } else if(UniAlarmMessageType.magnetomerAlarmClose.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.alarmMagnetClosed;
        } else if(UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.alarmMagnetOpened;
        } else {
            resId = R.drawable.alarmDefault;
        }
        return resId;
    }

    /**
     * Names are matched against the ApType enum ignoring case. Only Defence, Magnetomer,
     * WirelessRepeater and EXT depend on online; WirelessRepeater and EXT share the repeater icon
     * online and the sensor icon offline. Every other listed type, an unknown type and null return
     * apDefault.
     */
    public static int getApIconRes(String apType, boolean online) {
        int resId = R.drawable.apDefault;
        if(DHAp.ApType.AlarmBell.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.CurtainSensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.Defence.name().equalsIgnoreCase(apType)) {
            resId = (online) ? R.drawable.apDefenceOnline : R.drawable.apDefenceOffline;
        } else if(DHAp.ApType.Magnetomer.name().equalsIgnoreCase(apType)) {
            resId = online ? R.drawable.apMagnetOnline : R.drawable.apMagnetOffline;
        } else if(DHAp.ApType.MobileSensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.GasSensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.RemoteControl.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.SmartLock.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.SmokeDetector.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.UrgencyButton.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.WaterDetector.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(apType)) {
            resId = online ? R.drawable.apRepeaterOnline : R.drawable.apSensor;
        } else if(DHAp.ApType.wirelessAlarmHost.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.fPSmokingSensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.fPTempSensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.fPCH4Sensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.fPSoundLightAlarm.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.handleAlarmButton.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.intelliElecMonitorDev.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.surplusElectricitySensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.temperatureSensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.electricitySensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.faultElectricArcSensor.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.imageTypeSmokeDetector.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.flameRecognitionCamera.name().equalsIgnoreCase(apType)) {
            resId = R.drawable.apDefault;
        } else if(DHAp.ApType.EXT.name().equalsIgnoreCase(apType)) {
            resId = online ? R.drawable.apRepeaterOnline : R.drawable.apSensor;
        }
        return resId;
    }

    /**
     * Returns a string resource id, not a drawable. An accessory counts as offline if its host
     * device status equals "offline" ignoring case, or its own status equals the offline enum name
     * with case respected. ap.getDhDevice() must be non-null on every path.
     */
    public static int getApStatusRes(DHAp ap) {
        final int resId;
        // Status-only models report just offline or online and skip the ability and IO-type rules
        // below.
        if(DeviceHelper.isStatusOnlyApModel(ap.getApModel())) {
            if("offline".equalsIgnoreCase(ap.getDhDevice().getStatus())
                    || DHAp.ApStatus.offline.name().equals(ap.getApStatus())) {
                resId = R.string.statusOffline;
            } else {
                resId = R.string.statusOnline;
            }
        } else {
            if("offline".equalsIgnoreCase(ap.getDhDevice().getStatus())
                    || DHAp.ApStatus.offline.name().equals(ap.getApStatus())) {
                resId = R.string.statusOffline;
            } else if(ap.hasAbility("OnlyArmed")) {
                resId = R.string.statusArmed;
            } else if(ap.hasAbility("NoAccessories")) {
                resId = R.string.statusNormal;
            } else if(DHAp.IoType.in.name().equalsIgnoreCase(ap.getIoType())
                    && (DeviceAbilityUtils.isAlarmHost(ap.getDhDevice())
                            || (!DeviceAbilityUtils.isVideoHost(ap.getDhDevice()))
                                    || DeviceHelper.isGatewayDevice(ap.getDhDevice())) ) {
                if(DHAp.ApEnable.off.name().equalsIgnoreCase(ap.getApEnable())) {
                    resId = R.string.statusDisabled;
                } else {
                    resId = R.string.statusArmed;
                }
            } else if(DHAp.IoType.out.name().equalsIgnoreCase(ap.getIoType())) {
                resId = R.string.statusNormal;
            } else {
                resId = R.string.statusNormal;
            }
        }
        return resId;
    }

    /**
     * Returns the shared instance built once at class load, not a copy.
     */
    public static DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    /**
     * Returns a fresh builder on each call with the same settings as the shared options plus a
     * placeholder on failure. The caller may add options and must call build.
     */
    public static DisplayImageOptions.ImageOptionsBuilder createImageOptionsBuilder(){
        DisplayImageOptions.ImageOptionsBuilder builder =
                DisplayImageOptions.builder().bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(Boolean.TRUE)
                        .cacheOnDisk(Boolean.TRUE)
                        .showImageOnFail(R.drawable.imagePlaceholder)
                        .considerExifParams(Boolean.TRUE).resetViewBeforeLoading(Boolean.FALSE);
        return builder;
    }

    /**
     * Cover-image counterpart of setPowerIcon that returns an id instead of changing a view. An
     * L871 level out of range gives coverPowerUnknown rather than hiding. A full battery while
     * charging gives coverPowerHigh. An unrecognized power mode falls through to the final return.
     */
    public static int getPowerIconRes(DHDevice device, DHChannel channel, String powerMode, int powerValue, boolean isOffline, int variant) {
        String model = ((channel == null)? "" : channel.getChannelDevModel());
        if(DeviceHelper.isL871Device(device) && !DeviceHelper.isU471aaModel(model)) {
            if((20 < powerValue && powerValue <= 100)) {
                return R.drawable.coverPowerHigh;
            } else if((0 <= powerValue && powerValue <= 20)) {
                return R.drawable.coverPowerLow;
            } else {
                return R.drawable.coverPowerUnknown;
            }
        }
        // As in setPowerIcon, the L871 check comes first, so an offline L871 device still gets a
        // level icon; for others, variant 0 gives the offline cover and any other variant gives
        // unknown.
        if(isOffline) {
            return ((variant == 0) ? R.drawable.coverPowerOffline : R.drawable.coverPowerUnknown);
        } else {
            if(powerValue == -1) {
                return R.drawable.coverPowerUnknown;
            } else {
                if(TextUtils.isEmpty(powerMode) || "battery".equals(powerMode)) {
                    if(60 < powerValue && powerValue <= 100) {
                        return R.drawable.coverPowerHigh;
                    } else if(20 < powerValue && powerValue <= 60) {
                        return R.drawable.coverPowerMedium;
                    } else if(0 <= powerValue && powerValue <= 20) {
                        return R.drawable.coverPowerLow;
                    }
                    else {
                        return R.drawable.coverPowerUnknown;
                    }
                } else if("adapter".equals(powerMode)) {
                    return R.drawable.coverPowerAdapter;
                } else if("batteryAdapter".equals(powerMode)) {
                    if(powerValue != 100) {
                        return R.drawable.coverPowerCharging;
                    } else {
                        return R.drawable.coverPowerHigh;
                    }
                } else if("solarCharging".equals(powerMode)) {
                    if (powerValue != 100) {
                        return R.drawable.coverSolarCharging;
                    } else {
                        return R.drawable.coverPowerHigh;
                    }
                } else if("solarConnected".equals(powerMode)) {
                    return R.drawable.coverSolarConnected;
                }
            }
        }
        return R.drawable.coverPowerUnknown;
    }

    /**
     * Does nothing if the device is not in the local cache. The resolved name is written back into
     * the caller's messageInfo before the Bundle is filled, so CHANNEL_NAME carries the resolved
     * name rather than the original one.
     */
    public static void openAlarmMessage(UniAlarmMessageInfo messageInfo,  boolean isAp) {
        DHDevice device = ServiceProviders
                .getDeviceCacheManager().getDeviceById(messageInfo.getDeviceId());
        if(device == null) {
            return;
        }
        String channelName = DeviceHelper.resolveDeviceName(isSceneMode(),
                device, isAp, messageInfo.getName());
        messageInfo.setName(channelName);
        Bundle bundle = new Bundle();
        bundle.putString("childId", messageInfo.getChildId());
        bundle.putString("deviceId", messageInfo.getDeviceId());
        bundle.putString("CHANNEL_NAME", messageInfo.getName());
        // deviceType is "AP" for accessories and an empty string otherwise.
        bundle.putString("deviceType", isAp?"AP":"");
        ARouter.getInstance()
                .build("/MessageModule/activity/AlarmMessageActivity")
                .with(bundle)
                .navigation();
    }

    private static void openGeneralMessageDetail(UniAlarmMessageInfo messageInfo) {
        ARouter.getInstance()
                .build("/MessageModule/activity/DetailActivity")
                .withSerializable("MESSAGE_INFO", messageInfo)
                .withBoolean("general_message_detail", true)
                .navigation();
    }

    /**
     * A null or empty serial opens the add-device screen without extras; otherwise the serial goes
     * in device_param with hub_pair_param false. Whichever request the ternary builds, navigation
     * is called once on it.
     */
    public static void openAddDevice(String deviceSn) {
        ((TextUtils.isEmpty(deviceSn))
                ? ARouter.getInstance().build("/adddevices/activity/AddDevActivity")
                : ARouter.getInstance()
                        .build("/adddevices/activity/AddDevActivity")
                        .withString("device_param", deviceSn)
                        .withBoolean("hub_pair_param", false)).navigation();
    }

    /**
     * Only ChildType.AP maps to the settings AP type; CHANNEL, SENSOR, REPEATER and null all
     * become CHANNEL. The final argument passed to buildSettingBundle is fixed at 0.
     */
    public static void openDeviceSettings(Activity activity, String deviceId,
                                                 String currentChildId, ChildType childType,
                                                 Constants.DeviceSettingType type) {
        Constants.ChildType nextChildType = Constants.ChildType.CHANNEL;
        nextChildType = (childType == ChildType.AP) ? Constants.ChildType.AP : nextChildType;
        DHDevice dhDevice = ServiceProviders
                .getDeviceCacheManager().getDeviceById(deviceId);
        ServiceProviders.getAppProvider()
                .startDeviceSettingPage(activity,
                DeviceHelper.buildSettingBundle(nextChildType, deviceId, currentChildId, type, 0));
    }

    /**
     * deviceType comes from the message's own child type, whereas openSosMessage always sends the
     * Ap name.
     */
    private static void openPeripheralMessage(UniAlarmMessageInfo messageInfo) {
        ARouter.getInstance()
                .build("/MessageModule/activity/AlarmPeripheralMessageActivity")
                .withSerializable("MESSAGE_INFO", messageInfo)
                .withBoolean("is_message_switch_support", true)
                .withString("deviceType", messageInfo.getChildType())
                .navigation();
    }

    /**
     * isDealt travels as IS_S0S_MSG_DEALT; dispatchAlarmMessage computes it.
     */
    private static void openSosMessage(UniAlarmMessageInfo messageInfo, boolean isDealt) {
        ARouter.getInstance()
                .build("/MessageModule/activity/AlarmPeripheralMessageActivity")
                .withSerializable("MESSAGE_INFO", messageInfo)
                .withBoolean("is_message_switch_support", true)
                .withBoolean("IS_S0S_MSG_DEALT", isDealt)
                .withString("deviceType", UniChannelLatestMessageInfo.ChildType.Ap.name())
                .navigation();
    }

    /**
     * A channel number of -1 selects the first channel; any other number is matched as a string
     * against channel ids, ignoring case, so 2 matches id "2". If nothing matches, or the list is
     * empty with -1, the method returns without navigating. device.getChannels() must be non-null.
     */
    public static void playDeviceChannel(DHDevice device, int currentChannelNum, boolean isLiveShareChannel) {
        Bundle bundle  = new Bundle();
        boolean isShared = false;
        List<DHChannel> channels = device.getChannels();
        DHChannel channel = null;
        if(currentChannelNum == -1 && channels.size() > 0) {
            channel = channels.get(0);
        } else {
            for (DHChannel innerChannel : channels) {
                if (innerChannel.getChannelId().equalsIgnoreCase(currentChannelNum + "")) {
                    channel = innerChannel;
                    break;
                }
            }
        }
        if(channel == null) {
            return;
        }
        isShared = channel.isShared();
        // Shared channels use key type 1 and all others 4; the type is part of the key from
        // DeviceHelper.buildKey.
        int channelType = 4;
        if(isShared) {
            channelType = 1;
        }
        // A specific channel number, or a device with exactly one channel, plays that channel in a
        // single cell. Only -1 on a device with two or more channels sends keys for all channels,
        // each typed by its own shared flag.
        if(channels.size() == 1 || currentChannelNum != -1) {
            bundle.putString("CHANNEL_UUID",
                    DeviceHelper.buildKey(device.getDeviceId(), channel.getChannelId(), channelType));
            bundle.putBoolean("InitSingleCellPlay", true);
        } else {
            ArrayList<String> uuidList = new ArrayList<>();
            for (DHChannel innerChannel : channels) {
                channelType = 4;
                if(innerChannel.isShared()) {
                    channelType = 1;
                }
                uuidList.add(DeviceHelper.buildKey(device.getDeviceId(), innerChannel.getChannelId(), channelType));
            }
            bundle.putStringArrayList("CHANNEL_UUID_ARRAY", uuidList);
        }
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putBoolean("is_go_live_share", isLiveShareChannel);
        // The hub-camera flag uses the selected channel's model, which is the first channel when
        // -1 was passed.
        bundle.putBoolean("isHubCamera", DeviceHelper.isU471aaModel(channel.getChannelDevModel())
                || DeviceHelper.isMultiChannelDevice(device));
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance()
                .build("/playModule/activity/MediaPlayActivity")
                .with(bundle)
                .greenChannel()
                .navigation();
    }

    /**
     * channelList must be non-empty and its first channel id must parse as an int, or get(0) or
     * parseInt throws. Every channel's key is sent, and the first one is the starting channel.
     */
    public static void playChannels(List<DHChannel> channelList) {
        Bundle bundle = new Bundle();
        ArrayList<String> uuidList = new ArrayList<>();
        
        int channelType = 4;
        for(DHChannel channel : channelList) {
            channelType = 4;
            if(channel.isShared()) {
                channelType = 1;
            }
            uuidList.add(DeviceHelper.buildKey(channel.getDeviceId(), channel.getChannelId(), channelType));
        }
        
        bundle.putStringArrayList("CHANNEL_UUID_ARRAY", uuidList);
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putInt("channelNum", Integer.parseInt(channelList.get(0).getChannelId()));
        bundle.putBoolean("InitSingleCellPlay", true);
        ARouter.getInstance()
                .build("/playModule/activity/MediaPlayActivity")
                .with(bundle)
                .greenChannel()
                .navigation();
    }

    /**
     * requestIndex must be a valid index in channelList and its channel id must parse as an int.
     * Unlike playChannels, the caller decides the hub-camera flag.
     */
    public static void playChannelAt(List<DHChannel> channelList, int requestIndex, boolean isHubCamera) {
        Bundle bundle = new Bundle();
        ArrayList<String> uuidList = new ArrayList<>();

        int channelType = 4;
        for(DHChannel channel : channelList) {
            channelType = 4;
            if(channel.isShared()) {
                channelType = 1;
            }
            uuidList.add(DeviceHelper.buildKey(channel.getDeviceId(), channel.getChannelId(), channelType));
        }

        bundle.putStringArrayList("CHANNEL_UUID_ARRAY", uuidList);
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putInt("channelNum", Integer.parseInt(channelList.get(requestIndex).getChannelId()));
        bundle.putBoolean("InitSingleCellPlay", true);
        bundle.putBoolean("isHubCamera", isHubCamera);
        ARouter.getInstance()
                .build("/playModule/activity/MediaPlayActivity")
                .with(bundle)
                .greenChannel()
                .navigation();
    }

    /**
     * offset is the whole seconds since getServerTime(), which must therefore be in milliseconds.
     * A stopped alarm or one at least 90 seconds old opens the SOS message screen, and it counts
     * as dealt only if it was stopped within 90 seconds. For example, a stopped alarm 30 seconds
     * old is dealt, while one 100 seconds old is not. A live alarm under 90 seconds opens video
     * playback.
     */
    private static void dispatchAlarmMessage(UniAlarmMessageInfo messageInfo) {
        long offset = (System.currentTimeMillis() - messageInfo.getServerTime())/1000;
        if(messageInfo.isStopSosAlarm() || offset >= 90) {
            openSosMessage(messageInfo, (messageInfo.isStopSosAlarm() && offset < 90));
        } else {
            // The message type is changed on the caller's object before showAlarmVideo, so the
            // player receives it as a general alarm message.
            messageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            showAlarmVideo(messageInfo);
        }
    }

    /**
     * True when the app provider reports mode 1; isSosAlarm repeats the same check inline.
     */
    public static boolean isSceneMode() {
        return (ServiceProviders.getAppProvider().getAppMode() == 1);
    }

    public static boolean isOnlineDevice(DHDevice device) {
        return DeviceAbilityUtils.isOnline(device);
    }

    /**
     * Both parts must hold: the type matches sosAlarm ignoring case, and the app mode is 1;
     * otherwise the alarm is routed as a normal one.
     */
    private static boolean isSosAlarm(UniAlarmMessageInfo alarmInfo) {
        return UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType())
                && ServiceProviders.getAppProvider().getAppMode() == 1;
    }
}
