/*
 * Decides, after a failed progress query, whether to query again, first emitting a status on the
 * collector when one applies. Business errors end polling on error code 3064, reported as a
 * conflict, or on an auth failure that ifAuthFailLogout accepts. An incomplete upgrade either
 * starts the reboot countdown, ends polling with a success or fail result, or passes its info
 * through unchanged. Polling repeats every 2 seconds while the countdown is absent or still
 * active; once it has finished, a timeout result ends polling.
 */
package com.mm.android.adddevices.controller

import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private class UpgradeRetryHandler(
    private val upgrade: DeviceUpdateVM.BatteryCameraUpgrade,
    private val vm: DeviceUpdateVM
) {
    // Returns true to retry the progress query, false to stop.
    suspend operator fun invoke(
        collector: FlowCollector<UpgradeStatusInfo>, cause: Throwable, attempt: Long
    ): Boolean {
        if (cause is BusinessException) {
            when (cause.errorCode) {
                3064 -> {
                    collector.emit(UpgradeStatusInfo().apply {
                        status = "RESULT_UPDATE_CONFLICT"
                    })
                    return false
                }
                else -> if (ifAuthFailLogout(cause.errorCode)) return false
            }
        } else if (cause is DeviceUpdateVM.UncompletedException) {
            val info = cause.upgradeInfo
            when {
                info?.isIdleAnd100() == true -> {
                    // Only the first idle-at-100 report starts the countdown. Later reports keep
                    // the running job, so the countdown is never restarted.
                    if (null == upgrade.rebootCountDownJob) {
                        upgrade.rebootCountDownJob = vm.startFlowOfCountDown()
                    }

                    collector.emit(info)
                }

                info?.isIdleAndNot100() == true -> {
                    upgrade.rebootCountDownJob?.cancel()

                    collector.emit(UpgradeStatusInfo().apply {

                        // An empty version, or one equal to previousVersion, means the device did
                        // not reach a new version, so the result is a failure.
                        status =
                            if (info.version.isNullOrEmpty()
                                || info.version == vm.previousVersion
                            ) {
                                "RESULT_UPDATE_FAIL"
                            } else {
                                "RESULT_UPDATE_SUCCESS"
                            }
                    })
                    return false
                }

                else -> {
                    info?.let { collector.emit(it) }
                }
            }
        }

        // Any other cause also reaches here: retry after 2 seconds unless the countdown has finished,
        // which ends polling with a timeout.
        if (upgrade.rebootCountDownJob?.isActive != false) {
            delay(2000L)

            return true
        }

        collector.emit(UpgradeStatusInfo().apply {
            status = "RESULT_UPDATE_TIMEOUT"
        })

        return false
    }
}
