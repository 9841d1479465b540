package com.mm.android.mine.bean

/**
 * One device row of the rearrange-devices list. [channels] holds the channel rows in their
 * current order; [isExpanded] tells whether they are shown under the device.
 */
class RearrangeDevice(val deviceId: String, val name: String?, val bindId: Long) {
    val channels: MutableList<ChannelItem> = ArrayList()
    var isExpanded: Boolean = false
}
