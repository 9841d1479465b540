/*
 * Holds the application context and builds raw-resource URIs and strings from it. appContext must
 * be assigned before any call here.
 */
package com.mm.android.mobilecommon.helper

import android.content.Context
import android.net.Uri

object ResProvider {

    lateinit var appContext: Context

    fun getRawUri(resId: Int?): Uri? {
        return resId?.let { Uri.parse("android.resource://${appContext.packageName}/$it") }
    }

    fun getRawUri(resPath: String?): Uri? {
        // No slash is inserted, so resPath must start with "/".
        return resPath?.let { Uri.parse("android.resource://${appContext.packageName}$resPath") }
    }

    fun getString(stringId: Int): String {
        return try {
            appContext.getString(stringId)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Unlike the single-argument form, a missing resource or bad format throws here instead of
     * giving "".
     */
    fun getString(stringId: Int, vararg params: Any?): String {
        val text = appContext.getString(stringId)
        return String.format(text, *params)
    }
}
