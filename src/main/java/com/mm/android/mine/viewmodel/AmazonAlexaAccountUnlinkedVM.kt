/*
 * Runs the two server calls behind linking an Alexa account and publishes their outcomes as
 * LiveData for the UI to observe. checkAuthorizationCodeFromAlexa reads the code and state from an
 * incoming intent, checks the state, and only then hands the code to linkAlexaAccount, which posts
 * to alexaLinkResult. getSelfServiceAuthorizedCode is a separate entry point that fetches a code
 * for a RequestFromAlexa and posts to selfServiceAuthorizedCode. Both calls share the inherited
 * loading flag, setting it before the request and clearing it when a result is posted.
 */
package com.mm.android.mine.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.KtCoroutineResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import com.mm.android.mobilecommon.thirdPart.AlexaAppUtil
import com.mm.android.mobilecommon.thirdPart.RequestFromAlexa
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 亚马逊Alexa未绑定
 */
class AmazonAlexaAccountUnlinkedVM : BaseViewModel() {
    companion object{
        private const val TAG = "238643"
    }

    /**
     * Each value carries either the returned data with success set, or the error details captured
     * from the failed call.
     */
    val selfServiceAuthorizedCode = MutableLiveData<KtCoroutineResult<String?>>()
    val alexaLinkResult = MutableLiveData<KtCoroutineResult<Boolean?>>()



    /**
     * 提交绑定
     *
     * @param amazonAuthorizationCode 来自亚马逊的授权码
     */
    private fun linkAlexaAccount(amazonAuthorizationCode: String) {
        // Set on the calling thread before the coroutine starts, so the UI shows progress even
        // before the IO work begins.
        loading.value = true
        viewModelScope.launch {
            // The network call runs on the IO dispatcher and never throws out of this block: a
            // BusinessException keeps its server error fields, and any other exception is reported
            // with errorCode 1.
            val result = withContext(Dispatchers.IO) {
                val callResult = KtCoroutineResult<Boolean?>()
                try {
                    callResult.data = ServiceProviders.getSaasProvider().bindAlexaAccount(amazonAuthorizationCode)
                    callResult.success = true
                } catch (e: BusinessException) {
                    callResult.success = false
                    callResult.errorCode = e.errorCode
                    callResult.expandCode = e.expandCode
                    callResult.errorDescription = e.errorDescription
                    callResult.businessException = e
                } catch (e: Exception) {
                    callResult.success = false
                    callResult.errorCode = 1
                    callResult.exception = e
                }
                callResult
            }
            // If viewModelScope is no longer active, nothing is posted and loading is left as it
            // is.
            if (!isActive) {
                return@launch
            }
            // A failed call that ifAuthFailLogout accepts is not posted, and loading stays true;
            // every other outcome clears loading and posts the result.
            if (!(!result.success && ifAuthFailLogout(result.errorCode))) {
                loading.value = false
                alexaLinkResult.value =result
            }
        }
    }

    /**
     * 检查授权码和状态值
     *
     * @param intent 携带来自亚马逊的授权码和状态值
     */
    fun checkAuthorizationCodeFromAlexa(intent: Intent?) {
        // A null intent, or one without a data URI, gives null for both values.
        val code = intent?.data?.getQueryParameter("code")
        val state = intent?.data?.getQueryParameter("state")
        // A non-empty code is logged only as asterisks; the raw value is printed only when it is
        // null or empty.
        LogUtils.debug(TAG, "checkAuthorizationCodeFromAlexa code:${if (code.isNullOrEmpty()) code else "***"},state:$state")
        // With no code, nothing is posted and loading is unchanged, so observers see no result at
        // all.
        if (!code.isNullOrEmpty()) {
            if (AlexaAppUtil.validateState(state)) { //验证state值
                linkAlexaAccount(code)
            } else {
                // A failed state check posts a default-constructed result without contacting the
                // server.
                alexaLinkResult.value = KtCoroutineResult()
            }
        }
    }

    fun getSelfServiceAuthorizedCode(requestFromAlexa: RequestFromAlexa) {
        loading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                val callResult = KtCoroutineResult<String?>()
                try {
                    callResult.data = ServiceProviders.getSaasProvider().fetchAuthorizedCode(requestFromAlexa)
                    callResult.success = true
                } catch (e: BusinessException) {
                    callResult.success = false
                    callResult.errorCode = e.errorCode
                    callResult.expandCode = e.expandCode
                    callResult.errorDescription = e.errorDescription
                    callResult.businessException = e
                } catch (e: Exception) {
                    callResult.success = false
                    callResult.errorCode = 1
                    callResult.exception = e
                }
                callResult
            }
            if (!isActive) {
                return@launch
            }
            // Uses the same auth-failure gate as linkAlexaAccount, so an auth failure leaves
            // selfServiceAuthorizedCode unchanged.
            if (!(!result.success && ifAuthFailLogout(result.errorCode))) {
                loading.value = false
                selfServiceAuthorizedCode.value =result
            }
        }
    }
}
