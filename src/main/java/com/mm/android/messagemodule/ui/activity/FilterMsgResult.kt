/*
 * Defers a view-model query for alarm messages, bounded by the pair's first and second dates,
 * until the callable is invoked.
 */
package com.mm.android.messagemodule.ui.activity

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import java.util.Date

internal class FilterMsgResult(private val vm: PreviewMsgPlaybackVM, private val times: Pair<Date, Date>):()->List<UniAlarmMessageInfo> {
    override operator fun invoke(): List<UniAlarmMessageInfo> = vm.queryAlarmMessages(times.first,times.second)
}
