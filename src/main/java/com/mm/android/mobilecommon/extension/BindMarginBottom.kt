package com.mm.android.mobilecommon.extension

import android.view.View
import android.view.ViewGroup
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The bottom margin of host in px, when its layout params have margins. With a null host or no
 * margins, reads return 0 and writes do nothing.
 */
class BindMarginBottom(private var host: View?) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return (host?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val view = host ?: return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.bottomMargin = value
        view.layoutParams = params
    }
}
