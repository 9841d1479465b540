/*
 * Drives a searchlight settings screen. It fetches brightness, work mode, light duration and
 * colour temperature through the SaaS provider and keeps them in LiveData or plain fields for the
 * view. Each request belongs to a BaseSettingPresenter item: load just starts the request, while
 * reLoad first cancels the job that map holds for that item and then stores the new one. When a
 * work mode arrives, onModeGot stores it, switches which dependent items (duration, PIR area,
 * schedule) are shown, and sets the item's title and summary. Set supportPir and pirOnPirMode
 * before a mode arrives, because the visibility rules read them.
 */
package com.mm.android.devicemodule.devicemanager.vm

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.base.mvp.IBaseContext
import com.mm.android.mobilecommon.entity.ResponseMapInfo
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.KtCoroutineResult
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.requestCancelable
import app.api.config.ServiceProviders
import kotlinx.coroutines.Job

class SearchLightVM : BaseViewModel() {
    /**
     * Read only by linkedOtherSettingItem; while false, the motion and PIR modes never show the
     * duration or PIR area items.
     */
    var supportPir = false
    var pirOnPirMode = false
    /**
     * first holds the current temperature and second the selectable values;
     * chooseColourTemperature picks from second by index.
     */
    var colourTemperatureConfigurable: Pair<String, List<String>>? = null
    val lightIntensity = MutableLiveData<Int>()
    val colourTemperatureConfigureRet = MutableLiveData<String?>()

    val lightDurationConfigurable = MutableLiveData<ResponseMapInfo>()
    val modeConfigurable = MutableLiveData<ResponseMapInfo>()
    val lightDurationConfigureRet = MutableLiveData<Boolean>()


    val showSchedule = MutableLiveData<Boolean>().apply { value = false }
    val showDuration = MutableLiveData<Boolean>().apply { value = false }
    val showPirArea = MutableLiveData<Boolean>().apply { value = false }
    val reloadDuration = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Only reLoad writes entries, one job per presenter item; load leaves this map untouched.
     */
    val map = ArrayMap<BaseSettingPresenter<out IBaseContext>, Job?>()

    // Starts a cancelable request for this item and passes its result to the handler.
    private inline fun <C : IBaseContext, R> BaseSettingPresenter<C>.load(
        crossinline action: () -> R,
        crossinline handler: BaseSettingPresenter<C>.(KtCoroutineResult<R?>) -> Unit
    ): Job {
        // Runs in the view model's scope, so clearing the view model cancels the request.
        return scope.requestCancelable(action) { handler(this@load, it) }
    }

    // Cancels the item's running request before starting a new one.
    private inline fun <C : IBaseContext, R> BaseSettingPresenter<C>.reLoad(
        crossinline action: () -> R,
        crossinline handler: BaseSettingPresenter<C>.(KtCoroutineResult<R?>) -> Unit
    ) {
        map[this]?.cancel()
        map[this] = load(action, handler)
    }

    fun loadLightIntensity(
        c: BaseSettingPresenter<out IBaseContext>,
        deviceSN: String,
        channelId: String?
    ) {
        c.load({
            ServiceProviders.getSaasProvider().queryGear(deviceSN, channelId, "slbright")
        }) {
            it.onSuccess { result, _ ->
                val fromJson = result.toInt()
                lightIntensity.value = fromJson
            }
        }
    }

    // Updates which related setting items are shown for the given light mode.
    private fun linkedOtherSettingItem(mode: String?) {
        // Any mode string not listed below leaves all flags as they were. Example: "pir" with
        // supportPir and pirOnPirMode both true shows duration, asks for a duration reload and
        // shows the PIR area.
        when (mode) {
            "motion activation" -> {
                // When supportPir is false, showDuration and reloadDuration keep their previous
                // values.
                if (supportPir) {
                    showDuration.value = true
                    // This sets reloadDuration to true on each such mode, and nothing here sets it
                    // back to false.
                    reloadDuration.value = true
                }
                // The PIR area appears in motion activation only when pirOnPirMode is false; the
                // "pir" branch needs it true.
                if (supportPir && !pirOnPirMode) {
                    showPirArea.value = true
                    showSchedule.value = false
                } else {
                    showPirArea.value = false
                    showSchedule.value = false
                }
            }

            "scheduleMode" -> {
                showDuration.value = false
                showPirArea.value = false
                showSchedule.value = true
            }

            "pir" -> {
                if (supportPir) {
                    showDuration.value = true
                    reloadDuration.value = true
                }
                if (supportPir && pirOnPirMode) {
                    showPirArea.value = true
                    showSchedule.value = false
                } else {
                    showPirArea.value = false
                    showSchedule.value = false
                }
            }

            "manual" -> {
                showDuration.value = false
                showPirArea.value = false
                showSchedule.value = false
            }
        }
    }

    fun loadLightMode(c: BaseSettingPresenter<out IBaseContext>, deviceSN: String, channelId: String?) {
        c.reLoad({
            ServiceProviders.getSaasProvider().getSearchLightWorkMode(deviceSN, channelId, 15000)
        }) {
            it.onSuccess { result, _ ->
                result
                    ?.let { mode ->
                        onModeGot(c, mode)
                    }
            }
        }
    }

    fun onModeGot(c: BaseSettingPresenter<out IBaseContext>, newConfig: ResponseMapInfo) {
        // Set first so the let below reads the config just received.
        modeConfigurable.value = newConfig
        modeConfigurable.value?.let {
            val mode = it.currentIndexInfo
            mode?.let { currentMode ->
                linkedOtherSettingItem(currentMode)
                // The map entry gives index 0 as the title resource and index 1 as the summary; a
                // mode missing from the map falls back to the default strings.
                DeviceConstant2.getModeResIdMap()[currentMode].apply {
                    c.viewModel.setTitle(ResProvider.getString(this?.get(0) ?: R.string.defaultModeTitle))
                    c.viewModel.setSummary(ResProvider.getString(this?.get(1) ?: R.string.defaultModeSummary))
                }
            }
        }
        // Runs even when currentIndexInfo is null, so the item becomes visible without a title
        // update.
        c.viewModel.setVisible(true)
    }

    fun configLightDuration(
        c: BaseSettingPresenter<out IBaseContext>,
        deviceSN: String,
        durationIndex: Int
    ) {
        loading.value = true
        c.load({
            ServiceProviders.getSaasProvider().setSearchLightDuration(deviceSN, durationIndex, 15000)
        }) {
            // onResponse also runs on failure, so observers receive false when the write fails.
            it.onResponse { data ->
                lightDurationConfigureRet.value = data.isSuccess()
            }
        }
    }

    fun chooseColourTemperature(
        c: BaseSettingPresenter<out IBaseContext>,
        deviceSN: String,
        channelId: String?,
        indexOfTemperature: Int
    ) {
        // Returns without any request while no temperature list has been loaded.
        val temperature = colourTemperatureConfigurable?.second?.get(indexOfTemperature) ?: return
        loading.value = true
        c.load({
            ServiceProviders.getSaasProvider().setColourTemperature(deviceSN, channelId, temperature)
        }) {
            it.onResponse { data ->
                colourTemperatureConfigureRet.value = if (data.isSuccess) temperature else null
            }
        }
    }

    fun loadLightColourTemperature(
        c: BaseSettingPresenter<out IBaseContext>,
        deviceSN: String,
        channelId: String?
    ) {
        c.reLoad({
            ServiceProviders.getSaasProvider().getLightColourTemperature(deviceSN, channelId)
        }) {
            it.onSuccess { result, _ ->
                val current = result?.first ?: return@onSuccess
                val subList: List<String> = result.second ?: return@onSuccess
                if (subList.isEmpty()) {
                    return@onSuccess
                }
                // This is a plain field, so no observer is told; chooseColourTemperature reads it
                // later.
                colourTemperatureConfigurable = current to subList
            }
        }
    }

    fun loadLightDuration(
        c: BaseSettingPresenter<out IBaseContext>,
        deviceSN: String,
        channelId: String?
    ) {
        c.reLoad({
            // channelId is not passed on; this request uses only the device serial.
            ServiceProviders.getSaasProvider().getLightDuration(deviceSN, 15000)
        }) {
            it.onSuccess { result, _ ->
                lightDurationConfigurable.value = result
            }
        }
    }
}

// Calls block with the data only when the request succeeded.
private inline fun <T> KtCoroutineResult<T?>.onSuccess(block: (T, KtCoroutineResult<T?>) -> Unit) {
    // On failure block is skipped. The cast is unchecked, so null data on a successful result
    // reaches block as null.
    if (isSuccess) {
        @Suppress("UNCHECKED_CAST")
        block(data as T, this)
    }
}

// Calls block with the result whether the request succeeded or failed.
private inline fun <T> KtCoroutineResult<T?>.onResponse(block: (KtCoroutineResult<T?>) -> Unit) {
    // Always calls block, leaving the caller to check isSuccess.
    block(this)
}
