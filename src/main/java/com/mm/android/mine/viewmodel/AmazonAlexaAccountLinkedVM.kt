/*
 * Asks the SaaS provider to unlink the Alexa account and hands the outcome to the screen through a
 * LiveData. requestSaasToUnlink turns on the shared loading flag and runs the call on the IO
 * dispatcher, packing success or failure into a KtCoroutineResult. Back on the scope, it drops the
 * result if the scope is no longer active or if ifAuthFailLogout claims the error code; otherwise
 * it clears loading and posts the result.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.KtCoroutineResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AmazonAlexaAccountLinkedVM : BaseViewModel() {

    private val saasUnlinkResult = MutableLiveData<KtCoroutineResult<Boolean?>>()

    fun getSaasUnlinkResult(): MutableLiveData<KtCoroutineResult<Boolean?>> {
        return saasUnlinkResult
    }

    fun requestSaasToUnlink() {
        loading.setValue(true)

        scope.launch {
            val result = withContext(Dispatchers.IO) {
                val result = KtCoroutineResult<Boolean?>()
                try {
                    // Success only means the call returned without throwing, so a false or null
                    // answer from the provider is still posted as a success carrying that value.
                    result.setData(ServiceProviders.getSaasProvider().unlinkAlexaAccount())
                    result.setSuccess(true)
                } catch (e: BusinessException) {
                    result.setSuccess(false)
                    result.setErrorCode(e.errorCode)
                    result.setExpandCode(e.expandCode)
                    result.setErrorDescription(e.errorDescription)
                    result.setBusinessException(e)
                } catch (e: Exception) {
                    result.setSuccess(false)
                    // Any non-business exception is reported with error code 1, with the exception
                    // kept for observers.
                    result.setErrorCode(1)
                    result.setException(e)
                }
                result
            }

            // If the scope was cancelled while the IO call ran, neither loading nor the result
            // LiveData is touched.
            if (!isActive) return@launch

            // an error already handled by the helper is not passed on
            if (!result.isSuccess() && ifAuthFailLogout(result.getErrorCode())) {
                return@launch
            }

            loading.setValue(false)
            getSaasUnlinkResult().setValue(result)
        }
    }
}
