/*
 * Fetches the Google Authenticator link from the SaaS provider and publishes it in googleUri,
 * raising the shared loading flag while the request runs.
 */
package com.mm.android.usermodule.vm

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch

class GoogleAuthenticatorVM : BaseViewModel() {
    val googleUri = MutableLiveData<String>()

    fun getUrl() {
        scope.launch {
            loading.value = true
            val response = KtCoroutineHelper.request {
                ServiceProviders.getSaasProvider().getGoogleAuthUrl()
            }

            // On failure only a toast is shown. googleUri keeps its old value, and no failure flag
            // is set.
            if (!response.isSuccess) {
                ToastUtils.show(ErrorMessageUtils.getMessage(response.message()))
            } else {
                googleUri.value = response.data
            }

            loading.value = false
        }
    }
}
