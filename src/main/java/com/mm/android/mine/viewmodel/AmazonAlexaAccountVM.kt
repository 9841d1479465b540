package com.mm.android.mine.viewmodel

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.SingleLiveEvent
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
        class AlexaFlow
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
        launch {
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
        launch {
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

    /**
     * 保存服务器返回的地址链接
     */
    fun saveAlexaUrls(urls: AlexaAskLinkUrls) {

    }
    /**
     * 注销关联亚马逊Alexa帐号执行结果
     */
    val unlinkResult = SingleLiveEvent<Boolean>()

    /**
     * Alexa帐号关联执行结果
     */
    val alexaLinkResult = SingleLiveEvent<Boolean>()
}
