package com.mm.android.mobilecommon.entity

/**
 * One mode of a mode list: its key (e.g. "welcome", "custom"), the name and the description shown,
 * and whether it is the selected one.
 */
class ModeInfo {
    var modeKey: String? = null
    var modeName: String? = null
    /** The description line shown under the name. */
    var color: String? = null
    var currentSelect: Boolean = false
}
