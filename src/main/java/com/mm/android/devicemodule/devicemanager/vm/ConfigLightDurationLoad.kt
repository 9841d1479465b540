/*
 * Sends a light-duration index off the main thread, then updates the view model and the setting
 * row, using the same cancellation and logout early returns as the colour-temperature load. On
 * success the mode's index is updated, and the row shows that index's text and is enabled again.
 * On failure the row shows a config-failed message, its clicks are intercepted and it is disabled.
 */
package com.mm.android.devicemodule.devicemanager.vm

import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.entity.ResponseMapInfo
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.configLightDurationLoad(
    vm: SearchLightVM,
    settingPresenter: BaseSettingPresenter<*>,
    presenter: BaseSettingPresenter<*>,
    durationIndex: Int,
    deviceSN: String,
    requestDurationIndex: Int
) {
    val result = withContext(Dispatchers.IO) {
        // The device receives requestDurationIndex, while durationIndex is the value kept locally
        // on success.
        configLightDurationRequest(deviceSN, requestDurationIndex)
    }
    if (!isActive) return
    // failures already handled by ifAuthFailLogout need no further UI update
    if (!result.isSuccess && ifAuthFailLogout(result.errorCode)) return
    presenter.hideLoading()
    vm.loading.value = false
    vm.lightDurationConfigureRet.value = result.isSuccess
    if (result.isSuccess) {
        (vm.modeConfigurable.value as ResponseMapInfo?)?.index = durationIndex
        settingPresenter.viewModel.setContent((vm.modeConfigurable.value as ResponseMapInfo?)?.currentIndexInfo)
        settingPresenter.viewModel.setEnabled(true)
    } else {
        // Intercepting clicks together with disabling keeps a failed row from being used until it
        // is set again.
        settingPresenter.setInterceptClick(true)
        settingPresenter.viewModel.setContent(
            ResProvider.getString(
                R.string.config_failed,
            )
        )
        settingPresenter.viewModel.setEnabled(false)
    }
}
