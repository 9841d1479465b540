/*
 * Mode-selection entity whose equality and hash depend only on modeKey, so modes with equal keys,
 * or with both keys null, are equal whatever their names.
 */
package com.mm.android.mobilecommon.entity

/**
 * 模式选择实体
 */
class Mode : DataInfo() {
    var modeKey: String? = null
    var modeName: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val mode = other as Mode
        return modeKey == mode.modeKey
    }

    override fun hashCode(): Int {
        return modeKey?.hashCode() ?: 0
    }
}
