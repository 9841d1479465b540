/*
 * Maps three device query responses into the app's light entities by creating each entity and
 * setting its fields inside apply. The two linkage converters read only the first parameter entry.
 * The mode-info converter also turns each schedule entry into a LightStripSchedule. Two-element
 * ranges become Pairs and three-element colors become Triples, by position.
 */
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
    fun toDeterrenceLightConfig(response: DeterrencelightLinkageQuery.Response): DeterrenceLightConfig {
        // An empty deterrenceLightParam list makes firstOrNull return null and the !! throw
        // NullPointerException, so callers get an exception rather than a default config.
        val param = response.data.deterrenceLightParam.firstOrNull()!!
        return DeterrenceLightConfig(param.type).apply {
            enable = param.enable
            lightModes = param.lightModes
            lightMode = param.lightMode
            // Only indices 0 and 1 are read, so [0, 100] becomes (0, 100) and any extra entries
            // are ignored; a list shorter than two throws IndexOutOfBoundsException.
            brightRange = param.brightRange[0] to param.brightRange[1]
            brightness = param.brightness
        }
    }

    /**
     * LightstripLinkageQuery 响应 → lib DeterrenceLightStripConfig
     * 从 data.lightStripParam 的第一项读取数据
     */
    fun toDeterrenceLightStripConfig(response: LightstripLinkageQuery.Response): DeterrenceLightStripConfig {
        // The same empty-list rule applies here: no lightStripParam entries means a
        // NullPointerException.
        val param = response.data.lightStripParam.firstOrNull()!!
        return DeterrenceLightStripConfig(param.type).apply {
            enable = param.enable
            lightModes = param.lightModes
            lightMode = param.lightMode
            brightRange = param.brightRange[0] to param.brightRange[1]
            brightness = param.brightness
            // Color entries fill the Triple in list order; a color list with fewer than three
            // entries throws IndexOutOfBoundsException.
            lightColorRGB =
                Triple(
                    param.color[0],
                    param.color[1],
                    param.color[2]
                )
        }
    }

    /**
     * LightstripModeInfoQuery 响应 → lib LightStripModeInfo
     */
    fun toLightStripModeInfo(response: LightstripModeInfoQuery.Response): LightStripModeInfo {
        val data = response.data
        return LightStripModeInfo().apply {
            modeKey = data.mode
            brightnessRange = data.brightRange[0] to data.brightRange[1]
            lightModes = data.lightModes
            // the list is handed over first and filled afterwards
            val schedules = ArrayList<LightStripSchedule>()
            lightStripSchedules = schedules
            data.schedule.forEach { schedule ->
                schedules.add(LightStripSchedule().apply {
                    colorRGB =
                        Triple(
                            schedule.color[0],
                            schedule.color[1],
                            schedule.color[2]
                        )
                    // The period is looked up in the week-day map; a period missing from the map
                    // gives null, and the cast to Int then throws.
                    dayIndexInWeek = WeekDayIndexMap.getPeriodToDayIndexMap()[schedule.period] as Int
                    beginTime = schedule.beginTime
                    endTime = schedule.endTime
                    lightMode = schedule.lightMode
                    brightness = schedule.brightness
                    // Every schedule gets the response-level range and modes, so all schedules
                    // carry the same values as the mode info itself.
                    brightnessRange = data.brightRange[0] to data.brightRange[1]
                    lightModes = data.lightModes
                })
            }
        }
    }
}
