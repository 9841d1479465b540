/*
 * Decides which settings and features the app offers for a device, channel or accessory (AP), and
 * builds the entity lists and login parameters that other code consumes. Most checks combine four
 * things: ability strings read through hasAbility or hasAbilityInDevice, the online status,
 * catalog and model checks from DeviceHelper, and the app mode read fresh from ServiceProviders on
 * every call. Many channel checks read the channel's own abilities on devices that report more
 * than one channel, and the device's abilities otherwise. The converters turn DHDevice lists into
 * DHShowedDevice or DHDeviceLite lists carrying channel and AP id lists, and buildLoginParams
 * decrypts credentials and picks stream ports for each device. The only mutable shared state is
 * cachedTimestamp, which onDefaultGroupListLoaded sets.
 */
package com.mm.android.devicemodule.ability.util;

import android.text.TextUtils;

import com.mm.ralbera.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.ralbera.dhcommonlib.p2plogin.ExtP2PInfo;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChimeList;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

public class DeviceAbilityUtils {
    /**
     * Starts at -1 and is overwritten with System.currentTimeMillis() by onDefaultGroupListLoaded;
     * while it is still -1, that method has not run in this process.
     */
    public static long cachedTimestamp = -1;

    /** Group id of the default group, which holds every device of the account. */
    public static final long DEFAULT_GROUP_ID = -1;

    public static final int DEFAULT_RTSP_PORT = 554;
    public static final int DEFAULT_PRIVATE_MEDIA_PORT = 8086;
    /**
     * 15 * 1000 milliseconds, that is 15 seconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

    public static final String DEVICE_LIST_PARAM = "device_list_param";

    /**
     * Excludes only devices that DeviceHelper.isL871Device recognises; any other device, including
     * one of another special model, counts as not special.
     */
    public static boolean isNotSpecialDevice(DHDevice device) {
        return !DeviceHelper.isL871Device(device);
    }

    /**
     * A DHDevice is selectable only if all three hold: it is not an L871/M1 model, DeviceHelper
     * treats it as multi-channel, and it is not shared. Any other DataInfo is selectable unless it
     * is a DHChimeList. A null argument fails both instanceof tests, so it falls to the else
     * branch and returns true.
     */
    public static boolean isSelectableInfo(DataInfo dh) {
        if (dh instanceof DHDevice) {
            DHDevice device = (DHDevice) dh;
            return !isL871OrM1Device(device) && DeviceHelper.isMultiChannelDevice(device)
                    && !device.isShare();
        } else {
            return !(dh instanceof DHChimeList);
        }
    }

    /**
     * Which ability set is consulted depends on the reported channel count. For example, on a
     * device with getChannelNum() == 4 the channel's own abilities decide, while on a
     * single-channel device the device's abilities decide, because isChannelOfMultiChannelDevice
     * returns false there.
     */
    public static boolean hasChannelAbility(DHChannel mDHChannel, String ability) {
        if (mDHChannel == null || mDHChannel.getDhDevice() == null) {
            return false;
        }
        if (isChannelOfMultiChannelDevice(mDHChannel))
            return mDHChannel.hasAbility(ability);
        return mDHChannel.getDhDevice().hasAbility(ability);
    }

    public static boolean isDeterrenceLightChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("DeterrenceLight");
    }

    /**
     * Because && binds tighter than ||, this is (first clause) OR (non-null channel with
     * HUBAlarmPIRV2). The first clause needs a device that is neither a doorbell nor a base
     * station nor an L871/M1 model, plus AlarmMD, MobileDetect or AlarmPIRV2. The HUBAlarmPIRV2
     * ability alone is therefore enough, whatever the device type.
     */
    public static boolean isPirV2AlarmChannel(DHChannel mDHChannel) {
        return mDHChannel != null && !DeviceHelper.isDoorbellDevice(mDHChannel.getDhDevice()) &&
                !DeviceHelper.isBaseStationDevice(mDHChannel.getDhDevice()) &&
                (isAlarmMdChannel(mDHChannel) || mDHChannel.hasAbilityInDevice("AlarmPIRV2")) && !isL871OrM1Device(mDHChannel.getDhDevice())
                || mDHChannel != null && mDHChannel.hasAbilityInDevice("HUBAlarmPIRV2");
    }

    public static boolean supportsNewReply(DHDevice device) {
        return device != null && device.hasAbility("CustomReply");
    }

    public static boolean isMobileDetectChannel(DHChannel mDHChannel) {
        return mDHChannel != null && (mDHChannel.hasAbilityInDevice("MobileDetect")
                || mDHChannel.hasAbilityInDevice("MDS") || mDHChannel.hasAbilityInDevice("COMSEN"));
    }

    public static boolean isLightStripModeChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("LightStripMode");
    }

    public static boolean isPirV3Channel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("AlarmPIRV3");
    }

    public static boolean isLightStripChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("LightStrip");
    }

    /**
     * The checks run in this order: null, "offline" status compared case-insensitively,
     * multi-channel devices rejected, InfraredLight ability required, and finally the configure
     * permission. That last gate only restricts in senior mode, because isDeviceFunctionEnabled
     * returns true otherwise.
     */
    public static boolean isInfraredLightDevice(DHDevice device) {
        if (device == null) {
            return false;
        }
        if ("offline".equalsIgnoreCase(device.getStatus())) {
            return false;
        }
        if (DeviceHelper.isMultiChannelDevice(device)) {
            return false;
        }
        if (!device.hasAbility("InfraredLight")) {
            return false;
        }
        return isDeviceFunctionEnabled(device, DHDevice.Function.configure.name());
    }

    /**
     * A null or empty list gives "". The running index leaves the separator off after the last
     * element, so ["1","2","3"] becomes "1,2,3" with no trailing comma. A null element is appended
     * by StringBuilder as the text "null".
     */
    public static String joinWithComma(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        for (String t : list) {
            index++;
            stringBuilder.append(t);
            if (index < list.size()) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A single-channel device whose breathing light is online and supported qualifies even when
     * the channel itself lacks CBL. Failing that, the channel's own CBL ability decides, and on
     * multi-channel devices that is the only path.
     */
    public static boolean isCblChannel(DHChannel mDHChannel) {
        if (mDHChannel == null) {
            return false;
        }
        if (!DeviceHelper.isMultiChannelDevice(mDHChannel.getDhDevice())
                && isBreathingLightOnline(mDHChannel.getDhDevice())) {
            return true;
        }
        if (mDHChannel.hasAbility("CBL")) {
            return true;
        }
        return false;
    }

    public static boolean isBreathingLightDevice(DHDevice device) {
        if (device == null) {
            return false;
        }
        return isBreathingLightOnline(device);
    }

    /**
     * Dereferences the device without a null check; isBreathingLightDevice checks for null before
     * it calls this method.
     */
    public static boolean isBreathingLightOnline(DHDevice device) {
        return !"offline".equalsIgnoreCase(device.getStatus())
                && device.hasAbility("BreathingLight");
    }

    /**
     * The RD check applies only to channels of single-channel devices; channels of multi-channel
     * devices always give false.
     */
    public static boolean isRdChannel(DHChannel mDHChannel) {
        return mDHChannel != null && !DeviceHelper.isMultiChannelDevice(mDHChannel.getDhDevice())
                && isRdDevice(mDHChannel.getDhDevice());
    }

    /**
     * Matches either of the two model names, ignoring case; a null or empty model matches neither.
     */
    public static boolean isW281OrW282Model(String model) {
        if (!TextUtils.isEmpty(model) && "W281AAC".equalsIgnoreCase(model) || "W282CA".equalsIgnoreCase(model)) {
            return true;
        }

        return false;
    }

    /**
     * RD counts only when RDV2 is absent, and isRdV2Device requires RDV2. An online device with
     * both abilities is therefore RDV2-only, and for any one device these two methods never both
     * return true. Senior mode turns RD off entirely.
     */
    public static boolean isRdDevice(DHDevice device) {
        if (device == null) {
            return false;
        }
        if (isSeniorMode()) {
            return false;
        }
        if ("offline".equalsIgnoreCase(device.getStatus())) {
            return false;
        }
        if (!device.hasAbility("RD")) {
            return false;
        }
        if (device.hasAbility("RDV2")) {
            return false;
        }
        return true;
    }

    /**
     * A channel is rebootable when it is online, its device has the Reboot ability, and it passes
     * the permission rule for the current mode. In senior mode the seniorConfigure function must
     * be allowed; otherwise shared channels are refused. Multi-channel devices are always refused
     * at channel level, even when every earlier check passed.
     */
    public static boolean isRebootChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;
        if (!mDHChannel.getDhDevice().hasAbility("Reboot"))
            return false;
        if (isSeniorMode()) {
            if (!DeviceHelper.isChannelFunctionAllowed(mDHChannel, DHDevice.Function.seniorConfigure.name()))
                return false;
        } else {
            if (mDHChannel.isShared())
                return false;
        }
        if (DeviceHelper.isMultiChannelDevice(mDHChannel.getDhDevice()))
            return false;
        return true;
    }

    /**
     * Same rules as isRebootChannel except that a multi-channel device is not refused. Rebooting
     * such a device is offered at device level only.
     */
    public static boolean isRebootDevice(DHDevice device) {
        if (device == null)
            return false;
        if (DeviceHelper.isDeviceOffline(device))
            return false;
        if (!device.hasAbility("Reboot"))
            return false;
        if (isSeniorMode()) {
            if (!DeviceHelper.isDeviceFunctionAllowed(device, DHDevice.Function.seniorConfigure.name()))
                return false;
        } else {
            if (device.isShare())
                return false;
        }
        return true;
    }

    /**
     * Returns true as soon as any of four routes succeeds, tried in this order: a sound-light AP
     * linked to an AGW device, a configurable channel, a cloud-feature channel, or a
     * single-channel device with time format. hasAlarmBellAp loads the device's AP list on each
     * call.
     */
    public static boolean isAlarmEnabledChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (mDHChannel.getDhDevice() == null)
            return false;
        if (hasAlarmBellAp(mDHChannel.getDhDevice())) {
            return true;
        }
        if (isConfigurableChannel(mDHChannel)) {
            return true;
        }
        if (isCloudFeatureChannel(mDHChannel)) {
            return true;
        }
        if (isSingleChannelTimeDevice(mDHChannel)) {
            return true;
        }
        return false;
    }

    /**
     * Both helpers return false outside senior mode, so this method can only return true in senior
     * mode.
     */
    public static boolean isCloudOrTimeDevice(DHDevice device) {
        if (device == null)
            return false;
        if (supportsTimeFormat(device))
            return true;
        if (isCloudFeatureDevice(device))
            return true;
        return false;
    }

    /**
     * Adds a device null check and then delegates to isPlaySoundChannel, which checks online
     * status and the PlaySound ability.
     */
    public static boolean isPlaySoundSupported(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (mDHChannel.getDhDevice() == null)
            return false;
        return isPlaySoundChannel(mDHChannel);
    }

    /**
     * Returns false for every argument, including null.
     */
    public static boolean isUnsupportedDevice(DHDevice dhDevice) {
        return false;
    }

    /**
     * Combines the device-level infrared light check (single-channel, online, InfraredLight,
     * configure allowed) with the channel-level CBL check.
     */
    public static boolean isInfraredOrCblChannel(DHChannel mDHChannel) {

        if (mDHChannel == null) {
            return false;
        }
        DHDevice dhDevice = mDHChannel.getDhDevice();
        if (dhDevice == null) {
            return false;
        }
        if (isInfraredLightDevice(dhDevice)) {
            return true;
        }
        if (isCblChannel(mDHChannel)) {
            return true;
        }
        return false;
    }

    // 判断是否为定光灯和呼吸灯
    public static boolean isFixedOrBreathingDevice(DHDevice device) {
        if (device == null) {
            return false;
        }

        if (isInfraredLightDevice(device)) {
            return true;
        }

        if (isBreathingLightDevice(device)) {
            return true;
        }
        return false;
    }

    public static boolean isSeniorMode() {
        // App mode 1 is treated as senior mode throughout this class. The mode is read on every
        // call, so a mode change takes effect at the next evaluation. isSrDevice and
        // hasAlarmBellAp compare getAppMode() directly instead of calling this method.
        return ServiceProviders.getAppProvider().getAppMode() == 1;
    }

    /**
     * Like isRdChannel, only channels of single-channel devices can qualify.
     */
    public static boolean isRdV2Channel(DHChannel mDHChannel) {
        return mDHChannel != null && !DeviceHelper.isMultiChannelDevice(mDHChannel.getDhDevice())
                && isRdV2Device(mDHChannel.getDhDevice());
    }

    /**
     * Unlike isRdDevice, this method has no senior-mode exclusion and no check for a missing RD
     * ability; RDV2 and an online status are enough.
     */
    public static boolean isRdV2Device(DHDevice device) {
        if (device == null) {
            return false;
        }
        if (!device.hasAbility("RDV2")) {
            return false;
        }
        if ("offline".equalsIgnoreCase(device.getStatus())) {
            return false;

        }
        return true;
    }

    /**
     * The catalog is checked first. IHG (compared ignoring case) is never AGW, and BG (compared
     * exactly) always is, in any mode. Any other catalog counts only in senior mode, and only when
     * the ability value contains "AGW".
     */
    public static boolean isAgwDevice(DHDevice device) {
        if (device == null) {
            return false;
        }

        if (DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog())) {
            return false;
        }
        if (DHDevice.DeviceCatalog.BG.name().equals(device.getCatalog())) {
            return true;
        }
        return isSeniorMode() && device.getAbility() != null &&
                device.getAbility().contains("AGW");
    }

    /**
     * 报警主机（ARC类）
     */
    public static boolean isAlarmHost(DHDevice device) {
        return device != null && DHDevice.DeviceCatalog.ARC.name().equals(device.getCatalog());
    }

    /**
     * 带视频通道的主机
     */
    public static boolean isVideoHost(DHDevice device) {
        // Judged only by a non-empty channel list; the reported channel count is not consulted.
        return device != null && device.getChannels() != null && !device.getChannels().isEmpty();
    }

    /**
     * 可挂配件（AP）的主机：报警主机或IHG网关
     */
    public static boolean isApHost(DHDevice device) {
        return isAlarmHost(device) || DeviceHelper.isIhgDevice(device);
    }

    /**
     * Null-safe wrapper around device.isOnline().
     */
    public static boolean isOnline(DHDevice device) {
        return device != null && device.isOnline();
    }

    /**
     * 默认分组列表加载完成时记下时间
     */
    public static void onDefaultGroupListLoaded() {
        cachedTimestamp = System.currentTimeMillis();
    }

    public static boolean isInllChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("INLL");
    }

    public static boolean isInlmChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("INLM");
    }

    /**
     * Requires an online device with the InstantDisAlarm ability, and is offered only outside
     * senior mode.
     */
    public static boolean isInstantDisAlarmDevice(DHDevice device) {
        if (device == null) {
            return false;
        }
        if (DeviceHelper.isDeviceOffline(device)) {
            return false;
        }
        if (!device.hasAbility("InstantDisAlarm")) {
            return false;
        }
        return !isSeniorMode();
    }

    /**
     * The device must be non-null, because it is dereferenced at once; both list converters skip
     * null entries before calling this. For channels "0" and "1", channelIdList is ["0","1"] and
     * channelIds is "0,1". The AP id string is joined from a second collectApIds call over the
     * same device aps.
     */
    public static DHShowedDevice toShowedDevice(DHDevice device) {
        DHShowedDevice showedDevice = new DHShowedDevice();
        showedDevice.setDeviceId(device.getDeviceId());
        showedDevice.setChannelIdList(collectChannelIds(device));
        showedDevice.setChannelIds(joinWithComma(showedDevice.getChannelIdList()));
        showedDevice.setApIdList(collectApIds(device));
        showedDevice.setApIds(joinWithComma(collectApIds(device)));
        return showedDevice;
    }

    /**
     * The two L871 models are matched on getDeviceModel, and M1 on getDeviceModelName, all
     * ignoring case.
     */
    public static boolean isL871OrM1Device(DHDevice device) {
        return device != null && ("L871T8".equalsIgnoreCase(device.getDeviceModel()) || "M1".equalsIgnoreCase(device.getDeviceModelName()) || ("L871T4".equalsIgnoreCase(device.getDeviceModel())));
    }

    /**
     * deviceList must not be null, because the for-each loop would throw NullPointerException on
     * it. Null entries are skipped, so the result can be shorter than the input. Every entry gets
     * the same groupId, for example DEFAULT_GROUP_ID when the list is the default group.
     */
    public static List<BaseDeviceLite> toShowedDeviceList(long groupId, List<DHDevice> deviceList) {
        List<BaseDeviceLite> showedDeviceList = new ArrayList<>();
        for (DHDevice device : deviceList) {
            if (device == null) {
                continue;
            }
            DHShowedDevice showedDevice = toShowedDevice(device);
            showedDevice.setGroupId(groupId);
            showedDeviceList.add(showedDevice);
        }
        return showedDeviceList;
    }

    public static boolean isAlarmMdChannel(DHChannel mDHChannel) {
        return mDHChannel != null && (mDHChannel.hasAbilityInDevice("AlarmMD") ||
                mDHChannel.hasAbilityInDevice("MobileDetect"));
    }

    /**
     * A null AP list gives an empty list, and null APs are skipped. The ids are added as they are,
     * in list order, with no removal of duplicates.
     */
    private static List<String> collectApIds(DHDevice device) {
        List<DHAp> aps = device.getAps();
        List<String> apIdList = new ArrayList<>();
        if (aps != null) {
            for (DHAp ap : aps) {
                if (ap == null) {
                    continue;
                }
                apIdList.add(ap.getApId());
            }
        }
        return apIdList;
    }

    /**
     * Judged by the reported getChannelNum() rather than by the size of the channel list. A count
     * of 0 or 1 gives false.
     */
    public static boolean isChannelOfMultiChannelDevice(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.getDhDevice() != null && mDHChannel.getDhDevice().getChannelNum() > 1;
    }

    /**
     * Mirrors collectApIds for channels: a null list gives an empty result, null channels are
     * skipped, and the order is kept.
     */
    private static List<String> collectChannelIds(DHDevice device) {
        List<DHChannel> channels = device.getChannels();
        List<String> channelIdList = new ArrayList<>();
        if (channels != null) {
            for (DHChannel channel : channels) {
                if (channel == null) {
                    continue;
                }
                channelIdList.add(channel.getChannelId());
            }
        }
        return channelIdList;
    }

    /**
     * 判断设备是否多通道
     */
    public static boolean hasMultipleChannels(DHDevice device) {
        return device != null && device.getChannelNum() > 1;
    }

    /**
     * The first matching branch wins. The exact model "W281AAC" is tested before
     * DeviceHelper.isW281aacModel, so that model gets the W28 icons. B463aj models reuse the
     * B241ajc icons, and W452ad models reuse the IpcL26 icons. A model that matches no branch gets
     * the default pair.
     */
    public static int getDeviceIconRes(String deviceModel, boolean largeIcon) {
        if ("W281AAC".equalsIgnoreCase(deviceModel)) {
            if (largeIcon) {
                return R.drawable.iconW28Large;
            } else {
                return R.drawable.iconW28Small;
            }
        } else if (DeviceHelper.isW281aacModel(deviceModel)) {
            return largeIcon ? R.drawable.iconW281aacLarge
                    : R.drawable.iconW281aacSmall;
        } else if (DeviceHelper.isW28Model(deviceModel)) {
            if (largeIcon) {
                return R.drawable.iconW28Large;
            } else {
                return R.drawable.iconW28Small;
            }
        } else if (DeviceHelper.isW261asModel(deviceModel)) {
            return largeIcon ? R.drawable.iconW261asLarge
                    : R.drawable.iconW261asSmall;
        } else if (DeviceHelper.isU471aaModel(deviceModel)) {
            return largeIcon ? R.drawable.iconU471aaLarge
                    : R.drawable.iconU471aaSmall;
        } else if (DeviceHelper.isW261aqModel(deviceModel)) {
            return largeIcon ? R.drawable.iconW261aqLarge
                    : R.drawable.iconW261aqSmall;
        } else if (DeviceHelper.isW461aqcGroupModel(deviceModel)) {
            return largeIcon ? R.drawable.iconW461aqcLarge
                    : R.drawable.iconW461aqcSmall;
        } else if (DeviceHelper.isW461ascModel(deviceModel)) {
            return largeIcon ? R.drawable.iconW461ascLarge
                    : R.drawable.iconW461ascSmall;
        } else if (DeviceHelper.isB241ajcModel(deviceModel)) {
            if (largeIcon) {
                return R.drawable.iconB241ajcLarge;
            } else {
                return R.drawable.iconB241ajcSmall;
            }
        } else if (DeviceHelper.isB463ajModel(deviceModel)) {
            if (largeIcon) {
                return R.drawable.iconB241ajcLarge;
            } else {
                return R.drawable.iconB241ajcSmall;
            }
        } else if (DeviceHelper.isB451ajModel(deviceModel)) {
            return largeIcon ? R.drawable.iconB451ajLarge
                    : R.drawable.iconB451ajSmall;
        } else if (DeviceHelper.isIpcL26Model(deviceModel)) {
            if (largeIcon) {
                return R.drawable.iconIpcL26Large;
            } else {
                return R.drawable.iconIpcL26Small;
            }
        } else if (DeviceHelper.isF461aqcModel(deviceModel)) {
            return largeIcon ? R.drawable.iconF461aqcLarge
                    : R.drawable.iconF461aqcSmall;
        } else if (DeviceHelper.isW452adModel(deviceModel)) {
            if (largeIcon) {
                return R.drawable.iconIpcL26Large;
            } else {
                return R.drawable.iconIpcL26Small;
            }
        } else if (DeviceHelper.isW482cadModel(deviceModel)) {
            return largeIcon ? R.drawable.iconW482cadLarge
                    : R.drawable.iconW482cadSmall;
        } else {
            return largeIcon ? R.drawable.iconDefaultLarge
                    : R.drawable.iconDefaultSmall;
        }
    }

    /**
     * 多通道AGW设备，或具备AX能力的设备
     */
    public static boolean isAxDevice(DHDevice device) {
        if (device == null) {
            return false;
        }

        // Only a multi-channel device can qualify through AGW. A single-channel AGW device needs
        // the AX ability like any other device.
        if (DeviceHelper.isMultiChannelDevice(device)) {
            if (isAgwDevice(device)) {
                return true;
            }
        }

        return device.getAbility() != null && device.getAbility().contains("AX");
    }

    /**
     * Unlike toShowedDevice, this sets only the id lists, with no joined strings and no group id.
     * The device must be non-null.
     */
    public static DHDeviceLite toDeviceLite(DHDevice device) {
        DHDeviceLite deviceLite = new DHDeviceLite();
        deviceLite.setDeviceId(device.getDeviceId());
        deviceLite.setChannelIdList(collectChannelIds(device));
        deviceLite.setApIdList(collectApIds(device));
        return deviceLite;
    }

    /**
     * 判断是否为没有通道的AGW设备
     */
    public static boolean isEmptyAgwDevice(DHDevice device) {
        // An AGW device counts as empty when either the reported count is 0 or the channel list
        // has no entries, so it is enough for one of the two to say so.
        return isAgwDevice(device) &&
                (device.getChannelNum() == 0 || device.getChannels().size() == 0);
    }

    /**
     * Same null handling as toShowedDeviceList: the list itself must be non-null, and null entries
     * are dropped.
     */
    public static List<BaseDeviceLite> toDeviceLiteList(List<DHDevice> deviceList) {
        List<BaseDeviceLite> deviceLiteList = new ArrayList<>();
        for (DHDevice device : deviceList) {
            if (device == null) {
                continue;
            }
            deviceLiteList.add(toDeviceLite(device));
        }

        return deviceLiteList;
    }

    /**
     * Expects a non-null device on the channel; isPlaySoundSupported performs that check before
     * calling this method.
     */
    public static boolean isPlaySoundChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;
        if (!mDHChannel.getDhDevice().hasAbility("PlaySound"))
            return false;
        return true;
    }

    /**
     * Builds one DeviceLoginParams per device, in input order; a null or empty list gives an empty
     * result. The stored user name and password are each decrypted with the device id passed in.
     * Each parameter set pairs a stream type (0 = private, 1 = RTSP) with a port chosen by
     * ability. In senior mode each set also gets a list of extra P2P port entries.
     */
    public static List<DeviceLoginParams> buildLoginParams(List<DHDevice> devices) {
        List<DeviceLoginParams> loginParamsList = new ArrayList<>();

        if (devices != null && devices.size() > 0) {
            for (DHDevice device : devices) {
                String devicePwd = device.getDevicePassword();
                String deviceUsername = device.getDeviceUsername();

                // The force-RTSP preference is read again for each device and defaults to false
                // when it was never stored.
                boolean isForceRTSP = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getBooleanOrDefault("isForceRTSP", false);
                String decryptedPwd = StringCryptoUtils.decryptRtspAuth(devicePwd, device.getDeviceId());
                String decryptedUsername = StringCryptoUtils.decryptRtspAuth(deviceUsername, device.getDeviceId());

                //用户信息与端口生成
                boolean seniorMode = isSeniorMode();
                int defRealPort = DEFAULT_RTSP_PORT;
                int realPort;
                int streamType; // 0:private/用户信息 1:rstp/非用户信息
                // Only a non-PaaS device in senior mode logs in over the private protocol (type
                // 0); every other device uses type 1.
                if (seniorMode && device.isNonPaasDevice()) {
                    streamType = 0;
                } else {
                    streamType = 1;
                }

                if (seniorMode && device.isNonPaasDevice()) {
                    // An empty port string gives 37777. A non-numeric string makes
                    // Integer.parseInt throw NumberFormatException, which leaves this method, and
                    // the same holds for every parseInt below.
                    realPort = TextUtils.isEmpty(device.getPort()) ? 37777 : Integer.parseInt(device.getPort());
                } else {
                    // 判断设备的类型是否为RTSPV2或者PBSV2，如果是，则使用设备的private_media_port字段转换成int类型作为realPort的值
                    // 否则判断设备是否为RTSPV1或者PBSV1，如果是，同样使用private_media_port字段，为空时使用DEFAULT_PRIVATE_MEDIA_PORT
                    // 如果两者都不满足，则使用设备的rtsp_port字段转换成int类型作为realPort的值
                    if ((!isForceRTSP && device.hasAbility("RTSV2")) || device.hasAbility("PBSV2")){
                        // When forcing RTSP, an RTSV2 device skips this branch unless it also has
                        // PBSV2. An empty port or "0" falls back to 554 (DEFAULT_RTSP_PORT). For
                        // example, PBSV2 with a private media port of "9000" gives 9000.
                        realPort = TextUtils.isEmpty(device.getPrivateMediaPort()) || String.valueOf(device.getPrivateMediaPort()).equals("0") ? defRealPort
                                : Integer.parseInt(device.getPrivateMediaPort());
                    } else if ((!isForceRTSP && device.hasAbility("RTSV1")) || device.hasAbility("PBSV1")){
                       // The V1 fallback is 8086 rather than 554. For example, an RTSV1 device
                       // whose private media port is "0" gets realPort 8086.
                       realPort = TextUtils.isEmpty(device.getPrivateMediaPort()) || String.valueOf(device.getPrivateMediaPort()).equals("0") ? DEFAULT_PRIVATE_MEDIA_PORT
                                : Integer.parseInt(device.getPrivateMediaPort());
                    } else {
                        // The plain RTSP port has no "0" check; only an empty value falls back to
                        // 554.
                        realPort = TextUtils.isEmpty(device.getRtsp_port()) ? defRealPort : Integer.parseInt(device.getRtsp_port());
                    }
                }

                DeviceLoginParams loginParams = new DeviceLoginParams(device.getDeviceId(), streamType,
                        realPort, decryptedUsername, decryptedPwd);
                if (seniorMode) {
                    ExtP2PInfo extP2PInfo = new ExtP2PInfo();
                    // The proxy port starts from the RTSP port, or 554 when that is empty. The
                    // TSV2 and TSV1 features then override it with the private media port, using
                    // the same fallbacks as the V2 and V1 branches above: 554 and 8086.
                    int proxyPort = TextUtils.isEmpty(device.getRtsp_port()) ? DEFAULT_RTSP_PORT : Integer.parseInt(device.getRtsp_port());
                    if (DeviceUtils.containsFeature(device.getAbility(), "TSV2")) {
                        proxyPort = TextUtils.isEmpty(device.getPrivateMediaPort())
                                || String.valueOf(device.getPrivateMediaPort()).equals("0") ? defRealPort
                                : Integer.parseInt(device.getPrivateMediaPort());
                    } else if (DeviceUtils.containsFeature(device.getAbility(), "TSV1")) {
                        proxyPort = TextUtils.isEmpty(device.getPrivateMediaPort()) || String.valueOf(device.getPrivateMediaPort()).equals("0") ? DEFAULT_PRIVATE_MEDIA_PORT
                                : Integer.parseInt(device.getPrivateMediaPort());
                    }
                    extP2PInfo.setType(streamType);
                    extP2PInfo.setDstPort(proxyPort);
                    List<ExtP2PInfo> extP2PInfos = new ArrayList<>();
                    extP2PInfos.add(extP2PInfo);
                    // Inside this block senior mode already holds, so only the PaaS test is left.
                    // A PaaS device gets a second entry of type 0 on port 37777. For example, a
                    // senior-mode PaaS device ends with two entries: type 1 on the proxy port,
                    // then type 0 on 37777.
                    boolean needPrivatePortInfo = !device.isNonPaasDevice() && ServiceProviders.getAppProvider().getAppMode() == 1;
                    if (needPrivatePortInfo) {
                        ExtP2PInfo extP2PInfo2 = new ExtP2PInfo();
                        extP2PInfo2.setDstPort(37777);
                        extP2PInfo2.setType(0);
                        extP2PInfos.add(extP2PInfo2);
                    }
                    loginParams.setExtP2PInfo(extP2PInfos);
                }
                loginParamsList.add(loginParams);
            }
        }

        return loginParamsList;
    }

    /**
     * 通道能力汇总是否有重启能力
     */
    public static boolean hasRebootChannel(DHChannel mDHChannel) {
        // Checks only the ability, with no online, share or multi-channel rules, so it can be true
        // where isRebootChannel is false.
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("Reboot");
    }

    /**
     * AP功能开启和关闭
     *
     * @param dhAp 设备下的AP
     */
    public static boolean isApFunctionEnabled(DHAp dhAp, String functionName) {
        // Outside senior mode every AP function is allowed; only senior mode consults the share
        // permissions.
        if (isSeniorMode()) {
            return DeviceHelper.isApShareFunctionAllowed(dhAp, functionName);
        }
        return true;
    }

    /**
     * Used by supportsSound as its third option.
     */
    private static boolean isRingAlarmSoundChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("RingAlarmSound");
    }

    /**
     * 通道功能开启和关闭
     *
     * @param deviceChannel 设备下具体通道相关的信息方法
     */
    public static boolean isFunctionSupported(DHChannel deviceChannel, String functionName) {
        // Same pattern as isApFunctionEnabled: outside senior mode this always returns true.
        if (isSeniorMode()) {
            return DeviceHelper.isChannelFunctionAllowed(deviceChannel, functionName);
        }
        return true;
    }

    public static boolean isSmartLockDevice(DHDevice device) {
        // In senior mode no device counts as a smart lock. Callers such as isStandardDevice and
        // isConfigurableChannel therefore never exclude a device for being a lock in that mode.
        if (isSeniorMode()) {
            return false;
        }
        return device != null && device.getCatalog() != null
                && DHDevice.DeviceCatalog.SmartLock.name().equals(device.getCatalog());
    }

    /**
     * 设备功能开启和关闭
     *
     * @param device       设备相关信息
     * @param functionName 设备功能常量字符串
     */
    public static boolean isDeviceFunctionEnabled(final DHDevice device, String functionName) {
        // The device is passed to DeviceHelper only in senior mode; otherwise the answer is true
        // without looking at it.
        if (isSeniorMode()) {
            return DeviceHelper.isDeviceFunctionAllowed(device, functionName);
        }
        return true;
    }

    /**
     * 声光关联报警
     */
    public static boolean hasAlarmBellAp(DHDevice device) {
        if (device == null) {
            return false;
        }

        // A new DeviceModelImpl loads the AP list on every call, before the status checks run. The
        // scan stops at the first AP whose type is AlarmBell or SoundLight, compared ignoring
        // case.
        List<DHAp> dhApList = new DeviceModelImpl().getApList(device.getDeviceId());
        boolean hasSoundLightAp = false;
        if (dhApList != null) {
            for (DHAp ap : dhApList) {
                if (DHAp.ApType.AlarmBell.name().equalsIgnoreCase(ap.getApType()) || DHAp.ApType.SoundLight.name().equalsIgnoreCase(ap.getApType())) {
                    hasSoundLightAp = true;
                    break;
                }
            }
        }

        // All of these must hold: the device is online, it is AGW, such an AP exists, it has no
        // shared channel (checked only in app mode 1), and its model name contains "G1" or it has
        // the SLAlarm ability.
        return !"offline".equalsIgnoreCase(device.getStatus()) && isAgwDevice(device) && hasSoundLightAp &&
                (ServiceProviders.getAppProvider().getAppMode() != 1 || !DeviceHelper.hasSharedChannel(device)) &&
                (device.getDeviceModelName().contains("G1") || device.hasAbility("SLAlarm"));
    }

    /**
     * The first matching rule wins. The last rule makes every L871/M1 device count as an alarm
     * channel, whatever its abilities.
     */
    public static boolean isAlarmChannel(DHChannel mDHChannel) {
        if (isPirV3Channel(mDHChannel))
            return true;
        if (isMobileDetectChannel(mDHChannel))
            return true;
        if (isPirV2AlarmChannel(mDHChannel))
            return true;
        if (isPirAlarmChannel(mDHChannel))
            return true;
        if (isAlarmMdChannel(mDHChannel))
            return true;
        if (isL871OrM1Device(mDHChannel.getDhDevice()))
            return true;
        return false;
    }

    public static boolean supportsAlarmSound(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("SPEAKERALARM");
    }

    public static boolean isWlmChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("WLM");
    }

    /**
     * True when the channel's device has any of six light-related abilities, tried in order.
     */
    public static boolean supportsLightSetting(DHChannel mDHChannel) {
        if (isWlmChannel(mDHChannel)) {
            return true;
        }
        if (isWlsnlChannel(mDHChannel)) {
            return true;
        }
        if (isInllChannel(mDHChannel)) {
            return true;
        }
        if (isDeterrenceLightChannel(mDHChannel)) {
            return true;
        }
        if (isLightStripChannel(mDHChannel)) {
            return true;
        }
        if (isLightStripModeChannel(mDHChannel)) {
            return true;
        }
        return false;
    }

    public static boolean isWlsnlChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("WLSNL");
    }

    public static boolean isTalkChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("SPEAKERTALK");
    }

    /**
     * True when any of the alarm speaker, talk speaker or ring alarm sound abilities is present.
     */
    public static boolean supportsSound(DHChannel mDHChannel) {
        if (supportsAlarmSound(mDHChannel)) {
            return true;
        }

        if (isTalkChannel(mDHChannel)) {
            return true;
        }

        if (isRingAlarmSoundChannel(mDHChannel)) {
            return true;
        }

        return false;
    }

    /**
     * After the null and offline checks, these device types are refused: IHG, doorbell, Lnwdb1,
     * the B451aj/B241ajc/B463aj models and smart locks. A multi-channel device is refused only
     * when this channel's own model falls in a model group.
     */
    public static boolean isGenericChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;
        if (DeviceHelper.isIhgDevice(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isDoorbellDevice(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isLnwdb1Device(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isB451ajDevice(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isB241ajcDevice(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isB463ajDevice(mDHChannel.getDhDevice()))
            return false;
        if (isSmartLockDevice(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isMultiChannelDevice(mDHChannel.getDhDevice())
                && (DeviceHelper.isModelGroup(mDHChannel.getChannelDevModel())))
            return false;

        return true;
    }

    /**
     * 图像质量
     */
    public static boolean supportsVideoSetting(DHChannel mDHChannel) {

        // Either a wide dynamic range ability (WideDynamic or WDRV2) or VQS is enough.
        if (isWideDynamicChannel(mDHChannel)) {
            return true;
        }
        return isVqsChannel(mDHChannel);
    }

    public static boolean isConfigurableChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;
        // The configure permission, which only bites in senior mode, is checked before the
        // device-type exclusions.
        if (!isFunctionSupported(mDHChannel, DHDevice.Function.configure.name()))
            return false;
        if (DeviceHelper.isIhgDevice(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isDoorbellDevice(mDHChannel.getDhDevice()))
            return false;
        if (DeviceHelper.isVd2Device(mDHChannel.getDhDevice()))
            return false;
        if (isSmartLockDevice(mDHChannel.getDhDevice()))
            return false;
        return true;
    }

    /**
     * 消回音设置
     */
    public static boolean isAecChannel(DHChannel mDHChannel) {
        // Follows the same rule as hasChannelAbility: when more than one channel is reported the
        // channel's AECV3 decides, otherwise the device's does. In both cases the channel must be
        // online.
        if (mDHChannel == null || mDHChannel.getDhDevice() == null) {
            return false;
        }
        if (mDHChannel.getDhDevice().getChannelNum() > 1) {
            return !DeviceHelper.isChannelOffline(mDHChannel) && mDHChannel.hasAbility("AECV3");
        } else {
            return !DeviceHelper.isChannelOffline(mDHChannel) && mDHChannel.getDhDevice().hasAbility("AECV3");
        }
    }

    /**
     * Requires exactly one reported channel, so a device reporting 0 channels does not qualify.
     * supportsTimeFormat also limits this to senior mode.
     */
    public static boolean isSingleChannelTimeDevice(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;
        if (supportsTimeFormat(mDHChannel.getDhDevice()) && mDHChannel.getDhDevice().getChannelNum() == 1)
            return true;
        return false;
    }

    public static boolean isStandardDevice(DHDevice device) {
        // Note that in senior mode isSmartLockDevice is always false, so there only the VD2 check
        // matters.
        return !isSmartLockDevice(device) && !DeviceHelper.isVd2Device(device);
    }

    /**
     * Expects a non-null device, because hasAbility is called directly. This time-format check
     * applies in senior mode only, and L871/M1 devices are excluded.
     */
    public static boolean supportsTimeFormat(DHDevice device) {
        if (DeviceHelper.isDeviceOffline(device))
            return false;
        if (!device.hasAbility("TimeFormat"))
            return false;
        if (!isSeniorMode())
            return false;
        if (isL871OrM1Device(device))
            return false;
        return true;
    }

    /**
     * Lnwdb1 devices are refused first. Base stations, or devices with AlarmPIRV2 or AlarmPIRV3,
     * qualify unless this channel's model is a W281aac model.
     */
    public static boolean isPirAlarmChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;

        if (DeviceHelper.isLnwdb1Device(mDHChannel.getDhDevice())) {
            return false;
        }
        if (DeviceHelper.isBaseStationDevice(mDHChannel.getDhDevice()) ||
                mDHChannel.hasAbilityInDevice("AlarmPIRV2") || mDHChannel.hasAbilityInDevice("AlarmPIRV3")) {
            if (DeviceHelper.isW281aacModel(mDHChannel.getChannelDevModel())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only channels of single-channel devices can qualify; the rest is decided by
     * isCloudFeatureDevice.
     */
    public static boolean isCloudFeatureChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;
        if (DeviceHelper.isMultiChannelDevice(mDHChannel.getDhDevice()))
            return false;
        if (isCloudFeatureDevice(mDHChannel.getDhDevice()))
            return true;
        return false;
    }

    /**
     * 设备关联报警： alarmLinkDevAlarm
     */
    public static boolean isLinkAlarmChannel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (mDHChannel.getDhDevice() == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;

        // Either linkage ability on the device is enough, but W261aq devices are always refused.
        if ((mDHChannel.getDhDevice().hasAbility("LinkAccDevAlarm") ||
                mDHChannel.getDhDevice().hasAbility("LinkDevAlarm")) &&
                !DeviceHelper.isW261aqDevice(mDHChannel.getDhDevice())) {
            return true;
        }
        return false;
    }

    /**
     * No ability is checked. Any online senior-mode device qualifies unless it is an Acchm device
     * or an L871/M1 model.
     */
    public static boolean isCloudFeatureDevice(DHDevice device) {
        if (DeviceHelper.isDeviceOffline(device))
            return false;
        if (!isSeniorMode())
            return false;
        if (DeviceHelper.isAcchmDevice(device))
            return false;
        if (isL871OrM1Device(device)) {
            return false;
        }
        return true;
    }

    /**
     * Same channel-or-device rule as isAecChannel, applied to AudioEncodeControl.
     */
    public static boolean isAudioEncodeControlChannel(DHChannel mDHChannel) {
        if (mDHChannel == null || mDHChannel.getDhDevice() == null) {
            return false;
        }
        if (mDHChannel.getDhDevice().getChannelNum() > 1) {
            return !DeviceHelper.isChannelOffline(mDHChannel) && mDHChannel.hasAbility("AudioEncodeControl");
        } else {
            return !DeviceHelper.isChannelOffline(mDHChannel) && mDHChannel.getDhDevice().hasAbility("AudioEncodeControl");
        }
    }

    public static boolean isVqsChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("VQS");
    }

    /**
     * Same rule again, applied to the separate AudioEncodeControlV2 ability; a device can have
     * either one, or both.
     */
    public static boolean isAudioEncodeControlV2Channel(DHChannel mDHChannel) {
        if (mDHChannel == null || mDHChannel.getDhDevice() == null) {
            return false;
        }
        if (mDHChannel.getDhDevice().getChannelNum() > 1) {
            return !DeviceHelper.isChannelOffline(mDHChannel) && mDHChannel.hasAbility("AudioEncodeControlV2");
        } else {
            return !DeviceHelper.isChannelOffline(mDHChannel) && mDHChannel.getDhDevice().hasAbility("AudioEncodeControlV2");
        }
    }

    /**
     * Requires app mode 0 exactly, not merely a mode other than senior mode (1). Any other mode
     * refuses the feature.
     */
    public static boolean isSrDevice(DHDevice mDHDevice) {
        if (mDHDevice == null) {
            return false;
        }
        if ("offline".equalsIgnoreCase(mDHDevice.getStatus()))
            return false;
        if (DeviceHelper.isMultiChannelDevice(mDHDevice))
            return false;
        if (!mDHDevice.hasAbility("SR"))
            return false;
        if (ServiceProviders.getAppProvider().getAppMode() != 0)
            return false;
        return true;
    }

    /**
     * 音频编码或消回音设置
     */
    public static boolean isAudioChannel(DHChannel dhChannel) {
        // This null check repeats the one inside each helper; the result is true when any of the
        // three audio checks passes.
        if (dhChannel == null || dhChannel.getDhDevice() == null)
            return false;

        return isAudioEncodeControlChannel(dhChannel) || isAudioEncodeControlV2Channel(dhChannel) || isAecChannel(dhChannel);
    }

    /**
     * Here the two abilities live at different levels: CAV2 is read on the device and CCAREV2 on
     * the channel. Either one is enough, and only outside senior mode.
     */
    public static boolean isCareV2Channel(DHChannel mDHChannel) {
        if (mDHChannel == null)
            return false;
        if (DeviceHelper.isChannelOffline(mDHChannel))
            return false;
        if (isSeniorMode())
            return false;
        if (mDHChannel.getDhDevice().hasAbility("CAV2") || mDHChannel.hasAbility("CCAREV2"))
            return true;
        return false;
    }

    public static boolean isClwChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("CLW");
    }

    public static boolean isWltmChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("WLTM");
    }

    public static boolean isCwlChannel(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.hasAbilityInDevice("CWL");
    }

    /**
     * Unlike the plain ability checks nearby, this one also requires the channel to be online.
     */
    public static boolean isCloseCameraChannel(DHChannel mDHChannel) {
        if (mDHChannel == null) {
            return false;
        }
        if (DeviceHelper.isChannelOffline(mDHChannel)) {
            return false;
        }
        return mDHChannel.hasAbilityInDevice("CloseCamera");
    }

    public static boolean isWideDynamicChannel(DHChannel mDHChannel) {
        return mDHChannel != null && (
                mDHChannel.hasAbilityInDevice("WideDynamic")
                        || mDHChannel.hasAbilityInDevice("WDRV2")
        );
    }

    /**
     * Whether the app's function control switches allow alarm linkage.
     */
    public static boolean isLinkageEnabled() {
        // A missing provider gives false instead of an exception.
        return ServiceProviders.getFuncControlProvider() != null
                && ServiceProviders.getFuncControlProvider().isLinkageSupported();
    }

    /**
     * The area version is the app's special edition, told by a valid app config.
     */
    public static boolean isAreaVersion() {
        // As in isLinkageEnabled, a missing config provider gives false.
        return ServiceProviders.getAppConfigProvider() != null
                && ServiceProviders.getAppConfigProvider().isAppConfigValid();
    }

    /**
     * The area version names a new ring itself, so no default name is filled in.
     */
    public static boolean hideDefaultRingName() {
        return isAreaVersion();
    }

    /**
     * A PaaS channel is configurable only while it is online.
     */
    public static boolean hasPaasAbility(DHChannel mDHChannel) {
        // The result depends only on the channel having a device and being online; no ability
        // value is consulted.
        return mDHChannel != null && mDHChannel.getDhDevice() != null && !DeviceHelper.isChannelOffline(mDHChannel);
    }

    // NB-IoT devices carry no defence or smart-zone settings.
    public static boolean isBomDevice(DHDevice device) {
        return device != null && DeviceHelper.isNbCatalogDevice(device);
    }

    public static boolean isBatteryDevice(DHDevice device) {
        // Judged only by the Electric ability, with no online check.
        return device != null && device.hasAbility("Electric");
    }

    public static boolean supportsCustomRing(DHChannel mDHChannel) {
        // Read at device level, so every channel of a device gets the same answer.
        return mDHChannel != null && mDHChannel.getDhDevice() != null && mDHChannel.getDhDevice().hasAbility("CustomRing");
    }

    /**
     * The local snapshot of any known channel can be cleared.
     */
    public static boolean supportsClearCache(DHChannel mDHChannel) {
        // No online check is made, so offline channels qualify too.
        return mDHChannel != null && mDHChannel.getDhDevice() != null;
    }

    /**
     * Time zone is a device setting: it is offered on the channel page of an online
     * single-channel device only.
     */
    public static boolean supportsTimeZone(DHChannel mDHChannel) {
        return mDHChannel != null && mDHChannel.getDhDevice() != null && !DeviceHelper.isChannelOffline(mDHChannel)
                && !DeviceHelper.isMultiChannelDevice(mDHChannel.getDhDevice());
    }
}
