/*
 * Calls the SaaS provider's setColourTemperature on the caller's thread and packs its Boolean
 * answer or its error into a CallResult.
 */
package com.mm.android.devicemodule.devicemanager.vm

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult

/**
 * Wraps setColourTemperature in a CallResult so no exception reaches the caller.
 */
fun chooseColourTemperatureRequest(
    deviceSN: String,
    channelId: String,
    temperature: String
): CallResult<Boolean> {
    return CallResult<Boolean>().also {
        try {
            it.data = ServiceProviders.getSaasProvider().setColourTemperature(deviceSN, channelId, temperature)
            it.isSuccess = true
        } catch (e: BusinessException) {
            it.isSuccess = false
            it.errorCode = e.errorCode
            it.expandCode = e.expandCode
            it.errorDescription = e.errorDescription
            it.businessException = e
        } catch (e: Exception) {
            it.isSuccess = false
            it.errorCode = 1
            it.exception = e
        }
    }
}
