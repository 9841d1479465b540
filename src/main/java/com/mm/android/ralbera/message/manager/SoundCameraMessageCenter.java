/*
 * Forwards light and siren toggle pushes over EventBus as a MessageEvent tagged
 * SoundCameraMessageCenter. parseMessage logs the payload, copies msgType, did and cid into a
 * Bundle and posts it. Every hook returns null, so these pushes never become a stored message or a
 * notification. getInstance hands out one lazily created instance.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundCameraMessageCenter extends BaseMessageProcessor {
    private static SoundCameraMessageCenter instance;

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo uniMessageInfo) {
        return null;
    }

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> map) {
        return null;
    }

    public static synchronized SoundCameraMessageCenter getInstance() {
        SoundCameraMessageCenter soundCameraMessageCenter;
        synchronized (SoundCameraMessageCenter.class) {
            if (instance == null) {
                instance = new SoundCameraMessageCenter();
            }
            soundCameraMessageCenter = instance;
        }
        return soundCameraMessageCenter;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String json) {
        try {
            LogUtils.debug("32752", "SoundCameraMessageCenter -> " + json);
            JSONObject jsonObject = new JSONObject(json);
            String channelId = "";
            // A missing msgType or did takes channelId's initial value, read before cid is
            // applied.
            String msgType = jsonObject.has("msgType") ? jsonObject.getString("msgType") : channelId;
            String deviceId = jsonObject.has("did") ? jsonObject.getString("did") : channelId;
            if (jsonObject.has("cid")) {
                channelId = jsonObject.getString("cid");
            }
            Bundle bundle = new Bundle();
            bundle.putString("cid", channelId);
            bundle.putString("msgType", msgType);
            // The device id goes under the key deviceId here, while the snooze processor writes
            // did, so listeners of this event must read deviceId.
            bundle.putString("deviceId", deviceId);
            // This is posted for any parseable object; a JSON error skips the post and still
            // returns null.
            EventBus.getDefault().post(new MessageEvent("SoundCameraMessageCenter", bundle));
        } catch (JSONException unused) {
        }
        return null;
    }
}
