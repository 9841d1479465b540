package com.mm.android.devicemodule.devicemanager.vm

import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult

/**
 * BusinessException fills code, expand code and description; any other exception gets errorCode 1.
 */
fun <T> loadRequest(block: () -> T): CallResult<T> {
    return CallResult<T>().also {
        try {
            it.data = block()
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
