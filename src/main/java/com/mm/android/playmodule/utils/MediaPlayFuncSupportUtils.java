/*
 * Answers yes/no questions about what a camera channel and its device can do before a control is
 * shown or a stream starts, and also picks the talk mode and sets up stream encryption. Most
 * checks read ability names through hasAbility on the channel, the device or both. For a
 * multi-device the channel's own abilities usually decide; otherwise the device's abilities
 * decide. Sharing sits on top through hasShareFunction, which reads a bit mask granted to a shared
 * channel, so the permission, playability and panorama checks all depend on it. All methods are
 * static and keep no state; they only read the account, device-cache and feature providers.
 */
package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.Encryptable;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPlayFuncSupportUtils {

    /**
     * Result of getTalkType; NORMAL is the fallback whenever no HTTP or RTSP talk ability is
     * found.
     */
    public enum TalkType {
        NORMAL,
        CALL_BY_HTTP,
        CALL_BY_RTSP
    }

    /**
     * Bits 32, 8 and 64 are tested through hasShareFunction. An unshared channel passes every bit,
     * so for it the result depends only on the IHG device check. For a shared channel, a mask of
     * 41 (32+8+1) passes on bits 32 and 8, so a non-IHG device gets true. A mask of 3 passes none
     * of the three bits and gives false.
     */
    public static boolean isShareFunctionAvailable(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean canUseShareFunction = false;
        if (channelInfo == null || deviceInfo == null) {
            return false;
        }
        boolean liveShareFunction = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32);
        boolean recordShareFunction = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8);
        boolean eventShareFunction = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64);
        if (!MediaPlayUtils.isIhgDevice(deviceInfo) && (liveShareFunction || recordShareFunction || eventShareFunction)) {
            canUseShareFunction = true;
        }
        return canUseShareFunction;
    }

    /**
     * ZoomFocus on either side is enough, and a null argument just drops out of its half of the
     * test.
     */
    public static boolean hasZoomFocusAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return (deviceInfo != null && deviceInfo.hasAbility("ZoomFocus"))
                || (channelInfo != null && channelInfo.hasAbility("ZoomFocus"));
    }

    /**
     * True if the channel lists any of WhiteLight, ChnWhiteLight, SearchLight or CSL. A null
     * channel gives false, which makes useIconOnlySoundCamera return true for it.
     */
    private static boolean hasWhiteLightAbility(UniChannelInfo channelInfo) {
        return (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.WhiteLight))
                || (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.ChnWhiteLight))
                || (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.SearchLight))
                || (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.CSL));
    }

    /**
     * The device side counts only WhiteLight and SearchLight, while the channel side counts all
     * four names of hasWhiteLightAbility.
     */
    public static boolean hasLightAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return hasWhiteOrSearchLight(deviceInfo) || hasWhiteLightAbility(channelInfo);
    }

    /**
     * A channel without a light of its own has no light toggle to show, so its sound-camera
     * controls are shown as icons only.
     */
    public static boolean useIconOnlySoundCamera(UniChannelInfo channelInfo) {
        return !hasWhiteLightAbility(channelInfo);
    }

    /**
     * A multi-device is asked through the channel and a single device through the device itself; a
     * null argument on either side gives false.
     */
    public static boolean hasTimedCruiseAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (channelInfo != null && deviceInfo != null) {
            return !deviceInfo.isMultiDevice() ? deviceInfo.hasAbility(UniDeviceInfo.Abilitys.TimedCruise) :
                    channelInfo.hasAbility(UniDeviceInfo.Abilitys.TimedCruise);
        } else {
            return false;
        }
    }

    private static boolean hasWhiteOrSearchLight(UniDeviceInfo deviceInfo) {
        return (deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.WhiteLight)) || (deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.SearchLight));
    }

    /**
     * CSL counts only when it is listed on the channel, never on the device.
     */
    public static boolean hasSearchLightAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return (channelInfo != null && channelInfo.hasAbility("SearchLight")) || (deviceInfo != null && deviceInfo.hasAbility("SearchLight")) ||
                (channelInfo != null && channelInfo.hasAbility("CSL"));
    }

    /**
     * On the device only Siren counts; on the channel any of Siren, ChnSiren or ChnSirenV2 counts.
     */
    public static boolean hasSirenAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return (deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.Siren))
                || (channelInfo != null && channelInfo.hasAnyAbility(UniDeviceInfo.Abilitys.Siren, UniDeviceInfo.Abilitys.ChnSiren, UniDeviceInfo.Abilitys.ChnSirenV2));
    }

    /**
     * Same multi/single split as elsewhere, but the two sides are asked for different names:
     * AudioTalkV1 on the channel, AudioTalk on a single device.
     */
    public static boolean hasAudioTalkAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (channelInfo != null && deviceInfo != null) {
            if (deviceInfo.isMultiDevice()) {
                return channelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioTalkV1);
            } else {
                return deviceInfo.hasAbility(UniDeviceInfo.Abilitys.AudioTalk);
            }
        } else {
            return false;
        }
    }

    public static boolean hasDormantAbility(UniDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        } else {
            return deviceInfo.hasAbility("Dormant");
        }
    }

    public static boolean hasStandbyAbility(UniChannelInfo channelInfo) {
        if (channelInfo == null) {
            return false;
        } else {
            return channelInfo.hasAbility("ChStandby");
        }
    }

    /**
     * A standby channel that is asleep has to be woken before it can play.
     */
    public static boolean needWakeUp(UniChannelInfo channelInfo) {
        // hasStandbyAbility returns false for a null channel, so the && keeps getIsSleepStatus
        // from ever being called on null.
        return hasStandbyAbility(channelInfo) && channelInfo.getIsSleepStatus();
    }

    /**
     * A device that is not shared from someone else passes without any bit check. A shared-from
     * device needs bit 1 in the channel's mask. The 2 and 4 variants apply the same rule with
     * their own bit; the 4 variant takes its arguments in reverse order.
     */
    public static boolean hasSharePermission1(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        } else {
            return !deviceInfo.isShareFrom() || MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 1);
        }
    }

    public static boolean hasSharePermission2(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        } else {
            return !deviceInfo.isShareFrom() || hasShareFunction(channelInfo, 2);
        }
    }

    public static boolean hasSharePermission4(UniDeviceInfo deviceInfo, UniChannelInfo channelInfo) {
        if (deviceInfo == null) {
            return false;
        } else {
            return !deviceInfo.isShareFrom() || MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 4);
        }
    }

    /**
     * A null or empty string yields an empty list. Otherwise the string is split on commas without
     * trimming, so a token with a leading space is kept as it is.
     */
    private static List<String> splitAbilities(String abilityStr) {
        ArrayList<String> abilities = new ArrayList<>();
        if (TextUtils.isEmpty(abilityStr)) {
            return abilities;
        } else {
            Collections.addAll(abilities, abilityStr.split(","));
            return abilities;
        }
    }

    /**
     * Matches whole tokens only. For "PTZ,AudioTalk", asking for "PT" gives false, although a
     * plain String.contains on the raw string would give true.
     */
    public static boolean hasAbilityName(UniChannelInfo channelInfo, String abilityName) {
        if (channelInfo != null && channelInfo.getAbilitys() != null) {
            List<String> abilities = MediaPlayFuncSupportUtils.splitAbilities(channelInfo.getAbilitys());
            return abilities.contains(abilityName);
        } else {
            return false;
        }
    }

    /**
     * False in only one case: FLAG_C is set, the device is known and lists PlaybackByFilename, and
     * the record is not PrivateCloud. For example, with FLAG_C set, such a device and a
     * PublicCloud record, every term is false.
     */
    public static boolean canPlaybackRecord(UniDeviceInfo deviceInfo, RecordInfo.RecordType recordType) {
        return !LCConfiguration.FLAG_C || deviceInfo == null || !deviceInfo.hasAbility("PlaybackByFilename") || recordType == RecordInfo.RecordType.PrivateCloud;
    }

    /**
     * Three cases give true: a PublicCloud record on a default-platform device, a PublicCloud
     * record when bit 8 is missing, or a DeviceLocal record when bit 32 is missing. An unshared
     * channel passes every bit, so both bit terms are false for it and only the default-platform
     * case remains. A null channel makes both bit terms true.
     */
    public static boolean canPlayRecordType(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, RecordInfo.RecordType recordType) {
        return (MediaPlayFuncSupportUtils.isDefaultPlatform(deviceInfo) && recordType == RecordInfo.RecordType.PublicCloud)
                || (!MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8) && recordType == RecordInfo.RecordType.PublicCloud)
                || (!MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32) && recordType == RecordInfo.RecordType.DeviceLocal);
    }

    /**
     * Allowed by default when either argument is null; otherwise AudioEncodeOff on either the
     * device or the channel forbids it.
     */
    public static boolean isAudioEncodeAllowed(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (channelInfo != null && deviceInfo != null) {
            return !deviceInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeOff) && !channelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeOff);
        } else {
            return true;
        }
    }

    /**
     * Either side may carry CloseCamera, but the closed state itself is read only from the
     * channel. So a device-only ability with a null channel still gives false.
     */
    public static boolean isCameraClosed(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if ((channelInfo == null || !channelInfo.hasAbility("CloseCamera")) && (deviceInfo == null || !deviceInfo.hasAbility("CloseCamera"))) {
            return false;
        } else if (channelInfo != null) {
            return channelInfo.isCameraClose();
        } else {
            return false;
        }
    }

    /**
     * Needs the device to support CloudStorage and the channel state to be NoneOpen or Fail; every
     * other state gives false.
     */
    public static boolean isCloudStorageNotOpen(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return channelInfo != null && deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage) &&
                (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen ||
                        channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);
    }

    /**
     * The checks run in a fixed order and the first one that fails decides: offline device, closed
     * camera, offline channel of a multi-device, then a shared-from device lacking bit 1. Single
     * devices skip the channel online check.
     */
    public static boolean isPlayable(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (channelInfo != null && deviceInfo != null) {
            if (deviceInfo.getState() == UniDeviceInfo.DeviceState.Offline) {
                return false;
            } else if (isCameraClosed(channelInfo, deviceInfo)) {
                return false;
            } else if (deviceInfo.isMultiDevice() && !channelInfo.isOnline()) {
                return false;
            } else if (deviceInfo.isShareFrom() && !hasShareFunction(channelInfo, 1)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The device side accepts Siren or WhiteLight and the channel side five names. Unlike
     * hasLightAbility, SearchLight and CSL are not counted here.
     */
    public static boolean hasSirenOrLightAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return (deviceInfo != null && deviceInfo.hasAnyAbility(UniDeviceInfo.Abilitys.Siren, UniDeviceInfo.Abilitys.WhiteLight))
                || (channelInfo != null && channelInfo.hasAnyAbility(UniDeviceInfo.Abilitys.Siren, UniDeviceInfo.Abilitys.ChnSiren, UniDeviceInfo.Abilitys.ChnSirenV2, UniDeviceInfo.Abilitys.ChnWhiteLight, UniDeviceInfo.Abilitys.WhiteLight));
    }

    public static boolean isC26EIDevice(UniDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.C26EI;
    }

    public static boolean isC26EIInCanada(UniDeviceInfo deviceInfo) {
        // The country lookup runs only after the device type matches, because of short-circuiting.
        // It compares the account user's country with "CA", ignoring case.
        return isC26EIDevice(deviceInfo) && "CA".equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserInfo().getCountry());
    }

    /**
     * A device shared from another account gives false before any ability is read. After that, a
     * multi-device is asked through the channel and a single device through itself.
     */
    public static boolean hasNumberStatAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean hasAbility = false;
        if (channelInfo != null && deviceInfo != null) {
            if (deviceInfo.isShareFrom()) {
                return false;
            }
            if (!deviceInfo.isMultiDevice()) {
                hasAbility = deviceInfo.hasAbility(UniDeviceInfo.Abilitys.NumberStat);
            } else {
                hasAbility = channelInfo.hasAbility(UniDeviceInfo.Abilitys.NumberStat);
            }
        }
        return hasAbility;
    }

    // A channel that is not shared allows every function; a shared one only the bits granted to it.
    public static boolean hasShareFunction(UniChannelInfo channelInfo, int functionBit) {
        if (channelInfo == null) {
            return false;
        } else if (!channelInfo.isShare()) {
            return true;
        } else {
            // With a stored mask of 41, bit 8 gives 41 & 8 = 8, so true, and bit 2 gives 41 & 2 =
            // 0, so false. A shared channel with no ShareFunctions attribute keeps the mask at 0,
            // so every bit is false. The stored value is cast to Integer.
            int channelShareFunctions = 0;
            if (channelInfo.getExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name()) != null) {
                channelShareFunctions = (Integer) channelInfo.getExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name());
            }
            return (channelShareFunctions & functionBit) != 0;
        }
    }

    /**
     * A shared-from device needs bit 1, and the device must not be offline. After that, a single
     * IPDOME device always qualifies without any ability check. Other single devices need Panorama
     * on the device, and multi-devices need it on the channel.
     */
    public static boolean hasPanoramaAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean hasPanoramaAbility = false;
        if (channelInfo != null && deviceInfo != null) {
            if (deviceInfo.isShareFrom() && !hasShareFunction(channelInfo, 1)) {
                return false;
            } else if (deviceInfo.getState() == UniDeviceInfo.DeviceState.Offline) {
                return false;
            } else {
                if (!deviceInfo.isMultiDevice()) {
                    if (deviceInfo.getType() == UniDeviceInfo.DeviceType.IPDOME) {
                        hasPanoramaAbility = true;
                    } else {
                        hasPanoramaAbility = deviceInfo.hasAbility(UniDeviceInfo.Abilitys.Panorama);
                    }
                } else {
                    hasPanoramaAbility = channelInfo.hasAbility(UniDeviceInfo.Abilitys.Panorama);
                }
                return hasPanoramaAbility;
            }
        } else {
            return false;
        }
    }

    /**
     * Only a null check; nothing else about the channel is inspected.
     */
    public static boolean isChannelValid(UniChannelInfo channelInfo) {
        return channelInfo != null;
    }

    // Returns true when either argument is missing.
    public static boolean hasPtzAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean hasAbility = true;
        if (channelInfo != null && deviceInfo != null) {
            // Either PTZ or PT counts. It is read from the channel for a multi-device and from the
            // device otherwise.
            if (deviceInfo.isMultiDevice()) {
                return channelInfo.hasAbility("PTZ") || channelInfo.hasAbility("PT");
            } else {
                return deviceInfo.hasAbility("PTZ") || deviceInfo.hasAbility("PT");
            }
        } else {
            return hasAbility;
        }
    }

    public static boolean isDefaultPlatform(UniDeviceInfo deviceInfo) {
        if (deviceInfo == null)
            return false;
        // Needs both the feature provider to report platform support and the device's platform
        // value to equal 0; a null device gives false.
        return ServiceProviders.getFuncControlProvider().isDevPlatformSupported() && deviceInfo.getDevPlatform() == 0;
    }

    public static boolean hasAudioEncodeControlAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        // The plain ability is read from the channel alone. The V2 ability follows the
        // multi/single split and needs both arguments to be non-null.
        return (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeControl)) || hasAudioEncodeControlV2Ability(channelInfo, deviceInfo);
    }

    public static boolean hasAudioEncodeControlV2Ability(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (deviceInfo == null || channelInfo == null) {
            return false;
        }
        return deviceInfo.isMultiDevice() ? channelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeControlV2) : deviceInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeControlV2);
    }

    /**
     * Both arguments must be non-null, although only the channel's abilities are read.
     */
    public static boolean hasAudioTalkV1Ability(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (channelInfo == null || deviceInfo == null) {
            return false;
        }
        return channelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioTalkV1);
    }

    /**
     * Order matters: TSV1 or TSV2 on the device wins over any RTSP ability. Otherwise RTSP is
     * chosen when the device ability string contains CallByRtsp or the channel's contains
     * ChCallByRtsp. These are substring tests on the raw strings, not the whole-token match of
     * hasAbilityName. A null device or device ability string gives NORMAL.
     */
    public static TalkType getTalkType(UniDeviceInfo deviceInfo, UniChannelInfo channelInfo) {
        TalkType talkType = TalkType.NORMAL;
        if (deviceInfo == null || deviceInfo.getAbilitys() == null) {
            return talkType;
        } else if (DeviceUtils.containsAnyFeature(deviceInfo.getAbilitys(), "TSV1", "TSV2")) {
            return TalkType.CALL_BY_HTTP;
        } else if (!deviceInfo.getAbilitys().contains("CallByRtsp") && (channelInfo == null || TextUtils.isEmpty(channelInfo.getAbilitys()) || !channelInfo.getAbilitys().contains("ChCallByRtsp"))) {
            return talkType;
        } else {
            return TalkType.CALL_BY_RTSP;
        }
    }

    public static boolean hasLrrfAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return channelInfo != null && deviceInfo != null && (deviceInfo.hasAbility(UniDeviceInfo.Abilitys.LRRF) || channelInfo.hasAbility(UniDeviceInfo.Abilitys.LRRF));
    }

    public static boolean hasAiCarAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.AiCar)) || (deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.AiCar));
    }

    public static boolean hasAiHumanAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.AiHuman)) || (deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.AiHuman));
    }

    /**
     * The channel's own ability list only; a missing channel has none.
     */
    public static boolean isSupportAbility(UniChannelInfo channelInfo, String ability) {
        return channelInfo != null && channelInfo.hasAbility(ability);
    }

    /**
     * Reads the channel only; any one of the six names is enough.
     */
    public static boolean hasAiAbility(UniChannelInfo channelInfo) {
        boolean hasAiAbility = false;
        if (channelInfo != null) {
            hasAiAbility = channelInfo.hasAbility(UniDeviceInfo.Abilitys.AiCar) || channelInfo.hasAbility(UniDeviceInfo.Abilitys.AiHuman) || channelInfo.hasAbility(UniDeviceInfo.Abilitys.AbAlarmSound) || channelInfo.hasAbility("CAAS") || channelInfo.hasAbility(UniDeviceInfo.Abilitys.HeaderDetect) || channelInfo.hasAbility("SMDR");
        }
        return hasAiAbility;
    }

    // Returns true when the stream is encrypted and the device password still has to be entered.
    public static boolean applyEncryption(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, PlayerSource player) {
        // Nothing on the player is changed, and false is returned, unless both infos exist and the
        // player implements Encryptable.
        if (channelInfo != null && deviceInfo != null && player instanceof Encryptable) {
            boolean isEncrypt = channelInfo.getEncrypt() == 1;//加密文件
            ((Encryptable) player).setEncrypted(isEncrypt);//加密文件
            int pwdInputType = deviceInfo.getEncryptMode();
            // The cache is looked up by the channel's device SN code even when the stream turns
            // out not to be encrypted.
            String cachePassword = ServiceProviders.getDeviceProvider().getCachedPassword(channelInfo.getDeviceSnCode());
            // For an encrypted channel in mode 1, the cached password is used; an empty cache sets
            // an empty password and returns true so the caller can ask for one. Any other mode
            // uses the device's getSnCode value. An unencrypted channel gets an empty password.
            if (isEncrypt) {
                if (pwdInputType == 1) { //单密码两次输入
                    if (TextUtils.isEmpty(cachePassword)) {
                        ((Encryptable) player).setPassword("");
                        return true;
                    } else {
                        ((Encryptable) player).setPassword(cachePassword);
                    }
                } else {//单次输入
                    ((Encryptable) player).setPassword(deviceInfo.getSnCode());
                }
            } else {
                ((Encryptable) player).setPassword("");
            }
        }
        return false;
    }

}
