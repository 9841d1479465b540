/*
 * Property delegate that reads and writes the right-hand compound drawable (index 2 of left, top,
 * right, bottom) of a TextView and keeps the other three; with a null host, reads return null and
 * writes do nothing.
 */
package com.mm.android.mobilecommon.extension

import android.graphics.drawable.Drawable
import android.widget.TextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BindDrawableRight(private var host: TextView?) : ReadWriteProperty<Any?, Drawable?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Drawable? {
        return host?.compoundDrawables?.get(2)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Drawable?) {
        // Returns early when the value equals the current right drawable, so an unchanged value
        // does not reset the drawables.
        if (value == host?.compoundDrawables?.get(2)) return

        // Intrinsic bounds are applied to all four drawables, not only the new one.
        host?.setCompoundDrawablesWithIntrinsicBounds(
            host?.compoundDrawables?.get(0),
            host?.compoundDrawables?.get(1),
            value,
            host?.compoundDrawables?.get(3)
        )
    }
}
