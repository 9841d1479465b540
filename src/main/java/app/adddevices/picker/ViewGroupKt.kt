/*
 * Inflates a layout using this group for its layout params, without attaching it.
 */
package app.adddevices.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflateUnattached(layout: Int): View {
    return LayoutInflater.from(context).inflate(layout, this, false)
}
