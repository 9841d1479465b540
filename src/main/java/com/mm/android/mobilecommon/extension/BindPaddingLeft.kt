package com.mm.android.mobilecommon.extension

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The left padding of host in px; the other paddings stay. With a null host, reads return 0 and
 * writes do nothing.
 */
class BindPaddingLeft(private var host: View?) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return host?.paddingLeft ?: 0
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        host?.let { it.setPadding(value, it.paddingTop, it.paddingRight, it.paddingBottom) }
    }
}
