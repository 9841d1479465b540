package com.mm.android.mobilecommon.utils

/**
 * What a logger such as Logger3 offers: level methods, a debug switch and the disk writer switch.
 */
interface ILogger {
    var debug: Boolean

    fun d(tag: String, content: String?)

    fun d(tag: String?, sep: String?, vararg args: Any?)

    fun i(tag: String, content: String)

    fun e(tag: String, content: String)

    fun w(tag: String, content: String)

    fun v(tag: String, content: String)

    fun w(tag: String, content: String, e: Throwable)

    fun e(tag: String, content: String, throwable: Throwable)

    fun openDiskWriter(enable: Boolean)
}
