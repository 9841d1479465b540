package com.mm.android.messagemodule.ui.activity

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.Date

internal class InitLoadResult(
    val vm: PreviewMsgPlaybackVM,
    val date: Date,
    val localDate: Any?
) : () -> Unit {
    override fun invoke() {
        //load data
        val times = vm.timeRangeOf(date)
        var list: List<UniAlarmMessageInfo> = vm.alarmRepository.queryLocalChildMsg(
            vm.childType,
            vm.deviceId,
            vm.childId,
            times.first,
            times.second
        )
        // The user may have switched dates while the query ran; results for a stale date are
        // dropped before they reach the cache and paging state.
        if (localDate != vm.currentDate) {//过滤，日期不一致丢弃
            return
        }
        vm.cacheMessages(vm.deviceId, vm.childId, vm.alarmFilter(), list)
        vm.updatePagingState(list, vm.currentPage(), vm.totalCount())
        vm.alarmMessages.addAll(list)
        // LiveData value is set inside viewModelScope, which runs on the main thread.
        vm.viewModelScope.launch {
            vm.stateLiveData().value = PreviewMsgPlaybackVM.UiState.DATA_LOADED
        }

        // This second query replaces the shown list and signals REFRESHED.
        list = vm.queryAlarmMessages(times.first,times.second)
        if (localDate != vm.currentDate) {//过滤，日期不一致丢弃
            return
        }
        vm.alarmMessages.clear()
        vm.alarmMessages.addAll(list)
        vm.viewModelScope.launch {
            vm.stateLiveData().value = PreviewMsgPlaybackVM.UiState.REFRESHED
        }
    }
}
