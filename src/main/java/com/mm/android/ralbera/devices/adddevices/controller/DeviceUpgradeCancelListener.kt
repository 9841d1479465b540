/*
 * Runs when the progress-query job completes, and always cancels the upgrade's pending timeout
 * job, if there is one. Only when the job ended with a FailUpgradeException does it launch a
 * CancelUpgradeAction, built from this listener, in the view model's scope.
 */
package com.mm.android.ralbera.devices.adddevices.controller

import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.launch

internal class DeviceUpgradeCancelListener(private val upgrade: DeviceUpdateVM.DeviceUpgrade) :
    (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        LogUtils.d("238643", "upgradeProgressQueryJob invokeOnCompletion ")
        upgrade.timeoutJob?.cancel()
        if (throwable !is DeviceUpdateVM.FailUpgradeException) return
        upgrade.vm.scope.launch(
            block = CancelUpgradeAction(
                this
            )
        )
    }
}
