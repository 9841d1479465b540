/*
 * Fetches a device channel's search-light work mode and wraps the outcome in a CallResult instead
 * of throwing, so callers read success, code and data.
 */
package com.mm.android.devicemodule.devicemanager.vm

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult

suspend fun fetchLightMode(deviceSN: String?, channelId: String?): CallResult<Any> {
    val res = CallResult<Any>()
    try {
        res.data = ServiceProviders.getSaasProvider().getSearchLightWorkMode(deviceSN, channelId, 15000)
        res.success = true
    } catch (e: BusinessException) {
        res.success = false
        res.code = e.errorCode
        res.expandCode = e.expandCode
        res.description = e.errorDescription
        res.businessException = e
    } catch (e: Exception) {
        res.success = false
        res.code = 1
        res.exception = e
    }
    return res
}
