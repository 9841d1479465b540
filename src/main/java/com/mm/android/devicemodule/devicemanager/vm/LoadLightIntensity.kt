/*
 * Queries the "slbright" gear of one device channel on the IO dispatcher and shows the outcome in
 * the presenter. A failure disables the setting with a load-failed subtitle. A success posts the
 * integer value to lightIntensity and enables the setting.
 */
package com.mm.android.devicemodule.devicemanager.vm

import app.api.config.ServiceProviders
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadLightIntensity(
    thisLoad: BaseSettingPresenter<*>,
    c: BaseSettingPresenter<*>,
    vm: SearchLightVM,
    deviceSN: String,
    channelId: String
) {
    val callResult = withContext(Dispatchers.IO) {
        val res = CallResult<Any>()
        try {
            res.data = ServiceProviders.getSaasProvider().queryGear(deviceSN, channelId, "slbright")
            res.success = true
        } catch (e: BusinessException) {
            res.success = false
            res.code = e.errorCode
            res.expandCode = e.expandCode
            res.description = e.errorDescription
            res.businessException = e
        } catch (e: Exception) {
            res.success = false
            // Any other exception is reported with code 1.
            res.code = 1
            res.exception = e
        }
        res
    }
    if (!this.isActive) return
    if (!callResult.success) {
        if (ifAuthFailLogout(callResult.code)) {
            return
        }
    }
    thisLoad.hideLoading()
    if (!callResult.success) {
        c.viewModel.setSubtitle(ResProvider.getString(R.string.load_failed))
        c.viewModel.setEnabled(false)
    } else {
        vm.lightIntensity.postValue(callResult.data as Int?)
        c.viewModel.setEnabled(true)
    }
}
