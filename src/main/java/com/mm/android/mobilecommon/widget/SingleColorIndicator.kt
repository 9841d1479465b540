/*
 * Draws a colour dot on top of what BaseColorIndicator draws, adding a larger circle behind it
 * while selected.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

class SingleColorIndicator @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : BaseColorIndicator(context, attributes, defStyleAttr) {

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isSelected) {
            // Drawn first so the inner circle lies on top of it; an inner radius of 10 with a ring
            // width of 3 gives a radius of 13.
            canvas?.drawCircle(centerX, centerY, innerCircleRadius + outerRingRingWidth, outerCirclePaint)
        }
        canvas?.drawCircle(centerX, centerY, innerCircleRadius, innerCirclePaint)
    }
}
