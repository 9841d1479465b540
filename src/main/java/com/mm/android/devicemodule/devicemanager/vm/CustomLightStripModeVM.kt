/*
 * Loads a device's custom light strip mode, lets the screen edit its schedules and name, tracks
 * unsaved changes against snapshots, and saves the result. loadCustomLightColorMode fills
 * currentModeInfo and modeInfoSnapshot. The mediators then derive the chosen day's schedules and
 * their count from currentModeInfo and daySpecific. The edit methods change the schedule list in
 * place and recompute isModified. saveLightStripModeInfo sends the name and info and reports the
 * outcome through configRet.
 */
package com.mm.android.devicemodule.devicemanager.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.UniqueIDs
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo
import com.mm.android.mobilecommon.entity.device.LightStripSchedule
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.extension.removeInReversOrder
import com.mm.android.mobilecommon.extension.replaceInReversOrder
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomLightStripModeVM : BaseViewModel() {

    val currentModeInfo = MutableLiveData<LightStripModeInfo>()
    val daySpecific = MutableLiveData<Int>()
    val loadingModeFail = MutableLiveData<Boolean>()
    /**
     * Fed only by schedulesOfSpecificDay, so it follows the day's list;
     * updateScheduleCountOfSpecificDay also writes it directly.
     */
    val scheduleCountOfSpecificDay = MediatorLiveData<Int>()
    /**
     * Recomputed when the day or the whole mode info object changes. In-place list edits do not
     * set currentModeInfo, so they do not trigger it.
     */
    val schedulesOfSpecificDay = MediatorLiveData<List<LightStripSchedule>?>()
    var currentCustomModeName: String? = null
    val deterrenceEventLightConfigs = MutableLiveData<List<DeterrenceLightConfig>?>()
    val configRet = MutableLiveData<BusinessException?>()
    val isModified = MutableLiveData<Boolean>()
    /**
     * Taken as a clone at load, so it stays separate from the live object the edit methods change.
     */
    var modeInfoSnapshot: LightStripModeInfo? = null
    var customModeNameSnapshot: String? = null
    var deterrenceLightConfigsSnapshot: List<DeterrenceLightConfig>? = null

    init {
        schedulesOfSpecificDay.addSource(daySpecific) {
            schedulesOfSpecificDay.value = currentModeInfo.value?.getSpecificDaySchedule(it)
        }
        schedulesOfSpecificDay.addSource(currentModeInfo) {
            // A new mode info only refreshes the list once a day has been chosen; with no day, the
            // previous value stays.
            daySpecific.value?.let { day ->
                schedulesOfSpecificDay.value = it?.getSpecificDaySchedule(day)

            }
        }
        scheduleCountOfSpecificDay.addSource(schedulesOfSpecificDay) {
            // A null list counts as 0. For example, no schedules for the day gives 0, and three
            // gives 3.
            scheduleCountOfSpecificDay.value = it?.size ?: 0
        }
    }

    private fun updateScheduleCountOfSpecificDay() {
        // Can set null, not 0, when there is no mode info or the day has no schedule list.
        scheduleCountOfSpecificDay.value =
            currentModeInfo.value?.getSpecificDaySchedule(daySpecific.value)?.size
    }

    fun onRemoveSchedule(removed: LightStripSchedule?) {
        val currentInfo = currentModeInfo.value
        (currentInfo?.lightStripSchedules as? MutableList)?.removeInReversOrder(removed)
        updateScheduleCountOfSpecificDay()
        onUpdateLightConfig()
    }

    fun onReplaceSchedule(previous: LightStripSchedule?, current: LightStripSchedule) {
        val currentInfo = currentModeInfo.value
        (currentInfo?.lightStripSchedules as? MutableList<LightStripSchedule>)?.replaceInReversOrder(
            previous, current
        )
        onUpdateLightConfig()
    }

    fun onUpdateLightConfig() {
        isModified.value = isModified()
    }

    fun saveLightStripModeInfo(ids: UniqueIDs, mode: String = "custom") {
        // A null or blank name stops the save before any loading state or request.
        if (currentCustomModeName.isNullOrBlank()) {
            ToastUtils.showToast(R.string.custom_mode_name_empty)
            return
        }
        loading.value = true
        scope.launch {
            val callResult = withContext(Dispatchers.IO) {
                val result = CallResult<Boolean>()
                try {
                    result.data = ServiceProviders.getSaasProvider().setLightStripMode(
                        ids, mode, currentCustomModeName, currentModeInfo.value
                    )
                    result.isSuccess = true
                } catch (e: BusinessException) {
                    result.isSuccess = false
                    result.errorCode = e.errorCode
                    result.expandCode = e.expandCode
                    result.errorDescription = e.errorDescription
                    result.exception = e
                } catch (e: Exception) {
                    result.isSuccess = false
                    // Failures that are not BusinessException get errorCode 1 and are wrapped in
                    // one, so observers of configRet never see them as a success.
                    result.errorCode = 1
                    result.throwable = e
                    result.exception = BusinessException(e)
                }
                result
            }
            // If the scope was cancelled while the request ran, no LiveData is touched.
            if (!isActive) return@launch
            // When ifAuthFailLogout handles the error code, loading is left as is and configRet is
            // not set.
            if (!callResult.isSuccess && ifAuthFailLogout(callResult.errorCode)) {
                return@launch
            }
            loading.value = false
            // Null here means success; any failure arrives as a BusinessException.
            configRet.value = (callResult.exception as? BusinessException)
        }
    }

    // True when the mode info or its name differs from the snapshot
    fun isModified(): Boolean {
        // Uses equals against the snapshots taken at load; a name set before any snapshot is
        // compared against null.
        return currentModeInfo.value != modeInfoSnapshot || currentCustomModeName != customModeNameSnapshot
    }

    fun loadCustomLightColorMode(
        ids: UniqueIDs,
        mode: String = "custom",
    ) {
        loading.value = true
        scope.launch {
            withContext(Dispatchers.IO) {
                val callResult = CallResult<LightStripModeInfo>()
                try {
                    callResult.data = ServiceProviders.getSaasProvider().getLightStripMode(ids, mode)
                    callResult.isSuccess = true
                } catch (e: BusinessException) {
                    callResult.isSuccess = false
                    callResult.errorCode = e.errorCode
                    callResult.expandCode = e.expandCode
                    callResult.errorDescription = e.errorDescription
                    callResult.exception = e
                } catch (e: Exception) {
                    callResult.isSuccess = false
                    // Unlike the save path, no exception is stored here; observers only see
                    // loadingModeFail.
                    callResult.errorCode = 1
                    callResult.throwable = e
                }
                callResult
            }.apply {
                if (!isActive) return@launch
                if (!isSuccess && ifAuthFailLogout(errorCode)) {
                    return@launch
                }
                loading.value = false
                if (isSuccess) {
                    loadingModeFail.value = false
                    // The snapshot is cloned before publishing, so later edits to
                    // currentModeInfo's list do not reach it.
                    modeInfoSnapshot = data!!.clone()
                    currentModeInfo.value = data
                } else {
                    // On failure, currentModeInfo and the snapshot keep their earlier values.
                    loadingModeFail.value = true
                }
            }
        }
    }

    fun onInsertNewScheduleList(scheduleList: List<LightStripSchedule>) {
        val currentInfo = currentModeInfo.value
        (currentInfo?.lightStripSchedules as? MutableList)?.addAll(scheduleList)
        updateScheduleCountOfSpecificDay()
        onUpdateLightConfig()
    }
}
