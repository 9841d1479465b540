package com.mm.android.mobilecommon.entity

/**
 * The row titles of one deterrence light setting: the switch row (the event the light reacts to),
 * the mode, brightness and schedule rows. A title never set stays null.
 */
open class DeterrenceLightStrings : Cloneable {
    private var eventText: String? = null
    private var modeText: String? = null
    private var brightnessText: String? = null
    private var scheduleText: String? = null

    fun setEventName(text: String?) {
        eventText = text
    }

    fun setModeText(text: String?) {
        modeText = text
    }

    fun setBrightnessText(text: String?) {
        brightnessText = text
    }

    fun setScheduleText(text: String?) {
        scheduleText = text
    }

    fun switchTitle(): String? = eventText

    fun modeTitle(): String? = modeText

    fun brightnessTitle(): String? = brightnessText

    fun scheduleTitle(): String? = scheduleText

    public override fun clone(): DeterrenceLightStrings = super.clone() as DeterrenceLightStrings
}
