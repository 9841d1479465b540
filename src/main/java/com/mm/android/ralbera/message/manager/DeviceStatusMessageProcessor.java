/*
 * Applies online, offline and sleep pushes to the cached device, AP or channel, then posts a
 * refresh ActionEvent for that device. parseMessage always returns null, so no notification
 * follows. The payload's msgSource decides whether cid names an AP child or a numeric channel, and
 * the absence of cid makes the status apply to the whole device. An offline status for the whole
 * device also schedules a background pass that marks its channels or APs offline.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.common.AppNotificationTag;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.api.config.ServiceProviders;

/**
 * 设备状态（在线/离线，睡眠/非睡眠）处理
 */
class DeviceStatusMessageProcessor extends BaseMessageProcessor {

    private static DeviceStatusMessageProcessor instance;

    public static synchronized DeviceStatusMessageProcessor getInstance() {
        if (null == instance) {
            instance = new DeviceStatusMessageProcessor();
        }
        return instance;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo messageInfo) {
        return null;
    }


    @Override
    protected UniMessageInfo parseMessage(Context context, String msg) {
        try {
            JSONObject msgData = new JSONObject(msg);
            String msgType = msgData.optString(MSG_TYPE);
            // Any other type, or a missing one, is ignored without touching the cache.
            if (!"online".equals(msgType) && !"offline".equals(msgType) && !"sleep".equals(msgType)) {
                return null;
            }
            String deviceId = msgData.optString(DEVICE_ID);
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }
            boolean isAp = false;
            // Only a msgSource equal to AP, in any case, marks the message as coming from an AP; a
            // missing or different value means a device or a channel.
            if (msgData.has("msgSource")) {
                isAp = AppNotificationTag.MsgSourceType.AP.name().equalsIgnoreCase(msgData.getString("msgSource"));
            }
            // channelId stays -1 when cid is absent or the message comes from an AP, and -1
            // selects the device-wide branch below for non-AP messages.
            int channelId = -1;
            String childId = "";
            if (msgData.has(CHILD_ID)) {
                if (!isAp) {
                    channelId = Integer.parseInt(msgData.getString(CHILD_ID));
                } else {
                    childId = msgData.getString(CHILD_ID);
                }
            }
            // Devices missing from the cache are ignored, so nothing is updated and no event is
            // posted.
            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            if (dhDevice == null) {
                return null;
            }
            dhDevice.getChannelNum();
            //更新设备相关信息
            if (isAp) {
                ServiceProviders.getDeviceCacheManager().updateApStatus(deviceId, childId, msgType);
            } else {
                // Example: {msgType: offline, did: X} updates device X and schedules
                // notifyDeviceOffline. With cid 2 and online instead, only channel 2 of X is
                // updated.
                if (channelId == -1) {
                    ServiceProviders.getDeviceCacheManager().updateDeviceStatus(deviceId, msgType);
                    if ("offline".equals(msgType)) { //设备离线 通道离线
                        notifyDeviceOffline(dhDevice);
                    }
                } else {
                    ServiceProviders.getDeviceCacheManager().updateChannelStatus(deviceId, channelId + "", msgType);
                }
            }
            //发送action
            ActionEvent event = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceId);
            // childId and MODEL_NAME are added only for AP messages that are not offline.
            // channel_id is left out of every offline message and is -1 for device-wide and AP
            // messages.
            if (isAp && !"offline".equalsIgnoreCase(msgType)) {
                bundle.putString("childId", childId);
            }
            if (isAp && !"offline".equalsIgnoreCase(msgType)) {
                if (msgData.has("apModel")) {
                    bundle.putString("MODEL_NAME", msgData.getString("apModel"));
                }
            }
            if (!"offline".equalsIgnoreCase(msgType)) {
                bundle.putInt(CHANNEL_ID, channelId);
            }
            bundle.putString(MSG_TYPE, msgType);
            event.setBundle(bundle);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on TaskExecutor rather than on the caller's thread. The device model decides whether
     * all of its APs or all of its channels are set to offline.
     */
    private void notifyDeviceOffline(DHDevice device) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel())) {
                    ServiceProviders.getDeviceCacheManager().updateApsState(device.getDeviceId(), DHChannel.ChannelState.offline.name());
                } else {
                    ServiceProviders.getDeviceCacheManager().updateChannelsState(device.getDeviceId(), DHChannel.ChannelState.offline.name());
                }
            }
        });
    }

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> msgMap) {
        return null;
    }
}
