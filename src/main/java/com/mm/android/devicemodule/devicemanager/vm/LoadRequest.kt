/*
 * Runs work and turns its outcome into a CallResult, so callers check isSuccess instead of
 * catching. The suspending overload runs the block on Dispatchers.IO and discards the result if
 * the given scope was cancelled or the failure triggered a logout. Otherwise it hides the loading
 * state and passes the result to the handler.
 */
package com.mm.android.devicemodule.devicemanager.vm

import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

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

/**
 * Runs [action] off the main thread and hands its result to [handler] for [target], unless the
 * scope was cancelled meanwhile or the failure logs the user out.
 */
suspend fun loadRequest(scope: CoroutineScope, presenter: BaseSettingPresenter<*>, target: BaseSettingPresenter<*>, handler: (BaseSettingPresenter<*>, CallResult<Any?>) -> Unit, action: () -> Any?) {
    val response = withContext(Dispatchers.IO) {
        loadRequest {
            action()
        }
    }
    // This checks the scope that was passed in, not the calling coroutine, so cancelling only that
    // scope still drops the result.
    if (!scope.isActive) {
        return
    }
    // ifAuthFailLogout is consulted only for failures, and successful results always reach the
    // handler.
    if (!response.isSuccess && ifAuthFailLogout(response.errorCode)) {
        return
    }
    // Loading is hidden on presenter before the handler runs, while the handler receives target,
    // which may be a different presenter.
    presenter.hideLoading()
    handler(target, response)
}
