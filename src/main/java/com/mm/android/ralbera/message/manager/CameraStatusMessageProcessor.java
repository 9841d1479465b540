/*
 * Applies camera open and close pushes to the device cache and broadcasts the new state, without
 * producing a notification. parseMessage does the work as a side effect and always returns null,
 * so the base class stops there. The instance is a lazily built singleton.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.AppEventUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.config.ServiceProviders;

public class CameraStatusMessageProcessor extends BaseMessageProcessor {

    private static volatile CameraStatusMessageProcessor instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads once it is assigned.
     */
    public static CameraStatusMessageProcessor getInstance() {
        if (instance == null) {
            synchronized (CameraStatusMessageProcessor.class) {
                if (instance == null) {
                    instance = new CameraStatusMessageProcessor();
                }
            }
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
            // Missing keys fall back to an empty type, an empty device id and channel 0, so a
            // payload without cid acts on channel 0.
            String msgType = msgData.has(MSG_TYPE) ? msgData.getString(MSG_TYPE) : "";
            String deviceId = msgData.has(DEVICE_ID) ? msgData.getString(DEVICE_ID) : "";
            int channelId = msgData.has(CHILD_ID) ? Integer.parseInt(msgData.getString(CHILD_ID)) : 0;

            // Type matching ignores case, and any other type leaves the cache untouched. The
            // broadcast flag is true for closeCamera and false for openCamera.
            if (UniAlarmMessageType.closeCamera.name().equalsIgnoreCase(msgType)) {
                ServiceProviders.getDeviceCacheManager().updateChannelCameraStatus(deviceId, String.valueOf(channelId),
                        DHChannel.CameraStatus.on.name());
                AppEventUtils.broadcastCameraCloseState(deviceId, channelId, true, context);
            }else if(UniAlarmMessageType.openCamera.name().equalsIgnoreCase(msgType)){
                ServiceProviders.getDeviceCacheManager().updateChannelCameraStatus(deviceId, String.valueOf(channelId),
                        DHChannel.CameraStatus.off.name());
                AppEventUtils.broadcastCameraCloseState(deviceId, channelId,false,context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> msgMap) {
        return null;
    }
}
