/*
 * Runs the upgrade command on a background dispatcher, then either starts progress polling or
 * records the failure on the view model. The request's CallResult chooses the branch. A cancelled
 * scope returns before any view-model state changes.
 */
package com.mm.android.adddevices.controller

import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private class ExecuteUpdateLauncher(private val vm: DeviceUpdateVM) {
    suspend fun CoroutineScope.execute() {

        val result = withContext(Dispatchers.Default) {
            ExecuteUpdateRequest(vm).request()
        }

        // Checked after the background call returns, so a scope cancelled in the meantime leaves
        // the view model untouched.
        if (!isActive) {
            return
        }

        // A failure that ifAuthFailLogout accepts stops here, leaving the page and error
        // state untouched.
        if (!result.isSuccess() && ifAuthFailLogout(result.getErrorCode())) {
            return
        }

        if (result.isSuccess() && true == result.getData()) {
            vm.deviceUpgrade?.loopQueryUpgradeProgress()
        } else {
            vm.pageIndicator.setValue(1)

            val e = result.getBusinessException()

            if ("LowPowerRefuseUpgrade".equals(e?.errorDescription, ignoreCase = true)) {
                vm.executeUpdateException.setValue(DeviceUpdateVM.LowBatteryException())
            } else {
                vm.executeUpdateException.setValue(e)
            }
        }
    }
}
