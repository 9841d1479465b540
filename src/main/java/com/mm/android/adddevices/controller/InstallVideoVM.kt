/*
 * Fetches upgrade info for a channel on the IO dispatcher, wraps the outcome in a CallResult, then
 * back on the launch context passes the info to the handler only when an upgrade is possible. The
 * loading flag is set before the request and cleared only on paths that reach the handler.
 */
package com.mm.android.adddevices.controller

import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.things.UpgradeInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import app.api.config.ServiceProviders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstallVideoVM :BaseViewModel() {

    fun queryUpgradeInfo(channelCode:String?,handler: (UpgradeInfo?) -> Unit){
        // A null channelCode returns at once, without touching loading or calling the handler.
        channelCode?:return
        loading.value = true
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                val callResult = CallResult<UpgradeInfo>()
                try {
                    callResult.data = ServiceProviders.getSaasProvider().getUpgradeInfo(channelCode,15_000)
                    callResult.isSuccess = true
                } catch (ex: BusinessException) {
                    callResult.isSuccess = false
                    callResult.errorCode = ex.errorCode
                    callResult.expandCode = ex.expandCode
                    callResult.errorDescription = ex.errorDescription
                    callResult.businessException = ex
                } catch (ex: Exception) {
                    callResult.isSuccess = false
                    callResult.errorCode = 1
                    callResult.exception = ex
                }
                callResult
            }
            // If the scope was cancelled during the request, loading stays true and the handler is
            // never called.
            if (!isActive) return@launch
            if (!result.isSuccess) { //请求失败
                // An auth failure ends here with loading still true; other failures fall through
                // and the handler gets null.
                if (ifAuthFailLogout(result.errorCode)) return@launch //登录失效异常
            }
            loading.value = false
            // Data is passed only when isCanBeUpgrade is true; false, null or missing data give
            // null, e.g. isCanBeUpgrade false makes takeIf yield null.
            val upgradeInfo = result.data?.isCanBeUpgrade?.takeIf{it}?.let{result.data}
            handler(upgradeInfo)
            
        }
    }
}
