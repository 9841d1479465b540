/*
 * Removes everything from the last dot onward; null and dot-free strings return unchanged.
 */
@file:JvmName("StringSuffixKt")

package com.mm.android.mobilecommon.entity

fun String? .deleteSuffix(): String? {
    val str = this ?: return this
    val index = str.lastIndexOf(".")
    if(index == -1){
        return str
    }
    return str.substring(0, index)
}
