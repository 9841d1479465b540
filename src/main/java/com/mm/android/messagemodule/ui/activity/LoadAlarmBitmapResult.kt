/*
 * Callable that fetches the alarm message bitmap string for the view model's device and child from
 * the repository.
 */
package com.mm.android.messagemodule.ui.activity

import com.mm.android.mobilecommon.exception.BusinessException

internal class LoadAlarmBitmapResult(val vm: PreviewMsgPlaybackVM) : () -> String {
    override fun invoke(): String {
        return try {
            vm.alarmRepository.queryAlarmMessageBitmap(vm.deviceId, vm.childId)
        } catch (e: BusinessException) {
            e.printStackTrace();""
        }
    }
}
