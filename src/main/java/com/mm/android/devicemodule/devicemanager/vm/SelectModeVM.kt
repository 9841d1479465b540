/*
 * Runs each SaaS call on Dispatchers.IO within the BaseViewModel scope and posts the outcome to
 * LiveData when the call returns. loadModeInfo fills modeInfoResult. On success, saveMode sets the
 * held mode info's index to the new mode, turns submitEnabled off, and then posts saveResult.
 * request turns anything thrown into a failed CallResult, so neither coroutine throws.
 */
package com.mm.android.devicemodule.devicemanager.vm

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.ResponseMapInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Light work mode of a channel: the modes it offers with the current one, and saving a new one.
 */
class SelectModeVM : BaseViewModel() {

    /**
     * 可选模式及当前模式
     */
    val modeInfoResult = MutableLiveData<ResponseMapInfo>()

    /**
     * 保存按钮是否可用
     */
    val submitEnabled = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * 保存结果，null 表示成功
     */
    val saveResult = MutableLiveData<BusinessException?>()

    /**
     * 加载模式列表
     */
    fun loadModeInfo(deviceSN: String?) {
        loading.value = true
        scope.launch {
            val response = withContext(Dispatchers.IO) {
                request { ServiceProviders.getSaasProvider().getSearchLightWorkMode(deviceSN, null, 15000) }
            }
            // A scope cancelled during the call posts nothing.
            if (!isActive) return@launch
            // An auth failure handled by ifAuthFailLogout ends here, with nothing posted and
            // loading left as it is.
            if (!response.isSuccess && ifAuthFailLogout(response.errorCode)) return@launch
            loading.value = false
            if (response.isSuccess) {
                // A failed load leaves modeInfoResult unchanged.
                modeInfoResult.value = response.data
            }
        }
    }

    /**
     * 保存模式；成功后当前模式即为新模式
     */
    fun saveMode(deviceSN: String?, channelId: String?, mode: Int) {
        loading.value = true
        scope.launch {
            val response = withContext(Dispatchers.IO) {
                request { ServiceProviders.getSaasProvider().setSearchLightWorkMode(deviceSN, channelId, mode, 15000) }
            }
            if (!isActive) return@launch
            if (!response.isSuccess && ifAuthFailLogout(response.errorCode)) return@launch
            loading.value = false
            if (response.isSuccess) {
                // The held object is changed in place; modeInfoResult is not posted again.
                modeInfoResult.value?.index = mode
                submitEnabled.value = false
            }
            // request keeps a BusinessException in exception but other errors only in throwable,
            // so such a failure is reported as BusinessException(1), and success as null.
            saveResult.value = response.exception as? BusinessException
                ?: if (response.isSuccess) null else BusinessException(1)
        }
    }

    private inline fun <T> request(action: () -> T): CallResult<T> {
        return try {
            CallResult<T>().apply {
                data = action()
                isSuccess = true
            }
        } catch (e: BusinessException) {
            CallResult<T>().apply {
                isSuccess = false; errorCode = e.errorCode; expandCode = e.expandCode
                errorDescription = e.errorDescription; exception = e
            }
        } catch (e: Exception) {
            // Non-business errors get errorCode 1 and are kept in throwable, not in exception.
            CallResult<T>().apply { isSuccess = false; errorCode = 1; throwable = e }
        }
    }
}
