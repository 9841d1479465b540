package com.mm.android.mobilecommon.entity.device

import com.mm.android.mobilecommon.entity.Mode
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.ResProvider
import kotlin.Pair

/**
 * WeekDay, 0 = sunday.
 */
val dayIndexToDayName = mapOf(
    0 to "Sunday",
    1 to "Monday",
    2 to "Tuesday",
    3 to "Wednesday",
    4 to "Thursday",
    5 to "Friday",
    6 to "Saturday",
)

val dayNameToDayIndex = hashMapOf<String, Int>().apply {
    for ((k, v) in dayIndexToDayName) {
        put(v, k)
    }
}

/**
 * The cloud names a schedule's day (its period) by the week day's name.
 */
object WeekDayIndexMap {
    /** Day index to the period name. */
    @JvmStatic
    fun getWeekDayMap(): Map<Int, String> = dayIndexToDayName

    /** Period name to the day index. */
    @JvmStatic
    fun getPeriodToDayIndexMap(): Map<String, Int> = dayNameToDayIndex
}

/**
 * A null list yields an empty list, not null.
 */
fun List<String>?.toLightModeList(): List<Mode> {
    return this?.map {
        Mode().apply {
            modeKey = it
            // Modes without a known style resource get no name
            modeName = DeviceConstant2.lightStyles[it]?.let { resId -> ResProvider.getString(resId) }
        }
    } ?: ArrayList()
}

/**
 * Hour and minute are padded to two digits with seconds at 00, e.g. (9, 5) -> "T090500".
 */
fun Pair<Int, Int>.toStartTime(): String {
    return "T" + String.format("%02d", this.first) + String.format("%02d", this.second) + "00"
}

/**
 * Seconds fixed at 59 so the end covers its whole minute: (9, 5) -> "T090559".
 */
fun Pair<Int, Int>.toEndTime(): String {
    return "T" + String.format("%02d", this.first) + String.format("%02d", this.second) + "59"
}
