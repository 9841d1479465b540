package com.mm.android.mobilecommon.extension

import android.widget.TextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The text of host. With a null host, reads return null and writes do nothing.
 */
class TextBindingDelegate(private var host: TextView?) : ReadWriteProperty<Any?, CharSequence?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): CharSequence? {
        return host?.text
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: CharSequence?) {
        host?.text = value
    }
}
