package com.mm.android.mobilecommon.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A round colour swatch of the colour pickers: an inner circle, and around it, when selected, a
 * ring of outerRingRingWidth. Subclasses draw; this keeps the geometry and the paints.
 */
abstract class BaseColorIndicator @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : View(context, attributes, defStyleAttr) {

    var centerX = 0F
    var centerY = 0F

    /** Width of the selection ring, 2dp. */
    val outerRingRingWidth = dp2px(2).toFloat()

    /** Radius of the inner circle, leaving a 2dp gap inside the ring. */
    var innerCircleRadius = 0F

    val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = outerRingRingWidth
        color = Color.parseColor("#139EF6")
    }

    fun setInnerCircleColor(color: Int) {
        innerCirclePaint.color = color
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2F
        centerY = h / 2F
        // The ring is stroked on its radius, so half its width lies outside.
        innerCircleRadius = (minOf(w, h) / 2F - outerRingRingWidth * 1.5F - dp2px(2)).coerceAtLeast(0F)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }
}
