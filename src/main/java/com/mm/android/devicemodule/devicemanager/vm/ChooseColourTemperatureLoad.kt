/*
 * Sends a colour-temperature change off the main thread, then applies the outcome to the view
 * model and the setting row. If the scope was cancelled meanwhile, or a failure is one that
 * ifAuthFailLogout handles, nothing is updated. Otherwise loading is hidden and the result value
 * gets the chosen temperature, or null on failure. Only a success rewrites the stored pair and the
 * row's text.
 */
package com.mm.android.devicemodule.devicemanager.vm

import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.chooseColourTemperatureLoad(
    vm: SearchLightVM,
    settingPresenter: BaseSettingPresenter<*>,
    presenter: BaseSettingPresenter<*>,
    temperature: String,
    requestTemperature: String,
    deviceSN: String,
    channelId: String
) {
    val result = withContext(Dispatchers.IO) {
        // The device receives requestTemperature, while the separate temperature argument is what
        // gets stored and shown.
        chooseColourTemperatureRequest(deviceSN, channelId, requestTemperature)
    }
    if (!isActive) return
    // failures already handled by ifAuthFailLogout need no further UI update
    if (!result.isSuccess && ifAuthFailLogout(result.errorCode)) return
    presenter.hideLoading()
    vm.colourTemperatureConfigureRet.value = if (result.isSuccess) temperature else null
    vm.loading.value = false
    if (!result.isSuccess) return
    val oldPair = vm.colourTemperatureConfigurable
    // Only the pair's first element is replaced. The pair must already be set, because the !!
    // throws on null.
    vm.colourTemperatureConfigurable = temperature to oldPair!!.second
    settingPresenter.viewModel.setContent(
        ResProvider.getString(
            DeviceConstant2.getTemperatureResIdMap()[temperature]
                ?: R.string.default_colour_temperature
        )
    )
}
