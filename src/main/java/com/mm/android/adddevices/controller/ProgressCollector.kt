/*
 * Adapts the view model to a FlowCollector: each emitted upgrade status goes straight to
 * progressCollect, suspending until that call returns.
 */
package com.mm.android.adddevices.controller

import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo
import kotlinx.coroutines.flow.FlowCollector

private class ProgressCollector(private val viewModel: DeviceUpdateVM) :
    FlowCollector<UpgradeStatusInfo> {

    override suspend fun emit(value: UpgradeStatusInfo) {
        dispatchProgress(value)
    }

    private suspend fun dispatchProgress(info: UpgradeStatusInfo) {
        viewModel.progressCollect(info)
    }
}
