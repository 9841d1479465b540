package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The short list of chosen devices on the problem report form; it lists them like a
 * RecyclerView inside the form's own scrolling.
 */
class LimitCountRV @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle)
