/*
 * Returns the text after the first match of prefix, or the whole string when prefix is null or
 * missing.
 */
package com.mm.android.adddevices.controller

fun String.subStringAfter(prefix: String?): String =
    prefix?.let {
        val index = this.indexOf(it)
        if (index < 0) this else substring(index + it.length)
    } ?: this
