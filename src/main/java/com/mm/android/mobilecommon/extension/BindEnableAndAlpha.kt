package com.mm.android.mobilecommon.extension

import android.view.View
import com.mm.android.mobilecommon.widget.lowAlpha
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Enables host, or disables it and fades it (see lowAlpha). With a null host, reads return false
 * and writes do nothing.
 */
class BindEnableAndAlpha(private var host: View?) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return host?.isEnabled ?: false
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val view = host ?: return
        view.isEnabled = value
        view.lowAlpha(!value)
    }
}
