/*
 * Polls a device's upgrade status and passes each emitted UpgradeStatusInfo to the view model's
 * statusCallback. The source is either a mock scenario or a polling flow over queryUpgradeStatus,
 * and in both cases it carries a debug-only logging side effect. Every failure goes through
 * retryWhen, which updates the caller-owned failure counter and may start the upgrade's shared
 * timeout job. It then either emits a status and stops, or waits and retries.
 */
package com.mm.android.ralbera.devices.adddevices.controller

import android.text.TextUtils
import com.mm.android.ralbera.devices.adddevices.controller.DeviceUpdateVM.UncompletedException
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.isUnrecoverableError
import com.mm.android.mobilecommon.utils.LogUtils
import core.data.business.provider.DeviceRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

internal suspend fun CoroutineScope.queryUpgradeProgress(
    upgrade: DeviceUpdateVM.NonBatteryCameraUpgrade,
    maybeInReboot: Ref.BooleanRef,
    realFailCount: Ref.IntRef
) {
    val source = (if (upgradeLogger.isMockEnabled()) {
        DeviceUpdateMock.mockUpdateScenario(
            upgrade.deviceId,
            mode = upgradeLogger.mockMode(),
            sideEffects = upgradeLogger.mockSideEffects()
        )
    } else {
        val callable = {
            DeviceRepository.getSaasProvider().queryUpgradeStatus(
                upgrade.deviceId,
                15000
            )
        }
        upgrade.vm.createPollingFlow(callable)
    }).sideEffectInDebugVersion(UpgradeLogSideEffect.forProgressQuery(upgrade))

    // An UncompletedException resets the counter to 0, so it counts only consecutive other
    // failures; for example, three network errors in a row while maybeInReboot is true reach 3 and
    // start the timeout.
    upgrade.vm.prepareFlow(source.retryWhen { cause, _ ->
        realFailCount.element =
            if (cause is UncompletedException) 0 else realFailCount.element + 1

        // Start the timeout once the device seems to reboot or reports idle at 100%
        if ((maybeInReboot.element && realFailCount.element >= 3) ||
            (cause is UncompletedException && cause.upgradeInfo?.isIdleAnd100 == true)
        ) {
            // The null check keeps one timeout job per upgrade even though this block runs on
            // every retry.
            if (upgrade.timeoutJob == null) {
                upgrade.timeoutJob = upgrade.vm.startTimeoutJob()
            }
        }

        if (cause is BusinessException) {
            // An unrecoverable business error stops retrying without emitting a status, while a
            // recoverable one falls through to the timeout check.
            if (cause.errorCode.isUnrecoverableError()) return@retryWhen false
        } else {
            if (cause is UncompletedException) {
                val upgradeInfo = cause.upgradeInfo
                if (upgradeInfo?.isIdleAndNot100 == true) {
                    upgrade.timeoutJob?.cancel()
                    val upgradeStatusInfo = UpgradeStatusInfo()
                    upgradeLogger.log("remoteVersion:${cause.upgradeInfo?.version},previousVersion:${upgrade.vm.previousVersion}")
                    // An empty remote version, or one equal to previousVersion, is reported as a
                    // failure, and any other version as a success.
                    upgradeStatusInfo.status = if (TextUtils.isEmpty(cause.upgradeInfo?.version)
                        || cause.upgradeInfo?.version == upgrade.vm.previousVersion
                    ) "RESULT_UPDATE_FAIL" else "RESULT_UPDATE_SUCCESS"
                    emit(upgradeStatusInfo)
                    return@retryWhen false
                } else upgradeInfo?.let {
                    emit(it)
                    Unit
                }
            }
        }

        // Once the timeout job has completed, any retry not settled above emits a timeout
        // result and stops.
        if (upgrade.timeoutJob?.isCompleted == true) {
            val upgradeStatusInfo = UpgradeStatusInfo()
            upgradeStatusInfo.status = "RESULT_UPDATE_TIMEOUT"
            emit(upgradeStatusInfo)
            return@retryWhen false
        }

        // The delay is cancellable, so cancelling the collecting coroutine also ends the retry
        // loop here.
        delay(2000L)

        true
    }.catch {
        // Logs the error that ended retrying and swallows it, so collect returns normally instead
        // of throwing.
        LogUtils.d("238643", "retryWhen stop,cause:$it")
    }).flowOn(Dispatchers.IO)
        .collect { upgrade.vm.statusCallback(it) }
}
