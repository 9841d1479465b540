/*
 * Reloads the colour temperature on an IO thread, then updates a setting item back on the caller's
 * context. The loader fills a reference holder that is read only once the scope is confirmed still
 * active. If the error code counts as an auth failure, the function returns before hiding the
 * loading indicator. Otherwise loading is hidden, and the item shows either the temperature
 * summary and becomes clickable, or a load-failed text with clicks intercepted.
 */
package com.mm.android.devicemodule.devicemanager.vm

import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun reloadLightColourTemperature(
    scope: CoroutineScope,
    presenter: BaseSettingPresenter<*>,
    target: BaseSettingPresenter<*>,
    vm: SearchLightVM,
    deviceSN: String,
    channelId: String,
) {
    val response = Ref.ObjectRef<CallResult<Any?>>()
    withContext(Dispatchers.IO){
        loadColourTemperatureResponse(response,deviceSN,channelId)
    }
    // If the scope was cancelled while the request ran, the view is left untouched.
    if(!scope.isActive){
        return
    }
    // The !! relies on the loader assigning the element on every normal return.
    val result = response.element!!
    if(!result.isSuccess && ifAuthFailLogout(result.errorCode)){
        return
    }
    presenter.hideLoading()
    if(result.isSuccess){
        // The provider result is cast to Pair. Its first value picks the summary string, falling
        // back to the default colour temperature when the map has no entry.
        val pair = result.data!! as Pair<String,List<String>>
        vm.colourTemperatureConfigurable = pair
        target.viewModel.setSummary(
            ResProvider.getString(
                DeviceConstant2.getTemperatureResIdMap()[pair.first]
                    ?: R.string.default_colour_temperature
            )
        )
        target.viewModel.setEnabled(true)
        target.setInterceptClick(false)
    }else{
        // Failure mirrors the success branch: the item is disabled and its clicks are intercepted.
        target.viewModel.setSummary(ResProvider.getString(R.string.load_failed))
        target.viewModel.setEnabled(false)
        target.setInterceptClick(true)
    }
}
