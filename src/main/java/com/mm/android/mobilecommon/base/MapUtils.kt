package com.mm.android.mobilecommon.base

/**
 * Map look-ups with a fallback, for maps that may not hold the key.
 */
object MapUtils {
    @JvmStatic
    fun <K, V> getOrDefault(map: Map<K, V>?, key: K, defaultValue: V): V = map.getValueOrDefault(key, defaultValue)
}

/**
 * The value stored under key, or defaultValue when the map is null or holds no value for it.
 */
fun <K, V> Map<K, V>?.getValueOrDefault(key: K, defaultValue: V): V {
    return this?.get(key) ?: defaultValue
}
