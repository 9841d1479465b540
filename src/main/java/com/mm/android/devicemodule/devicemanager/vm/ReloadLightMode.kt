/*
 * Reloads a light's mode for one device channel: it fetches on the IO dispatcher, stops if the
 * scope was cancelled or an auth failure was handled, then either publishes a usable mode to the
 * view model or shows a failure toast and clears the loading state.
 */
package com.mm.android.devicemodule.devicemanager.vm

import androidx.lifecycle.MutableLiveData
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.base.mvp.IBaseContext
import com.mm.android.mobilecommon.entity.ResponseMapInfo
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.reloadLightMode(
    vm: SearchLightVM,
    loadPresenter: BaseSettingPresenter<*>,
    presenter: BaseSettingPresenter<*>,
    modePresenter: BaseSettingPresenter<out IBaseContext>,
    deviceSN: String,
    channelId: String
) {
    val modeResponse = withContext(Dispatchers.IO) {
        fetchLightMode(deviceSN, channelId)
    }

    // If the scope was cancelled during the fetch, every UI step below is skipped, including
    // hiding the loading indicator.
    if (!isActive) return

    // Only an auth failure ends here, after ifAuthFailLogout has handled it; other failures fall
    // through to the failure toast.
    if (!modeResponse.isSuccess && ifAuthFailLogout(modeResponse.code())) {
        return
    }

    loadPresenter.hideLoading()
    val responseMapInfo = modeResponse.data as ResponseMapInfo?

    val needSetDefault = responseMapInfo == null
        || responseMapInfo.index == -1
        || responseMapInfo.responseMap.isEmpty()
        || responseMapInfo.responseMap[responseMapInfo.index] == null

    // Data counts as usable only when its index is not -1 and the map has a non-null entry at that
    // index; for example, index 2 with an empty map takes the failure path.
    if (modeResponse.isSuccess && !needSetDefault) {
        (vm.lightDurationConfigurable as MutableLiveData<ResponseMapInfo?>).value = responseMapInfo
        // The !! cannot throw here, because needSetDefault is false only when responseMapInfo is
        // non-null.
        vm.onModeGot(modePresenter, responseMapInfo!!)
        return
    }

    // This path handles both a failed fetch and a successful fetch with unusable data.
    presenter.setInterceptClick(true)
    ToastUtils.showToast(R.string.light_mode_load_failed)
    presenter.viewModel.setLoading(false)
}
