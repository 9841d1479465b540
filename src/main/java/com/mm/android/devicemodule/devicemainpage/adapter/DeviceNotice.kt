/*
 * Tracks, per device id, which channel ids have pending changes, so an adapter can choose between
 * refreshing single channels and refreshing the whole list. markChannelUpdate records or clears
 * marks, and isDirty and isSupportPartialUpdate are queried while refreshing.
 * markChannelListUpdated and cancelPartialChannelUpdate then drop marks.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import com.mm.android.mobilecommon.base.MapUtils
import com.mm.android.mobilecommon.entity.device.DHChannel

/**
 * 告知Adapter哪些设备需要被刷新
 */
abstract class DeviceNotice {
    //设备id->通道id列表
    private val partialChannelsWantUpdate = hashMapOf<String, MutableSet<String>>()

    fun cancelPartialChannelUpdate() {
        partialChannelsWantUpdate.clear()
    }

    fun isDirty(deviceId: String?, channelId: String?): Boolean {
        if (deviceId == null) return false
        if (channelId == null) return false
        // A missing device entry yields null, which isNullOrEmpty treats as clean.
        return partialChannelsWantUpdate[deviceId].let {
            !it.isNullOrEmpty() && it.contains(channelId)
        }
    }

    //如果更新了部分的通道列表，那么有几个通道更新就执行几次刷新
    //但是如果都更新了，就执行一次全列表刷新
    fun isSupportPartialUpdate(channelList: List<DHChannel>): Boolean {
        if (partialChannelsWantUpdate.isEmpty()) return false

        val updateCount = channelList.size
        val diffCount = channelList.count {
            isDirty(it.deviceId, it.channelId)
        }
        // Example: 4 channels with 1 dirty gives true; all 4 dirty or none dirty gives false,
        // which leaves a full refresh.
        return diffCount in 1 until updateCount
    }

    fun markChannelListUpdated(deviceId: String?) {
        if (deviceId == null) return
        partialChannelsWantUpdate.remove(deviceId)
    }

    fun markChannelUpdate(deviceId: String?, channelId: String?, isDirty: Boolean) {
        if (deviceId == null) return
        if (channelId == null) return
        MapUtils.getOrDefault(partialChannelsWantUpdate, deviceId, hashSetOf()).run {
            if (isDirty) add(channelId) else remove(channelId)
            // Empty sets are removed so the map is empty exactly when no marks remain, which
            // isSupportPartialUpdate relies on.
            if (isNullOrEmpty()) {
                partialChannelsWantUpdate.remove(deviceId)
            } else {
                partialChannelsWantUpdate[deviceId] = this
            }
        }
    }
}
