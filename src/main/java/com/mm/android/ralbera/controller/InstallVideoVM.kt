/*
 * Asks the SaaS provider on the IO dispatcher whether a channel's camera can be upgraded, then
 * reports to a callback. The loading flag is raised before the request and lowered only on the
 * path that calls the callback.
 */
package com.mm.android.ralbera.controller

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.things.UpgradeInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstallVideoVM: BaseViewModel() {
    fun query2KCameraVersion(channelCode: String?, handler: (UpgradeInfo?)->Unit) {
        // A null code returns without raising the loading flag or calling the handler.
        if (channelCode == null) {
            return
        }
        loadingDialogLiveData.value = true
        requestScope.launch {
            val result = withContext(Dispatchers.IO) {
                CallResult<UpgradeInfo>().also {
                    try {
                        it.data = ServiceProviders.getSaasProvider().queryUpgradeInfo(channelCode, 15000)
                        it.success = true
                    } catch (e: BusinessException) {
                        it.success = false
                        it.errorCode = e.errorCode
                        it.expandCode = e.expandCode
                        it.errorDescription = e.errorDescription
                        it.exception = e
                    } catch (th: Exception) {
                        it.success = false
                        // Failures that are not a BusinessException are folded into error code 1,
                        // and the raw throwable is kept.
                        it.errorCode = 1
                        it.throwable = th
                    }
                }
            }
            // the scope may have been cancelled while the request was running
            if (!isActive) {
                return@launch
            }
            // When ifAuthFailLogout returns true for a failed call, the loading flag stays raised
            // and the handler is not called.
            if (result.success || !ifAuthFailLogout(result.errorCode)) {
                loadingDialogLiveData.value = false

                // The handler gets the info only when it reports it can be upgraded. No upgrade,
                // missing data and a passed-through failure all give null.
                handler(result.data?.let {
                    if (it.isCanBeUpgrade) {
                        it
                    } else null
                })
            }
        }
    }
}
