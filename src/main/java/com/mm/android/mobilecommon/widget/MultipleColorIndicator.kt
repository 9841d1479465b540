/*
 * Paints a swatch whose inner circle carries a full hue sweep, with a larger circle behind it
 * while the view is selected; the centre, radii and paints come from BaseColorIndicator.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.SweepGradient
import android.util.AttributeSet

/**
 * The swatch that opens the free colour picker: its inner circle shows the hue wheel.
 */
class MultipleColorIndicator @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : BaseColorIndicator(context, attributes, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on each size change because a SweepGradient's centre is fixed when it is made;
        // ending on red again closes the wheel without a seam.
        innerCirclePaint.shader = SweepGradient(centerX, centerY,
                intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED), null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isSelected) {
            canvas.drawCircle(centerX, centerY, innerCircleRadius + outerRingRingWidth, outerCirclePaint)
        }
        canvas.drawCircle(centerX, centerY, innerCircleRadius, innerCirclePaint)
    }
}
