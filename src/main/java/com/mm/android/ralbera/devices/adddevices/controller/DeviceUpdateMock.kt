/*
 * Simulated device firmware upgrades: each scenario returns a cold Flow whose counter i lives
 * outside the flow block, so every new collection of the same Flow advances one step, emits at
 * most one UpgradeStatusInfo or throws BusinessException. buildStatus maps the step number to a
 * status and percent, and the scenario methods decide at which steps it throws. A caller polls by
 * collecting the same Flow repeatedly. mockUpdateScenario picks a scenario by number and creates a
 * fresh instance each time, so each call starts again at step 1.
 */
package com.mm.android.ralbera.devices.adddevices.controller

import android.os.Bundle
import android.util.Log
import app.events.common.bus.alarm.message.AlarmMessageEvent
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.greenrobot.eventbus.EventBus

class DeviceUpdateMock{


    /**
     * Steps 1 to 4 emit "downloading" with percent i*10 (10 to 40). Steps 5 to 29 all throw. From
     * step 30 on, it emits "idle" with percent "0" and an empty version. It does not use
     * buildStatus, so these results never carry "mockVersion".
     */
    fun shutdownOnDownloading(deviceSN: String, channelId: String?): Flow<UpgradeStatusInfo> {
        var i = 0
        return flow {
            i++
            if (i < 5) {
                val data = UpgradeStatusInfo()
                data.status = "downloading"
                data.percent = "${i * 10}"
                emit(data)
            } else {
                if (i < 30) {
                    Log.w(receiver, "mock   BusinessException ")
                    throw BusinessException("mock BusinessException ")
                } else {
                    val data = UpgradeStatusInfo()
                    data.status = "idle"
                    data.percent = "0"
                    data.version = ""
                    emit(data)
                    }
                }


        }
    }

    /**
     * Identical to the plain success path, except that from step 30 on the final "idle" reports
     * percent "100" instead of "0".
     */
    fun updateTimeout(deviceSN: String, channelId: String?): Flow<UpgradeStatusInfo> {
        var i = 0
        return flow {
            i++
            val data = buildStatus(i,false,true)

            if (data != null) {
                emit(data)
            }
        }
    }


    /**
     * failStage 1, 2 or 3 picks step 8 (downloading), 18 (upgrading) or 28 (the first idle range)
     * as the single failing step. Any other value never fails. Only that exact step throws; later
     * collections carry on normally.
     */
    fun updateFailWithPush(deviceSN: String, channelId: String?,failStage:Int): Flow<UpgradeStatusInfo> {
        var i = 0
        return flow {
            i++
            val occurException: Boolean
            val fatalErrorStage:Int? =
                when(failStage){
                    1->{
                        8
                    }
                    2->{
                        18
                    }
                    3->{
                        28
                    }
                    else->{
                        null
                    }
                }
            occurException = fatalErrorStage!=null && i == fatalErrorStage

            // The alarm event is posted before buildStatus throws, so subscribers receive it even
            // though this collection ends in an exception.
            if (occurException) {
                val bundle = Bundle()
                bundle.putString("device_id", deviceSN)
                // A null channelId selects upgradeFail; any channel selects accessUpgradeFail.
                val alarmMessageType = if (channelId == null) {
                    UniAlarmMessageType.upgradeFail
                } else {
                    UniAlarmMessageType.accessUpgradeFail
                }
                AlarmMessageEvent(alarmMessageType.name, bundle).also { event ->
                    EventBus.getDefault().post(event)
                }
            }

            val data = buildStatus(i,occurException)

            if (data != null) {
                emit(data)
            }
        }
    }



    /**
     * Throws on every step that is a multiple of 10: step 10 is the last downloading step, 20 the
     * last upgrading step, and 30, 40 and so on fall in the final idle range. Every other step
     * emits normally.
     */
    fun updateSuccessWithUnContinuousExceptionOnEveryStage(deviceSN: String, channelId: String?): Flow<UpgradeStatusInfo> {
        var i = 0
        return flow {
            i++
            val data = buildStatus(i,i%10==0)

            if (data != null) {
                emit(data)
            }
        }
    }


    /**
     * Every step from 21 to 29 throws, so the 100% "idle" range is never emitted. Step 30 goes
     * straight to "idle" with percent "0".
     */
    fun updateSuccessWithContinuousExceptionOnReboot(deviceSN: String, channelId: String?): Flow<UpgradeStatusInfo> {
        var i = 0
        return flow {
            i++
            val occurException = i in 21..29
            val data = buildStatus(i,occurException)

            if (data != null) {
                emit(data)
            }
        }
    }

    /**
     * Within 21..29 only the even steps (22, 24, 26, 28) throw. The odd ones emit "idle" with
     * percent "100".
     */
    fun updateSuccessWithUnContinuousExceptionOnReboot(deviceSN: String, channelId: String?): Flow<UpgradeStatusInfo> {
        var i = 0
        return flow {
            i++
            val occurException = (i in 21..29) && i%2==0
            val data = buildStatus(i,occurException)

            if (data != null) {
                emit(data)
            }
        }
    }




    /**
     * Reference path: ten downloading steps, ten upgrading steps, nine idle at 100, then idle at 0
     * from step 30 onward.
     */
    fun updateSuccessWithoutException(deviceSN: String, channelId: String?): Flow<UpgradeStatusInfo> {
        var i = 0
        return flow {
            i++
            val data = buildStatus(i)

            if (data != null) {
                emit(data)
            }
        }
    }




    /**
     * The exception check comes first, so a failing step emits nothing. Otherwise i is mapped to a
     * phase: for example i=3 gives downloading "30", i=15 gives upgrading "(15-10)*10" = "50", and
     * i=25 gives idle "100". For i>=30, percent is "100" only when timeOut is true, otherwise "0".
     */
    fun buildStatus(i: Int, occurInstantException: Boolean=false, timeOut: Boolean=false): UpgradeStatusInfo? {
        if (occurInstantException) {
            Log.w(receiver, "mock   BusinessException ")
            throw BusinessException("mock BusinessException ")
        }

        val status: UpgradeStatusInfo? =
            if (i <= 10) {
                UpgradeStatusInfo().also {
                    it.status = "downloading"
                    it.percent = "${i*10}"
                }
            } else if (i in 11..20) {
                UpgradeStatusInfo().also {
                    it.status = "upgrading"
                    it.percent = "${(i-10)*10}"
                }
            } else if (i in 21..29) {
                UpgradeStatusInfo().also {
                    it.status = "idle"
                    it.percent = "100"
                }
            } else if(i>=30) {
                UpgradeStatusInfo().also {
                it.status = "idle"
                it.percent = "${if(timeOut) 100 else 0}"
                }
            } else {
                Log.w(receiver, "mock  happen fatal error on mock data")
                null
            }
        // Every status built here gets version "mockVersion".
        status?.version = "mockVersion"
        Log.d(receiver, "mock  data：$status")
        return status
    }



    companion object{

        /**
         * Log tag shared by the Log.w and Log.d calls in buildStatus and shutdownOnDownloading.
         */
        private const val receiver = "238643"

        /**
         * @param failStage: [1,2,3]. In this stage, an upgrade fail message is posted.
         * @param scenario: [1,2,3,4,5,6,7].
         */
        fun mockUpdateScenario(deviceSN: String, channelId: String?=null, failStage:Int=1, scenario:Int): Flow<UpgradeStatusInfo> {
            // Scenario numbers outside 1..7 fall back to the timeout scenario. Only scenario 5
            // uses failStage, and only updateFailWithPush reads deviceSN and channelId.
            return when(scenario){
                1->{
                    log("start mock updateSuccessWithoutException")
                    DeviceUpdateMock().updateSuccessWithoutException(deviceSN, channelId)
                }
                2->{
                    log("start mock updateSuccessWithUnContinuousExceptionOnEveryStage")
                    DeviceUpdateMock().updateSuccessWithUnContinuousExceptionOnEveryStage(deviceSN, channelId)
                }
                3->{
                    log("start mock updateSuccessWithUnContinuousExceptionOnReboot")
                    DeviceUpdateMock().updateSuccessWithUnContinuousExceptionOnReboot(deviceSN, channelId)
                }
                4->{
                    log("start mock updateSuccessWithContinuousExceptionOnReboot")
                    DeviceUpdateMock().updateSuccessWithContinuousExceptionOnReboot(deviceSN, channelId)
                }
                5->{
                    log("start mock updateFailWithPush")
                    DeviceUpdateMock().updateFailWithPush(deviceSN, channelId,failStage)
                }
                6->{
                    log("start mock updateTimeout")
                    DeviceUpdateMock().updateTimeout(deviceSN, channelId)
                }
                7->{
                    log("start mock shutdown on downloading and reboot after 8 minutes")
                    DeviceUpdateMock().shutdownOnDownloading(deviceSN, channelId)
                }
                else->{
                    log("start mock updateTimeout")
                    DeviceUpdateMock().updateTimeout(deviceSN, channelId)
                }
            }
        }

        fun log(value: String?){
            // Writes with the same literal tag as the receiver constant. A null value is logged as
            // the text "null".
            LogUtils.log("238643", value.toString())
        }
    }



}
