package com.mm.android.mobilecommon.base

/**
 * The name some callers use for [ActResultListener].
 */
typealias ActResultObserver = ActResultListener
