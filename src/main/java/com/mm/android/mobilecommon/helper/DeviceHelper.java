/*
 * Static predicates that classify devices, channels and APs by catalog, model or model-name
 * strings, status text, share flags and abilities, plus builders for cache keys, display names and
 * settings bundles. Nearly all model checks use equalsIgnoreCase, so letter case does not matter
 * and a null model gives false; isSupportedModel instead switches on the exact, case-sensitive
 * string. Many predicates are built from smaller ones, such as isDoorbellSeriesModel from
 * isModelGroup and isWiredDoorbellModel, so widening a base check widens everything built on it.
 * Permission checks share one rule: an unshared device, channel or AP passes, and a shared one
 * passes only if its share function list holds the function. The class has no fields and every
 * method is static, so calls can come in any order.
 */
package com.mm.android.mobilecommon.helper;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备属性判断工具类
 * 用于判断设备、逻辑通道和AP的各种属性状态，支持共享设备、设备能力、设备型号特定功能判断等场景
 */
public class DeviceHelper {

    /**
     * 判断是否共享设备（设备本身或任一通道被共享）
     */
    public static boolean hasSharedChannel(DHDevice dev) {
        // A null device is not shared. The device's own share flag is enough on its own; otherwise
        // any channel whose isShared is true makes the result true, and a null or empty channel
        // list leaves only the device flag.
        if (dev != null) {
            return dev.isShare() || (dev.getChannels() != null && !dev.getChannels().isEmpty() && dev.getChannels().stream().anyMatch(DHChannel::isShared));
        }
        return false;
    }

    /**
     * 根据设备信息和子通道信息构建子通道缓存key
     */
    public static String buildKey(String deviceId, String channelId, int deviceShareType) {
        // The layout is deviceId$shareType$channelId, with the share type in the middle so that
        // the owned and shared views of one channel get different keys; for example buildKey("D1",
        // "2", 4) gives "D1$4$2".
        return deviceId + "$" + deviceShareType + "$" + channelId;
    }

    /**
     * 根据逻辑通道信息构建子通道缓存key
     */
    public static String buildChannelKey(DHChannel channel) {
        // 共享通道为1，否则为4
        int deviceShareType = channel.isShared() ? 1 : 4;
        // For example, shared channel "0" of device "D1" gives "D1$1$0", and the same channel
        // unshared gives "D1$4$0".
        return buildKey(channel.getDeviceId(), channel.getChannelId(), deviceShareType);
    }

    /**
     * 根据设备信息构建设备缓存的key
     */
    public static String buildDeviceKey(String deviceId, int deviceShareType) {
        // A device key is the channel key without its trailing channel part, e.g. "D1$4", so every
        // channel key of that device and share type starts with the device key followed by "$".
        return deviceId + "$" + deviceShareType;
    }

    /**
     * 根据通道信息构建设备缓存的key
     */
    public static String buildShareKey(DHChannel channel) {
        // 共享通道为1，否则为4
        int deviceShareType = channel.isShared() ? 1 : 4;
        // The share type comes from the channel's flag, not the device's, so a shared channel of
        // an owned device still yields "D1$1".
        return buildDeviceKey(channel.getDeviceId(), deviceShareType);
    }

    /**
     * 判断设备是否离线
     */
    public static boolean isDeviceOffline(DHDevice dev) {
        // A null device counts as offline. The status text is compared ignoring case, and any
        // other status, including null, counts as online.
        return dev == null || "offline".equalsIgnoreCase(dev.getStatus());
    }

    /**
     * 判断通道或给定设备是否离线
     */
    public static boolean isChannelOfflineOnDevice(DHChannel ch, DHDevice dev) {
        // The device status is read from the dev argument, not from the channel's own device, and
        // a missing argument on either side counts as offline.
        return ch == null || dev == null || "offline".equalsIgnoreCase(dev.getStatus())
                || "offline".equalsIgnoreCase(ch.getStatus());
    }


    /**
     * 通过逻辑通道信息判断设备和通道是否离线
     */
    public static boolean isChannelOffline(DHChannel channel) {
        // The device is reached through the channel, so a channel with no linked DHDevice counts
        // as offline even when its own status is online.
        return channel == null || channel.getDhDevice() == null
                || "offline".equalsIgnoreCase(channel.getDhDevice().getStatus())
                || "offline".equalsIgnoreCase(channel.getStatus());
    }

    /**
     * 判断AP是否离线（AP关联的设备或AP本身离线）
     */
    public static boolean isApOffline(DHAp ap) {
        // Same rule as isChannelOffline but for an AP, whose own status comes from getApStatus
        // rather than getStatus.
        return ap == null || ap.getDhDevice() == null
                || "offline".equalsIgnoreCase(ap.getDhDevice().getStatus())
                || "offline".equalsIgnoreCase(ap.getApStatus());
    }

    /**
     * 判断是否为IHG设备
     */
    public static boolean isIhgDevice(@Nullable DHDevice dev){
        // The catalog is compared to the enum name with equals, so unlike the model checks it must
        // match in letter case.
        return dev != null && DHDevice.DeviceCatalog.IHG.name().equals(dev.getCatalog());
    }

    /**
     * 判断是否为录像机类设备（NVR/DVR/HCVR，或非基站的多通道设备）
     */
    public static boolean isRecorderDevice(DHDevice dhDevice) {
        if (dhDevice == null) {
            return false;
        }
        // Because && binds tighter than ||, the last clause reads: not a base station AND (more
        // than one channel in the list OR channelNum above one). So a TS-catalog base station with
        // 4 channels gives false, while a camera reporting channelNum 2 gives true.
        return DHDevice.DeviceCatalog.NVR.name().equals(dhDevice.getCatalog()) ||
                DHDevice.DeviceCatalog.DVR.name().equals(dhDevice.getCatalog()) ||
                DHDevice.DeviceCatalog.HCVR.name().equals(dhDevice.getCatalog())
                || !isBaseStationDevice(dhDevice) && ((dhDevice.getChannels() != null && dhDevice.getChannels().size() > 1) || dhDevice.getChannelNum() > 1);
    }

    /**
     * 判断是否为NVR设备
     */
    public static boolean isNvrDevice(DHDevice dhDevice) {
        if (dhDevice == null) {
            return false;
        }
        return DHDevice.DeviceCatalog.NVR.name().equals(dhDevice.getCatalog());
    }

    /**
     * 判断是否为LNWDB1型号设备
     */
    public static boolean isLnwdb1Device(DHDevice dhDevice) {
        // A null model gives false, because equalsIgnoreCase(null) returns false.
        return dhDevice != null && "LNWDB1".equalsIgnoreCase(dhDevice.getDeviceModel());
    }
    /**
     * String form of isLnwdb1Device, for callers that hold only a model.
     */
    public static boolean isLnwdb1Model(String dhDeviceModel) {
        return "LNWDB1".equalsIgnoreCase(dhDeviceModel);
    }


    /**
     * 判断是否为B241AJC型号设备
     */
    public static boolean isB241ajcDevice(DHDevice dhDevice) {
        return dhDevice != null && "B241AJC".equalsIgnoreCase(dhDevice.getDeviceModel());
    }

    public static boolean isB241ajcModel(String dhDeviceModel) {
        return "B241AJC".equalsIgnoreCase(dhDeviceModel);
    }

    /**
     * 判断是否为B451AJ型号设备
     */
    public static boolean isB451ajDevice(DHDevice dhDevice) {
        return dhDevice != null && "B451AJ".equalsIgnoreCase(dhDevice.getDeviceModel());
    }

    public static boolean isB451ajModel(String dhDeviceModel) {
        return "B451AJ".equalsIgnoreCase(dhDeviceModel);
    }

    /**
     * 判断是否为B463AJ型号设备
     */
    public static boolean isB463ajDevice(DHDevice dhDevice) {
        return dhDevice != null && "B463AJ".equalsIgnoreCase(dhDevice.getDeviceModel());
    }

    public static boolean isB463ajModel(String dhDeviceModel) {
        return "B463AJ".equalsIgnoreCase(dhDeviceModel);
    }

    /**
     * 判断是否为ACCHM1型号设备
     */
    public static boolean isAcchm1Device(DHDevice dhDevice) {
        return dhDevice != null && "ACCHM1".equalsIgnoreCase(dhDevice.getDeviceModel());
    }

    public static boolean isAcchm1Model(String dhDeviceModel) {
        return "ACCHM1".equalsIgnoreCase(dhDeviceModel);
    }

    public static boolean isAcchm2Model(String dhDeviceModel) {
        return "ACCHM2".equalsIgnoreCase(dhDeviceModel);
    }

    /**
     * True for the LNWDB1, B451AJ, B241AJC and B463AJ models, the same set as isModelGroup; an
     * empty model stops the check before any comparison.
     */
    public static boolean isModelGroupDevice(DHDevice dhDevice) {
        return dhDevice != null && !TextUtils.isEmpty(dhDevice.getDeviceModel()) &&
                (isLnwdb1Model(dhDevice.getDeviceModel()) || isB451ajModel(dhDevice.getDeviceModel())
                || isB241ajcModel(dhDevice.getDeviceModel())
                || isB463ajModel(dhDevice.getDeviceModel()))
                ;
    }



    /**
     * 根据是否需要补充通道信息，计算设备的显示名称
     * @param addChannelName    是否添加通道名称
     * @param dev               设备信息
     * @param forceUseDevName   为true时直接返回baseName
     * @param baseName  基础名称 (默认为设备名称, 若已知通道名称，可传入通道名称)
     * @return  如果非多通道设备，返回deviceName
     *          如果多通道设备
     *          再根据addChannelName，分别给出不同的名称，
     *          addChannelName=false，返回baseName
     *          addChannelName=true，返回deviceName + “-” + baseName
     */
    public static String resolveDeviceName(boolean addChannelName,
                                           DHDevice dev,
                                           boolean forceUseDevName,
                                           String baseName) {
        // baseName is the fallback result for the forced case, for a null device and for a
        // multi-channel device without addChannelName.
        String name = baseName;
        // When forced, baseName is returned unchanged, even if dev is null and even though it may
        // hold a channel name.
        if (forceUseDevName) {
            return name;
        }
        // A null device leaves the result as baseName.
        if (dev != null) {
            String devName = dev.getName();
            boolean isMultiChannelDevice = isMultiChannelDevice(dev);
            // Example: multi-channel device "Home" with baseName "Cam1" gives "Home-Cam1" when
            // addChannelName is true and "Cam1" when it is false.
            if (isMultiChannelDevice) {
                if (addChannelName) {
                    // 有通道名时，组合设备名 + 通道名
                    name = dev.getName() + "-" + baseName;
                }
            } else {
                // A single-channel device always shows its own name, whatever baseName and
                // addChannelName say.
                name = devName;
            }
        }
        return name;
    }


    /**
     * Differs from isRecorderDevice: base stations and the H871/H861 series count here, so a base
     * station with one channel is still multi-channel. That makes resolveDeviceName add channel
     * names for them.
     */
    public static boolean isMultiChannelDevice(DHDevice dhDevice) {
        if (dhDevice == null) {
            return false;
        }
        return DHDevice.DeviceCatalog.NVR.name().equals(dhDevice.getCatalog()) ||
                DHDevice.DeviceCatalog.DVR.name().equals(dhDevice.getCatalog()) ||
                DHDevice.DeviceCatalog.HCVR.name().equals(dhDevice.getCatalog()) || (dhDevice.getChannels() != null && dhDevice.getChannels().size() > 1) || dhDevice.getChannelNum() > 1
                || isBaseStationDevice(dhDevice)
                || isH8xxDevice(dhDevice);
    }

    /**
     * 判断是否为HY类设备
     */
    @Deprecated
    public static boolean isHyCatalogLite(DHDeviceLite device) {
        // Takes the lightweight DHDeviceLite but compares against the DHDevice catalog enum, using
        // the same exact-case rule.
        return device != null && DHDevice.DeviceCatalog.HY.name().equals(device.getCatalog());
    }

    /**
     * 判断是否为NB类设备
     */
    @Deprecated
    public static boolean isNbCatalogDevice(DHDevice device) {
        return device != null && DHDevice.DeviceCatalog.NB.name().equals(device.getCatalog());
    }

    /**
     * 判断是否为DVR设备
     */
    public static boolean isDvrDevice(DHDevice device) {
        return device != null && DHDevice.DeviceCatalog.DVR.name().equals(device.getCatalog());
    }

    /**
     * 判断是否为基站设备
     */
    @Deprecated
    public static boolean isBaseStationDevice(DHDevice device) {
        // A device is a base station if its catalog is TS or its model name is "Base Station" or
        // "Base Station Pro" in any case. This test feeds isRecorderDevice, isMultiChannelDevice,
        // isHubDevice and isDeviceMatched.
        return device != null && (DHDevice.DeviceCatalog.TS.name().equals(device.getCatalog())
                || "Base Station".equalsIgnoreCase(device.getDeviceModelName())
                || "Base Station Pro".equalsIgnoreCase(device.getDeviceModelName()));
    }

    /**
     * 判断是否为doorbell设备
     */
    public static boolean isDoorbellDevice(DHDevice device) {
        // Checks the model name, not the catalog; isDoorbell adds the Doorbell catalog on top of
        // this.
        return device != null && "Doorbell".equalsIgnoreCase(device.getDeviceModelName());
    }

    /**
     * 判断是否为VD2设备
     */
    public static boolean isVd2Device(DHDevice device) {
        return device != null && "VD2".equalsIgnoreCase(device.getDeviceModelName());
    }

    /**
     * 判断是否为L871T4/L871T8设备
     */
    public static boolean isL871Device(DHDevice device) {
        if (device == null) {
            return false;
        }
        String modelName = device.getDeviceModelName();
        String model = device.getDeviceModel();
        // Either field may carry the model, so a device whose model name alone reads L871T8 still
        // matches; isL871Model checks a single string only.
        return "L871T4".equalsIgnoreCase(model) || "L871T8".equalsIgnoreCase(model)
                ||"L871T4".equalsIgnoreCase(modelName) || "L871T8".equalsIgnoreCase(modelName);
    }

    public static boolean isL871Model(String model) {
        return  "L871T4".equalsIgnoreCase(model) || "L871T8".equalsIgnoreCase(model);
    }

    public static boolean isW28Device(DHDevice device) {
        // Covers W281AAC and W282CA; isW281aacModel narrows the check to the first of them.
        return device != null && isW28Model(device.getDeviceModel());
    }

    public static boolean isW28Model(String deviceModel) {
        return "W281AAC".equalsIgnoreCase(deviceModel)
                || "W282CA".equalsIgnoreCase(deviceModel);
    }

    public static boolean isW281aacModel(String deviceModel) {
        return "W281AAC".equalsIgnoreCase(deviceModel);
    }

    /**
     * 判断是否为Chime（铃铛）类设备
     */
    public static boolean isChimeDevice(DHDevice device) {
        return device != null && DHDevice.DeviceCatalog.Chime.name().equals(device.getCatalog());
    }

    public static boolean isF461aqcDevice(DHDevice dev) {
        return dev != null && "F461AQC".equalsIgnoreCase(dev.getDeviceModel());
    }

    public static boolean isF461aqcModel(String devModel) {
        return "F461AQC".equalsIgnoreCase(devModel);
    }

    public static boolean isW482cadDevice(DHDevice dev) {
        return dev != null && "W482CAD".equalsIgnoreCase(dev.getDeviceModel());
    }

    public static boolean isW482cadModel(String devModel) {
        return "W482CAD".equalsIgnoreCase(devModel);
    }



    /**
     * 判断是否为K5设备
     */
    public static boolean isK5Device(DHDevice device) {
        // Matches on the model name, not the model.
        return device != null && device.getDeviceModelName() != null && "K5".equalsIgnoreCase(device.getDeviceModelName());
    }

    /**
     * 判断是否为H871/H861系列设备
     */
    public static boolean isH8xxDevice(DHDevice device) {
        // H871T6 and H871T8 are matched only on the model, while H861TL is matched on either the
        // model or the model name; the string form isH871Model checks the same three names against
        // one value.
        return device != null && ("H871T6".equalsIgnoreCase(device.getDeviceModel())
                || "H871T8".equalsIgnoreCase(device.getDeviceModel())
                || "H861TL".equalsIgnoreCase(device.getDeviceModelName())
                || "H861TL".equalsIgnoreCase(device.getDeviceModel())

        );
    }

    public static boolean isAm41tkModel(String deviceModel) {
        return !TextUtils.isEmpty(deviceModel) && ("AM41TK".equalsIgnoreCase(deviceModel));
    }

    public static boolean isAy41trDevice(DHDevice device) {
        return device != null && "AY41TR".equalsIgnoreCase(device.getDeviceModel());
    }

    public static boolean isAk41tkModel(String deviceModel) {
        return !TextUtils.isEmpty(deviceModel) && "AK41TK".equalsIgnoreCase(deviceModel);
    }

    /**
     * Empty input gives false; otherwise the model must be AY41TR or AM41TK.
     */
    public static boolean isAy41trOrAm41tkModel(String deviceModel) {
        return !TextUtils.isEmpty(deviceModel) && ("AY41TR".equalsIgnoreCase(deviceModel)
                || "AM41TK".equalsIgnoreCase(deviceModel));
    }

    public static boolean isL871T8Model(String deviceModel) {
        return "L871T8".equalsIgnoreCase(deviceModel);
    }

    /**
     * L871T8 and L871T4 are matched on the model, while M1 is matched on the model name.
     */
    public static boolean isL871OrM1Device(DHDevice dhDevice) {
        return dhDevice != null && ("L871T8".equalsIgnoreCase(dhDevice.getDeviceModel())
                || "M1".equalsIgnoreCase(dhDevice.getDeviceModelName())
                || "L871T4".equalsIgnoreCase(dhDevice.getDeviceModel()));
    }

    public static boolean isF431Device(DHDevice dhDevice) {
        return dhDevice != null && "F431".equalsIgnoreCase(dhDevice.getDeviceModel());
    }
    public static boolean isF431Model(String  deviceModel) {
        return "F431".equalsIgnoreCase(deviceModel);
    }

    public static boolean isH871Model(String dhDeviceModel) {
        // The lower-case literal still matches "H861TL" in any case, because the comparison
        // ignores case.
        return "H871T6".equalsIgnoreCase(dhDeviceModel) ||
                "H871T8".equalsIgnoreCase(dhDeviceModel) ||
                "h861tl".equalsIgnoreCase(dhDeviceModel);
    }

    public static boolean isH1gModel(String deviceModel) {
        return !TextUtils.isEmpty(deviceModel) && "H1G".equalsIgnoreCase(deviceModel);
    }


    public static boolean isW452adModel(String dhDeviceModel) {
        return "W452AD".equalsIgnoreCase(dhDeviceModel);
    }

    public static boolean isW452adDevice(DHDevice device) {
        return device != null && isW452adModel(device.getDeviceModel());
    }

    public static boolean isChannelW452adModel(DHChannel channel) {
        // Uses the channel's own device model, so a W452AD channel counts even if its parent
        // device has another model.
        return channel != null && isW452adModel(channel.getChannelDevModel());
    }

    public static boolean isW881aaModel(String dhDeviceModel) {
        return "W881AA".equalsIgnoreCase(dhDeviceModel);
    }

    public static boolean isW881aaDevice(DHDevice device) {
        return device != null && isW881aaModel(device.getDeviceModel());
    }

    public static boolean isAxApModel(String apModel) {
        // The AX AP models that sortApsByPriority moves to the front under L871 devices.
        return !TextUtils.isEmpty(apModel) && ("AX41WS".equalsIgnoreCase(apModel) || "AX62TR".equalsIgnoreCase(apModel));
    }

    public static boolean isW261asModel(String deviceModel) {
        return "W261AS".equalsIgnoreCase(deviceModel);
    }

    public static boolean isW261aqModel(String deviceModel) {
        return !TextUtils.isEmpty(deviceModel) && ("W261AQ".equalsIgnoreCase(deviceModel));
    }

    public static boolean isW261aqDevice(DHDevice dhDevice) {
        return dhDevice != null && "W261AQ".equalsIgnoreCase(dhDevice.getDeviceModel());
    }

    public static boolean isW461ascModel(String deviceModel) {
        return "W461ASC".equalsIgnoreCase(deviceModel);
    }

    public static boolean isIpcC26eGroupModel(String deviceModel) {
        // Five model strings form this group, each compared ignoring case.
        return "IPC-C26E".equalsIgnoreCase(deviceModel) || "LNW16XF".equalsIgnoreCase(deviceModel)
                || "LNWCM23X".equalsIgnoreCase(deviceModel) || "LNWCM22Y".equalsIgnoreCase(deviceModel)
                || "LNWCM23XPM".equalsIgnoreCase(deviceModel);
    }


    public static boolean isAcchmDevice(DHDevice device) {
        if (device == null) {
            return false;
        }
        // ACCHM1 or ACCHM2; these same two models give a picture in getModelResId.
        return isAcchm2Model(device.getDeviceModel()) || isAcchm1Model(device.getDeviceModel());
    }

    public static boolean isAcchmModel(String deviceModel) {
        return isAcchm2Model(deviceModel) || isAcchm1Model(deviceModel);
    }


    /**
     * 判断是否为W461AQC/W462AQC型号设备
     */
    public static boolean isW461aqcGroupDevice(DHDevice dhDevice) {
        return dhDevice != null && ("W461AQC".equalsIgnoreCase(dhDevice.getDeviceModel())
                || "W462AQC".equalsIgnoreCase(dhDevice.getDeviceModel()));
    }

    public static boolean isW461aqcGroupModel(String dhDeviceModel) {
        return "W461AQC".equalsIgnoreCase(dhDeviceModel) || "W462AQC".equalsIgnoreCase(dhDeviceModel);
    }

    public static boolean isU471aaDevice(DHDevice dhDevice) {
        return dhDevice != null && isU471aaModel(dhDevice.getDeviceModel());
    }

    public static boolean isU471aaModel(String deviceModel) {
        return "U471AA".equalsIgnoreCase(deviceModel);
    }


    /**
     * 判断通道是否支持全部给定功能点，针对共享设备做出区分（即判断权限）
     *
     * @param shareFunctions 使用Function中定义好的字符串静态常量
     */
    public static boolean areChannelFunctionsAllowed(DHChannel channel, String[] shareFunctions) {
        // A missing channel allows nothing.
        if (channel == null) {
            return false;
        }
        // The owner may use every function, so the requested list is not looked at.
        if (!channel.isShared()) {
            return true;
        } else {
            // For a shared channel, a null or empty request list demands nothing and so passes.
            if (shareFunctions != null && shareFunctions.length != 0) {
                for (String function : shareFunctions) {
                    // Every requested function must be in the share list, and the first missing
                    // one ends the check; for example, share list [A, B] with request [A, C] fails
                    // at C.
                    if (!channel.getShareFunctionArray().contains(function)) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
    }


    /**
     * 判断通道是否支持某个功能点，针对共享设备做出区分（即判断权限）
     *
     * @param shareFunction 使用Function中定义好的字符串静态常量
     */
    public static boolean isChannelFunctionAllowed(DHChannel channel, String shareFunction) {
        if (channel == null) {
            return false;
        }
        if (!channel.isShared()) {
            return true;
        } else {
            // Single-function form: the owner always passes, and a friend passes only if the share
            // list contains the function.
            return channel.getShareFunctionArray().contains(shareFunction);
        }
    }

    /**
     * Whether the user may use any of the given functions of the channel: the owner has them all,
     * a friend those the share gives.
     */
    public static boolean hasAnyFunction(DHChannel channel, String[] functions) {
        // A null request array gives false even for the owner, because it is checked before the
        // share flag. An empty array passes for the owner but fails for a friend, since the loop
        // finds nothing.
        if (channel == null || functions == null) {
            return false;
        }
        if (!channel.isShared()) {
            return true;
        }
        // A shared channel with no share list has none of the functions.
        if (channel.getShareFunctionArray() == null) {
            return false;
        }
        // The first match wins; for example, share list [A] with request [B, A] returns true at A.
        for (String function : functions) {
            if (channel.getShareFunctionArray().contains(function)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Models whose settings open the device detail page (its hub and its APs) rather than a
     * channel's settings: the L871 and H871/H861 hubs.
     */
    public static boolean isDetailPageModel(String deviceModel) {
        // Same model set as isAioModel; the two are kept as separate predicates so each use can
        // change on its own.
        return isL871Model(deviceModel) || isH871Model(deviceModel);
    }

    /**
     * All-in-one models (hub with its cameras in one device): their messages name the device and
     * the channel even when one channel is shown.
     */
    public static boolean isAioModel(String deviceModel) {
        return isL871Model(deviceModel) || isH871Model(deviceModel);
    }

    public static boolean isModelGroup(String deviceModel) {
        // Same four models as isModelGroupDevice, for callers that hold only a model string.
        return !TextUtils.isEmpty(deviceModel) && (isLnwdb1Model(deviceModel) || isB451ajModel(deviceModel)
                || isB241ajcModel(deviceModel)
                || isB463ajModel(deviceModel));
    }

    /**
     * ACCHM2 and ACCHM1 each map to their own drawable; every other model, including null, gives
     * 0.
     */
    public static int getModelResId(String deviceModel) {
        if (isAcchm2Model(deviceModel)) {
            return R.drawable.acchm2_model;
        }
        if (isAcchm1Model(deviceModel)) {
            return R.drawable.acchm1_model;
        }
        return 0;
    }

    /**
     * 判断设备是否支持某个功能
     * @param function 使用Function中定义好的字符串静态常量
     */
    public static boolean isDeviceFunctionAllowed(DHDevice device, String function) {
        // A missing device allows nothing.
        if (device == null) {
            return false;
        }
        // The owner passes every function; a friend needs the function in the device's share list.
        if (!device.isShare()) {
            return true;
        } else {
            return device.getShareFunctionArray().contains(function);
        }
    }

    /**
     * 判断设备是否有全量配置权限
     */
    public static boolean hasConfigureFunction(DHDevice device) {
        // Either seniorConfigure or configure is enough, and the owner already passes on the first
        // check.
        return isDeviceFunctionAllowed(device, DHDevice.Function.seniorConfigure.name())
                || isDeviceFunctionAllowed(device, DHDevice.Function.configure.name());
    }

    /**
     * 判断通道是否可配置
     */
    public static boolean isChannelConfigurable(DHChannel ch) {
        if (ch == null) {
            return false;
        }
        if (!ch.isShared()) {
            return true;
        } else {
            // Only configure is accepted here, not seniorConfigure, unlike hasConfigureFunction.
            return ch.getShareFunctionArray().contains(DHDevice.Function.configure.name());
        }
    }

    /**
     * 判断是否为NVR类设备
     */
    public static boolean isNvrCatalog(DHDevice device) {
        if(device == null){
            return false;
        }
        return DHDevice.DeviceCatalog.NVR.name().equals(device.getCatalog());
    }

    public static boolean isIpcL26Model(String dhDeviceModel) {
        return "IPC-L26".equalsIgnoreCase(dhDeviceModel)
                || "V261LC".equalsIgnoreCase(dhDeviceModel);
    }

    /**
     * 过滤不支持的产品型号: N841 N861 及部分D系列
     *
     * @return 如果是特定型号则返回false（即不支持）
     */
    public static boolean isSupportedModel(String deviceModel) {
        boolean isUnSupport = false;
        // The switch matches exact, case-sensitive strings, unlike the equalsIgnoreCase checks
        // elsewhere, so "d841a6" counts as supported. deviceModel must not be null, since a String
        // switch on null throws NullPointerException.
        switch (deviceModel)
        {
            case "N841A8":
            case "N861D6":
            case "D231A4":
            case "D241A8":
            case "D242A8":
            case "D251A6":
            case "D251A6i":
            case "D441A6":
            case "D841A6":
            case "D841A8":
            case "D861A6":
            case "D861A8":
            case "D862A6":
            case "D862A8":
            case "D871A8":
            case "D871A8i":
                isUnSupport = true;
                break;
            default:
                break;
        }
        // The result is inverted: a listed model gives false.
        return !isUnSupport;
    }

    public static boolean isApShareFunctionAllowed(DHAp dhAp, String shareFunction) {
        if (dhAp == null) {
            return false;
        }
        if (!dhAp.isShared()) {
            return true;
        } else {
            // APs read getShareFunctions instead of getShareFunctionArray, and a null list denies
            // the function.
            return dhAp.getShareFunctions() != null && dhAp.getShareFunctions().contains(shareFunction);
        }
    }

    public static boolean hasCcrpAbility(UniChannelInfo ch) {
        // Either the CCRP or the CCRPV2 ability is enough.
        return ch != null && (ch.hasAbility("CCRP")
                || ch.hasAbility("CCRPV2"));
    }

    public static boolean hasLightStripAbility(@Nullable DHChannel channel) {
        return channel != null && channel.hasAbilityInDevice("LightStrip");
    }

    /**
     * 判断通道是否具备任一灯光能力（威慑灯、灯带、灯带模式）
     */
    public static boolean hasAnyLightAbility(@Nullable DHChannel channel) {
        // Any one of the three light abilities is enough.
        return channel != null && channel.hasAnyAbility("DeterrenceLight", "LightStrip", "LightStripMode");
    }

    /**
     * 判断DHChannel是否支持人脸口罩能力
     */
    public static boolean hasFaceMaskAbility(@Nullable DHChannel channel) {
        return channel != null && channel.hasAbility("FaceMask");
    }

    public static boolean hasAbilityCCB(@Nullable DHChannel channel) {
        return channel != null && channel.hasAbility("CCB");
    }

    public static boolean hasSeniorConfigure(@Nullable DHChannel channel) {
        // The owner passes, a null channel fails, and a friend needs seniorConfigure in the share
        // list.
        return isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name());
    }

    public static boolean hasCcrpsAbility(@Nullable UniChannelInfo ch) {
        return ch != null && ch.hasAbility("CCRPS");
    }

    public static List<DHAp> sortApsByPriority(List<DHAp> aps) {
        // L871设备下的AX系列AP排在最前
        List<DHAp> result = new ArrayList<>();
        for (DHAp ap : aps) {
            DHDevice dhDevice = ap.getDhDevice();
            if (DeviceHelper.isL871Device(dhDevice) && DeviceHelper.isAxApModel(ap.getApModel())) {
                // Inserting at index 0 puts matched APs in reverse input order; for example,
                // [a(match), b, c(match)] gives [a], then [a, b], then [c, a, b].
                result.add(0, ap);
            } else {
                // APs that do not match keep their relative order behind the matched ones.
                result.add(ap);
            }
        }
        return result;
    }

    /**
     * The model form of isSpecialDevice: doorbell, VD2, the H871/H861 series and the
     * LNWDB1/B451AJ/B241AJC/B463AJ group; false for null.
     */
    public static boolean isSpecialModel(String model) {
        // Here "Doorbell" and "VD2" are compared to the model string, whereas isSpecialDevice
        // compares them to the device's model name.
        return "Doorbell".equalsIgnoreCase(model) || "VD2".equalsIgnoreCase(model)
                || isH871Model(model) || isModelGroup(model);
    }

    public static boolean isSpecialDevice(DHDevice device) {
        // Doorbell and VD2 are matched on the model name, the rest on the model; each check
        // returns false for null, so null gives false.
        return isDoorbellDevice(device) || isLnwdb1Device(device)
                || isVd2Device(device)
                || isH8xxDevice(device)
                || isB451ajDevice(device)
                || isB241ajcDevice(device)
                || isModelGroupDevice(device);
    }

    public static Bundle buildSettingBundle(com.mm.android.mobilecommon.common.Constants.ChildType type, String deviceId, String id, Constants.DeviceSettingType deviceSettingType, int requestCode) {
        Bundle bundle = new Bundle();

        //设备ID
        bundle.putString("device_id", deviceId);

        //（子）通道ID 或 apId
        if (!TextUtils.isEmpty(id) && !"-1".equalsIgnoreCase(id) && type != null) {
            // AP ids go under "ap_id"; every other ChildType goes under "channel_id".
            String key = type == com.mm.android.mobilecommon.common.Constants.ChildType.AP ? "ap_id" : "channel_id";
            bundle.putString(key, id);
        }
        //打开的设置子页面类型
        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", deviceSettingType.ordinal());
        //页面启动模式
        bundle.putInt("request_code", requestCode);

        return bundle;
    }

    public static boolean isCustomEncryptDevice(DHDevice mDevice) {
        // Matches when the encrypt mode equals the custom enum name, ignoring case.
        return mDevice != null && DHDevice.EncryptMode.custom.name().equalsIgnoreCase(mDevice.getEncryptMode());
    }

    public static boolean isCameraSeries(DHDevice data) {
        // The same four models as isModelGroupDevice, but each is checked through its own device
        // predicate.
        return isLnwdb1Device(data)
                || isB451ajDevice(data)
                || isB241ajcDevice(data)
                || isB463ajDevice(data)
                ;
    }

    /**
     * 判断是否为智能锁（SmartLock类）设备
     */
    public static boolean isSmartLock(DHDevice device) {
        return device != null && DHDevice.DeviceCatalog.SmartLock.name().equals(device.getCatalog());
    }

    /**
     * 判断是否为网关设备：IHG类或BG（报警网关）类
     */
    public static boolean isGatewayDevice(DHDevice device) {
        // IHG or BG catalog, both compared with exact case.
        return device != null && (DHDevice.DeviceCatalog.IHG.name().equals(device.getCatalog())
                || DHDevice.DeviceCatalog.BG.name().equals(device.getCatalog()));
    }

    /**
     * 网关型号：AY41TR、BG1
     */
    public static boolean isGatewayModel(String deviceModel) {
        // AY41TR is both a gateway model and a hub model, so isDeviceLevelSettingModel covers it
        // twice without any effect.
        return "AY41TR".equalsIgnoreCase(deviceModel) || "BG1".equalsIgnoreCase(deviceModel);
    }

    /**
     * Hub型号（添加设备列表中的Hub类）：AY41TR 及 H871/H861 系列
     */
    public static boolean isHubDeviceModel(String deviceModel) {
        // AY41TR plus the three H871/H861 models from isH871Model.
        return "AY41TR".equalsIgnoreCase(deviceModel) || isH871Model(deviceModel);
    }

    /**
     * 判断是否为Hub设备（Hub型号或基站）
     */
    public static boolean isHubDevice(DHDevice device) {
        // Base stations count as hubs even when their model is not a hub model.
        return device != null && (isHubDeviceModel(device.getDeviceModel()) || isBaseStationDevice(device));
    }

    /**
     * 判断是否为低功耗（可休眠，Dormant能力）设备
     */
    public static boolean isLowPowerDevice(DHDevice device) {
        // Decided only by the device's Dormant ability, not by its model.
        return device != null && device.hasAbility("Dormant");
    }

    /**
     * 判断是否为电池供电（Electric能力）设备
     */
    public static boolean isChargeableDevice(DHDevice device) {
        // Decided only by the Electric ability.
        return device != null && device.hasAbility("Electric");
    }

    /**
     * 判断设备是否上报电量信息（ElecInfo能力）
     */
    public static boolean isPowerInfoDevice(DHDevice device) {
        // Decided only by the ElecInfo ability.
        return device != null && device.hasAbility("ElecInfo");
    }

    /**
     * 通道型号是否显示电量：U471AA
     */
    public static boolean isElectricSupportedModel(String channelModel) {
        return isU471aaModel(channelModel);
    }

    /**
     * 判断是否为门铃设备（Doorbell类，或型号名为Doorbell）
     */
    public static boolean isDoorbell(DHDevice device) {
        // Catalog Doorbell (exact case) or model name "Doorbell" (any case).
        return device != null && (DHDevice.DeviceCatalog.Doorbell.name().equals(device.getCatalog())
                || isDoorbellDevice(device));
    }

    /**
     * 判断型号是否为门铃
     */
    public static boolean isDoorbell(String model) {
        // The string overload checks model series only, so isDoorbell("Doorbell") gives false,
        // unlike isSpecialModel.
        return isDoorbellSeriesModel(model);
    }

    /**
     * 门铃系列型号：LNWDB1、B451AJ、B241AJC、B463AJ 及 DB11 各型号名
     */
    public static boolean isDoorbellSeriesModel(String model) {
        // LNWDB1 appears in both sets; the result is the same either way.
        return isModelGroup(model) || isWiredDoorbellModel(model);
    }

    /**
     * 序列号或型号是否属于门铃系列
     */
    public static boolean isDoorbellSeries(String serialOrModel) {
        return isDoorbellSeriesModel(serialOrModel);
    }

    public static boolean isVideoDoorbellModel(String model) {
        return isDoorbellSeriesModel(model);
    }

    /**
     * 有线门铃（DB11）型号
     */
    public static boolean isWiredDoorbellModel(String model) {
        // Three strings, each compared ignoring case.
        return "DB-LOREX".equalsIgnoreCase(model)
                || "LNWDB1".equalsIgnoreCase(model)
                || "DHI-DB11".equalsIgnoreCase(model);
    }

    /**
     * 电池门铃（DB6I）型号
     */
    public static boolean isBatteryDoorbellModel(String model) {
        // B451AJ is both a battery doorbell here and a member of the doorbell series through
        // isModelGroup.
        return "B451AJ".equalsIgnoreCase(model)
                || "DHI-DB6I".equalsIgnoreCase(model)
                || "DB6I".equalsIgnoreCase(model);
    }

    /**
     * DS11（ACCHM1）型号
     */
    public static boolean isDs11Model(String model) {
        return "ACCHM1".equalsIgnoreCase(model) || "DHI-DS11".equalsIgnoreCase(model);
    }

    /**
     * 配件型号：ACCHM 系列
     */
    public static boolean isAccessoryModel(String model) {
        return isAcchmModel(model);
    }

    public static boolean isAccessory(String apModel) {
        return isAccessoryModel(apModel);
    }

    /**
     * 判断通道是否为铃铛（ACCHM 配件）通道
     */
    public static boolean isChimeChannel(DHChannel channel) {
        // Uses the channel's device model, so only channels of ACCHM1 or ACCHM2 hardware match.
        return channel != null && isAcchmModel(channel.getChannelDevModel());
    }

    /**
     * 设备列表中按通道图标显示的设备：录像机及基站（其通道为摄像头）
     */
    public static boolean isChannelIconDevice(DHDevice device) {
        // isRecorderDevice leaves out multi-channel base stations, so they are added back here.
        return isRecorderDevice(device) || isBaseStationDevice(device);
    }

    /**
     * 远程（子设备）升级按通道型号匹配：U471AA 电池摄像头
     */
    public static boolean isChannelModelMatched(String channelModel) {
        return isU471aaModel(channelModel);
    }

    /**
     * 远程（子设备）升级按设备匹配：基站及 L871 类设备
     */
    public static boolean isDeviceMatched(DHDevice device) {
        // Base stations or L871 devices, with L871 matched on either the model or the model name.
        return isBaseStationDevice(device) || isL871Device(device);
    }

    /**
     * 不做多通道升级的设备：一体机（Hub 与摄像头为一台设备）
     */
    public static boolean isDeviceExcluded(DHDevice device) {
        // Matches L871T4/T8 and the H871/H861 models, read only from the device model.
        return device != null && isAioModel(device.getDeviceModel());
    }

    /**
     * 仅有云端功能的设备（不能回放、对讲、开关机）：NB 类设备
     */
    public static boolean isCloudFeatureDevice(DHDevice device) {
        return isNbCatalogDevice(device);
    }

    /**
     * 组合设备：一体机型号（Hub 与其摄像头为一台设备）
     */
    public static boolean isCompositeDevice(DHDevice device) {
        return device != null && isAioModel(device.getDeviceModel());
    }

    /**
     * 设置在设备级（不按通道）打开的型号：网关与 Hub
     */
    public static boolean isDeviceLevelSettingModel(String deviceModel) {
        return isGatewayModel(deviceModel) || isHubDeviceModel(deviceModel);
    }

    /**
     * 挂有网络 AP（NetAps）的型号：网关
     */
    public static boolean isNetApModel(String deviceModel) {
        return isGatewayModel(deviceModel);
    }

    /**
     * 按 RSSI 显示信号强度的型号：W28 系列
     */
    public static boolean isRssiModel(String deviceModel) {
        return isW28Model(deviceModel);
    }

    /**
     * 不显示信号图标的型号：铃铛配件（ACCHM）
     */
    public static boolean isSignalHiddenModel(String deviceModel) {
        return isAcchmModel(deviceModel);
    }

    /**
     * 通道型号要求分屏播放：W452AD
     */
    public static boolean isSplitPlayModel(String channelModel) {
        return isW452adModel(channelModel);
    }

    /**
     * 设备要求分屏播放：W452AD 设备
     */
    public static boolean isSplitPlayDevice(DHDevice device) {
        return isW452adDevice(device);
    }

    /**
     * 只显示在线/离线状态的 AP 型号：配件
     */
    public static boolean isStatusOnlyApModel(String apModel) {
        return isAccessoryModel(apModel);
    }

    /**
     * 报警音支持分级（DeviceAlarmSound 能力）
     */
    public static boolean supportsAlarmSoundLevel(DHDevice device) {
        return device != null && device.hasAbility("DeviceAlarmSound");
    }

    /**
     * 局域网设备：按 IP 直连登录（E4IP，devPlatform 1）而非经云端访问的设备；未传设备时取通道所属设备
     */
    public static boolean isLocalNetDevice(DHChannel channel, DHDevice device) {
        // An explicit device takes precedence; the channel's device is used only when device is
        // null, e.g. (channel, null) reads channel.getDhDevice().
        DHDevice dev = device != null ? device : (channel != null ? channel.getDhDevice() : null);
        // Only devPlatform 1 counts; any other value, or no device at all, gives false.
        return dev != null && dev.getDevPlatform() == 1;
    }

    /**
     * 功能受限设备（无侦测，不做布防与智能区域）：铃铛配件主机（ACCHM）
     */
    public static boolean isLimitedFunctionDevice(DHDevice device) {
        return isAcchmDevice(device);
    }

    /**
     * 单一功能设备（不分享、不推送、不布防）：智能锁及铃铛类设备
     */
    public static boolean isSingleFunctionDevice(DHDevice device) {
        return isSmartLock(device) || isChimeDevice(device);
    }

    /**
     * 主铃：铃铛配件主机本身（ACCHM），其音量与铃声不在通道设置中配置
     */
    public static boolean isMasterBellDevice(DHDevice device) {
        return isAcchmDevice(device);
    }

    /**
     * 接第三方（机械/电子）铃铛的门铃：门铃且具备 ChimeSW 能力
     */
    public static boolean isThirdPartyChimeDevice(DHDevice device) {
        // isDoorbell returns false for null, so hasAbility is never called on a null device.
        return isDoorbell(device) && device.hasAbility("ChimeSW");
    }

    /**
     * OEM 设备：品牌为 general（非本品牌 lorreno）
     */
    public static boolean isOemDevice(DHDevice device) {
        // Compares the brand to the general enum name, ignoring case.
        return device != null && DHDevice.Brand.general.name().equalsIgnoreCase(device.getBrand());
    }

    /**
     * 通道属于录像机（NVR/DVR/HCVR 或多通道设备）的设备
     */
    public static boolean isNvrChannelDevice(DHDevice device) {
        return isRecorderDevice(device);
    }

    /**
     * 不做本地报警（报警输入）设置的设备：门铃
     */
    public static boolean isLocalAlarmExcludedDevice(DHDevice device) {
        return isDoorbell(device);
    }

    /**
     * 报警输入由配件（AP）承担的设备：Hub 与网关，其报警输入在配件页设置
     */
    public static boolean isAlarmInputExcludedDevice(DHDevice device) {
        // Hubs include base stations; gateways are the IHG and BG catalogs.
        return isHubDevice(device) || isGatewayDevice(device);
    }

    /**
     * 无视频的设备不做视频设置：铃铛、智能锁、网关
     */
    public static boolean isVideoSettingExcludedDevice(DHDevice device) {
        // Chime, SmartLock, IHG and BG catalogs, all matched with exact case.
        return isChimeDevice(device) || isSmartLock(device) || isGatewayDevice(device);
    }

    /**
     * 无本地存储的型号：配件（ACCHM）与网关
     */
    public static boolean isLocalStorageUnsupportedModel(String deviceModel) {
        // ACCHM1, ACCHM2, AY41TR or BG1.
        return isAccessoryModel(deviceModel) || isGatewayModel(deviceModel);
    }

    /**
     * 传感器类 AP 型号：设备类型中名为 sensor/detector 的各类（如 curtainsensor、smokedetector）
     */
    public static boolean isSensor(String apModel) {
        // A null or empty model is never a sensor.
        if (TextUtils.isEmpty(apModel)) {
            return false;
        }
        for (DHDevice.DeviceType type : DHDevice.DeviceType.values()) {
            // Each type string is lowercased and kept only if it contains "sensor" or "detector".
            // apModel must then equal that whole string ignoring case, so a model that merely
            // contains the word does not match.
            String name = type.getDeviceTypeStr().toLowerCase();
            if ((name.contains("sensor") || name.contains("detector")) && name.equalsIgnoreCase(apModel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 联动按通道设置的设备：非 Hub 设备（Hub 下的摄像头为 AP，按 AP 联动）
     */
    public static boolean supportsChannelLinkage(DHDevice device) {
        // Null gives false, and so does any hub, including base stations.
        return device != null && !isHubDevice(device);
    }

    /*
     * Model families that the channel settings leave out of the light, brightness and local
     * storage rows. The app's model catalog (DeviceModelConstants, DeviceConstant2) names no model
     * of these families, so no device the app knows belongs to one; the rows are then decided by
     * the devices' abilities alone.
     */

    public static boolean isLeaveModel(String channelModel) {
        return false;
    }

    public static boolean isDigModel(String channelModel) {
        return false;
    }

    public static boolean isCaskModel(String channelModel) {
        return false;
    }

    public static boolean isMeiModel(String channelModel) {
        return false;
    }

    public static boolean isMonitorModel(String deviceModel) {
        return false;
    }

    public static boolean isChildrenPainterModel(String deviceModel) {
        return false;
    }

    public static boolean isBrightnessFixedModel(String deviceModel) {
        return false;
    }

    public static boolean isPanoramaDevice(DHDevice device) {
        return false;
    }

    public static boolean isCatEyeDevice(DHDevice device) {
        return false;
    }

    public static boolean isDig30Device(DHDevice device) {
        return false;
    }

    public static boolean isStandardFunctionDevice(DHDevice device) {
        return false;
    }

    public static boolean isHorseRidingDevice(DHDevice device) {
        return false;
    }

    public static boolean isCustomFunctionDevice(DHDevice device) {
        return false;
    }

    public static boolean isZtDevice(DHDevice device) {
        return false;
    }

    /**
     * 电池摄像头型号（序列号或型号）：U471AA
     */
    public static boolean isBatteryCameraModel(String serialOrModel) {
        return isU471aaModel(serialOrModel);
    }

    /**
     * 电池供电设备型号：电池门铃与电池摄像头
     */
    public static boolean isBatteryDeviceModel(String deviceModel) {
        return isBatteryDoorbellModel(deviceModel) || isBatteryCameraModel(deviceModel);
    }

    /**
     * 绑定后进入绑定成功页的型号：门铃系列
     */
    public static boolean isBindSuccessModel(String deviceModel) {
        return isDoorbellSeriesModel(deviceModel);
    }

    /**
     * 无配网视频、按门铃“指示灯不闪”引导的型号：门铃系列
     */
    public static boolean isUnsupportedVideoModel(String deviceModel) {
        return isDoorbellSeriesModel(deviceModel);
    }

    /**
     * 序列号为本应用不支持的型号（N841/N861 及部分 D 系列，见 isSupportedModel）
     */
    public static boolean isUnsupportedSerial(String deviceSerial) {
        // The emptiness check keeps null away from the switch in isSupportedModel. A serial
        // matches only if it equals one of the listed strings exactly, case included.
        return !TextUtils.isEmpty(deviceSerial) && !isSupportedModel(deviceSerial);
    }

    /**
     * 旧门铃视频：型号为 DB11 设备类型
     */
    public static boolean isMatchedModelType(String deviceModel) {
        // Compares the whole DB11 type string to the model, ignoring case.
        return DHDevice.DeviceType.DB11.getDeviceTypeStr().equalsIgnoreCase(deviceModel);
    }

    /**
     * 智能锁型号：设备类型 LOCK（K4S、K1、K6）及 K5、K8
     */
    public static boolean isSmartLockModel(String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        // Each comma-separated part of the LOCK type string is compared untrimmed and ignoring
        // case; after that the K5 and K8 type strings are checked.
        for (String lock : DHDevice.DeviceType.LOCK.getDeviceTypeStr().split(",")) {
            if (lock.equalsIgnoreCase(deviceModel)) {
                return true;
            }
        }
        return DHDevice.DeviceType.K5.getDeviceTypeStr().equalsIgnoreCase(deviceModel)
                || DHDevice.DeviceType.K8.getDeviceTypeStr().equalsIgnoreCase(deviceModel);
    }

    /**
     * 双目（分屏播放）型号：W452AD
     */
    public static boolean isDualLensModel(String serialOrModel) {
        return isSplitPlayModel(serialOrModel);
    }

    /**
     * 智能门铃型号：门铃系列
     */
    public static boolean isSmartDoorbellModel(String deviceModel) {
        return isDoorbellSeriesModel(deviceModel);
    }

    /**
     * 作为 AP 添加的摄像头型号：基站下的电池摄像头 U471AA
     */
    public static boolean isApCameraModel(String apModel) {
        return isU471aaModel(apModel);
    }

    /**
     * 作为 AP 添加的门铃型号：电池门铃
     */
    public static boolean isApDoorbellModel(String apModel) {
        return isBatteryDoorbellModel(apModel);
    }

    /**
     * Wi-Fi Hub 型号：Hub 型号（AY41TR 及 H871/H861 系列）
     */
    public static boolean isWifiHubModel(String deviceModel) {
        return isHubDeviceModel(deviceModel);
    }

    /*
     * Model families of the add-device guide pictures and texts (doorbell reset/hotspot guides,
     * camera shapes, Bluetooth devices). The model lists of these families are not in the sources:
     * the app's model catalog (DeviceModelConstants, DeviceConstant2, DeviceType) names no model of
     * them, so no model the app knows belongs to one and the guides keep their default pictures.
     * The dome family is DeviceType.IPDOME, which carries no model text.
     */

    public static boolean isDomeModel(String model) {
        // Empty input gives false before the comparison with the IPDOME type string.
        return !TextUtils.isEmpty(model) && DHDevice.DeviceType.IPDOME.getDeviceTypeStr().equalsIgnoreCase(model);
    }

    public static boolean isBasicDoorbellModel(String model) {
        return false;
    }

    public static boolean isTipLayoutDoorbellModel(String model) {
        return false;
    }

    public static boolean isSkipSetupDoorbellModel(String model) {
        return false;
    }

    public static boolean isKeepSetupDoorbellModel(String model) {
        return false;
    }

    public static boolean isTitledDoorbellModel(String model) {
        return false;
    }

    public static boolean isCompactDoorbellModel(String model) {
        return false;
    }

    public static boolean isCompactVariantDoorbellModel(String model) {
        return false;
    }

    public static boolean isLinkedDoorbellModel(String model) {
        return false;
    }

    public static boolean isOfflineImageDoorbellModel(String model) {
        return false;
    }

    public static boolean isResetImageDoorbellModel(String model) {
        return false;
    }

    public static boolean isSameImageDoorbellModel(String model) {
        return false;
    }

    public static boolean isSwitchImageDoorbellModel(String model) {
        return false;
    }

    public static boolean isResetTitleDoorbellModel(String model) {
        return false;
    }

    public static boolean isSharedTipDoorbellModel(String model) {
        return false;
    }

    public static boolean isSharedTipGroupModel(String model) {
        return false;
    }

    public static boolean isLinkTitleDoorbellModel(String model) {
        return false;
    }

    public static boolean isLinkedVariantDoorbellModel(String model) {
        return false;
    }

    public static boolean isTwoTipDoorbellModel(String model) {
        return false;
    }

    public static boolean isPlainResetDoorbellModel(String model) {
        return false;
    }

    public static boolean isBluetoothHubModel(String model) {
        return false;
    }

    public static boolean isBluetoothModel(String model) {
        return false;
    }

    public static boolean isOutdoorCameraModel(String model) {
        return false;
    }

    public static boolean isIndoorCameraModel(String model) {
        return false;
    }

    public static boolean isEyeballModel(String model) {
        return false;
    }

    public static boolean isPanTiltModel(String model) {
        return false;
    }

    public static boolean isCubeCameraModel(String model) {
        return false;
    }

    public static boolean isBulletCameraModel(String model) {
        return false;
    }

    public static boolean isFloodlightModel(String model) {
        return false;
    }

    public static boolean isSolarCameraModel(String model) {
        return false;
    }
}
