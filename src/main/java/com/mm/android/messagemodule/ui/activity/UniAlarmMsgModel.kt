/*
 * Bridges alarm messages between the remote SaaS provider and the local MessageManager store and
 * cache. Server calls fetch, delete and query the alarm bitmap, while local calls persist, load
 * into memory, look up, mark read and set query flags. Each child-type string becomes an int
 * through parseChildType before it reaches MessageManager, and on server calls the exact name "Ap"
 * picks the Ap variant. A delete touches the local store only after the server reports success,
 * and then reflags the first and last cached messages.
 */
package com.mm.android.messagemodule.ui.activity

import app.api.config.ServiceProviders
import com.mm.android.messagemodule.provider.MessageCacheManager
import com.mm.android.messagemodule.provider.MessageManager
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.DateUtils
import java.util.Date

class UniAlarmMsgModel: IEventMsgModel<UniAlarmMessageInfo> {
    companion object {
        /**
         * Timeout handed to both server message queries; the bitmap query passes its own 15_000
         * and deletes use MessageCacheManager.TIMEOUT_MS.
         */
        const val TIME_OUT = 20_000
    }

    /**
     * valueOf matches enum constant names exactly and case-sensitively, so any other string throws
     * IllegalArgumentException. Only the ordinal is passed on, so reordering the ChildType
     * constants changes the int used for every local read and write.
     */
    private fun String.parseChildType() = UniChannelLatestMessageInfo.ChildType.valueOf(this).ordinal

    override fun deleteMsgByTime(childType: String, deviceId: String, startTime: Date, endTime: Date): Boolean {
        TODO("Not yet implemented")
    }

    override fun clearMsgInMemory() {
        MessageManager.getInstance().clearAlarmMessages()
    }

    override fun persistMsg2Local(childDeviceType: String, list: List<UniAlarmMessageInfo>) {
        // Stores the server batch locally under the child type's ordinal; an unknown type string
        // throws before anything is stored.
        MessageManager.getInstance().addAlarmMessages(childDeviceType.parseChildType(), list)
    }

    override fun getChildMsgFromServer(
        childType: String,
        deviceId: String,
        childId: String,
        beginTime: Date,
        endTime: Date,
        beginAlarmId: String,
        endAlarmId: String
    ): List<UniAlarmMessageInfo> {
        val beginTimeText = DateUtils.formatTime(beginTime.time)
        val endTimeText = DateUtils.formatTime(endTime.time)
        // A plain name comparison, not parseChildType, so an unknown type never throws here and
        // simply falls through to the non-Ap query.
        val isAp = UniChannelLatestMessageInfo.ChildType.Ap.name == childType
        // The return inside apply leaves the whole function, with the provider as receiver for
        // either query.
        ServiceProviders.getSaasProvider().apply {
            return if(isAp) {
                // Both alarm ids must parse as Long; an empty or non-numeric id throws
                // NumberFormatException before any request is sent.
                queryApAlarmMessages(deviceId, childId, beginTimeText, endTimeText, beginAlarmId.toLong(), endAlarmId.toLong(), 128, TIME_OUT)
            }else {
                queryAlarmMessages(deviceId, childId, beginTimeText, endTimeText, beginAlarmId.toLong(), endAlarmId.toLong(), 128, TIME_OUT)
            }
        }
    }

    override fun getLocalFirstStartFlagMessage(
        childType: String,
        deviceId: String,
        childId: String,
        beginTime: Date,
        endTime: Date
    ): UniAlarmMessageInfo? {
        // Local lookups pass the time bounds as "yyyy-MM-dd HH:mm:ss" text, while the server calls
        // format them with DateUtils.formatTime.
        return MessageManager.getInstance().queryAlarmMessage(
            childType.parseChildType(),
            deviceId,
            childId,
            DateUtils.formatDate(beginTime, "yyyy-MM-dd HH:mm:ss"),
            DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss")
        )
    }

    override fun moveData2Memory(
        childDeviceType: String,
        deviceId: String,
        childId: String,
        beginTime: Date,
        endTime: Date
    ): List<UniAlarmMessageInfo> {
        // Identical to queryLocalChildMsg, so both calls load the same range from the local store
        // and fill the memory cache.
        return MessageManager.getInstance().loadAndCacheAlarmMessages(
            childDeviceType.parseChildType(),
            deviceId,
            childId,
            DateUtils.formatDate(beginTime, "yyyy-MM-dd HH:mm:ss"),
            DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss")
        )
    }

    override fun queryLocalChildMsg(
        childType: String,
        deviceId: String,
        childId: String,
        beginTime: Date,
        endTime: Date
    ): List<UniAlarmMessageInfo> {
        return MessageManager.getInstance().loadAndCacheAlarmMessages(
            childType.parseChildType(),
            deviceId,
            childId,
            DateUtils.formatDate(beginTime, "yyyy-MM-dd HH:mm:ss"),
            DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss")
        )
    }

    override fun queryLocalChildMsgByMsgId(childType: String, msgId: String): UniAlarmMessageInfo? {
        // msgId must be numeric; toLong throws on anything else instead of returning null.
        return MessageManager.getInstance().getAlarmMessageById(childType.parseChildType(), msgId.toLong())
    }

    @Throws(BusinessException::class)
    override fun queryAlarmMessageBitmap(deviceId: String, channelId: String): String{
       // The end time is the current moment in compact form, date digits then 'T' then time
       // digits, unlike the formats used by the other queries.
       val endTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd'T'HHmmss");
        return ServiceProviders.getSaasProvider().queryAlarmMessageBitmap(deviceId, channelId, endTime, false, 15_000)
    }

    override fun markChildMsg(
        childType: String,
        ids: List<String>
    ) {
        // Marks the given ids read in the local store. Every id must parse as a Long, or the whole
        // call throws before anything is marked.
        MessageManager.getInstance().markAlarmMessagesRead(
            childType.parseChildType(),
            ids.map { it.toLong() }.toMutableList()
        )
    }

    override fun setQueryFlagByMsgId(childDeviceType: String, messageId: String, queryFlag: Int) {
        // Writes queryFlag onto the stored message; deleteMsgs uses the values 1, 2 and 3 to mark
        // the cache edges.
        MessageManager.getInstance().updateQueryFlag(childDeviceType.parseChildType(), messageId.toLong(), queryFlag)
    }

    override fun deleteMsgs(
        childType: String,
        childId: String,
        deviceId: String,
       msgIds: List<Long>,
        msgs: List<UniAlarmMessageInfo>
    ): Boolean {
        // msgIds go to the server and msgs are removed locally; the code never checks that both
        // lists describe the same messages.
        val isAp = UniChannelLatestMessageInfo.ChildType.Ap.name == childType
        return if(isAp) {
            // The server delete runs first; if it returns false, nothing local changes.
            ServiceProviders.getSaasProvider().deleteApAlarmMessages(deviceId, childId, msgIds, MessageCacheManager.TIMEOUT_MS).let {
                if(it) {
                    MessageManager.getInstance().removeAlarmMessages(childType.parseChildType(), msgs)
                    val cacheMsgs = MessageManager.getInstance().getCachedAlarmMessages(true)
                    // Flag the first and last of the remaining cached messages (3 = only one, 2 = first, 1 = last).
                    if(cacheMsgs.isNullOrEmpty()) {
                        //no op.
                    }else if(cacheMsgs.size == 1) {
                        // Example: with four messages still cached, index 0 gets flag 2 and index
                        // 3 gets flag 1, while the two middle ones keep their flags.
                        MessageManager.getInstance().updateQueryFlag(childType.parseChildType(), cacheMsgs[0].id, 3)
                    }else {
                        MessageManager.getInstance().updateQueryFlag(childType.parseChildType(), cacheMsgs[0].id, 2)
                        MessageManager.getInstance().updateQueryFlag(childType.parseChildType(), cacheMsgs[cacheMsgs.size - 1].id, 1)
                    }
                }
                // The server result is returned unchanged, so true means the server delete
                // succeeded whatever the local steps did.
                it
            }
        } else ServiceProviders.getSaasProvider().deleteAlarmMessages(deviceId, childId, msgIds, MessageCacheManager.TIMEOUT_MS).let {
            if(it) {
                MessageManager.getInstance().removeAlarmMessages(childType.parseChildType(), msgs)
                val cacheMsgs = MessageManager.getInstance().getCachedAlarmMessages(true)
                if(cacheMsgs.isNullOrEmpty()) {
                    //no op.
                }else if(cacheMsgs.size == 1) {
                    MessageManager.getInstance().updateQueryFlag(childType.parseChildType(), cacheMsgs[0].id, 3)
                }else {
                    MessageManager.getInstance().updateQueryFlag(childType.parseChildType(), cacheMsgs[0].id, 2)
                    MessageManager.getInstance().updateQueryFlag(childType.parseChildType(), cacheMsgs[cacheMsgs.size - 1].id, 1)
                }
            }
            it
        }
    }
}
