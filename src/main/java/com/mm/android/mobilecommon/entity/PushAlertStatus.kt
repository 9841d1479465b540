/*
 * Models a push alert setting as an on/off/snooze switch plus a snooze duration index. The switch
 * string and the duration index are the stored state. alertSwitchIndex and alertSnoozeDuration are
 * recomputed from them on each read. Companion tables translate duration indices to duration
 * strings and back. Factories build instances from a switch string, from a duration index, or from
 * numeric switch codes.
 */
package com.mm.android.mobilecommon.entity

class PushAlertStatus {
    var alertSwitch = ON
        set(value) {
            field = value
        }

    // Always derived from alertSwitch; the stored value is never read back
    var alertSwitchIndex: Int = ON_INDEX
        get() = when(this.alertSwitch) {
            // Any switch string other than the three constants reads as ON_INDEX.
            OFF -> OFF_INDEX
            ON -> ON_INDEX
            SNOOZE -> SNOOZE_INDEX
            else -> ON_INDEX
        }
        set(value) {
            field = value
        }

    var alertSnoozeDurationIndex: Int = SNOOZE_DURATION_NOT_SET_INDEX

    var alertSnoozeDuration2: String? = snoozeDurationIndexToString(alertSnoozeDurationIndex)

    // Always derived from alertSnoozeDurationIndex; the stored value is never read back
    var alertSnoozeDuration: String? = null
        get() = snoozeDurationIndexToString(alertSnoozeDurationIndex)
        set(value) {
            field = value
        }

    constructor(alertSwitch: String = ON, alertSnoozeTimeIndex: Int = SNOOZE_DURATION_NOT_SET_INDEX) {
        this.alertSwitch = alertSwitch
        this.alertSnoozeDurationIndex = alertSnoozeTimeIndex
    }

    /**
     * Int switch codes: 0 gives OFF, 1 gives ON, and every other value, negatives included, gives
     * SNOOZE; for example, 2 and 7 both give SNOOZE. This constructor is reachable only through
     * globalPushAlert.
     */
    private constructor(alertSwitchInt: Int = ON_INDEX, alertSnoozeTimeIndex: Int = SNOOZE_DURATION_NOT_SET_INDEX) {
        this.alertSwitch = when (alertSwitchInt) {
            0 -> OFF
            1 -> ON
            else -> {
                SNOOZE
            }
        }
        this.alertSnoozeDurationIndex = alertSnoozeTimeIndex
    }

    companion object {
        const val ON = "on"
        const val OFF = "off"
        const val SNOOZE = "snooze"
        const val OFF_INDEX = 0
        const val ON_INDEX = 1
        const val SNOOZE_INDEX = 2

        /**
         * These indices are vars, but the list and maps below copy their values when the companion
         * initialises, so reassigning them later changes neither.
         */
        var SNOOZE_DURATION_NOT_SET_INDEX = 0
        var SNOOZE_30_MINUTES_INDEX = 1
        var SNOOZE_1_HOUR_INDEX = 2
        var SNOOZE_2_HOURS_INDEX = 3
        var SNOOZE_3_HOURS_INDEX = 4
        var SNOOZE_6_HOURS_INDEX = 5
        var SNOOZE_9_HOURS_INDEX = 6
        var SNOOZE_12_HOURS_INDEX = 7
        var SNOOZE_4_HOURS_INDEX = 9
        var SNOOZE_8_HOURS_INDEX = 8
        var SNOOZE_UNTIL_END_OF_DAY_INDEX = 100

        /**
         * Covers indices 0 to 7 only; the 4-hour, 8-hour and end-of-day indices are not in this
         * list.
         */
        val snoozeDurationIndexFromServer = listOf(SNOOZE_DURATION_NOT_SET_INDEX, SNOOZE_30_MINUTES_INDEX, SNOOZE_1_HOUR_INDEX,SNOOZE_2_HOURS_INDEX, SNOOZE_3_HOURS_INDEX, SNOOZE_6_HOURS_INDEX, SNOOZE_9_HOURS_INDEX, SNOOZE_12_HOURS_INDEX)

        var SNOOZE_DURATION_NOT_SET = ""
        /**
         * Duration strings are in seconds: 30 minutes is 30 × 60 = 1800, and 12 hours is 12 × 3600
         * = 43200.
         */
        var SNOOZE_30_MINUTES = "1800"
        var SNOOZE_1_HOUR = "3600"
        var SNOOZE_2_HOURS = "7200"
        var SNOOZE_3_HOURS = "10800"
        var SNOOZE_6_HOURS = "21600"
        var SNOOZE_9_HOURS = "32400"
        var SNOOZE_12_HOURS = "43200"
        var SNOOZE_4_HOURS = "14400"
        var SNOOZE_8_HOURS = "28800"
        var SNOOZE_UTIL_END_OF_DAY = "999"

        val snoozeDurationIndexToString = mapOf(

                SNOOZE_DURATION_NOT_SET_INDEX to SNOOZE_DURATION_NOT_SET,
                SNOOZE_30_MINUTES_INDEX to SNOOZE_30_MINUTES,
                SNOOZE_1_HOUR_INDEX to SNOOZE_1_HOUR,
                SNOOZE_2_HOURS_INDEX to SNOOZE_2_HOURS,
                SNOOZE_3_HOURS_INDEX to SNOOZE_3_HOURS,
                SNOOZE_6_HOURS_INDEX to SNOOZE_6_HOURS,
                SNOOZE_9_HOURS_INDEX to SNOOZE_9_HOURS,
                SNOOZE_12_HOURS_INDEX to SNOOZE_12_HOURS,
                SNOOZE_4_HOURS_INDEX to SNOOZE_4_HOURS,
                SNOOZE_8_HOURS_INDEX to SNOOZE_8_HOURS,
                SNOOZE_UNTIL_END_OF_DAY_INDEX to SNOOZE_UTIL_END_OF_DAY
        )

        /**
         * Every mapped string is distinct, so inverting the map loses no entry.
         */
        val snoozeDurationStringToIndex = snoozeDurationIndexToString.entries.associate { it.value to it.key }

        /**
         * An index with no entry, such as 10, yields the not-set string.
         */
        fun snoozeDurationIndexToString(index: Int) = snoozeDurationIndexToString[index] ?: SNOOZE_DURATION_NOT_SET

        /**
         * A null or unknown string finds no key and falls back to the not-set index.
         */
        fun snoozeDurationStringToIndex(string: String?) = snoozeDurationStringToIndex[string] ?: SNOOZE_DURATION_NOT_SET_INDEX

        /**
         * Goes through the public String constructor and stores the index as given, without
         * checking that it has a map entry.
         */
        fun snooze(durationIndex: Int): PushAlertStatus = PushAlertStatus(SNOOZE, durationIndex)

        fun globalPushAlert(alertSwitchInt: Int, alertSnoozeTimeIndex: Int): PushAlertStatus = PushAlertStatus(alertSwitchInt, alertSnoozeTimeIndex)

        /**
         * These are single shared instances with mutable properties, so changing one changes it
         * for every caller that uses it.
         */
        val PushAlertOn = PushAlertStatus(ON)
        val PushAlertOff = PushAlertStatus(OFF)
    }
}
