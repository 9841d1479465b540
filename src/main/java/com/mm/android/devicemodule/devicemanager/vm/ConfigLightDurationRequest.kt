/*
 * Calls the provider's search-light duration setter synchronously, with a fixed third argument of
 * 15000, and wraps the outcome in a CallResult. The call blocks, so callers such as
 * configLightDurationLoad run it on Dispatchers.IO.
 */
package com.mm.android.devicemodule.devicemanager.vm

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult

fun configLightDurationRequest(
    deviceSN: String,
    durationIndex: Int
): CallResult<Boolean> {
    return CallResult<Boolean>().also {
        try {
            it.data = ServiceProviders.getSaasProvider().setSearchLightDuration(
                deviceSN, durationIndex, 15000
            )
            it.isSuccess = true
        } catch (e: BusinessException) {
            it.isSuccess = false
            it.errorCode = e.errorCode
            it.expandCode = e.expandCode
            it.errorDescription = e.errorDescription
            it.businessException = e
        } catch (e: Exception) {
            it.isSuccess = false
            // Any other exception gets error code 1, so a failed result always carries a code for
            // ifAuthFailLogout.
            it.errorCode = 1
            it.exception = e
        }
    }
}
