/*
 * Picks one of three implementer-supplied adjusters by display mode number, where 0, 1 and 2 are
 * the only valid modes and null or any other value gives null.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

interface DisplayModeAdjustable<T> {
    fun getAdjuster(mode: Int?): T? = when (mode) {
        0 -> singleRowAdjuster
        1 -> singleColumnAdjuster
        2 -> twoColumnAdjuster
        else -> null
    }

    val singleRowAdjuster: T
    val singleColumnAdjuster: T
    val twoColumnAdjuster: T
}
