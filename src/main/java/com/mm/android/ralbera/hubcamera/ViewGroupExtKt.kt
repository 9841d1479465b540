/*
 * Inflates a layout with this group's layout params but leaves it unattached, as view holder
 * creation requires.
 */
package com.mm.android.ralbera.hubcamera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflateAndUnattached(@LayoutRes res: Int): View {
    return LayoutInflater.from(context).inflate(res, this, false)
}
