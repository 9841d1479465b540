/*
 * Holds one light-strip mode's key, brightness range, mode names and per-weekday schedules, and
 * checks schedule rules against them. A new schedule is tested for overlapping time spans against
 * the others on its weekday. Each weekday is also counted toward a cap of six entries. Equality
 * and hashing look only at the mode key and the schedules.
 */
package com.mm.android.mobilecommon.entity.device

import com.mm.android.mobilecommon.base.getValueOrDefault
import com.mm.android.mobilecommon.entity.DataInfo
import com.mm.android.mobilecommon.extension.hasSameElements
import com.mm.android.mobilecommon.utils.toDate
import java.util.Date

class LightStripModeInfo : DataInfo() {
    var modeKey: String? = null

    var brightnessRange: Pair<Int, Int>? = null

    var lightModes: List<String>? = null

    var lightStripSchedules: List<LightStripSchedule>? = null

    /**
     * The overlap is the later of the two starts against the earlier of the two ends, so spans
     * that touch at one instant count as overlapping, e.g. 08:00–10:00 and 10:00–12:00.
     */
    private fun hasInterSection(startDateOne: Date, endDateOne: Date, startDateTwo: Date, endDateTwo: Date): Boolean {
        val begin = if (startDateOne.before(startDateTwo)) startDateTwo else startDateOne
        val end = if (endDateTwo.before(endDateOne)) endDateTwo else endDateOne
        return begin.before(end) || begin.time == end.time
    }

    /**
     * Each schedule is cloned into a fresh list, so the copy's list is never null even when the
     * source's was.
     */
    public override fun clone(): LightStripModeInfo {
        val clone: LightStripModeInfo = super.clone() as LightStripModeInfo
        val lists: MutableList<LightStripSchedule> = mutableListOf()
        clone.lightStripSchedules = lists
        lightStripSchedules?.forEach {
            lists.add(it.clone())
        }
        return clone
    }

    /**
     * 判定 当前表和新增表是否冲突
     */
    fun isConflictWithCurrentSchedules(
        newSchedule: LightStripSchedule,
        previousSchedule: LightStripSchedule? = null
    ): Boolean {
        // If either of the new schedule's times fails to parse, it is treated as non-conflicting.
        val newBeginTime = newSchedule.beginTime.toDate() ?: return false
        val newEndTime = newSchedule.endTime.toDate() ?: return false
        val sameDaySchedule =
            getSpecificDaySchedule(newSchedule.dayIndexInWeek)
        sameDaySchedule.forEach {
            // Skips the schedule being edited so it is not compared with itself; the match uses
            // equals.
            if (it == previousSchedule) {
                return@forEach
            }
            val beginTime = it.beginTime.toDate()
            val endTime = it.endTime.toDate()
            // Existing entries with unparseable times are ignored.
            if (null != beginTime && null != endTime) {
                if (hasInterSection(newBeginTime, newEndTime, beginTime, endTime)) {
                    return true
                }
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LightStripModeInfo
        if (modeKey != other.modeKey) return false
        return lightStripSchedules.hasSameElements(other.lightStripSchedules)
    }

    override fun hashCode(): Int {
        // Summing element hashes gives the same result whatever order the schedules are in.
        var result = 0
        lightStripSchedules?.forEach {
            result += it.hashCode()
        }
        return result + 31 * (modeKey?.hashCode() ?: 0)
    }

    fun getSpecificDaySchedule(day: Int?): List<LightStripSchedule> {
        return lightStripSchedules.orEmpty().filter { it.dayIndexInWeek == day }
    }

    fun getFullScheduleDays(): List<Int> {
        // Every weekday in the map starts with 6 free slots, and each schedule on that day takes
        // one. Days at zero or below are returned, so six Monday schedules put Monday in the
        // result.
        val daysLeft = hashMapOf<Int, Int>()
        WeekDayIndexMap.getWeekDayMap().entries.forEach {
            daysLeft[it.key] = 6
        }
        lightStripSchedules?.forEach {
            val index = it.dayIndexInWeek ?: return@forEach
            val days = daysLeft.getValueOrDefault(index, 0) - 1
            daysLeft[index] = days
        }
        return daysLeft.filterValues { it <= 0 }.keys.toList()
    }
}
