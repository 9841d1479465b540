/*
 * Handles track-and-follow push messages through a single shared instance. parseMessage reads the
 * msgType, did and cid fields from the JSON, records the on or off state in the device cache, and
 * posts an ActionEvent on the default EventBus for listening screens. All three overrides return
 * null, so no message info or notification bundle is ever produced.
 */
package com.mm.android.ralbera.message.manager

import android.content.Context
import android.os.Bundle
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.entity.message.UniMessageInfo
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

// 用于消息的获取，再将消息通过相应的途径通知调用处，涉及到跟踪
// 该类是与消息进行交互的开始点，然后将消息再抛出——> 需要的地方再接收
class TrackFollowMessageCenter : BaseMessageProcessor() {
    companion object{
        /**
         * parseMessage compares against the literal "trackFollowOn", which equals this value;
         * MESSAGE_TYPE_CLOSE is not checked there.
         */
        const val MESSAGE_TYPE_OPEN = "trackFollowOn";
        const val MESSAGE_TYPE_CLOSE = "trackFollowOff";

        private const val TAG = "TrackFollowMessageCenter"

        fun getInstance(): TrackFollowMessageCenter {
            return HOLDER.instance
        }
    }

    /**
     * A Kotlin object is initialised on first access, so the instance is created the first time
     * getInstance is called.
     */
    private object HOLDER {
        val instance = TrackFollowMessageCenter()
    }

    override fun parseMessage(context: Context, msg: String): UniMessageInfo? {
        LogUtils.debug(TAG, "TrackFollowMessageCenter -> $msg")
        val jsonObject:JSONObject
        try {
            jsonObject = JSONObject(msg)
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

        val msgType: String
        val did: String
        val cid: String
        try {
            // Missing keys become empty strings instead of failing the parse.
            msgType = if (jsonObject.has("msgType")) jsonObject.getString("msgType") else ""
            did = if (jsonObject.has("did")) jsonObject.getString("did") else ""
            cid = if (jsonObject.has("cid")) jsonObject.getString("cid") else "";
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
        // Any msgType other than "trackFollowOn", such as "trackFollowOff" or an empty value,
        // counts as stopped.
        val isTrackFollowIsStart = (msgType == "trackFollowOn")
        ServiceProviders.getDeviceCacheManager().updateTrackAndFollow(did, cid, isTrackFollowIsStart)
        val intent = Bundle()
        intent.putBoolean("TRACK_FOLLOW_STATUS_CHANGE", isTrackFollowIsStart)
        intent.putString("sncode", did)//设备序列号
        // cid must be a decimal integer string, or toInt throws NumberFormatException. For
        // example, a missing cid key gives an empty string here, and this step runs after the
        // cache has already been updated.
        intent.putInt("channel_index", cid.toInt())//通道号
        // Receivers match on the "trackFollow" action and read the status, sncode and
        // channel_index entries from the bundle.
        EventBus.getDefault().post(ActionEvent("trackFollow", intent))//通知前台有事件
        return null
    }

    override fun buildNotificationBundle(
        context: Context,
        from: String,
        baseMessage: UniMessageInfo
    ): Bundle? {
        // This processor never builds a notification.
        return null
    }

    override fun parseMap(context: Context, msg: MutableMap<String, String>): UniMessageInfo? {
        // Map-form messages are ignored.
        return null
    }
}
