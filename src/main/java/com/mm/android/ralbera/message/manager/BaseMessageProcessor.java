/*
 * Shared pipeline for push messages. handleMessage lets a subclass parse the raw JSON string,
 * copies the sound and snooze flags from that same JSON, asks the subclass for a notification
 * Bundle and hands both to the notification processor. A subclass that returns null from
 * parseMessage has done its work as a side effect and gets no notification. The string constants
 * are the JSON and Bundle keys the subclasses read and write.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.mm.android.ralbera.utils.NotificationInfo;
import com.mm.android.ralbera.utils.NotifyProcessorsKt;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.Map;

import org.json.JSONObject;

import app.ralbera.session.RalbeRaLoginManager;
import app.api.config.ServiceProviders;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class BaseMessageProcessor implements MessageHandler {
    public static final String SOUND = "sound";

    public static final String SHOW_SNOOZE = "showSnooze";

    public static final String DEVICE_ID = "did";
    public static final String CHILD_ID = "cid";
    public static final String MSG_TYPE = "msgType";


    public static final String CHANNEL_ID = "channel_id";

    /**
     * The default does nothing; AlarmMessageProcessor overrides it to cap its stored messages.
     */
    @Override
    public void trim() {

    }

    @Override
    public void handleMessage(Context context, String msgType, String msg) {
        // Runs before parsing on every message, passing the current account's user id as a string.
        RalbeRaLoginManager.getInstance().onAccountChanged(context, String.valueOf(ServiceProviders.getAccountProvider().getUserId()));
        UniMessageInfo messageInfo = parseMessage(context, msg);
        if (messageInfo != null) {
            try {
                JSONObject msgData = new JSONObject(msg);
                // getString and getBoolean throw when their key is missing, so a payload without
                // sound also leaves showSnooze unset. The failure is swallowed and the message is
                // still shown.
                messageInfo.setSound(msgData.getString(SOUND));
                messageInfo.setShowSnooze((msgData.getBoolean(SHOW_SNOOZE)));

            } catch (Exception ignored) {

            }
        }
        if (messageInfo != null) {
            Bundle bundle = buildNotificationBundle(context, msgType, messageInfo);
            NotificationInfo.AlarmNotificationInfo info = new NotificationInfo.AlarmNotificationInfo(context,
                    messageInfo,
                    bundle);
            NotifyProcessorsKt.processMessage(info);
        }
    }

    /**
     * 构建通知栏所需的参数
     */
    protected abstract Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo messageInfo);

    /**
     * 根据不同的消息类型，解析不同的消息内容
     */
    protected abstract UniMessageInfo parseMessage(Context context, String msg);

    protected abstract UniMessageInfo parseMap(Context context, Map<String, String> msgMap);
}
