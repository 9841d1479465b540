/*
 * Describes one light strip schedule entry: a color, a brightness, a day of the week and a begin
 * and end time kept as strings. The time strings are parsed on each read into hour-and-minute
 * pairs, and equals, hashCode and isTimeLegal all work on those pairs, not on the raw strings.
 * clone copies the list and the range, so editing the copy's lists leaves the original unchanged.
 */
package com.mm.android.mobilecommon.entity.device

import com.mm.android.mobilecommon.entity.DataInfo

class LightStripSchedule : DataInfo() {

    var colorRGB: Triple<Int, Int, Int>? = null    //RGB
    var brightness: Int? = null
    var dayIndexInWeek: Int? = null
    // hour is read from index 1..2, minute from index 3..4
    var beginTime: String? = null
    var endTime: String? = null
    var lightModes: List<String>? = null
    var lightMode: String? = null
    var brightnessRange: Pair<Int, Int>? = null

    /**
     * super.clone copies fields shallowly, so lightModes is rebuilt as a new ArrayList; a null
     * lightModes becomes an empty list in the copy.
     */
    public override fun clone(): LightStripSchedule {
        val result: LightStripSchedule = super.clone() as LightStripSchedule
        result.lightModes = if (null != lightModes) {
            ArrayList(lightModes!!)
        } else ArrayList()
        if (null != brightnessRange) {
            result.brightnessRange = brightnessRange!!.first to brightnessRange!!.second
        }
        return result
    }

    /**
     * Times are compared as parsed pairs, so strings that differ only outside index 1..4 count as
     * equal, and two unparsable times both give null and match; lightModes and brightnessRange
     * take no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as LightStripSchedule
        if (colorRGB != that.colorRGB) {
            return false
        }
        if (dayIndexInWeek != that.dayIndexInWeek) {
            return false
        }
        if (beginHourAndMinute != that.beginHourAndMinute) {
            return false
        }
        if (endHourAndMinute != that.endHourAndMinute) {
            return false
        }
        if (lightMode != that.lightMode) {
            return false
        }
        return brightness == that.brightness
    }

    val beginHourAndMinute: Pair<Int, Int>?
        get() {
            // For a string with "0930" at index 1..4 this gives 9 to 30; a non-digit pair makes
            // the whole result null, and a string shorter than 5 characters makes substring throw.
            val hour = beginTime?.substring(1, 3)?.toIntOrNull()
            val minute = beginTime?.substring(3, 5)?.toIntOrNull()
            if (hour != null && minute != null) {
                return hour to minute
            }
            return null
        }

    val endHourAndMinute: Pair<Int, Int>?
        get() {
            val hour = endTime?.substring(1, 3)?.toIntOrNull()
            val minute = endTime?.substring(3, 5)?.toIntOrNull()
            if (hour != null && minute != null) {
                return hour to minute
            }
            return null
        }

    /**
     * Uses the same six values as equals, including the parsed times, so equal schedules hash
     * alike.
     */
    override fun hashCode(): Int {
        var result: Int = colorRGB?.hashCode() ?: 0
        result = 31 * result + (dayIndexInWeek?.hashCode() ?: 0)
        result = 31 * result + (beginHourAndMinute?.hashCode() ?: 0)
        result = 31 * result + (endHourAndMinute?.hashCode() ?: 0)
        result = 31 * result + (lightMode?.hashCode() ?: 0)
        result = 31 * result + (brightness?.hashCode() ?: 0)
        return result
    }

    val isTimeLegal: Boolean
        get() {
            // Converts to minutes since midnight: 22:00 is 1320 and 01:00 is 60, so an overnight
            // span is illegal, as is an equal begin and end; an unparsable time counts as 0, so
            // both unparsable is illegal.
            val beginTime = beginHourAndMinute?.let { it.first * 60 + it.second } ?: 0
            val endTime = endHourAndMinute?.let { it.first * 60 + it.second } ?: 0
            return beginTime < endTime
        }
}
