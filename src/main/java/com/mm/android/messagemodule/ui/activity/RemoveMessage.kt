/*
 * Runs the repository deletion through the coroutine helper and publishes a (position, deleted,
 * code) triple to the result LiveData.
 */
package com.mm.android.messagemodule.ui.activity

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import kotlin.jvm.internal.Ref

internal suspend fun PreviewMsgPlaybackVM.removeMessage(
    result: Ref.ObjectRef<CallResult<Boolean>?>,
    pos: Int,
    selectedMsgId: List<Long>,
    alarmMessageInfos: List<UniAlarmMessageInfo>,
    success: Ref.ObjectRef<Triple<Int, Boolean, Int>?>
) {
    result.element = KtCoroutineHelper.execute(
        RemoveMessageResult(
            this,
            selectedMsgId,
            alarmMessageInfos
        )
    )
    // A null call result is reported as a failure with code 0.
    if (result.element == null) {
        resultLiveData().apply {
            value =
                Triple(pos, false, 0)
        }
        return
    }
    // A successful call with null data counts as not deleted, and a missing code becomes 0.
    success.element =
        if (result.element!!.isSuccess) Triple(
            pos,
            (result.element!!.data) ?: false,
            result.element!!.code ?: 0
        )
        else Triple(pos, false, result.element!!.code ?: 0)
    // The in-memory list is pruned only after a confirmed deletion.
    if (success.element!!.second) {
        alarmMessages.removeAll(alarmMessageInfos)
    }
    resultLiveData().apply {
        this.value =
            success.element
    }
}
