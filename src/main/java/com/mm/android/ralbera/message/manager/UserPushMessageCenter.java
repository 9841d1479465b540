/*
 * Processes account-level pushes such as unbinding, sharing and cloud storage expiry into
 * UniUserPushMessageInfo. parseMessage requires msgId and fills the info. It may update the cached
 * functions of a device, its channels and its aps, and it posts EventBus events. It returns the
 * info only when the payload carries an alert. buildNotificationBundle casts that info back and
 * packs the alert text, launch image, device id and message id. getInstance uses double-checked
 * locking on a volatile field, so callers share one instance without locking after creation.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import alarm.message.util.AlarmMessageHelper2;
import app.api.config.ServiceProviders;

public class UserPushMessageCenter extends BaseMessageProcessor {
    private static volatile UserPushMessageCenter instance;

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> map) {
        return null;
    }

    public static UserPushMessageCenter getInstance() {
        if (instance == null) {
            synchronized (UserPushMessageCenter.class) {
                if (instance == null) {
                    instance = new UserPushMessageCenter();
                }
            }
        }
        return instance;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo uniMessageInfo) {
        UniUserPushMessageInfo uniUserPushMessageInfo = (UniUserPushMessageInfo) uniMessageInfo;
        // The body is used as-is. parseMessage returns an info only when alert was present, but
        // body inside it is optional.
        String alertBody = uniUserPushMessageInfo.getAlertBody();
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", uniUserPushMessageInfo);
        bundle.putString("devSN", uniUserPushMessageInfo.getDeviceId());
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", "Acme Cam");
        bundle.putString("notificationText", alertBody);
        bundle.putString("launchImage", uniUserPushMessageInfo.getAlertLaunchImage());
        // The message id is the number parsed from the payload's msgId.
        bundle.putLong("messageID", uniUserPushMessageInfo.getId());
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // msgId is mandatory. A non-numeric value makes parseLong throw, and the catch turns
            // that into null.
            if (!jsonObject.has("msgId")) {
                return null;
            }
            UniUserPushMessageInfo uniUserPushMessageInfo = new UniUserPushMessageInfo();
            if (jsonObject.has("msgId")) {
                uniUserPushMessageInfo.setId(Long.parseLong(jsonObject.getString("msgId")));
            }
            if (jsonObject.has("msgType")) {
                uniUserPushMessageInfo.setType(jsonObject.getString("msgType"));
            }
            if (jsonObject.has("msgDeviceId")) {
                uniUserPushMessageInfo.setDeviceId(jsonObject.getString("msgDeviceId"));
            }
            if (jsonObject.has("time")) {
                // "time" is in seconds since the epoch, formatted in UTC
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Seconds are scaled to milliseconds, so "120" becomes 120000 ms. The date is
                // formatted in UTC and parsed again by DateUtils.parseDate, and the zone that
                // parser uses decides the stored value.
                Date date = new Date(Long.parseLong(jsonObject.getString("time")) * 1000);
                uniUserPushMessageInfo.setTime(DateUtils.parseDate(simpleDateFormat.format(date), "yyyy-MM-dd HH:mm:ss").getTime());
            }
            if (jsonObject.has("alert")) {
                // has is already true inside this branch, so the flag is always true; a non-object
                // alert throws and yields null.
                uniUserPushMessageInfo.setHasAlert(jsonObject.has("alert"));
                JSONObject alertObject = jsonObject.getJSONObject("alert");
                if (alertObject.has("launch-image")) {
                    uniUserPushMessageInfo.setAlertLaunchImage(alertObject.getString("launch-image"));
                }
                if (alertObject.has("body")) {
                    uniUserPushMessageInfo.setAlertBody(alertObject.getString("body"));
                }
            }
            if (jsonObject.has("templateParam")) {
                // templateParam is read as a string and parsed again, so it must hold JSON text or
                // an object whose string form is JSON.
                JSONObject templateParam = new JSONObject(jsonObject.getString("templateParam"));
                // The cache update needs a non-empty device id, so msgDeviceId must come before
                // this point in the parse.
                if (templateParam.has("functions") && !TextUtils.isEmpty(uniUserPushMessageInfo.getDeviceId())) {
                    // Apply the new functions to the cached device, its channels and its aps
                    String functions = templateParam.getString("functions");
                    // Device functions are written first, then every cached channel of that device
                    // gets the same string. The aps are updated by one device-wide call only when
                    // the cache lists at least one ap.
                    ServiceProviders.getDeviceCacheManager().updateDeviceFunctions(uniUserPushMessageInfo.getDeviceId(), functions);
                    List<DHChannel> channelList = ServiceProviders.getDeviceCacheManager().getChannels(uniUserPushMessageInfo.getDeviceId());
                    List<DHAp> apList = ServiceProviders.getDeviceCacheManager().getApList(uniUserPushMessageInfo.getDeviceId());
                    for (DHChannel channel : channelList) {
                        ServiceProviders.getDeviceCacheManager().updateChannelFunctions(uniUserPushMessageInfo.getDeviceId(), channel.getChannelId(), functions);
                    }
                    if (apList != null && apList.size() > 0) {
                        ServiceProviders.getDeviceCacheManager().updateApFunctions(uniUserPushMessageInfo.getDeviceId(), functions);
                    }
                    // This is posted after every functions update under the
                    // event_message_device_deleted name, so its listeners also run when functions
                    // change.
                    EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
                }
            }
            if (jsonObject.has("msgType")) {
                String msgType = jsonObject.optString("msgType");
                // The two share-cancellation types also request a device list refresh.
                if (UniAlarmMessageType.deviceShareCancel.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.deviceDeletedSharedCancel.name().equalsIgnoreCase(msgType)) {
                    EventBus.getDefault().post(new ActionEvent(ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST));
                }
            }
            uniUserPushMessageInfo.mMsgType = UniMessageInfo.MsgType.UserPushMessage;
            // This is posted for every parsed push, alert or not, with an id that
            // AlarmMessageHelper2 derives from the type; only pushes with an alert go on to return
            // the info.
            EventBus.getDefault().post(new MessageEvent(AlarmMessageHelper2.getEventId(uniUserPushMessageInfo.getType()), uniUserPushMessageInfo.getType()));
            if (uniUserPushMessageInfo.isHasAlert()) {
                return uniUserPushMessageInfo;
            }
        } catch (Exception unused) {
        }
        return null;
    }
}
