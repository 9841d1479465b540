@file:JvmName("ViewExtensions")

package com.mm.android.mobilecommon.extension

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * Binding adapter for android:layout_height: sets the view's height in px. A view not yet laid
 * out (no layout params) is left as it is.
 */
@BindingAdapter("android:layout_height")
fun setHeight(view: View, height: Int) {
    val params = view.layoutParams ?: return
    params.height = height
    view.layoutParams = params
}
