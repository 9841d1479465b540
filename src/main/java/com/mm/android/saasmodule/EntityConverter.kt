package com.mm.android.saasmodule

import com.telberen.client.api.transfer.device.DeterrencelightLinkageQuery
import com.telberen.client.api.transfer.device.LightstripLinkageQuery
import com.telberen.client.api.transfer.device.LightstripModeInfoQuery
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo
import com.mm.android.mobilecommon.entity.device.LightStripSchedule
import com.mm.android.mobilecommon.entity.device.WeekDayIndexMap

object EntityConverter {

    /**
     * DeterrencelightLinkageQuery 响应 → lib DeterrenceLightConfig
     * 从 data.deterrenceLightParam 的第一项读取数据
     */
    fun toDeterrenceLightStripConfig(response: DeterrencelightLinkageQuery.Response): DeterrenceLightConfig {
        // An empty list throws here, and any entries after the first are ignored.
        val param = response.data.deterrenceLightParam.firstOrNull()!!
        return DeterrenceLightConfig(param.type).apply {
            setEnable(param.enable)
            setLightModes(param.lightModes)
            setLightMode(param.lightMode)
            // Only the first two elements are read. A shorter array throws.
            setBrightRange(param.brightRange[0] to param.brightRange[1])
            setBrightness(param.brightness)
        }
    }

    /**
     * LightstripLinkageQuery 响应 → lib DeterrenceLightStripConfig
     * 从 data.lightStripParam 的第一项读取数据
     */
    fun toDeterrenceLightStripConfig(response: LightstripLinkageQuery.Response): DeterrenceLightStripConfig {
        // An empty list throws here, and any entries after the first are ignored.
        val param = response.data.lightStripParam.firstOrNull()!!
        return DeterrenceLightStripConfig(param.type).apply {
            setEnable(param.enable)
            setLightModes(param.lightModes)
            setLightMode(param.lightMode)
            setBrightRange(param.brightRange[0] to param.brightRange[1])
            setBrightness(param.brightness)
            // The color array must hold at least three values, read in order into the Triple.
            setLightColorRGB(
                Triple(
                    param.color[0],
                    param.color[1],
                    param.color[2]
                )
            )
        }
    }

    /**
     * LightstripModeInfoQuery 响应 → lib LightStripModeInfo
     */
    fun toLightStripModeInfo(response: LightstripModeInfoQuery.Response): LightStripModeInfo {
        val data = response.data
        return LightStripModeInfo().apply {
            setModeKey(data.mode)
            setBrightnessRange(data.brightRange[0] to data.brightRange[1])
            setLightModes(data.lightModes)
            // the list is handed over first and filled afterwards
            val schedules = ArrayList<LightStripSchedule>()
            setLightStripSchedules(schedules)
            data.schedule.forEach { schedule ->
                schedules.add(LightStripSchedule().apply {
                    // The color array must hold at least three values.
                    setColorRGB(
                        Triple(
                            schedule.color[0],
                            schedule.color[1],
                            schedule.color[2]
                        )
                    )
                    // A period missing from the map yields null, and the cast to Int then throws,
                    // so every schedule period must be a key of that map.
                    setDayIndexInWeek(WeekDayIndexMap.getPeriodToDayIndexMap()[schedule.period] as Int)
                    setBeginTime(schedule.beginTime)
                    setEndTime(schedule.endTime)
                    setLightMode(schedule.lightMode)
                    setBrightness(schedule.brightness)
                    // Each schedule gets the response-level range and modes, so all schedules
                    // share the same values.
                    setBrightnessRange(data.brightRange[0] to data.brightRange[1])
                    setLightModes(data.lightModes)
                })
            }
        }
    }
}
