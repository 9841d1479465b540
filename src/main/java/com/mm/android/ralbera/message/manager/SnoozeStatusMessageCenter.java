/*
 * Relays snooze state changes from push payloads over EventBus without producing a message or
 * notification. parseMessage copies msgType, did and cid into a Bundle and posts an ActionEvent
 * named snooze_status_changed. It and the other two hooks always return null. getInstance shares
 * one lazily created instance.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SnoozeStatusMessageCenter extends BaseMessageProcessor {
    private static SnoozeStatusMessageCenter instance;

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> map) {
        return null;
    }

    public static synchronized SnoozeStatusMessageCenter getInstance() {
        SnoozeStatusMessageCenter snoozeStatusMessageCenter;
        synchronized (SnoozeStatusMessageCenter.class) {
            if (instance == null) {
                instance = new SnoozeStatusMessageCenter();
            }
            snoozeStatusMessageCenter = instance;
        }
        return snoozeStatusMessageCenter;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String channelId = "";
            // A missing msgType or did falls back to channelId's initial value, read before cid
            // replaces it. Absent keys are therefore posted as that same default rather than null.
            String msgType = jsonObject.has("msgType") ? jsonObject.getString("msgType") : channelId;
            String deviceId = jsonObject.has("did") ? jsonObject.getString("did") : channelId;
            if (jsonObject.has("cid")) {
                channelId = jsonObject.getString("cid");
            }
            Bundle bundle = new Bundle();
            bundle.putString("msgType", msgType);
            bundle.putString("did", deviceId);
            bundle.putString("cid", channelId);
            // This is posted for any parseable JSON object, even one with no snooze fields;
            // malformed input is dropped silently in the catch.
            EventBus.getDefault().post(new ActionEvent("snooze_status_changed", bundle));
        } catch (JSONException unused) {
        }
        return null;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo uniMessageInfo) {
        return null;
    }
}
