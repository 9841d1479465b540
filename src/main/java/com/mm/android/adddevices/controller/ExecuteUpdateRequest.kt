package com.mm.android.adddevices.controller

import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult

internal class ExecuteUpdateRequest(private val vm: DeviceUpdateVM) {
    fun request(): CallResult<Boolean> {
        val result = CallResult<Boolean>()

        try {
            // In mock mode the upgrade command is skipped and the request reports true.
            val ret = if (DeviceUpdateVM.mock) {
                true
            } else {
                // With no deviceUpgrade the data is null, which the launcher handles as a failure,
                // as it does a command the device refused (false).
                vm.deviceUpgrade?.executeUpgradeCommand()
            }

            result.setData(ret)
            result.setSuccess(true)
        } catch (e: BusinessException) {
            result.setSuccess(false)
            result.setErrorCode(e.errorCode)
            result.setExpandCode(e.expandCode)
            result.setErrorDescription(e.errorDescription)
            result.setBusinessException(e)
        } catch (e: Exception) {
            result.setSuccess(false)
            // Non-business failures get error code 1 and keep the raw exception.
            result.setErrorCode(1)
            result.setException(e)
        }

        return result
    }
}
