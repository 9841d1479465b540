package com.mm.android.mine.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.SingleLiveEvent
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import com.mm.android.mobilecommon.thirdPart.AlexaAppUtil
import com.mm.android.mobilecommon.thirdPart.AlexaAskLinkUrls
import com.mm.android.mobilecommon.thirdPart.RequestFromAlexa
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
    private val linkFlow : (AlexaFlow) -> AlexaFlow = {
        it
    }

    /**
     * 从服务器获取Alexa相关链接地址及返回码
     */
    private suspend fun fetchAlexaUrls()
    : CallResult<Pair<Int?, AlexaAskLinkUrls>> {
        // Failures are reported through the result and never thrown, so callers only branch on
        // success.
        val result : CallResult<Pair<Int?, AlexaAskLinkUrls>> = CallResult()
        try {
            result.data = ServiceProviders.getSaasProvider().getAlexaAskLinkUrls()
            result.success = true
        } catch (e: BusinessException) {
            result.let {
                it.success = false
                it.errorCode = e.errorCode
                it.expandCode = e.expandCode
                it.errorDescription = e.errorDescription
                it.businessException = e
            }
        } catch (e: Exception) {
            result.let {
                it.success = false
                // Exceptions other than BusinessException carry no server code, so a fixed code of
                // 1 is set and the exception is kept.
                it.errorCode = 1
                it.exception = e
            }
        }
        return result
    }

    // 解除关联时查询是否已删除
    fun checkAlexaUnlinkResult() {
        scope.launch {
            val responseResult = withContext(Dispatchers.IO) {
                fetchAlexaUrls()
            }
            // The fetch ran on the IO dispatcher; if the scope was cancelled meanwhile, no
            // LiveData is touched.
            if(!isActive) return@launch
            // On an auth error the logout path takes over, and neither loading nor any result is
            // posted.
            if (!responseResult.success) {
                // 鉴权失败，尝试重新登录
                if (ifAuthFailLogout(responseResult.errorCode)) {
                    return@launch
                }
            }
            loading.value = false
            if(responseResult.success && responseResult.data != null) {
                val (code, urls) = responseResult.data!!
                saveAlexaUrls(urls)
                // True only when the server returned code 0; a failed or empty response posts
                // false instead.
                unlinkResult.value = (0 == code)
            } else {
                unlinkResult.value = false
            }
        }
    }

    // 查询Alexa链接地址，成功后通知关联
    fun queryAlexaUrls() {
        scope.launch {
            val responseResult = withContext(Dispatchers.IO) {
                fetchAlexaUrls()
            }
            if(!isActive) return@launch
            if (!responseResult.success) {
                // 鉴权失败，尝试重新登录
                if (ifAuthFailLogout(responseResult.errorCode)) {
                    return@launch
                }
            }
            loading.value = false
            if(responseResult.success && responseResult.data != null) {
                val (_, urls) = responseResult.data!!
                saveAlexaUrls(urls)
                // Unlike the unlink check, a failed query posts nothing to alexaLinkResult.
                alexaLinkResult.value = true
            }
        }
    }

    fun queryLinkStatus() {
        viewModelScope.launch {
            // Wrap the request outcome (data or error details) into a CallResult
            val callResult = withContext(Dispatchers.IO) {
                val result = CallResult<Pair<Int, AlexaAskLinkUrls>>()
                try {
                    result.data = ServiceProviders.getSaasProvider().getAlexaAskLinkUrls()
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
                    saveAlexaUrls(it.second)
                    // Only linkState comes from the response; type, status and bindLogin keep
                    // their defaults.
                    linkStateLiveData.value = AlexaFlow(it.first)
                }
            }
        }
    }

    /**
     * 保存服务器返回的地址链接
     */
    fun saveAlexaUrls(urls: AlexaAskLinkUrls) {
        alexaUrls = urls
    }

    /**
     * The link addresses last returned by the server.
     */
    var alexaUrls: AlexaAskLinkUrls? = null
        private set

    /**
     * The link state last queried by queryLinkStatus.
     */
    val linkStateLiveData = MutableLiveData<AlexaFlow>()

    /**
     * True after a successful link-status query, false after a failed one.
     */
    val isChannelSelecting = MutableLiveData<Boolean>()
    /**
     * 注销关联亚马逊Alexa帐号执行结果
     */
    val unlinkResult = SingleLiveEvent<Boolean>()

    /**
     * Alexa帐号关联执行结果
     */
    val alexaLinkResult = SingleLiveEvent<Boolean>()

    /**
     * The link request the Alexa app started this page with, if any.
     */
    var alexaUri: RequestFromAlexa? = null
        private set

    /**
     * True when the Alexa web page was closed, so an unlink made there is checked.
     */
    val h5Closed = SingleLiveEvent<Boolean>()

    /**
     * Takes the link request of the Alexa app from the launch intent and queries the link state.
     */
    fun handleLaunchIntent(intent: Intent?) {
        alexaUri = intent?.let { AlexaAppUtil.tryExtraFromAlexaLinkingIntent(it) }
        retry()
    }

    fun retry() {
        loading.value = true
        queryLinkStatus()
    }

    /**
     * A link finished by the Alexa app is followed by a fresh query of the link state.
     */
    fun onAlexaLinkResult(success: Boolean) {
        if (success) {
            retry()
        }
    }
}
