/*
 * Fetches the colour temperature of one device channel from the SaaS provider and hands the
 * outcome back through the caller's reference holder rather than a return value.
 */
package com.mm.android.devicemodule.devicemanager.vm

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import kotlin.jvm.internal.Ref

fun loadColourTemperatureResponse(
    response: Ref.ObjectRef<CallResult<Any?>>,
    deviceSN: String,
    channelId: String,
) {
    CallResult<Any?>().let { result ->
        try {
            result.data = ServiceProviders.getSaasProvider().getLightColourTemperature(deviceSN, channelId)
            result.isSuccess = true
        } catch (e: BusinessException) {
            result.isSuccess = false
            // Business failures keep the server's codes and description, so callers can test the
            // error code.
            result.errorCode = e.errorCode
            result.expandCode = e.expandCode
            result.errorDescription = e.errorDescription
            result.exception = e
        } catch (e: Exception) {
            result.isSuccess = false
            // Any other exception gets the generic error code 1, stored under throwable rather
            // than exception.
            result.errorCode = 1
            result.throwable = e
        }
        response.element = result
    }
}
