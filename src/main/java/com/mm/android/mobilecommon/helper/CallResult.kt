package com.mm.android.mobilecommon.helper

/** Name some callers use for [KtCoroutineResult]: the outcome of a request. */
typealias CallResult<T> = KtCoroutineResult<T>
