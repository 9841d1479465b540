/*
 * Wraps cloud calls for AP networks, remote-device unbinding and linkage lists, and reports each
 * result to the caller's Handler. Each public operation except userLogout builds a
 * BusinessOnSubscribe job that makes one blocking call through ServiceProviders.getSaasProvider()
 * with a 15000 timeout. The job is submitted through executor, and its result comes back as a
 * message with what = 1. init must run first, because it creates executor. Successful unbind,
 * activate and delete calls also update the shared device cache. The two linkage queries pass
 * their cloud lists to buildLinkageDeviceList, which matches them against the cached, non-shared
 * channels.
 */
package com.mm.android.devicemodule.devicenet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.ApDeviceInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.unifiedapimodule.dhdevice.IDHApNet;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/DHDeviceModule/provider/DHApNetProvider")
public class ApNetProvider implements IDHApNet {
    /**
     * Assigned only in init; until then every job-submitting method here would dereference null.
     */
    RxSubscriptionManager executor;
    /**
     * Sentinel for linkageIndex meaning no entry is current; getSharedLinkageList always passes
     * it, so that path never indexes into linkageList.
     */
    private final int unsetIndex = -1;

    /**
     * Returns one entry per cached channel that is not shared and whose device is cached and not
     * of catalog IHG, then fills the matching entries. With isLinkageList true it matches
     * linkageList by channel id and channel code and ignores infos. With false it matches infos by
     * channel and device id, then marks entries present in linkageList. linkageList must be
     * non-null in both modes. Entries with no match keep the defaults from toLinkageDeviceInfo.
     */
    private List<LinkageDeviceInfo> buildLinkageDeviceList(List<LinkageInfo> infos, List<LinkageInfo> linkageList, int linkageIndex, boolean isLinkageList) {
        List<DHDevice> deviceList = ServiceProviders.getDeviceCacheManager().getDeviceList();
        List<DHChannel> list = null;
        // Flattens every cached device's channels; list stays null when the cache has no devices.
        if (deviceList != null && deviceList.size() > 0) {
            list = new ArrayList<>();
            for (DHDevice device : deviceList) {
                list.addAll(device.getChannels());
            }
        }

        List<DHChannel> channelList = null;
        // channelList stays null when there are no channels, which causes the empty-list return
        // below.
        if (list != null && list.size() > 0) {
            channelList = new ArrayList<>();
            for (DHChannel device : list) {
                channelList.add(device);
            }
        }
        List<LinkageDeviceInfo> linkageInfos = new ArrayList<LinkageDeviceInfo>();
        if(channelList == null){
            return linkageInfos;
        }
        for (DHChannel channelItem : channelList) {
            if (channelItem.isShared()) {
                continue;
            }
            DHDevice device = null;
            // A lookup failure is only logged; the device is then null and the channel is skipped
            // like an uncached one.
            try {
                device = findDevice(channelItem.getDeviceId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (device == null || DHDevice.DeviceCatalog.IHG.name().equals(device.getCatalog())) {
                continue;
            }
            linkageInfos.add(toLinkageDeviceInfo(channelItem));
        }

        for (LinkageDeviceInfo deviceInfo : linkageInfos) {
            if(isLinkageList){
                for (LinkageInfo linkageInfo : linkageList) {
                    // In this mode a match needs the same channel id and a link device id equal,
                    // ignoring case, to the cached channel's code, for example "ABC" against code
                    // "abc".
                    if (linkageInfo.getLinkChannelId().equals(deviceInfo.getChannelId())) {
                        DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceInfo.getDeviceId(), deviceInfo.getChannelId());
                        if (channel == null) {
                            continue;
                        }
                        if (!linkageInfo.getLinkDeviceId().equalsIgnoreCase(channel.getChannelCode())) {
                            continue;
                        }
                        deviceInfo.setIsLinkage(true);
                        if(linkageIndex != unsetIndex) {
                            LinkageInfo info = linkageList.get(linkageIndex);
                            if (info.getLinkDeviceId().equals(linkageInfo.getLinkDeviceId()) && info.getLinkChannelId().equals(linkageInfo.getLinkChannelId())) {
                                deviceInfo.setIsCurrentIndex(true);
                            }
                        }
                        deviceInfo.setDeviceId(channel.getDeviceId());
                        // This rewrites the caller's LinkageInfo so its link device id becomes the
                        // cached device id. It must stay after the channel-code check, which reads
                        // the old value. getSharedLinkageList sends these rewritten entries in its bundle.
                        linkageInfo.setLinkDeviceId(channel.getDeviceId());
                        deviceInfo.setChannelId(linkageInfo.getLinkChannelId());
                        deviceInfo.setChannelUUid(channel.getUuid());
                        // A channel in either the online or the sleep state counts as online.
                        deviceInfo.setIsOnLine(DHChannel.ChannelState.online.name().equals(channel.getStatus()) || DHChannel.ChannelState.sleep.name().equals(channel.getStatus()));
                        deviceInfo.setIsCurrentIndex(false);
                        deviceInfo.setIsLinkageMax(linkageInfo.getIsExceed());
                        // Both abilities are read with hasAbilityInDevice here, whereas
                        // toLinkageDeviceInfo checks the channel and the device separately.
                        deviceInfo.setIsEnable(channel.hasAbilityInDevice("RemoteControl"));
                        deviceInfo.setIsPTZ(channel.hasAbilityInDevice("PTZ") || channel.hasAbilityInDevice("PT"));
                    }
                }
            } else {
                for (LinkageInfo info : infos) {
                    // Both the channel id and the device id must equal those taken from the cached
                    // channel.
                    if (info.getLinkChannelId().equals(deviceInfo.getChannelId()) && info.getLinkDeviceId().equals(deviceInfo.getDeviceId())) {
                        DHChannel channel = null;
                        // The channel is looked up only when its device is still cached; otherwise
                        // the entry keeps its defaults.
                        if (ServiceProviders.getDeviceCacheManager().getDevice(deviceInfo.getDeviceId())!= null) {
                            channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceInfo.getDeviceId(), deviceInfo.getChannelId());
                        }
                        if (channel == null) {
                            continue;
                        }
                        deviceInfo.setDeviceId(info.getLinkDeviceId());
                        deviceInfo.setChannelId(info.getLinkChannelId());
                        deviceInfo.setChannelUUid(channel.getUuid());
                        deviceInfo.setIsOnLine(DHChannel.ChannelState.online.name().equals(channel.getStatus())
                                || DHChannel.ChannelState.sleep.name().equals(channel.getStatus()));
                        deviceInfo.setIsLinkage(false);
                        deviceInfo.setIsCurrentIndex(false);
                        // An entry is a linkage when some linkageList item has the same device and
                        // channel id. It is current when the item at linkageIndex is that same
                        // pair. Example: list [(D1,1),(D2,3)] with index 1 flags D2/3 as linkage
                        // and current, and D1/1 as linkage only.
                        if(!linkageList.isEmpty()){
                            for(LinkageInfo info1 : linkageList){
                                if(info1.getLinkDeviceId().equals(info.getLinkDeviceId()) && info1.getLinkChannelId().equals(info.getLinkChannelId())){
                                    deviceInfo.setIsLinkage(true);
                                    if(linkageIndex != unsetIndex) {
                                        // linkageIndex must be a valid position in linkageList
                                        // here, or get throws inside the job.
                                        LinkageInfo info2 = linkageList.get(linkageIndex);
                                        if (info2.getLinkDeviceId().equals(info.getLinkDeviceId()) && info2.getLinkChannelId().equals(info.getLinkChannelId())) {
                                            deviceInfo.setIsCurrentIndex(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Max count and the exceeded flag come from the cloud's linkage info, not
                        // from the cache.
                        deviceInfo.setMaxNum(info.getMaxNum());
                        deviceInfo.setIsLinkageMax(info.getIsExceed());
                        deviceInfo.setIsEnable(channel.hasAbilityInDevice("RemoteControl"));
                        deviceInfo.setIsPTZ(channel.hasAbilityInDevice("PTZ") || channel.hasAbilityInDevice("PT"));
                    }
                }
            }
        }
        return linkageInfos;
    }

    /**
     * Builds the default entry for a channel, with all three linkage flags false. The device uuid
     * is set to the device id. The name comes from DeviceHelper.resolveDeviceName, and its first
     * flag is true only when the app's device name type is 1. Online status is compared to
     * "online" or "sleep" ignoring case.
     */
    private LinkageDeviceInfo toLinkageDeviceInfo(DHChannel dhChannel) {
        LinkageDeviceInfo remoteControlDeviceInfo = new LinkageDeviceInfo();
        remoteControlDeviceInfo.setDeviceId(dhChannel.getDeviceId());
        remoteControlDeviceInfo.setDeviceUuid(dhChannel.getDeviceId());
        remoteControlDeviceInfo.setChannelId(dhChannel.getChannelId());
        remoteControlDeviceInfo.setChannelUUid(dhChannel.getUuid());
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(dhChannel.getDeviceId());
        int deviceNameType = ServiceProviders.getAppProvider().getDeviceNameType();
        remoteControlDeviceInfo.setName(DeviceHelper.resolveDeviceName(deviceNameType == 1, dhDevice, false, dhChannel.getChannelName()));
        remoteControlDeviceInfo.setIsOnLine("online".equalsIgnoreCase(dhChannel.getStatus()) || "sleep".equalsIgnoreCase(dhChannel.getStatus()));
        remoteControlDeviceInfo.setIsLinkage(false);
        remoteControlDeviceInfo.setIsCurrentIndex(false);
        remoteControlDeviceInfo.setIsLinkageMax(false);
        DHDevice device = null;
        try {
            device = findDevice(dhChannel.getDeviceId());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // An ability counts when either the channel or its device has it; if the device lookup
        // failed, only the channel is checked.
        remoteControlDeviceInfo.setIsEnable(dhChannel.hasAbility("RemoteControl") || (device != null && device.hasAbility("RemoteControl")));
        remoteControlDeviceInfo.setIsPTZ(dhChannel.hasAbility("PTZ") ||
                (device != null && device.hasAbility("PTZ")) ||
                dhChannel.hasAbility("PT") ||
                (device != null && device.hasAbility("PT")));
        return remoteControlDeviceInfo;
    }

    private DHChannel findChannel(String channelUdid) throws BusinessException {
        String deviceId = DeviceUtils.getSnCode(channelUdid);
        String channelId = DeviceUtils.getSuffixNumber(channelUdid);
        return ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
    }

    /**
     * Plain device-cache lookup; callers catch the declared BusinessException and treat it as a
     * missing device.
     */
    private DHDevice findDevice(String deviceId) throws BusinessException {
        return ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
    }

    @Override
    public void unbindRemoteDevice(final String deviceId, final String channelId, final boolean deleteCloudRecords, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                boolean isSuc =  ServiceProviders.getSaasProvider().unbindRemoteDevice(deviceId,Integer.parseInt(channelId),deleteCloudRecords,"",15000);
                if(isSuc) {
                    ServiceProviders.getDeviceCacheManager().removeChannelItem(deviceId,channelId);
                }
                if(callback != null){
                    callback.obtainMessage(1,isSuc).sendToTarget();
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void getApDeviceList(final String deviceId, final String apId, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                List<ApDeviceInfo> list =  ServiceProviders.getSaasProvider().getApDeviceInfos(deviceId,apId,15000);
                if(callback != null){
                    callback.obtainMessage(1,list).sendToTarget();
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void activateAp(final String deviceId, final String apId, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                // On success the cache marks the AP online before the callback fires, so a handler
                // reading the cache sees the new state.
                boolean isSuc =  ServiceProviders.getSaasProvider().activateDevice(deviceId,apId,15000);
                if(isSuc) {
                    ServiceProviders.getDeviceCacheManager().updateApStatus(deviceId,apId,DHAp.ApStatus.online.name());
                }
                if(callback != null){
                    callback.obtainMessage(1,isSuc).sendToTarget();
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void init(Context context) {
        executor = new RxSubscriptionManager();
    }

    @Override
    public void getLinkageDevices(final List<LinkageInfo> linkageList, final int linkageIndex,final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                List<LinkageInfo> infoList =  ServiceProviders.getSaasProvider().getLinkageInfos(15000);
                List<LinkageDeviceInfo> linkageDeviceInfos = buildLinkageDeviceList(infoList,linkageList,linkageIndex,false);
                if(callback != null){
                    callback.obtainMessage(1,linkageDeviceInfos).sendToTarget();
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }
    @Override
    public void getSharedLinkageList(final String deviceId, final String channelId, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                List<LinkageInfo> list =  ServiceProviders.getSaasProvider().getLinkageList(deviceId,channelId,15000);
                List<LinkageDeviceInfo> linkageDeviceInfos = buildLinkageDeviceList(new ArrayList<>(),list,unsetIndex,true);
                if(callback != null){
                    Message msg = callback.obtainMessage();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    // Both casts need ArrayList instances. linkageDeviceInfos always is one; list
                    // must be one as returned by the cloud's getLinkageList. Its link device ids have already
                    // been rewritten by buildLinkageDeviceList.
                    bundle.putSerializable("linkageList", (ArrayList<LinkageInfo>)list);
                    bundle.putSerializable("linkageDeviceInfos", (ArrayList<LinkageDeviceInfo>)linkageDeviceInfos);
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void getLinkageList(final String deviceId, final String channelId,final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                List<LinkageInfo> list =  ServiceProviders.getSaasProvider().getLinkageList(deviceId,channelId,15000);
                if(callback != null){
                    callback.obtainMessage(1,list).sendToTarget();
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void deleteLinkageDevices(final String deviceId, final String channelId, final List<LinkageDeviceInfo> devices, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                boolean isSuc =  ServiceProviders.getSaasProvider().deleteApLinkages(deviceId,channelId,devices,15000);
                if(callback != null){
                    callback.obtainMessage(1,isSuc).sendToTarget();
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void deleteAp(final String deviceId, final String apId, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                boolean isSuc =  ServiceProviders.getSaasProvider().deleteAp(deviceId,apId,15000);
                // After a successful delete the AP is removed from the cache and
                // event_message_device_deleted is posted on the default EventBus, both before the
                // callback fires.
                if(isSuc) {
                    ServiceProviders.getDeviceCacheManager().removeApNet(deviceId,apId);
                    EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
                }
                if(callback != null){
                    callback.obtainMessage(1,isSuc).sendToTarget();
                }
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void userLogout() {
    }

    @Override
    public void setApAlarmEnable(final String deviceId, final String apId, final boolean enable, final Handler callback) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(callback) {
            @Override
            public void execute() throws BusinessException {
                // Sends the "alarm" setting with value "on" or "off", taken from enable, and
                // reports the Boolean result.
                boolean isSuc = ServiceProviders.getSaasProvider().setApEnable(deviceId,apId,"alarm",enable ? "on" : "off",15000);
                callback.obtainMessage(1,isSuc).sendToTarget();
            }
        };
        executor.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

}
