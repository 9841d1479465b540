/*
 * Loads and saves a device's light strip configuration and tracks whether the user has changed it.
 * Loading runs the provider call on the IO dispatcher and turns any exception into a failed
 * CallResult. It then publishes the config through stripConfig on the ViewModel scope and keeps a
 * cloned snapshot, and stripConfigModified compares the two. initStripConfig sets both the same
 * way from a config obtained elsewhere. Saving skips the network when no usable config was loaded
 * and reports the outcome through a callback.
 */
package com.mm.android.playmodule.previewsetting.vm

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import androidx.lifecycle.viewModelScope
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.base.reDispatchValue
import com.mm.android.mobilecommon.entity.DeterrenceLightConfigWrapper
import com.mm.android.mobilecommon.entity.UniqueIDs
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LinkageVideoVM: BaseViewModel() {
    companion object {
        const val lightStripAccessoriesType = "accessories"
    }

    var stripConfig = MutableLiveData<DeterrenceLightConfig?>()
    var stripConfigSnapshot: DeterrenceLightConfig? = null
    /**
     * A null snapshot, meaning nothing loaded yet, counts as unmodified; otherwise the live value
     * is checked with != against the clone taken when it was set.
     */
    val stripConfigModified: Boolean
        get() = stripConfigSnapshot?.let { it != stripConfig.value } ?: false

    fun loadAccessoriesLightStripConfig(type: String, ids: UniqueIDs) {
        viewModelScope.launch {
            val callResult = withContext(Dispatchers.IO) {
                CallResult<Any>().apply {
                    try {
                        this.data = ServiceProviders.getSaasProvider().getLightStripConfig(ids, type)
                        this.isSuccess = true
                    } catch (e: BusinessException) {
                        this.isSuccess = false
                        this.errorCode = e.errorCode
                        this.expandCode = e.expandCode
                        this.errorDescription = e.errorDescription
                        this.businessException = e
                    } catch (e: Exception) {
                        this.isSuccess = false
                        this.errorCode = 1
                        this.exception = e
                    }
                }
            }
            // Stops if the scope was cancelled during the IO call, so no state is written after
            // the ViewModel is cleared.
            if (!isActive) return@launch
            // When ifAuthFailLogout returns true, the current value and snapshot are left
            // untouched.
            if (!callResult.isSuccess && ifAuthFailLogout(callResult.errorCode)) {
                return@launch
            }
            // On failure, fall back to an empty config flagged as failed to load
            val config = if (callResult.isSuccess && callResult.data != null) {
                callResult.data as DeterrenceLightStripConfig
            } else {
                DeterrenceLightStripConfig(type).apply {
                    loadFail = true
                }
            }
            // The snapshot is cloned before publishing, so a freshly loaded config, including a
            // failed fallback, reads as unmodified.
            stripConfigSnapshot = config.clone()
            stripConfig.value = config
        }
    }

    fun configLightStripConfig(wrapper: DeterrenceLightConfigWrapper?, ids: UniqueIDs, doneCallback: (Boolean) -> Unit) {
        // The check is true when config is null or loadFail is true; for example, after a failed
        // load the callback gets true and nothing is sent.
        if (wrapper == null || wrapper.config?.loadFail != false) {
            return doneCallback.invoke(true)
        }
        viewModelScope.launch {
            val callResult = withContext(Dispatchers.IO) {
                CallResult<Any>().apply {
                    try {
                        // A config that is not a DeterrenceLightStripConfig throws
                        // ClassCastException here, inside the try, and ends as a failure with
                        // errorCode 1.
                        this.data = ServiceProviders.getSaasProvider().setLightStripConfigs(ids, listOf(wrapper.config as DeterrenceLightStripConfig))
                        this.isSuccess = true
                    } catch (e: BusinessException) {
                        this.isSuccess = false
                        this.errorCode = e.errorCode
                        this.expandCode = e.expandCode
                        this.errorDescription = e.errorDescription
                        this.businessException = e
                    } catch (e: Exception) {
                        this.isSuccess = false
                        this.errorCode = 1
                        this.exception = e
                    }
                }
            }
            if (!isActive) return@launch
            if (!callResult.isSuccess && ifAuthFailLogout(callResult.errorCode)) {
                return@launch
            }
            // After cancellation or an auth logout, the callback is never invoked.
            doneCallback.invoke(callResult.isSuccess)
        }
    }

    fun initStripConfig(config: DeterrenceLightConfig) {
        stripConfigSnapshot = config.clone()
        stripConfig.value = config
    }

    fun onConfigModified() {
        stripConfig.reDispatchValue()
    }
}
