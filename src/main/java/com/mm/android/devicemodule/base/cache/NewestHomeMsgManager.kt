/*
 * Keeps the newest message for each owner (a device plus a channel or AP) in a memory map backed
 * by the disk cache, so the home screen can show one unread alarm per AP. Server results arrive
 * through onNewestMsgFromServer, which prunes owners that have vanished and hands each newest
 * message to replaceMsg. replaceMsg keeps the read flag when the message id is unchanged and
 * rewrites the disk row. requestNewestAPMsgProperty reads back through getUnreadMsg, checking
 * memory first and disk second, and readMsg marks both layers as read.
 */
package com.mm.android.devicemodule.base.cache

import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.message.HomeDeviceMessage
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo

/**
 * App首页的消息展示，磁盘缓存和内存缓存的管理中心
 */
class NewestHomeMsgManager {

    /**
     * Memory layer, keyed by the same "deviceId_childId" owner id that the disk cache parses.
     */
    private val owner2Msg = HashMap<String, HomeDeviceMessage?>()

    var diskCache = NewestHomeMsgDiskCache.instance

    /**
     * A disk hit is not copied into memory. A memory entry that is already read hides any disk row
     * and yields null.
     */
    private fun getUnreadMsg(ownerId: String) : UniAlarmMessageInfo? {
        var newestMsg = owner2Msg[ownerId]
        if (newestMsg == null) {
            newestMsg = diskCache.queryHomeMsg(ownerId)
        }

        // 不存在或没有未读的消息
        return newestMsg?.takeIf { !it.isHomeRead }?.trans2UniAlarmMsg()
    }

    private fun msgOwnerId(msg:HomeDeviceMessage): String = "${msg.deviceId}_${msg.childId}"

    private fun infoOwnerId(info: UniAlarmMessageInfo): String = "${info.deviceId}_${info.childId}"

    private fun UniAlarmMessageInfo.trans2HomeDeviceMsg(): HomeDeviceMessage = HomeDeviceMessage().also {
        it.deviceId = deviceId
        it.childId = childId
        it.name = name
        it.id = id
        it.uniAlarmMessageType = alarmMessageType
        it.time = time
        it.timeStr = timeStr
        it.isHasLinkage = hasLinkage()
        it.subType = subType
        it.childType = childType
        it.title = title
        it.isStopSosAlarm = isStopSosAlarm
        it.isHomeRead = false
    }

    private fun HomeDeviceMessage.trans2UniAlarmMsg(): UniAlarmMessageInfo = UniAlarmMessageInfo().also {
        it.deviceId = deviceId
        it.childId = childId
        it.name = name
        it.id = id
        it.alarmMessageType = uniAlarmMessageType
        it.time = time
        it.timeStr = timeStr
        it.setHasLinkage(isHasLinkage)
        it.subType = subType
        it.childType = childType
        it.title = title
        it.isStopSosAlarm = isStopSosAlarm
    }

    /**
     * 每次拉取到服务器最新消息后更新
     */
    fun onNewestMsgFromServer(map: Map<String, List<UniAlarmMessageInfo>>) {
        val disappearOwnerIds = ArrayList<String>()
        // Only owners already held in memory are checked, so a disk row whose owner was never
        // loaded is not removed here.
        for (ownerId2Msg in owner2Msg) {
            if(!map.containsKey(ownerId2Msg.key)) {
                disappearOwnerIds.add(ownerId2Msg.key)
            }
        }

        disappearOwnerIds.forEach {
            owner2Msg.remove(it)
            diskCache.deleteHomeMsgByOwnerId(it)
        }

        for (ownerId2UniAlarmMsgEntry in map) {
            // An owner that is present with an empty list is neither removed nor replaced, so its
            // previous message stays.
            if ( ownerId2UniAlarmMsgEntry.value.isNullOrEmpty()) {
                continue
            }
            // The first element of each list is taken as the newest message, and the map key is
            // used as the owner id.
            replaceMsg(ownerId2UniAlarmMsgEntry.key, ownerId2UniAlarmMsgEntry.value[0])
        }
    }

    /**
     * 将消息标记为已读
     */
    fun readMsg(msg: UniAlarmMessageInfo) {
        owner2Msg[infoOwnerId(msg)]?.isHomeRead = true
        diskCache.readHomeMsg(infoOwnerId(msg))
    }

    /**
     * 替换本地最新消息
     */
    @JvmOverloads
    fun replaceMsg(specificApId: String? = null, newMsg: UniAlarmMessageInfo) {
        val localNewMsg = newMsg.trans2HomeDeviceMsg()

        val apId = specificApId ?: msgOwnerId(localNewMsg)

        var oldMsg = owner2Msg[apId]

        // Example: memory holds id 7 marked read. A new message with id 7 keeps read=true. One
        // with id 8 checks the disk and stays unread unless the disk row also has id 8.
        if (oldMsg == null || localNewMsg.id != oldMsg.id) {
            // 如果message的id不一致，则认为需要读取缓存数据库
            oldMsg = diskCache.queryHomeMsg(apId)
            if (oldMsg != null && localNewMsg.id == oldMsg.id) {
                // 数据库中有相同id的消息，沿用其已读状态
                localNewMsg.isHomeRead = oldMsg.isHomeRead
            }
        } else {
            localNewMsg.isHomeRead = oldMsg.isHomeRead
        }

        owner2Msg[apId] = localNewMsg

        // The owner's previous row is removed before the new message is saved, so the old message
        // does not remain next to it.
        diskCache.deleteHomeMsgByOwnerId(apId)
        diskCache.insertOrUpdate(localNewMsg)
    }

    /**
     * 用该AP上最新未读消息替换设备中AP的消息
     */
    fun requestNewestAPMsgProperty(list: List<DHDevice>) : List<DHDevice>? {
        list.forEach { device ->
            device.aps.forEach { ap ->
                val unreadMsgProperty = getUnreadMsg("${ap.deviceId}_${ap.apId}")
                // The devices are changed in place. An AP with no unread message gets null rather
                // than an empty list.
                ap.messages = if (unreadMsgProperty == null) null else ArrayList<UniAlarmMessageInfo>().apply { add(unreadMsgProperty) }
            }
        }

        return list
    }

    /**
     * 清空内存缓存并卸载磁盘缓存
     */
    fun unload() {
        owner2Msg.clear()
        diskCache.releaseDao()
    }
}
