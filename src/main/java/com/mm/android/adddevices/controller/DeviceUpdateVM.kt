/*
 * Drives a device firmware upgrade screen. pageIndicator holds the current page, and the boolean
 * LiveData below are derived from it for the layout. executeUpdate picks a channel-based or a
 * whole-device upgrade object, rejects a low battery, sends the upgrade request on the IO
 * dispatcher and, if the request is accepted, switches to UPDATING and starts the progress loop.
 * Each upgrade object keeps a query job and a reboot countdown job, and cancelling the query job
 * also cancels the countdown. Failure events from EventBus for the device in deviceSn cancel the
 * running upgrade; the bus registration made at construction is undone in onCleared.
 */
package com.mm.android.adddevices.controller

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mm.android.ralbera.R
import app.api.config.ServiceProviders
import com.mm.android.devicemodule.storage.StorageEvent
import androidx.lifecycle.viewModelScope
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo
import com.mm.android.mobilecommon.eventbus.event.BaseEvent
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.extension.mapDistinct
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CancellationException

class DeviceUpdateVM : BaseViewModel() {

    /**
     * Must be set by the caller before failure events can match: onMessageEvent compares it with
     * the event's device_id, so a null value never matches.
     */
    var deviceSn: String? = null

    var previousVersion: String? = null

    /**
     * Set by executeUpdate before the low-battery check, so a failure event can reach this object
     * even when the upgrade command was never sent.
     */
    var deviceUpgrade: DeviceUpgrade? = null

    var pageIndicator = MutableLiveData<Int>().apply {
        value = INTRODUCE
    }

    companion object {
        const val INTRODUCE = 0x01
        const val UPDATING = 0x02
        const val UPDATE_SUCCESS = 0x10000
        const val UPDATE_FAIL = 0x10001
        const val UPDATE_TIMEOUT = 0x1000A

        /**
         * Alias that shares the success value, so checks against either constant behave the same.
         */
        const val UPDATE_COMPLETE = UPDATE_SUCCESS
        var mock = false
        var stageIfMockFail = 0
        var resultMock = 0

        /**
         * Logs under one fixed tag; a null argument is logged as the text "null".
         */
        fun justLog(s: String?) {
            LogUtils.debug("238643", "$s")
        }
    }

    /**
     * Each flag below is true only while pageIndicator holds the listed page or pages.
     */
    val beforeUpdate = pageIndicator.mapDistinct {
        pageIndicator -> pageIndicator == INTRODUCE
    }
    val onUpdating = pageIndicator.mapDistinct {
        pageIndicator -> pageIndicator == UPDATING
    }
    val beforeUpdateFinish = pageIndicator.mapDistinct { pageIndicator ->
        pageIndicator == UPDATE_FAIL
    }
    /**
     * Success and timeout share the finished page; a failure shows on beforeUpdateFinish instead.
     */
    val afterUpdateFinish = pageIndicator.mapDistinct { pageIndicator ->
        pageIndicator == UPDATE_SUCCESS || pageIndicator == UPDATE_TIMEOUT
    }

    var upgradeProgress = MutableLiveData<Int>().apply {
        value = 0
    }
    var upgradeStageHint =  MutableLiveData<String>().apply {
        value = ResProvider.getString(R.string.stageDownloading)
    }
    var updateCompletedHint = MutableLiveData<String>()

    var dhDeviceData = MutableLiveData<DHDevice>()
    var executeUpdateException = MutableLiveData<BusinessException>()

    /**
     * Registration must be paired with the unregister in onCleared, or the bus keeps a reference
     * to this cleared ViewModel.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Maps one status result onto the LiveData. A null or non-numeric percent counts as 0, so "45"
     * gives 45 and "abc" gives 0. An unknown status changes nothing. A conflict posts an error and
     * a hint but leaves the page as it is.
     */
    internal val progressCollect: (UpgradeStatusInfo) -> Unit = { statusInfo ->
        justLog("collect:$statusInfo")
        val progress = statusInfo.percent?.toIntOrNull() ?: 0
        when (statusInfo.status) {
            "downloading" -> {
                upgradeProgress.value = progress
                upgradeStageHint.value = ResProvider.getString(R.string.stageDownloading)
            }

            "upgrading" -> {
                upgradeProgress.value = progress
                upgradeStageHint.value = ResProvider.getString(R.string.stageUpgrading)
            }

            "reboot" -> {
                upgradeProgress.value = progress
                upgradeStageHint.value = ResProvider.getString(R.string.stageReboot)
            }

            "RESULT_UPDATE_CONFLICT" -> {
                executeUpdateException.value = BusinessException(3064)
                updateCompletedHint.value = "RESULT_UPDATE_CONFLICT"
            }

            "RESULT_UPDATE_SUCCESS" -> {
                updateCompletedHint.value = "RESULT_UPDATE_SUCCESS"
                pageIndicator.value = UPDATE_SUCCESS
            }

            "RESULT_UPDATE_FAIL" -> {
                pageIndicator.value = UPDATE_FAIL
                updateCompletedHint.value = "RESULT_UPDATE_FAIL"
            }

            "RESULT_UPDATE_TIMEOUT" -> {
                updateCompletedHint.value = "RESULT_UPDATE_TIMEOUT"
                pageIndicator.value = UPDATE_TIMEOUT
            }
        }
    }

    /**
     * Counts down from 60 to 0, with one value a second and a one-second delay after every value,
     * 0 included, so the job runs about 61 seconds. Each value is only logged.
     */
    internal fun startFlowOfCountDown(): Job {
        return viewModelScope.launch {
            flow {
                for (second in 60 downTo 0) {
                    emit(second)
                    delay(1000)
                }
            }
                    .flowOn(Dispatchers.Main)
                    .collect { second ->
                        justLog("reboot count down:$second")
                    }
        }
    }

    /**
     * The query runs only when the flow is collected, and each collection emits exactly one
     * result.
     */
    private fun flowOfQueryProgress(query: () -> UpgradeStatusInfo): Flow<UpgradeStatusInfo> {
        return flow {
            emit(query())
        }
    }

    // Drops a result that repeats the previous status and percent.
    private fun Flow<UpgradeStatusInfo>.filterDuplicateProgress(): Flow<UpgradeStatusInfo> {
        // Captured once for each call to this extension, so every collector of the returned flow
        // shares it. Because a missing previous compares as null, a first result whose status and
        // percent are both null is dropped too.
        var previous: UpgradeStatusInfo? = null
        return filter { statusInfo ->
            val changed = previous?.status != statusInfo.status || previous?.percent != statusInfo.percent
            previous = statusInfo
            changed
        }
    }

    /**
     * Does nothing when deviceId or packageUrl is null. A non-null channelId selects the
     * battery-camera path, which upgrades through that channel.
     */
    fun executeUpdate(deviceId: String?, channelId: String?, packageUrl: String?, dhDeviceBackup: DHDevice?) {
        if (deviceId == null) return
        if (packageUrl == null) return
        val channelUpgrade = channelId != null

        // Set before launching and cleared in finally, which also runs on the early return when no
        // device is available.
        loading.value = true
        viewModelScope.launch {
            try {
                // The backup passed in takes priority over the last device published in
                // dhDeviceData.
                val device = dhDeviceBackup ?: dhDeviceData.value
                if (device == null) {
                    justLog("no device for $deviceId")
                    return@launch
                }
                val upgrade = if (channelUpgrade) {
                    BatteryCameraUpgrade(device, channelId, packageUrl)
                } else {
                    NonBatteryCameraUpgrade(device, packageUrl)
                }
                deviceUpgrade = upgrade
                // LowBatteryException is a BusinessException, so the catch below posts it to
                // executeUpdateException and the command is never sent.
                if (upgrade.isLowElectricity()) {
                    throw LowBatteryException()
                }
                // The provider calls wait on the network, so they run on the IO dispatcher and the
                // result is handled back on the main thread.
                val executed = withContext(Dispatchers.IO) {
                    upgrade.executeUpgradeCommand()
                }
                // If the device rejects the request, the page stays on INTRODUCE and no progress
                // loop starts.
                if (executed) {
                    pageIndicator.value = UPDATING
                    upgrade.loopQueryUpgradeProgress()
                }
            } catch (e: BusinessException) {
                // Only BusinessException is caught here; any other exception propagates out of the
                // coroutine.
                executeUpdateException.value = e
            } finally {
                loading.value = false
            }
        }
    }

    fun resetPageIndicator() {
        pageIndicator.value = INTRODUCE
    }

    class UncompletedException(var upgradeInfo: UpgradeStatusInfo?) : Exception()

    /**
     * Being a CancellationException, it can be passed to Job.cancel, and attachCancelListener then
     * uses it to stop the countdown.
     */
    class FailUpgradeException : CancellationException()

    class LowBatteryException : BusinessException()

    /**
     * executeUpgradeCommand returns whether the device accepted the request and may throw
     * BusinessException; loopQueryUpgradeProgress is called only after it returns true.
     */
    interface Upgradeable {
        @Throws(BusinessException::class)
        fun executeUpgradeCommand(): Boolean

        fun loopQueryUpgradeProgress()
    }

    /**
     * Inner class, so subclasses can use viewModelScope and startFlowOfCountDown of the enclosing
     * ViewModel.
     */
    abstract inner class DeviceUpgrade(
            val packageUrl: String,
            val device: DHDevice
    ) : Upgradeable {

        var queryStatusJob: Job? = null
        var rebootCountDownJob: Job? = null

        val deviceId = device.deviceId

        abstract fun isLowElectricity(): Boolean

        /**
         * The countdown is launched in viewModelScope, not as a child of the query job, so it has
         * to be cancelled here explicitly, with the same cause, when the query job is cancelled.
         */
        fun Job.attachCancelListener(): Job {
            invokeOnCompletion { cause ->
                if (cause is CancellationException) {
                    rebootCountDownJob?.cancel(cause)
                    queryStatusJob = null
                }
            }

            return this
        }

        /**
         * Cancels only the query job; the countdown stops through the listener added by
         * attachCancelListener.
         */
        fun cancel(cause: CancellationException) {
            queryStatusJob?.cancel(cause)
        }
    }

    /**
     * Runs on the main thread, so cancelling the jobs does not race with the UI-side updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BaseEvent) {
        if (event is StorageEvent) {
            val bundle = event.data
            if (bundle != null) {
                val deviceId = bundle.getString("device_id")
                if (deviceId != null && deviceId == deviceSn) {
                    val eventCode = event.text
                    justLog("vm onMessageEvent:eventCode" + eventCode + ",deviceId:" + deviceId + ",channelId:" + bundle.getString("channel_id"))
                    val lowerEventCode = eventCode.toLowerCase()
                    val upgradeFailMsg = UniAlarmMessageType.upgradeFail.name.toLowerCase()
                    val newUpgradeFailMsg = UniAlarmMessageType.accessUpgradeFail.name.toLowerCase()
                    // A failure reported for this device stops the running upgrade.
                    if ((lowerEventCode == upgradeFailMsg).or(lowerEventCode == newUpgradeFailMsg)) {
                        deviceUpgrade?.run { cancel(FailUpgradeException()) }
                    }
                }
            }
        }
    }

    fun tryAgain() {
        pageIndicator.value = INTRODUCE
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    inner class NonBatteryCameraUpgrade(
            device: DHDevice,
            url: String
    ) : DeviceUpgrade(url, device) {

        override fun isLowElectricity(): Boolean {
            // Applies when electricType is null or "battery" and electric is not empty. A
            // non-numeric level counts as 100, so "20" is low, "21" is not, and "abc" is not.
            return if ((device.electricType?.equals("battery") != false).and(!TextUtils.isEmpty(device.electric))) {
                val capacity = device.electric
                        ?.toIntOrNull()?:100
                capacity <= 20
            } else {
                false
            }
        }

        @Throws(BusinessException::class)
        override fun executeUpgradeCommand(): Boolean {
            // Queries the status and logs the result before sending the upgrade request; the
            // queried value is not used otherwise.
            LogUtils.debug("238643_0316", " a trick for clear previous updateProgress:${ServiceProviders.getSaasProvider().queryUpgradeStatus(deviceId, 15000)} ")
            return ServiceProviders.getSaasProvider().upgradeDevice(device.deviceId, packageUrl, 15000)
        }

        override fun loopQueryUpgradeProgress() {
            var executeCompleted = false
            var durationCounter = 0
            // Any countdown and query job from an earlier round are cancelled before new ones
            // start, so only one of each runs.
            rebootCountDownJob?.cancel()
            rebootCountDownJob = null
            queryStatusJob?.cancel()
            // The launched body runs once, so the counter reaches 1 and exactly one countdown is
            // started.
            queryStatusJob = viewModelScope.launch {
                durationCounter++
                if (!executeCompleted) {
                    executeCompleted = true
                    rebootCountDownJob = startFlowOfCountDown()
                }
                justLog("query round:$durationCounter")
            }.attachCancelListener()
        }
    }

    inner class BatteryCameraUpgrade(
            device: DHDevice,
            val channelId: String?,
            url: String
    ) : DeviceUpgrade(url, device) {

        /**
         * Null when no channel matches channelId; channelCode is then null and isLowElectricity
         * returns false.
         */
        val batteryCameraChn = device.channels?.firstOrNull {
            it.channelId == channelId
        }

        val channelCode = batteryCameraChn?.channelCode

        override fun isLowElectricity(): Boolean {
            // The level is read from the matching channel, not from the device. A non-numeric
            // value counts as 100, so only a parsed value of 20 or less counts as low.
            if (!TextUtils.isEmpty(batteryCameraChn?.electric)) {
                val capacity = batteryCameraChn?.electric?.toIntOrNull() ?: 100
                if (capacity <= 20) {
                    return true
                }
            }
            return false
        }

        @Throws(BusinessException::class)
        override fun executeUpgradeCommand(): Boolean {
            LogUtils.debug("238643_0316", " a trick for clear previous updateProgress:${ServiceProviders.getSaasProvider().remoteQueryUpgradeStatus(deviceId, channelCode, 15000)} ")
            return ServiceProviders.getSaasProvider().remoteUpgrade(deviceId, channelCode, packageUrl, 15000)
        }

        override fun loopQueryUpgradeProgress() {

            rebootCountDownJob?.cancel()
            rebootCountDownJob = null
            queryStatusJob?.cancel()
            queryStatusJob = viewModelScope.launch {
                // The countdown job is assigned inside the launched coroutine, so
                // rebootCountDownJob is still null for a short time after this method returns.
                rebootCountDownJob = startFlowOfCountDown()
            }.attachCancelListener()
        }
    }
}
