/*
 * Loads a light-duration setting for one device on the IO dispatcher, then updates the presenter
 * UI. On failure it marks the setting unavailable and blocks clicks. On success it publishes the
 * response to the view model and shows its current choice as the subtitle.
 */
package com.mm.android.devicemodule.devicemanager.vm

import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.entity.ResponseMapInfo
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.loadLightDuration(
    thisLoad: BaseSettingPresenter<*>,
    c: BaseSettingPresenter<*>,
    vm: SearchLightVM,
    deviceSN: String
) {
    val callResult = withContext(Dispatchers.IO) {
        // The Ref is handed to loadLightDurationResponse to fill; if element is still null
        // afterwards, the !! throws NullPointerException.
        Ref.ObjectRef<CallResult<Any?>>().also { loadLightDurationResponse(it, deviceSN) }.element!!
    }
    // Returning here when the scope is cancelled keeps a stale result from touching the UI.
    if (!this.isActive) return
    if (!callResult.success) {
        if (ifAuthFailLogout(callResult.code)) {
            // If ifAuthFailLogout returns true for the failure code, the function stops before
            // hideLoading and before any UI change.
            return
        }
    }
    thisLoad.hideLoading()
    val responseMapInfo = callResult.data as ResponseMapInfo?
    // Usable only when the selected index has an entry in the response map
    val hasData = if (responseMapInfo == null || responseMapInfo.index == -1) {
        false
    } else {
        responseMapInfo.responseMap.isNotEmpty() && responseMapInfo.responseMap[responseMapInfo.index] != null
    }
    if (!callResult.success || !hasData) {
        c.setInterceptClick(true)
        c.viewModel.setSubtitle(ResProvider.getString(R.string.load_failed))
        c.viewModel.setEnabled(false)
    } else {
        vm.modeConfigurable.postValue(callResult.data as ResponseMapInfo?)
        c.viewModel.setEnabled(true)
        c.viewModel.setSubtitle((callResult.data as ResponseMapInfo?)?.currentIndexInfo)
    }
}
