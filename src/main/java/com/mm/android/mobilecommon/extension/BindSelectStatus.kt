package com.mm.android.mobilecommon.extension

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The selected state of host. With a null host, reads return false and writes do nothing.
 */
class BindSelectStatus(private var host: View?) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return host?.isSelected == true
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        host?.isSelected = value
    }
}
