/*
 * Holds one device channel's light intensity setting. loadIntensity reads the "slbright" gear
 * value from the SaaS provider into intensity, and configIntensity writes intensity back and
 * reports the outcome through configRet. Both run the network call on Dispatchers.IO inside scope,
 * turn any exception into a CallResult, set loading around the call, and update LiveData after
 * returning to the launching context. User progress events set isModified, and onBack reads it to
 * decide through needUserConfirmOrExit whether to ask before leaving.
 */
package com.mm.android.devicemodule.devicemanager.vm

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LightIntensityVM : BaseViewModel() {

    /**
     * 最小值
     */
    val MinIntensity = 1

    /**
     * 当前强度
     */
    val intensity = MutableLiveData<Int>().apply {
        // Starts at the minimum, so observers see 1 until loadIntensity succeeds.
        value = MinIntensity
    }

    /**
     * 修改标识
     */
    val isModified = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * 退出前的检查，是否到需要提示用户的阶段
     */
    val needUserConfirmOrExit = MutableLiveData<Boolean>()

    /**
     * 保存结果
     */
    val configRet = MutableLiveData<Pair<Int, BusinessException?>>()

    /**
     * 保存设置
     */
    fun configIntensity(deviceSN: String?, channelId: String?) {
        // A null intensity ends the call before loading is shown, so nothing is sent and configRet
        // is not posted.
        val config = intensity.value ?: return
        loading.value = true
        scope.launch {
            val response = withContext(Dispatchers.IO) {
                return@withContext try {
                    CallResult<Boolean>().apply {
                        // The value sent is the snapshot taken above, so changes to intensity
                        // during the request do not alter the value reported in configRet.
                        data = ServiceProviders.getSaasProvider().setGearConfig(
                            deviceSN, channelId,
                            "slbright", config
                        )
                        isSuccess = true
                    }
                } catch (e: BusinessException) {
                    CallResult<Boolean>().apply {
                        isSuccess = false; errorCode = e.errorCode; expandCode = e.expandCode
                        errorDescription = e.errorDescription; exception = e
                    }
                } catch (e: Exception) {
                    CallResult<Boolean>().apply { isSuccess = false; errorCode = 1; throwable = e; exception = BusinessException(e) }
                }
            }
            // If scope was cancelled while the request ran, no LiveData is touched.
            if (!isActive) return@launch

            if (!response.isSuccess) {
                // When ifAuthFailLogout handles the error code it returns true, and the coroutine
                // ends without resetting loading or posting configRet.
                if (ifAuthFailLogout(response.errorCode)) return@launch
            }

            loading.value = false

            // Success posts the saved value. Other failures are wrapped in a BusinessException and
            // also set throwable.
            configRet.value = Pair(config, (response.exception as? BusinessException))
        }
    }

    /**
     * 加载配置决定当前值
     */
    fun loadIntensity(deviceSN: String, channelId: String?) {
        loading.value = true
        scope.launch {
            // 加载光强配置
            val config = withContext(Dispatchers.IO) {
                return@withContext try {
                    CallResult<Int>().apply {
                        // Loading and saving both pass the caller's channelId.
                        this.data = ServiceProviders.getSaasProvider().queryGear(
                            deviceSN, channelId,
                            "slbright"
                        )
                        this.isSuccess = true
                    }
                } catch (e: BusinessException) {
                    CallResult<Int>().apply {
                        this.isSuccess = false
                        this.errorCode = e.errorCode
                        this.expandCode = e.expandCode
                        this.errorDescription = e.errorDescription
                        this.exception = e
                    }
                } catch (e: Exception) {
                    // Unlike configIntensity, this branch leaves exception unset; the result is
                    // only checked through isSuccess and errorCode below.
                    CallResult<Int>().apply {
                        this.isSuccess = false
                        this.errorCode = 1
                        this.throwable = e
                    }
                }
            }

            if (!isActive) return@launch

            if (!config.isSuccess) {
                if (ifAuthFailLogout(config.errorCode)) {
                    return@launch
                }
            }

            loading.value = false
            // Any failure that is not an auth logout keeps the previous intensity, such as the
            // initial 1.
            if (config.isSuccess) {
                // 加载数据
                intensity.value = config.data
            }
        }
    }

    fun onBack() {
        // 仅在有修改时需要提示用户
        needUserConfirmOrExit.value = isModified.value ?: false
    }

    fun onProgressTriggerByUser(progress: Int) {
        // 标记为已修改
        isModified.value = true
    }
}
