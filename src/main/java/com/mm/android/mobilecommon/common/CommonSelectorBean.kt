package com.mm.android.mobilecommon.common

/**
 * An option of a single-choice list: the text shown and whether it is the chosen one.
 */
interface CommonSelectorBean {
    var selectStatus: Boolean
    val content: String
}
