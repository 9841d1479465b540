package com.mm.android.devicemodule.devicemainpage.views

/**
 * One snooze duration offered in the snooze list: its label and its PushAlertStatus duration
 * index, plus whether it is the picked one.
 */
class SnoozeTime(private val stringRes: Int, val durationIndex: Int) {

    private var selected = false

    fun getStringRes(): Int = stringRes

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
