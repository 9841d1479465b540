/*
 * Loads the user's backup codes from the SaaS provider, either the current set or a newly
 * generated one, and publishes them in codes. Each loader runs in the view model's scope and
 * raises the shared loading flag around the request. On failure it shows a toast with the mapped
 * error message and leaves codes at its previous value. failed is set after every request so the
 * screen can tell the outcome apart.
 */
package com.mm.android.usermodule.vm

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch

class BackupCodesVM : BaseViewModel() {
    val codes = MutableLiveData<List<String>>()
    val failed = MutableLiveData<Boolean>()

    fun getCodes() {
        scope.launch {
            loading.value = true
            val response = KtCoroutineHelper.request {
                ServiceProviders.getSaasProvider().getBackupCodes()
            }

            if (!response.isSuccess) {
                ToastUtils.show(ErrorMessageUtils.getMessage(response.message()))
            } else {
                codes.value = response.data
            }

            failed.value = !response.isSuccess
            loading.value = false
        }
    }

    /**
     * Same flow as getCodes, but it asks the server for a fresh set, which replaces codes on
     * success.
     */
    fun getNewCodes() {
        scope.launch {
            loading.value = true
            val response = KtCoroutineHelper.request {
                ServiceProviders.getSaasProvider().getNewBackupCodes()
            }

            if (!response.isSuccess) {
                ToastUtils.show(ErrorMessageUtils.getMessage(response.message()))
            } else {
                codes.value = response.data
            }

            failed.value = !response.isSuccess
            loading.value = false
        }
    }
}
