/*
 * Runs device network requests for other modules. Each public request except getDeviceInfo and
 * syncDevices hands work to one lazily created RxSubscriptionManager from getTaskExecutor. That
 * work calls the SaaS or custom provider, may update the device cache shared through
 * ServiceProviders, may post an EventBus refresh event, and then usually reports back as message 1
 * on the caller's Handler. The private wifi and electric queries run the same way with a null
 * handler, so they only refresh the cache. init must run before syncDevices or loginOnlineDevices,
 * because both serialise login parameters with the gson field it creates.
 */
package com.mm.android.devicemodule.devicenet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorreno.lcsdk.LCSDK_Login;
import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.ralbera.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter registers this provider under this path so other modules can look it up as the
 * IDHDeviceNet implementation; ModuleLock supplies the base init and release.
 */
@Route(path = "/DHDeviceModule/provider/DHDeviceNetProvider")
public class DeviceNetProvider extends ModuleLock implements IDHDeviceNet {
    /**
     * Serialises DeviceLoginParams lists into the JSON string LCSDK_Login.addDevices takes. It is
     * null until init runs, so syncDevices and loginOnlineDevices need init called first.
     */
    Gson gson;
    /**
     * volatile so the double-checked creation in getTaskExecutor publishes a fully constructed
     * RxSubscriptionManager to threads that read it without taking the lock.
     */
    private volatile SubscriptionManager taskExecutor;

    /**
     * Created on first use; every request of this provider runs on it.
     */
    protected SubscriptionManager getTaskExecutor() {
        // The outer check avoids the lock once the executor exists. The inner check, under the
        // class-wide ModuleLock lock, stops two racing first callers from each creating an
        // executor.
        if (taskExecutor == null) {
            synchronized (ModuleLock.class) {
                if (taskExecutor == null) {
                    taskExecutor = new RxSubscriptionManager();
                }
            }
        }
        return taskExecutor;
    }
    /**
     * When true, getDeviceInfo waits one second after its fetch before returning; it starts false.
     */
    boolean delayEnabled = false;

    /**
     * Builds the linkage picker list. Candidates are every unshared channel of every cached device
     * whose catalog is not IHG; their state is then filled in from the server linkage entries
     * (linkageInfosList) and the caller's current selection (allLinkageInfosList), with
     * linkageIndex marking one selected entry as current.
     */
    private List<LinkageDeviceInfo> buildLinkageDeviceList(List<LinkageInfo> linkageInfosList, List<LinkageInfo> allLinkageInfosList, int linkageIndex) {
        List<DHDevice> deviceList = ServiceProviders.getDeviceCacheManager().getDeviceList();
        List<DHChannel> channels = null;
        // A null or empty cached device list leaves channels null, so the method returns an empty
        // list without reading linkageInfosList.
        if (deviceList != null && deviceList.size() > 0) {
            ArrayList<DHChannel> allChannels = new ArrayList<>();
            for (DHDevice device : deviceList) {
                allChannels.addAll(device.getChannels());
            }
            channels = allChannels;
        }
        // The loop walks a separate list, so the candidate scan below does not iterate allChannels
        // directly.
        List<DHChannel> channelCopy = null;
        if (channels != null && channels.size() > 0) {
            channelCopy = new ArrayList<>();
            for (DHChannel channel : channels) {
                channelCopy.add(channel);
            }
        }
        List<LinkageDeviceInfo> linkageDevices = new ArrayList<>();
        if (channelCopy == null) {
            return linkageDevices;
        }
        // Shared channels and channels whose device has left the cache are dropped;
        // toLinkageDeviceInfo sets every flag to false and reads abilities from channel and
        // device.
        for (DHChannel channel : channelCopy) {
            if (!channel.isShared()) {
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(channel.getDeviceId());
                if (device != null && !DHDevice.DeviceCatalog.IHG.name().equals(device.getCatalog())) {
                    linkageDevices.add(toLinkageDeviceInfo(channel));
                }
            }
        }
        // A candidate matches an entry only when both link device id and link channel id are
        // equal. Candidates with no match keep the toLinkageDeviceInfo defaults, and if several
        // entries match, the last one's values stay.
        for (LinkageDeviceInfo deviceInfo : linkageDevices) {
            DHChannel linkedChannel;
            for (LinkageInfo linkage : linkageInfosList) {
                if (linkage.getLinkChannelId().equals(deviceInfo.getChannelId()) && linkage.getLinkDeviceId().equals(deviceInfo.getDeviceId())) {
                    // The channel is read from the cache again, so status and abilities come from
                    // the current cached entry. If the device or channel is gone, the entry is
                    // skipped and the candidate keeps its earlier values.
                    if (ServiceProviders.getDeviceCacheManager().getDevice(deviceInfo.getDeviceId()) != null) {
                        linkedChannel = ServiceProviders.getDeviceCacheManager().getChannel(deviceInfo.getDeviceId(), deviceInfo.getChannelId());
                    } else {
                        linkedChannel = null;
                    }
                    if (linkedChannel == null) {
                        continue;
                    }
                    deviceInfo.setDeviceId(linkage.getLinkDeviceId());
                    deviceInfo.setChannelId(linkage.getLinkChannelId());
                    deviceInfo.setChannelUUid(linkedChannel.getUuid());
                    // Both the online and the sleep channel states count as online here.
                    deviceInfo.setIsOnLine(DHChannel.ChannelState.online.name().equals(linkedChannel.getStatus()) || DHChannel.ChannelState.sleep.name().equals(linkedChannel.getStatus()));
                    deviceInfo.setIsLinkage(false);
                    deviceInfo.setIsCurrentIndex(false);
                    // isLinkage becomes true when any selected entry names the same device and
                    // channel. isCurrentIndex also needs the entry at linkageIndex to match.
                    // Example: selection [A/0, B/1] with linkageIndex 1 marks B/1 linkage and
                    // current, and A/0 linkage only. linkageIndex must be -1 or a valid index into
                    // the selection.
                    if (!allLinkageInfosList.isEmpty()) {
                        for (LinkageInfo selected : allLinkageInfosList) {
                            if (selected.getLinkDeviceId().equals(linkage.getLinkDeviceId()) && selected.getLinkChannelId().equals(linkage.getLinkChannelId())) {
                                deviceInfo.setIsLinkage(true);
                                if (linkageIndex != -1) {
                                    LinkageInfo linkageInfo = allLinkageInfosList.get(linkageIndex);
                                    if (linkageInfo.getLinkDeviceId().equals(linkage.getLinkDeviceId()) && linkageInfo.getLinkChannelId().equals(linkage.getLinkChannelId())) {
                                        deviceInfo.setIsCurrentIndex(true);
                                    }
                                }
                            }
                        }
                    }
                    // The exceed flag comes from the server entry; the remote-control and PTZ/PT
                    // flags come from hasAbilityInDevice on the cached channel, replacing the
                    // values toLinkageDeviceInfo computed.
                    deviceInfo.setIsLinkageMax(linkage.getIsExceed());
                    deviceInfo.setIsEnable(linkedChannel.hasAbilityInDevice("RemoteControl"));
                    deviceInfo.setIsPTZ(linkedChannel.hasAbilityInDevice("PTZ") || linkedChannel.hasAbilityInDevice("PT"));
                }
            }
        }
        return linkageDevices;
    }

    /**
     * Builds a JSON array with one object per device: Sn is the device id, Type is 1, Port is
     * chosen below, and User and Pwd are empty strings. The text is assembled by hand, so a device
     * id holding a quote or backslash is written without escaping.
     */
    private String buildP2pJson(List<DHDevice> devices) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (DHDevice device : devices) {
            builder.append("{");
            // Devices with RTSV1/PBSV1 ability use port 8086 instead of 554
            int port = 554;
            // A null ability value keeps the default port.
            if (device.getAbility() != null && (device.getAbility().contains("RTSV1") || device.getAbility().contains("PBSV1"))) {
                port = 8086;
            }
            builder.append("\"Sn\":\"");
            builder.append(device.getDeviceId());
            builder.append("\",");
            builder.append("\"Type\":1,");
            builder.append("\"Port\":");
            builder.append(port);
            builder.append(",");
            builder.append("\"User\":\"\",");
            builder.append("\"Pwd\":\"\"");
            builder.append("},");
        }
        // Each object ends with a comma; the last comma is swapped for the closing bracket. Two
        // devices give [{...},{...}].
        builder.replace(builder.length() - 1, builder.length(), "]");
        LogUtils.debug("LCSDK-P2P-json", builder.toString());
        return builder.toString();
    }

    /**
     * Converts a cached channel into a candidate with every flag false. The device uuid is set to
     * the device id, and the name is resolved by DeviceHelper with a flag that is true in login
     * mode 1.
     */
    private LinkageDeviceInfo toLinkageDeviceInfo(DHChannel channel) {
        LinkageDeviceInfo linkageDeviceInfo = new LinkageDeviceInfo();
        linkageDeviceInfo.setDeviceId(channel.getDeviceId());
        linkageDeviceInfo.setDeviceUuid(channel.getDeviceId());
        linkageDeviceInfo.setChannelId(channel.getChannelId());
        linkageDeviceInfo.setChannelUUid(channel.getUuid());
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(channel.getDeviceId());
        // device may be null here if the channel's device is not cached; it is passed to
        // resolveDeviceName without a check.
        linkageDeviceInfo.setName(DeviceHelper.resolveDeviceName(ServiceProviders.getAppProvider().getLoginMode() == 1, device, false, channel.getChannelName()));
        // Status is compared ignoring case, so "Online" and "SLEEP" both count as online.
        linkageDeviceInfo.setIsOnLine("online".equalsIgnoreCase(channel.getStatus()) || "sleep".equalsIgnoreCase(channel.getStatus()));
        linkageDeviceInfo.setIsLinkage(false);
        linkageDeviceInfo.setIsCurrentIndex(false);
        linkageDeviceInfo.setIsLinkageMax(false);
        DHDevice device2 = ServiceProviders.getDeviceCacheManager().getDevice(channel.getDeviceId());
        // An ability counts when either the channel or its cached device has it; with no cached
        // device only the channel is checked.
        linkageDeviceInfo.setIsEnable(channel.hasAbility("RemoteControl") || (device2 != null && device2.hasAbility("RemoteControl")));
        linkageDeviceInfo.setIsPTZ(channel.hasAbility("PTZ") || (device2 != null && device2.hasAbility("PTZ")) || channel.hasAbility("PT") || (device2 != null && device2.hasAbility("PT")));
        return linkageDeviceInfo;
    }

    /**
     * Queries wifi state through the by-device SaaS call; refreshWifiAndElectricInfo uses it for
     * Lnwdb1 devices. The link flag is stored in the cache as "exist" or "noExist" and the
     * intensity as its decimal string.
     */
    private void queryWifiState(final String deviceId, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                WifiStateInfo wifiStateByDevice = ServiceProviders.getSaasProvider().getWifiStateByDevice(deviceId, 15000);
                if (wifiStateByDevice != null) {
                    ServiceProviders.getDeviceCacheManager().updateWifiState(deviceId, wifiStateByDevice.isLinkEnable() ? "exist" : "noExist", wifiStateByDevice.getSSID(), String.valueOf(wifiStateByDevice.getIntensity()));
                }
                // No message is sent when the server returns nothing. The cache is updated even
                // when no handler is attached, as with the calls from refreshWifiAndElectricInfo.
                if (getHandler() != null && wifiStateByDevice != null) {
                    getHandler().obtainMessage(1, wifiStateByDevice).sendToTarget();
                }
            }
        });
    }

    /**
     * Same flow as queryWifiState, but through getWifiState; refreshWifiAndElectricInfo uses it
     * for doorbell devices.
     */
    private void queryWifiStateInfo(final String deviceId, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                WifiStateInfo wifiState = ServiceProviders.getSaasProvider().getWifiState(deviceId, 15000);
                if (wifiState != null) {
                    ServiceProviders.getDeviceCacheManager().updateWifiState(deviceId, wifiState.isLinkEnable() ? "exist" : "noExist", wifiState.getSSID(), String.valueOf(wifiState.getIntensity()));
                }
                if (getHandler() != null && wifiState != null) {
                    getHandler().obtainMessage(1, wifiState).sendToTarget();
                }
            }
        });
    }

    /**
     * Fetches electric info for the listed channels of one device. The cache update comes before
     * the message, so a handler that reacts to message 1 already sees the new cached values.
     */
    private void queryElectricInfo(final String deviceId, final List<Integer> channelIds, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<DeviceEletricInfo> electricInfoList = ServiceProviders.getSaasProvider().getElectricInfoList(deviceId, channelIds, 15000);
                if (electricInfoList != null) {
                    ServiceProviders.getDeviceCacheManager().updateElectricInfo(deviceId, electricInfoList);
                }
                if (getHandler() != null && electricInfoList != null) {
                    getHandler().obtainMessage(1, electricInfoList).sendToTarget();
                }
            }
        });
    }

    /**
     * Registers with LCSDK_Login every cached device that is non-null, online (case-insensitive)
     * and passes DeviceUtils.isNonArc. When none qualify, the SDK is not called. Needs gson from
     * init.
     */
    private void loginOnlineDevices() {
        List<DHDevice> onlineDevices = new ArrayList<>();
        for (DHDevice device : ServiceProviders.getDeviceCacheManager().getAllDevices()) {
            if (device != null && "online".equalsIgnoreCase(device.getStatus()) && DeviceUtils.isNonArc(device)) {
                onlineDevices.add(device);
            }
        }
        if (onlineDevices.size() != 0) {
            List<DeviceLoginParams> loginParams = DeviceAbilityUtils.buildLoginParams(onlineDevices);
            LCSDK_Login.getInstance().addDevices(this.gson.toJson(loginParams));
        }
    }

    /**
     * Fetches per-channel wifi states for smart locks and stores the whole list in the cache; a
     * null response changes nothing and sends no message.
     */
    private void queryWifiStateList(final String deviceId, final List<Integer> channelIds, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<WifiStateInfo> wifiStates = ServiceProviders.getSaasProvider().getWifiStates(deviceId, channelIds, 15000);
                if (wifiStates != null) {
                    ServiceProviders.getDeviceCacheManager().updateWifiStates(deviceId, wifiStates);
                }
                if (getHandler() != null && wifiStates != null) {
                    getHandler().obtainMessage(1, wifiStates).sendToTarget();
                }
            }
        });
    }

    /**
     * Sets every named ability to the same on/off value. Uncached devices, and devices whose
     * channel count is not 1, send a channel map keyed by the numeric chnId; single-channel
     * devices send a device map with an empty channel id. Example: abilities [a, b], enabled
     * false, chnId "2" send {2: {a: off, b: off}}. The Boolean result is posted as message 1.
     */
    @Override
    public void setAbilitySwitches(final String deviceId, final String chnId, final List<String> abilities, final boolean enabled, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo abilityStatusInfo = new AbilityStatusInfo();
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                boolean success = true;
                if (device == null || device.getChannelNum() != 1) {
                    SparseArray<HashMap<String, String>> sparseArray = new SparseArray<>();
                    HashMap<String, String> statusMap = new HashMap<>();
                    // Every ability in abilities gets the same on/off value.
                    for (String ability : abilities) {
                        statusMap.put(ability, enabled ? "on" : "off");
                    }
                    // chnId must be a decimal integer; Integer.valueOf throws
                    // NumberFormatException otherwise, and the exception leaves execute.
                    sparseArray.put(Integer.valueOf(chnId).intValue(), statusMap);
                    abilityStatusInfo.setChannelArray(sparseArray);
                    success = ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, chnId, abilityStatusInfo, 15000);
                } else {
                    HashMap<String, String> statusMap = new HashMap<>();
                    for (String ability : abilities) {
                        statusMap.put(ability, enabled ? "on" : "off");
                    }
                    abilityStatusInfo.setDeviceMap(statusMap);
                    if (!ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, "", abilityStatusInfo, 15000)) {
                        success = false;
                    }
                }
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Posts the server's linkage list for the device channel as message 1, null included, with no
     * cache update.
     */
    @Override
    public void getLinkageList(final String deviceId, final String chnId, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<LinkageInfo> linkageList = ServiceProviders.getSaasProvider().getLinkageList(deviceId, chnId, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, linkageList).sendToTarget();
                }
            }
        });
    }

    /**
     * Unlike the other requests, this runs on the calling thread and returns the fetched device
     * directly; a BusinessException from the SaaS call reaches the caller. If the optional sleep
     * is interrupted, the stack trace is printed and the device is still returned.
     */
    @Override
    public DHDevice getDeviceInfo(String deviceId) throws BusinessException {
        DHDevice deviceById = ServiceProviders.getSaasProvider().getDeviceById(deviceId, 15000);
        if (delayEnabled) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return deviceById;
    }

    /**
     * Applies one key to several channels at once, choosing the channel or device form by the
     * cached channel count as setAbilitySwitches does. chnIds must hold at least one decimal id,
     * because the request names chnIds.get(0) as its channel.
     */
    @Override
    public void setChannelsAbilitySwitch(final String deviceId, final List<String> chnIds, final String key, final boolean value, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo abilityStatusInfo = new AbilityStatusInfo();
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                boolean success = true;
                if (device == null || device.getChannelNum() != 1) {
                    SparseArray<HashMap<String, String>> sparseArray = new SparseArray<>();
                    HashMap<String, String> statusMap = new HashMap<>();
                    statusMap.put(key, value ? "on" : "off");
                    // The same statusMap instance is stored for each channel. Example: chnIds
                    // ["1", "3"], key k, value true send {1: {k: on}, 3: {k: on}} with "1" as the
                    // channel argument. Repeated setChannelArray calls reassign the same array.
                    for (String chnId : chnIds) {
                        sparseArray.put(Integer.parseInt(chnId), statusMap);
                        abilityStatusInfo.setChannelArray(sparseArray);
                    }
                    success = ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, chnIds.get(0), abilityStatusInfo, 15000);
                } else {
                    HashMap<String, String> statusMap = new HashMap<>();
                    statusMap.put(key, value ? "on" : "off");
                    abilityStatusInfo.setDeviceMap(statusMap);
                    if (!ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, "", abilityStatusInfo, 15000)) {
                        success = false;
                    }
                }
                // After a successful closeCamera change, the cached camera status of each listed
                // channel is updated, then one refresh event for the device is posted. It carries
                // the cached device status only when the device was cached.
                if (DHDevice.AbilitysSwitch.closeCamera.name().equals(key) && success) {
                    for (String chnId : chnIds) {
                        ServiceProviders.getDeviceCacheManager().updateChannelCameraStatus(deviceId, chnId, (value ? DHChannel.CameraStatus.on : DHChannel.CameraStatus.off).name());
                    }
                    ActionEvent actionEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    if (device != null) {
                        bundle.putString("device_status", device.getStatus());
                    }
                    actionEvent.setBundle(bundle);
                    EventBus.getDefault().post(actionEvent);
                }
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Fire-and-forget refresh of battery and wifi data: every query gets a null handler, so only
     * the cache changes. The checks are tried in order, so a device that is a smart lock never
     * reaches the doorbell or Lnwdb1 branch.
     */
    @Override
    public void refreshWifiAndElectricInfo(DHDevice device) {
        if (DeviceAbilityUtils.isSmartLockDevice(device)) {
            List<DHChannel> channels = device.getChannels();
            // A smart lock with a null channel list starts no query. Null channel entries are
            // skipped, and each channel id must parse as an integer.
            if (channels != null) {
                List<Integer> channelIds = new ArrayList<>();
                for (DHChannel channel : channels) {
                    if (channel != null) {
                        channelIds.add(Integer.valueOf(Integer.parseInt(channel.getChannelId())));
                    }
                }
                queryElectricInfo(device.getDeviceId(), channelIds, (Handler) null);
                queryWifiStateList(device.getDeviceId(), channelIds, (Handler) null);
            }
        } else if (DeviceHelper.isDoorbellDevice(device)) {
            queryWifiStateInfo(device.getDeviceId(), (Handler) null);
        } else if (DeviceHelper.isLnwdb1Device(device)) {
            queryWifiState(device.getDeviceId(), (Handler) null);
        }
    }

    /**
     * The SaaS call takes the enabled flag before switchType, unlike this method's parameter
     * order.
     */
    @Override
    public void setDeviceSwitchStatus(final String deviceId, final String chnId, final String switchType, final boolean enabled, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Sends the switch of the given type with the enabled flag, then posts
                // the result as a Boolean.
                boolean success = ServiceProviders.getSaasProvider().setDeviceSwitchStatus(deviceId, chnId, enabled, switchType, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Queries device-level abilities, channel abilities, or both in one SaaS call, and posts the
     * AbilityStatusInfo as message 1.
     */
    @Override
    public void queryChannelAbilities(final String deviceId, final String channelId, final List<String> deviceAbilities, final List<String> values, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> abilities;
                HashMap<String, List<String>> channelAbilities;
                // An empty deviceId, or no device abilities, disables the device-level ability query. An
                // empty channelId or value list disables the channel query.
                if (TextUtils.isEmpty(deviceId) || deviceAbilities == null || deviceAbilities.isEmpty()) {
                    abilities = null;
                } else {
                    abilities = new ArrayList<>(deviceAbilities);
                }
                if (TextUtils.isEmpty(channelId) || values == null || values.isEmpty()) {
                    channelAbilities = null;
                } else {
                    channelAbilities = new HashMap<>();
                    channelAbilities.put(channelId, values);
                }
                // When both parts are empty, no SaaS call is made and message 2 without a payload
                // is posted instead. Example: an empty deviceId with channelId "3" and values [x]
                // still queries {3: [x]} with null device abilities, but an empty deviceId with
                // empty values sends message 2.
                if (abilities == null && channelAbilities == null) {
                    Handler callback = getHandler();
                    if (callback != null) {
                        callback.obtainMessage(2).sendToTarget();
                        return;
                    }
                    return;
                }
                AbilityStatusInfo abilityStatus = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, abilities, channelAbilities, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, abilityStatus).sendToTarget();
                }
            }
        });
    }

    /**
     * Posts the defence state string for the device or accessory as message 1 through the handler
     * captured from the arguments rather than getHandler().
     */
    @Override
    public void getDepartDefenceState(final String deviceId, final String accessoryId, final Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String state = ServiceProviders.getSaasProvider().getDepartDefenceState(deviceId, accessoryId, 15000);
                Handler callback = handler;
                if (callback != null) {
                    callback.obtainMessage(1, state).sendToTarget();
                }
            }
        });
    }

    /**
     * Always sends a device-level map with an empty channel id, whatever the channel count, and
     * posts the Boolean result as message 1.
     */
    @Override
    public void setDeviceAbilityStatus(final String deviceId, final String abilityBit, final boolean statusOn, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo abilityStatusInfo = new AbilityStatusInfo();
                HashMap<String, String> statusMap = new HashMap<>();
                statusMap.put(abilityBit, statusOn ? "on" : "off");
                abilityStatusInfo.setDeviceMap(statusMap);
                boolean abilityStatus = ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, "", abilityStatusInfo, 15000);
                if (DHDevice.AbilitysSwitch.closeCamera.name().equals(abilityBit) && abilityStatus) {
                    DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                    // The cache update, camera broadcast and refresh event run only for cached
                    // single-channel devices, and always use channel "0". Unlike
                    // setChannelsAbilitySwitch, the event bundle holds no device status.
                    if (device != null && device.getChannelNum() == 1) {
                        ServiceProviders.getDeviceCacheManager().updateChannelCameraStatus(deviceId, "0", (statusOn ? DHChannel.CameraStatus.on : DHChannel.CameraStatus.off).name());
                        AppEventUtils.broadcastCameraCloseState(deviceId, 0, statusOn, ServiceProviders.getAppProvider().getAppContext());
                        ActionEvent actionEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", deviceId);
                        actionEvent.setBundle(bundle);
                        EventBus.getDefault().post(actionEvent);
                    }
                }
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(abilityStatus)).sendToTarget();
                }
            }
        });
    }

    /**
     * Sets one ability on one channel, choosing the channel or device form by the cached channel
     * count, as setAbilitySwitches does.
     */
    @Override
    public void setChannelAbilityStatus(final String deviceId, final String chnId, final String abilityBit, final boolean on, final Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo abilityStatusInfo = new AbilityStatusInfo();
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                boolean success = true;
                if (device == null || device.getChannelNum() != 1) {
                    SparseArray<HashMap<String, String>> sparseArray = new SparseArray<>();
                    HashMap<String, String> statusMap = new HashMap<>();
                    statusMap.put(abilityBit, on ? "on" : "off");
                    sparseArray.put(Integer.parseInt(chnId), statusMap);
                    abilityStatusInfo.setChannelArray(sparseArray);
                    success = ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, chnId, abilityStatusInfo, 15000);
                } else {
                    HashMap<String, String> statusMap = new HashMap<>();
                    statusMap.put(abilityBit, on ? "on" : "off");
                    abilityStatusInfo.setDeviceMap(statusMap);
                    if (!ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, "", abilityStatusInfo, 15000)) {
                        success = false;
                    }
                }
                // After a successful closeCamera change, the cache is updated and the broadcast
                // sent for chnId in both branches, so chnId must parse as an integer even for
                // single-channel devices.
                if (DHDevice.AbilitysSwitch.closeCamera.name().equals(abilityBit) && success) {
                    ServiceProviders.getDeviceCacheManager().updateChannelCameraStatus(deviceId, chnId, (on ? DHChannel.CameraStatus.on : DHChannel.CameraStatus.off).name());
                    AppEventUtils.broadcastCameraCloseState(deviceId, Integer.parseInt(chnId), on, ServiceProviders.getAppProvider().getAppContext());
                }
                Handler callback = getHandler();
                // When getHandler() gives null, the handler captured from the arguments is used
                // instead.
                if (callback == null) {
                    callback = handler;
                }
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends one linkage setting for a channel and posts the Boolean result through the captured
     * handler.
     */
    @Override
    public void setDeviceLinkage(final String deviceId, final String chnId, final LinkageInfo linkageInfo, final Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean success = ServiceProviders.getSaasProvider().setLinkageInfo(deviceId, chnId, linkageInfo, 15000);
                Handler callback = handler;
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * The Boolean from the SaaS call is posted as message 1; no cache update follows.
     */
    @Override
    public void setColorMode(final String deviceId, final String chnId, String mode, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Sends the channel's colour mode (mode) and posts the result as a Boolean in
                // message 1.
                boolean success = ServiceProviders.getSaasProvider().setColorMode(deviceId, chnId, mode, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Only the unbind call is made; unlike unbindRemoteDevice, the device cache is not changed
     * here.
     */
    @Override
    public void deleteDevice(final String deviceId, final boolean deleteData, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // deleteData true sends "delete" and false sends "retain".
                boolean deviceShareFlag = ServiceProviders.getSaasProvider().unbindUserDevice(deviceId, deleteData ? "delete" : "retain", 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(deviceShareFlag)).sendToTarget();
                }
            }
        });
    }

    /**
     * No cache change follows; the Boolean result goes out as message 1.
     */
    @Override
    public void deleteOwnShare(final String deviceId, final String chnId, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Delegates to the device custom provider rather than the SaaS provider.
                boolean success = ServiceProviders.getDhDeviceCustomProvider().deleteOwnShare(deviceId, chnId);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Adds nothing to ModuleLock's release.
     */
    @Override
    public void release() {
        super.release();
    }

    /**
     * deleteCloudRecords reaches the server only in the login-mode-1 branch; the transfer unbind
     * takes just the device and channel.
     */
    @Override
    public void unbindRemoteDevice(final String deviceId, final int channelId, final boolean deleteCloudRecords, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Login mode 1 sends a remote-device unbind with an empty string argument. Other
                // modes send the access-device unbind (unbindRemoteDeviceViaTransfer). The cached channel is only
                // removed on success.
                boolean success = ServiceProviders.getAppProvider().getLoginMode() == 1 ? ServiceProviders.getSaasProvider().unbindRemoteDevice(deviceId, channelId, deleteCloudRecords, "", 15000) : ServiceProviders.getSaasProvider().unbindRemoteDeviceViaTransfer(deviceId, channelId, 15000);
                if (success) {
                    ServiceProviders.getDeviceCacheManager().removeChannelCache(deviceId, channelId);
                }
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Reads one switch state. For the smartDeviceDisplay type (any case), the cache also stores it
     * as "true" or "false" before the Boolean is posted as message 1.
     */
    @Override
    public void getDeviceSwitchStatus(final String deviceId, final String channelId, final String switchType, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean enabled = ServiceProviders.getSaasProvider().getDeviceSwitchStatus(deviceId, channelId, switchType, 15000);
                if ("smartDeviceDisplay".equalsIgnoreCase(switchType)) {
                    ServiceProviders.getDeviceCacheManager().updateSmartDisplayStatus(deviceId, channelId, enabled ? "true" : "false");
                }
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(enabled)).sendToTarget();
                }
            }
        });
    }

    /**
     * Posts the AbilityStatusInfo as message 1, null included. The caller finds the values in the
     * device map or the channel array depending on the branch taken.
     */
    @Override
    public void getChannelAbilityStatus(final String deviceId, final String channelId, final List<String> values, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo abilityStatusInfo;
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                // Single-channel devices query the values as device-level abilities. Others,
                // including uncached devices, query them under the channelId key.
                if (device == null || device.getChannelNum() != 1) {
                    HashMap<String, List<String>> channelAbilities = new HashMap<>();
                    channelAbilities.put(channelId, values);
                    abilityStatusInfo = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, (List<String>) null, (Map<String, List<String>>) channelAbilities, 15000);
                } else {
                    abilityStatusInfo = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, values, (Map<String, List<String>>) null, 15000);
                }
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, abilityStatusInfo).sendToTarget();
                }
            }
        });
    }

    /**
     * Creates the Gson used to serialise login parameters; required before syncDevices or
     * loginOnlineDevices.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        this.gson = new Gson();
    }

    /**
     * Converts the reply to a Boolean: true only when the device map holds "on" (any case) for the
     * ability, so a missing key gives false. A null reply or null device map sends no message.
     */
    @Override
    public void getDeviceAbilityStatus(final String deviceId, final String ability, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> abilities = new ArrayList<>();
                abilities.add(ability);
                // Queries a single device-level ability named by ability.
                AbilityStatusInfo abilityStatus = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, abilities, (Map<String, List<String>>) null, 15000);
                Handler callback = getHandler();
                if (callback != null && abilityStatus != null && abilityStatus.getDeviceMap() != null) {
                    callback.obtainMessage(1, Boolean.valueOf("on".equalsIgnoreCase(abilityStatus.getDeviceMap().get(ability)))).sendToTarget();
                }
            }
        });
    }

    /**
     * Copies the list so the background task does not read the caller's list, then registers the
     * devices on TaskExecutor rather than the Rx executor. Unlike loginOnlineDevices, no online or
     * type filter is applied, and no handler is told. Needs gson from init.
     */
    @Override
    public void syncDevices(List<DHDevice> deviceList) {
        final List<DHDevice> devices = new ArrayList<>(deviceList);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceLoginParams> loginParams = DeviceAbilityUtils.buildLoginParams(devices);
                LCSDK_Login.getInstance().addDevices(DeviceNetProvider.this.gson.toJson(loginParams));
            }
        });
    }

    /**
     * Reads one named ability as a Boolean. For cached single-channel devices it asks for a
     * device-level ability and reads the device map; otherwise it asks under chnId and reads that
     * channel's entry from the channel array.
     */
    @Override
    public void getChannelAbilityStatus(final String deviceId, final String chnId, final String name, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                List<String> abilities = null;
                Map<String, List<String>> channelAbilities;
                if (device != null && device.getChannelNum() == 1) {
                    abilities = new ArrayList<>();
                    abilities.add(name);
                    channelAbilities = null;
                } else {
                    channelAbilities = new HashMap<>();
                    List<String> channelList = new ArrayList<>();
                    channelList.add(name);
                    channelAbilities.put(chnId, channelList);
                }
                AbilityStatusInfo abilityStatusInfo = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, abilities, channelAbilities, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    // The branch is chosen again with the same device read before the call, so the
                    // reply is read where the request put it. Example: chnId "2" and a reply array
                    // {2: {name: "ON"}} post true. A missing map or channel entry sends no
                    // message.
                    if (device == null || device.getChannelNum() != 1) {
                        if (abilityStatusInfo != null && abilityStatusInfo.getChannelArray() != null) {
                            HashMap<String, String> statusMap = (HashMap<String, String>) abilityStatusInfo.getChannelArray().get(Integer.valueOf(chnId).intValue());
                            if (statusMap != null) {
                                callback.obtainMessage(1, Boolean.valueOf("on".equalsIgnoreCase(statusMap.get(name)))).sendToTarget();
                            }
                        }
                    } else if (abilityStatusInfo != null && abilityStatusInfo.getDeviceMap() != null) {
                        callback.obtainMessage(1, Boolean.valueOf("on".equalsIgnoreCase(abilityStatusInfo.getDeviceMap().get(name)))).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Fetches every linkage of the current user, builds the picker list with selectedDevices as
     * the selection and index as the current entry, and posts it through the captured callback.
     */
    @Override
    public void getLinkageDevices(final List<LinkageInfo> selectedDevices, final int index, final Handler callback) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(callback) {
            @Override
            public void execute() throws BusinessException {
                List<LinkageInfo> linkageListByUser = ServiceProviders.getSaasProvider().getLinkageListByUser(15000);
                List<LinkageDeviceInfo> linkageDevices = DeviceNetProvider.this.buildLinkageDeviceList(linkageListByUser, selectedDevices, index);
                if (callback != null) {
                    callback.obtainMessage(1, linkageDevices).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends the whole device list in one delete request for the channel and posts the Boolean
     * result as message 1.
     */
    @Override
    public void deleteLinkageDevices(final String deviceId, final String chnId, final List<LinkageDeviceInfo> devices, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean success = ServiceProviders.getSaasProvider().deleteDeviceLinkages(deviceId, chnId, devices, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        });
    }

    /**
     * Every channel id is mapped to the same abilities list instance; the raw AbilityStatusInfo is
     * posted as message 1.
     */
    @Override
    public void getChannelsAbilityStatus(final String deviceId, final List<String> channelIds, final List<String> abilities, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                HashMap<String, List<String>> channelAbilities = new HashMap<>();
                // Every channel id maps to the same ability list. Duplicate ids collapse to one entry.
                for (String id : channelIds) {
                    channelAbilities.put(id, abilities);
                }
                AbilityStatusInfo abilityStatus = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, (List<String>) null, (Map<String, List<String>>) channelAbilities, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, abilityStatus).sendToTarget();
                }
            }
        });
    }

    /**
     * alias becomes the third argument of setEnabledFlag; the result goes through the captured
     * handler, not getHandler().
     */
    @Override
    public void setDeviceAlias(final String deviceId, final String channelId, final String alias, final Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Posts setEnabledFlag's result through the handler argument.
                boolean flagSet = ServiceProviders.getSaasProvider().setEnabledFlag(deviceId, channelId, alias, 15000);
                Handler callback = handler;
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(flagSet)).sendToTarget();
                }
            }
        });
    }

    /**
     * Unlike getChannelAbilityStatus with a value list, this always queries under the channel key,
     * even for single-channel devices.
     */
    @Override
    public void queryChannelAbilityStatus(final String deviceId, final String channelId, final List<String> values, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                HashMap<String, List<String>> channelAbilities = new HashMap<>();
                channelAbilities.put(channelId, values);
                // The value list is queried under the single channelId key.
                AbilityStatusInfo abilityStatus = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, (List<String>) null, (Map<String, List<String>>) channelAbilities, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, abilityStatus).sendToTarget();
                }
            }
        });
    }

    /**
     * Same SaaS call as setDeviceAlias, but it passes status and posts through getHandler().
     */
    @Override
    public void setPackageDetection(final String deviceId, final String channelId, final String alias, final String status, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // status sets the saas provider's enabled flag (nothing is sent); alias is not used by this call.
                boolean flagSet = ServiceProviders.getSaasProvider().setEnabledFlag(deviceId, channelId, status, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, Boolean.valueOf(flagSet)).sendToTarget();
                }
            }
        });
    }

    /**
     * Posts the device-level AbilityStatusInfo as message 1 without reading or caching it.
     */
    @Override
    public void queryDeviceAbilityStatus(final String deviceId, final List<String> abilities, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The abilities are queried at device level; no channel map is sent.
                AbilityStatusInfo abilityStatus = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, abilities, (Map<String, List<String>>) null, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, abilityStatus).sendToTarget();
                }
            }
        });
    }

    /**
     * Fetches the full device details and posts only its network signal as message 1; an absent
     * device posts a message with a null payload.
     */
    @Override
    public void getNetworkSignal(final String deviceId, final String channelId, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The signal comes with the device's details; channelId is not part of the query.
                DHDevice device = ServiceProviders.getSaasProvider().getDeviceById(deviceId, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, device == null ? null : device.getNetworkSignal()).sendToTarget();
                }
            }
        });
    }

    /**
     * The mode string is posted as message 1 as received, null included.
     */
    @Override
    public void getColorMode(final String deviceId, final String channelId, Handler handler) {
        getTaskExecutor().subscribeInBackground(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Reads the colour mode that setColorMode writes.
                String mode = ServiceProviders.getSaasProvider().getColorMode(deviceId, channelId, 15000);
                Handler callback = getHandler();
                if (callback != null) {
                    callback.obtainMessage(1, mode).sendToTarget();
                }
            }
        });
    }
}
