package com.mm.android.messagemodule.ui.activity

import com.mm.android.mobilecommon.exception.BusinessException
import java.util.Date

/**
 * Event messages of one child (channel or AP) of a device: read from the server, kept in the
 * local store and in memory, marked and deleted. childType is a ChildType constant name.
 */
interface IEventMsgModel<T> {
    fun deleteMsgByTime(childType: String, deviceId: String, startTime: Date, endTime: Date): Boolean

    fun clearMsgInMemory()

    fun persistMsg2Local(childDeviceType: String, list: List<T>)

    fun getChildMsgFromServer(childType: String, deviceId: String, childId: String, beginTime: Date, endTime: Date, beginAlarmId: String, endAlarmId: String): List<T>

    fun getLocalFirstStartFlagMessage(childType: String, deviceId: String, childId: String, beginTime: Date, endTime: Date): T?

    fun moveData2Memory(childDeviceType: String, deviceId: String, childId: String, beginTime: Date, endTime: Date): List<T>

    fun queryLocalChildMsg(childType: String, deviceId: String, childId: String, beginTime: Date, endTime: Date): List<T>

    fun queryLocalChildMsgByMsgId(childType: String, msgId: String): T?

    @Throws(BusinessException::class)
    fun queryAlarmMessageBitmap(deviceId: String, channelId: String): String

    fun markChildMsg(childType: String, ids: List<String>)

    fun setQueryFlagByMsgId(childDeviceType: String, messageId: String, queryFlag: Int)

    fun deleteMsgs(childType: String, childId: String, deviceId: String, msgIds: List<Long>, msgs: List<T>): Boolean
}
