package com.mm.android.mobilecommon.helper

import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.AppEventUtils
import com.mm.android.mobilecommon.utils.ErrorCodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object KtCoroutineHelper {

    const val DEFAULT_TIMEOUT = 15000

    /**
     * Catches every Exception, so callers check isSuccess instead of handling throws;
     * BusinessException must stay first so its codes are kept.
     */
    fun <T> doCall(call: () -> T) = CallResult<T>().let {
        try {
            it.data = call.invoke()
            it.isSuccess = true
        } catch (e: BusinessException) {
            it.apply {
                errorCode = e.errorCode
                expandCode = e.expandCode
                errorDescription = e.errorDescription
                isSuccess = false
                exception = e
            }
        } catch (t: Exception) {
            // Non-business failures get error code 1 and keep the cause in throwable rather than
            // exception.
            it.apply {
                isSuccess = false
                errorCode = 1
                throwable = t
            }
        }
        return@let it
    }

    suspend fun <T> execute(call: () -> T): CallResult<T> {
        return withContext(Dispatchers.IO) {
            doCall(call)
        }.apply {
            // A missing error code is treated as 1
            if (!isSuccess && ErrorCodeUtils.isKnownCategory(errorCode ?: 1)) {
                AppEventUtils.postAuthErrorEvent(errorCode ?: 1)
            }
        }
    }

}
