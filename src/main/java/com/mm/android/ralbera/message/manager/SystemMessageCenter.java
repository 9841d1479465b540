/*
 * Handles pushes whose msgSource is SYSTEM, turning them into UniSystemMessageInfo and a
 * notification bundle. parseMessage requires a messageID and copies image, time, title and
 * content. buildNotificationBundle casts the info back and uses its title as the notification
 * text. It posts event_message_new_system_message each time it builds a bundle. parseMap returns
 * null, and getInstance shares one lazily created instance.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class SystemMessageCenter extends BaseMessageProcessor {
    private static SystemMessageCenter instance;

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> map) {
        return null;
    }

    public static synchronized SystemMessageCenter getInstance() {
        SystemMessageCenter systemMessageCenter;
        synchronized (SystemMessageCenter.class) {
            if (instance == null) {
                instance = new SystemMessageCenter();
            }
            systemMessageCenter = instance;
        }
        return systemMessageCenter;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo uniMessageInfo) {
        // No null check guards the title, so a bundle is always returned, unlike the AP upgrade
        // processor, which can return null.
        UniSystemMessageInfo uniSystemMessageInfo = (UniSystemMessageInfo) uniMessageInfo;
        String title = uniSystemMessageInfo.getTitle();
        uniSystemMessageInfo.getTimeStr();
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", uniSystemMessageInfo);
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", "Acme Cam");
        bundle.putString("notificationText", title);
        // The event is posted from the bundle builder, not from parseMessage, so it fires only
        // when a notification bundle is requested.
        EventBus.getDefault().post(new MessageEvent("event_message_new_system_message"));
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String json) {
        UniSystemMessageInfo uniSystemMessageInfo = new UniSystemMessageInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Without messageID the push is dropped, so the later check on the same key is always
            // true.
            if (!jsonObject.has("messageID")) {
                return null;
            }
            if (jsonObject.has("image")) {
                uniSystemMessageInfo.setImgURL(jsonObject.getString("image"));
            }
            if (jsonObject.has("time")) {
                uniSystemMessageInfo.setTimeStr(jsonObject.getString("time"));
            }
            if (jsonObject.has("title")) {
                uniSystemMessageInfo.setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.has("content")) {
                uniSystemMessageInfo.setContent(jsonObject.getString("content"));
            }
            if (jsonObject.has("messageID")) {
                uniSystemMessageInfo.setId(Long.parseLong(jsonObject.getString("messageID")));
            }
            uniSystemMessageInfo.mMsgType = UniMessageInfo.MsgType.SystemMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uniSystemMessageInfo;
    }
}
