/*
 * Supplies a FrameLayout that inflates dev_list_empty_channel into itself when it is built, and
 * leaves layout, drawing and measuring to FrameLayout unchanged.
 */
package com.mm.android.devicemodule.devicemainpage.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.mm.android.ralbera.R

class DeviceEmptyChannelHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Passing this as the root attaches the inflated views directly as this frame's children.
        LayoutInflater.from(context).inflate(R.layout.dev_list_empty_channel, this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
