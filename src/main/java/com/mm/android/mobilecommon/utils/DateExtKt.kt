package com.mm.android.mobilecommon.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A schedule time of the form "THHmmss" (e.g. "T090500") as a time of day; null when the text is
 * null or not of that form.
 */
fun String?.toDate(): Date? {
    this ?: return null
    return try {
        SimpleDateFormat("'T'HHmmss", Locale.US).apply { isLenient = false }.parse(this)
    } catch (e: ParseException) {
        null
    }
}
