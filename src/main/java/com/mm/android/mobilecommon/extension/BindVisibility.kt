package com.mm.android.mobilecommon.extension

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Shows (true) or hides (false, GONE) host. With a null host, reads return false and writes do
 * nothing.
 */
class BindVisibility(private var host: View?) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return host?.visibility == View.VISIBLE
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        host?.visibility = if (value) View.VISIBLE else View.GONE
    }
}
