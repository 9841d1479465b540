/*
 * Appends one encoded query parameter to a URI string and keeps the parameters already there.
 */
package com.mm.android.mobilecommon.thirdPart

import android.net.Uri

fun String.addParameter(name: String, value: String): String {
    return Uri.parse(this)
        .buildUpon()
        .appendQueryParameter(name, value)
        .build()
        .toString()
}
