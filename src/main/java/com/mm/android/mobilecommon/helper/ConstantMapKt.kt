/*
 * Builds a LowCaseStringMap from key-value pairs, presized to the pair count.
 */
package com.mm.android.mobilecommon.helper

fun <V> createLowCaseMap(vararg pairs: Pair<String?, V>) = pairs.toMap(LowCaseStringMap<V>(pairs.size))
