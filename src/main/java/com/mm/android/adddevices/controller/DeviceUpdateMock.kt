/*
 * Simulates a device firmware upgrade as a series of UpgradeStatusInfo values driven by a call
 * counter. Each scenario method returns a Flow that emits at most one status per collection. The
 * counter lives outside the flow builder, so the caller must collect the same flow again and
 * again, as a poll or retry would, to move through the downloading, upgrading and idle stages. Six
 * of the seven scenarios map the counter through createMockStatus and decide per count whether
 * that call throws BusinessException. getMockFlow picks a scenario by number on a fresh instance,
 * so the counter starts at zero.
 */
package com.mm.android.adddevices.controller

import com.mm.android.devicemodule.storage.StorageEvent
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.LogUtils
import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.greenrobot.eventbus.EventBus

/**
 * Every trace and debug line in this class uses this tag.
 */
private const val TAG = "238643"

/**
 * 每个模拟流程每次被收集时只发出一个状态，计数保存在流之外，因此在重新收集（重试）时继续累加。
 */
class DeviceUpdateMock {

    lateinit var deviceSN: String
    var channelId: String? = null


    /**
     *
     * @param count 模拟执行次数计数
     * @param exception 是否结束时模拟异常
     * @param timeout 是否结束时模拟超时
     */
    fun createMockStatus(count: Int, exception: Boolean = false, timeout: Boolean = false): UpgradeStatusInfo? {
        // A failure request throws before any stage is chosen, so the count does not matter on
        // that call.
        if (exception) {
            LogUtils.trace(TAG, "mock   BusinessException ")
            throw BusinessException("mock BusinessException ")
        } else {
            var upgradeStatusInfo: UpgradeStatusInfo? = null

            // The stages follow from count: 1-10 downloading, 11-20 upgrading, 21-29 idle at 100,
            // and 30 or more idle with a percent set by timeout.
            when {
                count <= 10 -> {
                    // 升级包下载中
                    upgradeStatusInfo = UpgradeStatusInfo().apply {
                        status = "downloading"
                        // Count 3 gives "30" and count 10 gives "100".
                        percent = (count * 10).toString()
                    }
                }

                count <= 20 -> {
                    // 升级中
                    upgradeStatusInfo = UpgradeStatusInfo().apply {
                        status = "upgrading"
                        // The percent restarts for the upgrade stage: count 15 gives "50" and
                        // count 20 gives "100".
                        percent = ((count - 10) * 10).toString()
                    }
                }

                count < 30 -> {
                    // 升级完成
                    upgradeStatusInfo = UpgradeStatusInfo().apply {
                        status = "idle"
                        percent = "100"
                    }
                }

                // From 30 on the percent depends only on timeout: "100" when it is set, "0" when
                // it is not.
                count >= 30 -> {
                    // 升级超时
                    upgradeStatusInfo = UpgradeStatusInfo().apply {
                        status = "idle"
                        percent = if (timeout) {
                            "100"
                        } else {
                            "0"
                        }
                    }
                }

                else -> {
                    LogUtils.trace(TAG, "mock  happen fatal error on mock data")
                }
            }

            // The version is set only when a status was built.
            upgradeStatusInfo?.version = "mockVersion"
            LogUtils.debug(TAG, "mock  data：$upgradeStatusInfo")
            return upgradeStatusInfo
        }
    }


    /**
     * - 升级流程：下载到一半停止链接，升级失败；再等待重连后，查询升级为0，升级失败
     */
    fun shutdownOnDownloading(deviceSN: String, channelId: String? = null): Flow<UpgradeStatusInfo> {
        // This is captured by the returned flow, so every collection of that one flow instance
        // advances the same counter.
        var count = 0
        return flow {
            // The counter is incremented before branching, so the first collection sees 1.
            count++
            if (count < 5) {
                // 升级包下载中
                emit(UpgradeStatusInfo().apply {
                    status = "downloading"
                    // Counts 1-4 report 10 to 40 percent.
                    percent = (count * 10).toString()
                })
            } else if (count < 30) {
                // 5次以后持续异常
                LogUtils.trace(TAG, "mock   BusinessException ")
                // Collections 5 to 29 all fail, which is 25 failures in a row.
                throw BusinessException("mock BusinessException ")
            } else {
                // downloading失败, 下一次查询是0
                emit(UpgradeStatusInfo().apply {
                    // From count 30 on, this status has an empty version, unlike the statuses from
                    // createMockStatus.
                    status = "idle"
                    percent = "0"
                    version = ""
                })
            }
        }
    }


    /**
     *
     * - mock 升级中报错推送
     * @param failStage 模拟升级中第几个阶段推送报错
     */
    fun updateFailWithPush(deviceSN: String, channelId: String? = null, failStage: Int = 1): Flow<UpgradeStatusInfo> {
        var count = 0
        return flow {
            count++
            val beginExceptionIntervalCount = when (failStage) {
                1 -> 8
                2 -> 18
                3 -> 28
                else -> null
            }

            val withBusinessException = count == beginExceptionIntervalCount

            // The push is posted before createMockStatus throws, so EventBus subscribers get the
            // fail event even though that collection fails.
            if (withBusinessException) {
                // 推送升级失败push
                val bundle = Bundle()
                bundle.putString("device_id", deviceSN)

                // A null channelId selects upgradeFail and any channel selects accessUpgradeFail.
                val messageType = if (channelId == null) {
                    UniAlarmMessageType.upgradeFail
                } else {
                    UniAlarmMessageType.accessUpgradeFail
                }
                val msg = StorageEvent(messageType.name, bundle)
                EventBus.getDefault().post(msg)
            }

            // With failStage 2, counts 1-17 run normally, count 18 posts and throws, and count 19
            // resumes at upgrading 90.
            createMockStatus(count, withBusinessException)?.let { emit(it) }
        }
    }

    /**
     * - 请求异常重试机制，每第10次计数模拟一次异常
     */
    fun updateSuccessWithUnContinuousExceptionOnEveryStage(deviceSN: String, channelId: String? = null): Flow<UpgradeStatusInfo> {
        var count = 0
        return flow {
            count++

            val withBusinessException = count % 10 == 0
            // Counts 10, 20, 30 and so on throw, so the 100 percent steps of both download and
            // upgrade are replaced by failures, and count 11 resumes at upgrading 10.
            createMockStatus(count, withBusinessException)?.let { emit(it) }
        }
    }


    /**
     * - 请求异常重试机制，多次连续异常（计数21-29），之后恢复
     */
    fun updateSuccessWithContinuousExceptionOnReboot(deviceSN: String, channelId: String? = null): Flow<UpgradeStatusInfo> {
        var count = 0
        return flow {
            count++

            val withBusinessException = count in 21..29
            // All counts from 21 to 29 throw, so no idle-100 status is ever emitted, and from 30
            // on the status is idle 0.
            createMockStatus(count, withBusinessException)?.let { emit(it) }
        }
    }

    /**
     * - 请求异常重试机制，多次重复异常（计数21-29间每隔一次）
     */
    fun updateSuccessWithUnContinuousExceptionOnReboot(deviceSN: String, channelId: String? = null): Flow<UpgradeStatusInfo> {
        var count = 0
        return flow {
            count++

            val withBusinessException = count in 21..29 && count % 2 == 0
            // Counts 22, 24, 26 and 28 throw, and the odd counts between them report idle 100.
            createMockStatus(count, withBusinessException)?.let { emit(it) }
        }
    }

    /**
     * - 正常升级完成，无异常
     */
    fun updateSuccessWithoutException(deviceSN: String, channelId: String? = null): Flow<UpgradeStatusInfo> {
        var count = 0
        return flow {
            // With no exception, every count emits the stage createMockStatus chooses, including
            // idle 0 from count 30 on.
            count++
            createMockStatus(count)?.let { emit(it) }
        }
    }

    /**
     * 设备长时间未就绪
     *
     */
    fun updateTimeout(deviceSN: String, channelId: String? = null): Flow<UpgradeStatusInfo> {
        var count = 0
        // This matches updateSuccessWithoutException except that timeout is true, which only makes
        // counts 30 and above report idle 100 instead of 0.
        return flow {
            count++
            createMockStatus(count, timeout = true)?.let { emit(it) }
        }
    }

    companion object {

        fun log(message: String?) {
            // A null message is logged as the text "null".
            LogUtils.debug(TAG, message.toString())
        }

        /**
         * Each branch builds a new DeviceUpdateMock, so each returned flow starts counting from
         * zero; failStage is passed only to case 5.
         */
        fun getMockFlow(deviceSN: String, channelId: String? = null, failStage: Int = 1, ret: Int) = when (ret) {

            1 -> {
                log("start mock updateSuccessWithoutException")
                DeviceUpdateMock().updateSuccessWithoutException(
                    deviceSN,
                    channelId,
                )
            }

            2 -> {
                log("start mock updateSuccessWithUnContinuousExceptionOnEveryStage")
                DeviceUpdateMock().updateSuccessWithUnContinuousExceptionOnEveryStage(
                    deviceSN,
                    channelId,
                )
            }

            3 -> {
                log("start mock updateSuccessWithUnContinuousExceptionOnReboot")
                DeviceUpdateMock().updateSuccessWithUnContinuousExceptionOnReboot(
                    deviceSN,
                    channelId,
                )
            }

            4 -> {
                log("start mock updateSuccessWithContinuousExceptionOnReboot")
                DeviceUpdateMock().updateSuccessWithContinuousExceptionOnReboot(
                    deviceSN,
                    channelId,
                )
            }

            5 -> {
                log("start mock updateFailWithPush")
                DeviceUpdateMock().updateFailWithPush(
                    deviceSN,
                    channelId,
                    failStage
                )
            }

            6 -> {
                log("start mock updateTimeout")
                DeviceUpdateMock().updateTimeout(
                    deviceSN,
                    channelId,
                )
            }

            7 -> {
                log("start mock shutdown on downloading and reboot after 8 minutes")
                DeviceUpdateMock().shutdownOnDownloading(
                    deviceSN,
                    channelId,
                )
            }

            else -> {
                // Any ret outside 1-7 gets the same scenario as case 6.
                log("start mock updateTimeout")
                DeviceUpdateMock().updateTimeout(
                    deviceSN,
                    channelId,
                )
            }
        }
    }
}
