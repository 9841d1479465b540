/*
 * Fetches the light duration of a device from the SaaS provider and writes the outcome into the
 * caller's reference holder, with the same failure mapping as the colour temperature loader.
 */
package com.mm.android.devicemodule.devicemanager.vm

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import kotlin.jvm.internal.Ref

fun loadLightDurationResponse(
    response: Ref.ObjectRef<CallResult<Any?>>,
    deviceSN: String,
) {
    CallResult<Any?>().let { result ->
        try {
            result.data = ServiceProviders.getSaasProvider().getLightDuration(deviceSN, 15000)
            result.isSuccess = true
        } catch (e: BusinessException) {
            result.isSuccess = false
            result.errorCode = e.errorCode
            result.expandCode = e.expandCode
            result.errorDescription = e.errorDescription
            result.exception = e
        } catch (e: Exception) {
            result.isSuccess = false
            result.errorCode = 1
            result.throwable = e
        }
        // Both catch branches fall through to here, so the holder is filled whenever an Exception
        // occurs; throwables outside Exception escape without filling it.
        response.element = result
    }
}
