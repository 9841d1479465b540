/*
 * Wraps blocking calls so that their outcome comes back as a result object instead of a thrown
 * exception. Business errors keep their codes, and any other exception is mapped to error code 1.
 * execute and its aliases run the call on the IO dispatcher and then post an auth-error event for
 * failures whose code is a known category. requestCancelable does the same inside a launched
 * coroutine and hands the result to a handler. Every ifAuthFailLogout variant treats a null code
 * as 1 before testing it.
 */
package com.mm.android.mobilecommon.helper

import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.AppEventUtils
import com.mm.android.mobilecommon.utils.ErrorCodeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KtCoroutineHelper {

    const val DEFAULT_TIMEOUT = 15000

    /**
     * The catches are ordered so that a BusinessException keeps its own codes; only other
     * Exceptions reach the generic branch, and anything else thrown propagates to the caller.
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
            it.apply {
                isSuccess = false
                errorCode = 1
                throwable = t
            }
        }
        return@let it
    }

    suspend fun <T> execute(call: () -> T): CallResult<T> {
        // The auth check runs after withContext returns, so the event is posted from the caller's
        // context rather than from the IO thread.
        return withContext(Dispatchers.IO) {
            doCall(call)
        }.apply {
            // A missing error code is treated as 1
            if (!isSuccess && ErrorCodeUtils.isKnownCategory(errorCode ?: 1)) {
                AppEventUtils.postAuthErrorEvent(errorCode ?: 1)
            }
        }
    }

    /** Runs [call] on the IO dispatcher; the outcome is returned, never thrown. */
    suspend fun <T> request(call: () -> T): KtCoroutineResult<T> = execute(call)

    suspend fun <T> safeCall(call: () -> T): KtCoroutineResult<T> = execute(call)

    suspend fun <T> run(call: () -> T): KtCoroutineResult<T> = execute(call)

    suspend fun <T> runSuspend(call: () -> T): KtCoroutineResult<T> = execute(call)

    /** Runs [block] on the IO dispatcher and returns when it is done. */
    suspend fun runOnIO(block: () -> Unit) {
        withContext(Dispatchers.IO) { block() }
    }

}

/**
 * This function is inline and not suspending, so it runs on whatever thread calls it;
 * requestCancelable wraps it in withContext(Dispatchers.IO).
 */
inline fun <T> doRequest(call: () -> T?): KtCoroutineResult<T?> {
    val result = KtCoroutineResult<T?>()

    try {
        val data = call.invoke()

        result.data = data
        result.isSuccess = true
    } catch (e: BusinessException) {
        result.isSuccess = false
        result.errorCode = e.errorCode
        result.expandCode = e.expandCode
        result.errorDescription = e.errorDescription
        result.businessException = e
    } catch (e: Exception) {
        result.isSuccess = false
        result.errorCode = 1
        result.exception = e
    }

    return result
}


/**
 * 检查是否需要退出重新登录
 */
fun ifAuthFailLogout(result: KtCoroutineResult<*>): Boolean {
    return !result.isSuccess && ifAuthFailLogout(result.errorCode)
}

/**
 * Logs out when [code] is an auth failure (see [ErrorCodeUtils.isKnownCategory]); true if it was.
 */
fun ifAuthFailLogout(code: Int?): Boolean =
    if (ErrorCodeUtils.isKnownCategory(code ?: 1)) {
        AppEventUtils.postAuthErrorEvent(code ?: 1)
        true
    } else {
        false
    }

/**
 * 数据请求模板函数：在 IO 线程执行 request，在调用方 CoroutineScope 上回调 handler。
 * - 取消安全：仅在协程未取消时回调
 * - 错误拦截：对已知的 SDK 错误码进行统一处理 [ErrorCodeUtils.isKnownCategory]，并短路后续回调
 * - 注意：此处的 KtCoroutineResult 指 SDK 内部的请求封装，与 Kotlin 标准库 Result 无关
 */
inline fun <T> CoroutineScope.requestCancelable(
    crossinline request: () -> T?,
    crossinline handler: (KtCoroutineResult<T?>) -> Unit
): Job {
    return launch {
        var response: KtCoroutineResult<T?>? = null
        withContext(Dispatchers.IO) {
            response = doRequest(request)
        }

        // If the coroutine was cancelled while the IO work ran, the result is dropped and the
        // handler is not called.
        if (!isActive) return@launch

        // Reaching this line means the IO block completed, and that block always assigns response.
        val result = response!!
        // A failure with a known-category code is consumed by the logout event and returns here,
        // so the handler never sees auth failures.
        if (!result.isSuccess && ifAuthFailLogout(result.errorCode)) {
            return@launch
        }

        handler(result)
    }
}

/**
 * JvmName gives this extension a JVM name that differs from the top-level ifAuthFailLogout(Int?),
 * which would otherwise compile to the same static signature.
 */
@JvmName("logoutIfAuthFailedCode")
fun Int?.ifAuthFailLogout(): Boolean = ifAuthFailLogout(this)

/**
 * Reading this property is not side-effect free: for a known-category code, it posts the
 * auth-error event each time it is read.
 */
val Int?.ifAuthFailLogout: Boolean
    get() = ifAuthFailLogout(this)
