/*
 * Packs the device id and channel id into a Bundle and posts it on the default EventBus as a
 * channel-cover update action event.
 */
package com.mm.android.mobilecommon.eventbus.event

import android.os.Bundle
import org.greenrobot.eventbus.EventBus

/** 通域缩略图更新事件 */
fun postChannelCoverChanged(deviceId: String, channelId: String) {
    Bundle().apply {
        putString("device_id", deviceId)
        putString("channel_id", channelId)
    }.also {
        EventBus.getDefault().post(ActionEvent(ActionEvent.CHANNEL_COVER_UPDATE_ACTION, it))
    }
}
