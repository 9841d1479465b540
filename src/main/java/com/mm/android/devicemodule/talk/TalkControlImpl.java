/*
 * Implements TalkControl mostly by passing each call and its Handler to a ServiceProviders network
 * provider or the device cache. refreshDevice runs its own background work on a lazily created
 * RxSubscriptionManager: it fetches device info, broadcasts the status on EventBus, updates the
 * cache and refreshes Wi-Fi and electric info, then posts to the handler. Intercom goes straight
 * to the static LCSDK_Talk API. startTalk installs the listener and picks one of two start calls,
 * and stopAllTalk stops everything and removes the listener.
 */
package com.mm.android.devicemodule.talk;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.device.model.DeviceListManager;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DeviceChannelStatus;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.config.ServiceProviders;

public class TalkControlImpl implements TalkControl {

    /**
     * Created lazily by getTalkService and used only by refreshDevice. It is volatile so that the
     * unlocked read in getTalkService sees a fully built manager.
     */
    private volatile RxSubscriptionManager talkService;

    /**
     * Turns a "host:port" string into proxy settings. It returns null when the string is empty or
     * does not split on ':' into exactly two parts. For example, "relay:443" gives host relay,
     * port 443 and protocol 1, "relay:8080" gives protocol 0, and "a:b:c" gives null.
     */
    private ProxySeverParameter parseProxy(String proxy) {
        if(TextUtils.isEmpty(proxy)) {
            return null;
        }
        String[] strLst = proxy.split(":");
        if (strLst.length != 2) {
            return null;
        } else {
            ProxySeverParameter proxySeverParameter = new ProxySeverParameter();
            proxySeverParameter.setHost(strLst[0]);
            // A non-numeric port is only logged, and the object is still returned with its port
            // unset, so "relay:abc" gives host relay and protocol 0.
            try {
                proxySeverParameter.setPort(Integer.valueOf(strLst[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            proxySeverParameter.setProtocol(proxy.endsWith(":443") ? 1 : 0);
            return proxySeverParameter;
        }
    }

    /**
     * Posts a refresh_single_device ActionEvent on the default EventBus. The event carries the
     * device id, an online flag and the channel list under the key DEVICE_CHANNEL_STATUS.
     */
    private void postDeviceStatus(DHDevice device) {

        DeviceChannelStatus deviceChannelStatus = new DeviceChannelStatus();
        deviceChannelStatus.setDeviceSn(device.getDeviceId());
        // The device counts as online only when its status equals "online", ignoring case. Any
        // other status, null included, counts as offline.
        deviceChannelStatus.setDeviceStatus("online".equalsIgnoreCase(device.getStatus()));
        deviceChannelStatus.setChannelList(device.getChannels());
        Bundle data = new Bundle();
        data.putSerializable("DEVICE_CHANNEL_STATUS", deviceChannelStatus);
        EventBus.getDefault().post(new ActionEvent("refresh_single_device", data));
    }


    @Override
    public void unbindRemoteDevice(String deviceId, String channelId, boolean deleteCloudRecords, Handler handler) {
        ServiceProviders.getDhApNetProvider().unbindRemoteDevice(deviceId, channelId, deleteCloudRecords, handler);
    }

    @Override
    public void setCloseCamera(String deviceId, String channelId, boolean enable, Handler handler) {
        // Both close-camera setters pass the closeCamera name from DHDevice.AbilitysSwitch as the
        // ability key. This one targets a single channel, and setChannelsCloseCamera targets a
        // list.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.closeCamera.name(), enable, handler);
    }

    /**
     * Double-checked lazy creation: the outer check skips the lock once the manager exists, and
     * the inner check stops two first callers from each creating one.
     */
    public SubscriptionManager getTalkService() {
        if (talkService == null) {
            synchronized (DeviceListManager.class) {
                if (talkService == null) {
                    talkService = new RxSubscriptionManager();
                }
            }
        }
        return talkService;
    }

    @Override
    public void getSoundCameraStatus(String deviceId, String clientLocalTime, Handler handler) {
        ServiceProviders.getDhChannelNetProvider().getSoundCameraStatus(deviceId, clientLocalTime, handler);
    }


    @Override
    public void startSiren(String deviceId, String clientLocalTime, Handler handler) {
        ServiceProviders.getDhChannelNetProvider().startSiren(deviceId, clientLocalTime, handler);
    }


    @Override
    public void stopSiren(String deviceId, Handler handler) {
        ServiceProviders.getDhChannelNetProvider().stopSiren(deviceId, handler);
    }


    @Override
    public void setApAlarmEnable(String deviceId, boolean enable, Handler handler) {
        // The provider's second argument is passed as an empty string, so only deviceId and enable
        // vary.
        ServiceProviders.getDhApNetProvider().setApAlarmEnable(deviceId, "", enable, handler);
    }


    @Override
    public void renameDevice(String deviceId, String name) {
        // Throws if deviceId is null. Equal arguments, ignoring case, skip the cache call.
        if (deviceId.equalsIgnoreCase(name)) return;
        ServiceProviders.getDeviceCacheManager().updateDeviceName(deviceId, name);
    }


    @Override
    public void refreshDevice(final String deviceId, final Handler handler, boolean fetchChannel) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = ServiceProviders.getDhDeviceNetProvider().getDeviceInfo(deviceId);
                if (device != null) {
                    postDeviceStatus(device);
                    ServiceProviders.getDeviceCacheManager().updateDevice(device);
                    ServiceProviders.getDhDeviceNetProvider().refreshWifiAndElectricInfo(device);
                }
                // Sent even when getDeviceInfo returned null, so the receiver can get a null obj.
                // The handler itself is used without a null check.
                handler.obtainMessage(1, device).sendToTarget();
            }
        };
        getTalkService().subscribeInBackground(onSubscribe);
    }


    @Override
    public void setChannelsCloseCamera(String deviceId, List<String> channels, boolean enable, Handler handler) {
        ServiceProviders.getDhDeviceNetProvider().setChannelsAbilitySwitch(deviceId, channels, DHDevice.AbilitysSwitch.closeCamera.name(), enable, handler);
    }


    @Override
    public void startTalk(boolean nonPaasDevice, String deviceSn, String userName, String password, boolean encrypt, String psk,boolean forceMts,boolean audioEncode, boolean multiChannel, String proxy, LCSDK_TalkerListener talkListener) {
        // Set before either branch starts, so both start paths report to talkListener until
        // stopAllTalk clears it.
        LCSDK_Talk.setListener(talkListener);
        // App type 1 with a non-PaaS device takes the separate startDHTalk path. All
        // other arguments except deviceSn are ignored there.
        if (ServiceProviders.getAppProvider().getAppType() == 1 && nonPaasDevice) {
            LCSDK_Talk.startDHTalk(deviceSn, 0, false, true);
        } else {
            // psk is used as is when Md5Utils.equalsOrEmpty accepts it against deviceSn.
            // Otherwise it is replaced by its lowercase MD5.
            String finalPsk = Md5Utils.equalsOrEmpty(psk, deviceSn) ? psk : Md5Utils.md5Lower(psk);
            if (DeviceAbilityUtils.isSeniorMode()) {
                // In senior mode this replaces the value computed above with an auth token built
                // from the raw psk.
                finalPsk = Md5Utils.buildAuthToken(psk);
            } else {
                // Outside senior mode, the caller's forceMts is overridden to true.
                forceMts = true;
            }
            // Three arguments are derived. The fifth is 5 when audioEncode or multiChannel is set,
            // else 0. Encrypt maps to 1 or 0. The thirteenth is true only for audioEncode without
            // multiChannel, so audioEncode=true with multiChannel=true gives 5 and false. The
            // proxy string goes through parseProxy, so an empty or malformed value arrives as
            // null.
            LCSDK_Talk.startTalk(deviceSn,
                    0,
                    userName,
                    password,
                    (audioEncode || multiChannel) ? 5 : 0,
                    encrypt ? 1 : 0,
                    finalPsk,
                    forceMts,
                    "device",
                    "talk",
                    0,
                    0,
                    audioEncode && !multiChannel,
                    false,
                    parseProxy(proxy),
                    null);
        }
    }


    @Override
    public void deleteAp(String deviceId, String apId, Handler handler) {
        ServiceProviders.getDhApNetProvider().deleteAp(deviceId, apId, handler);
    }


    @Override
    public void stopAllTalk() {

        // Stops sound, sampled audio and the talk session, then detaches the listener that
        // startTalk installed.
        LCSDK_Talk.stopSound();
        LCSDK_Talk.stopSampleAudio();
        LCSDK_Talk.stopTalk();
        LCSDK_Talk.setListener(null);
    }


    @Override
    public DHDevice getDeviceById(String deviceId) {
        return ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
    }

}
