/*
 * Callable that asks the repository to delete the selected ids and messages for the view model's
 * child and device, returning its Boolean.
 */
package com.mm.android.messagemodule.ui.activity

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo

internal class RemoveMessageResult(
    val vm: PreviewMsgPlaybackVM,
    val selectedMsgId: List<Long>,
    val alarmMessageInfos: List<UniAlarmMessageInfo>
) : () -> Boolean {
    override fun invoke(): Boolean =
        vm.alarmRepository.deleteMsgs(
            vm.childType,
            vm.childId,
            vm.deviceId,
            selectedMsgId,
            alarmMessageInfos
        )
}
