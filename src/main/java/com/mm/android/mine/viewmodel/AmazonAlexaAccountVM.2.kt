package com.mm.android.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.config.ServiceProviders
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM.Companion.AlexaFlow
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import com.mm.android.mobilecommon.thirdPart.AlexaAskLinkUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AmazonAlexaAccountVM : BaseViewModel() {

    companion object {
        class AlexaFlow(
            val linkState: Int,
            val type: Int = 0,
            val status: Int = 0,
            val bindLogin: Boolean = false
        )
    }

    fun queryLinkStatus() {
        viewModelScope.launch {
            // Wrap the request outcome (data or error details) into a CallResult
            val callResult = withContext(Dispatchers.IO) {
                val result = CallResult<Pair<Int, AlexaAskLinkUrls>>()
                try {
                    result.data = ServiceProviders.getSaasProvider().queryAlexaLinkStatus()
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
                result
            }
            // Skip the LiveData updates once this coroutine is no longer active.
            if (!isActive) {
                return@launch
            }
            // When the error code is an auth failure and ifAuthFailLogout handles it, stop here;
            // loading is left as it was.
            if (!callResult.isSuccess && ifAuthFailLogout(callResult.errorCode)) {
                return@launch
            }
            loading.value = false
            // Set on failure too, so a failed query clears channel selection.
            isChannelSelecting.value = callResult.isSuccess
            if (callResult.isSuccess) {
                // Success with null data leaves the saved URLs and link state unchanged.
                callResult.data?.let {
                    saveUrls(it.second)
                    // Only linkState comes from the response; type, status and bindLogin keep
                    // their defaults.
                    linkStateLiveData.value = AlexaFlow(it.first)
                }
            }
        }
    }

}
