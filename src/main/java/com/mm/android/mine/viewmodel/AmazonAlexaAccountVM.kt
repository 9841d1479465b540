package com.mm.android.mine.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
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

        /**
         * A step of the page's flow. linkState 0: a query result (reason 99 on the first one),
         * 1: the link state changed, 2: a link failed (reason 2: on the web page of the flow). authorizedType is the cloud's link state (0 not linked, 1 linked here,
         * 2 linked from the Alexa app).
         */
        class LinkFlowState(
            private val state: Int,
            private val type: Int = 0,
            private val why: Int = 0,
            private val restart: Boolean = false,
            private val h5: Boolean = false
        ) {
            fun linkState() = state
            fun authorizedType() = type
            fun reason() = why
            fun shouldRestart() = restart
            fun showH5() = h5
            override fun toString() = "LinkFlowState($state, $type, $why, $restart, $h5)"
        }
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
                    flow.value = if (firstRun) LinkFlowState(0, it.first, 99) else LinkFlowState(1, it.first)
                    firstRun = false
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

    private val flow = MutableLiveData<LinkFlowState>()
    private val login = SingleLiveEvent<Boolean>()
    private var firstRun = true
    private var startData: Intent? = null
    private var h5: Pair<String?, String?>? = null

    fun loadingState(): LiveData<Boolean> = loading
    fun showLoading(): LiveData<Boolean> = loading
    fun needLogin(): LiveData<Boolean> = login
    fun linkFlow(): LiveData<LinkFlowState> = flow
    fun linkFlowStartData() = startData
    fun h5Url() = h5?.first
    fun h5Params() = h5?.second

    /**
     * Takes the link request of the Alexa app from the launch intent and queries the link state;
     * a signed-out user is sent to sign in first, coming back here with the same intent.
     */
    fun handleLaunchIntent(intent: Intent?) {
        alexaUri = intent?.let { AlexaAppUtil.tryExtraFromAlexaLinkingIntent(it) }
        if (!ServiceProviders.getAccountProvider().isLoggedIn()) {
            login.value = false
            return
        }
        firstRun = true
        retry()
    }

    /**
     * A new link request of the Alexa app (not an answer, which carries a code) starts the page
     * over with it.
     */
    fun handleNewIntent(intent: Intent?): Boolean {
        if (intent?.data?.getQueryParameter("code") != null ||
            intent?.let { AlexaAppUtil.tryExtraFromAlexaLinkingIntent(it) } == null) {
            return false
        }
        handleLaunchIntent(intent)
        return true
    }

    /**
     * An intent that no page waits for (the Alexa answer after the page was made again) restarts
     * the flow on the link page, which checks it.
     */
    fun reloadWithIntent(intent: Intent?) {
        startData = intent
        flow.value = LinkFlowState(0, 0, 0, restart = true)
    }

    /**
     * Opens the given web page of the link flow on this page; an address starting with
     * interceptUrl goes back to the app.
     */
    fun showH5(url: String?, interceptUrl: String?) {
        h5 = Pair(url, interceptUrl)
        flow.value = LinkFlowState(0, 0, 0, h5 = true)
    }

    fun retry() {
        loading.value = true
        queryLinkStatus()
    }

    /**
     * A link finished by the Alexa app is followed by a fresh query of the link state; a failed
     * one shows the link-failure page in place of the web page it came from (reason 2).
     */
    fun onAlexaLinkResult(success: Boolean) {
        if (success) {
            retry()
        } else {
            flow.value = LinkFlowState(2, 0, if (h5 != null) 2 else 0)
        }
    }
}
