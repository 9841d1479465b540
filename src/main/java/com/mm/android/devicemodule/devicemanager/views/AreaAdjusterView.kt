/*
 * Draws two filled ovals: an outer one spanning the full width, and an inner one whose size and
 * vertical position grow with userPercent. Colours and the outer centre offset come from XML
 * attributes. The "areaOccupied" binding adapter sets userPercent, and its setter calls invalidate
 * so onDraw recomputes both rectangles. findCachedView memoises findViewById lookups until
 * clearViewCache empties the map.
 */
package com.mm.android.devicemodule.devicemanager.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.databinding.BindingAdapter
import com.mm.android.ralbera.R
import kotlin.jvm.JvmStatic

class AreaAdjusterView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null)
    : View(context, attrs){
    private var innerOvalPaint: Paint
    private var outOvalPaint: Paint
    private val outOvalRect = RectF()
    private val innerOvalRect = RectF()

    /**
     * Used as a 0–100 value by getSizePercent and onDraw but not clamped; larger values draw a
     * larger inner oval.
     */
    var userPercent = 0
        set(value) {
            field = value
            invalidate()
        }

    private var outOvalCenterYOffset = 0

    init {
        innerOvalPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        outOvalPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.AreaAdjusterView)
        outOvalPaint.color = typedArray.getColor(R.styleable.AreaAdjusterView_outOvalColor, Color.parseColor("#515256"))
        innerOvalPaint.color = typedArray.getColor(R.styleable.AreaAdjusterView_innerOvalColor, Color.parseColor("#eeeeee"))
        // With no attribute set the offset is 120 pixels.
        outOvalCenterYOffset = typedArray.getDimensionPixelSize(R.styleable.AreaAdjusterView_outOvalCenterYOffset, 120)
        typedArray.recycle()
    }

    companion object{
        @JvmStatic
        @BindingAdapter("areaOccupied")
        fun occupyArea(view: AreaAdjusterView, pro: Int){
            // Skipping equal values avoids a redundant invalidate and redraw.
            if (pro == view.userPercent){
                return
            }
            view.userPercent = pro
        }
    }

    private fun getSizePercent(userPercent: Int): Float {
        // Maps 0–100 linearly to 0.48–0.84: 0 gives 0.48, 50 gives 0.66, 100 gives 0.84.
        val occupyAreaInAll: Float = (48 + 36 * userPercent / 100f) / 100f
        return occupyAreaInAll
    }


    override fun onDraw(canvas: Canvas) {
        // The top sits above the view so the oval's centre y is outOvalCenterYOffset/2: height
        // 400, offset 120 gives top -280, bottom 400, centre 60.
        outOvalRect.top = -(height - 1f * outOvalCenterYOffset)
        outOvalRect.bottom = height.toFloat()
        outOvalRect.left = 0f
        outOvalRect.right = width.toFloat()
        canvas.drawOval(outOvalRect, outOvalPaint)
        val offsetInPixel = userPercent / 100f * outOvalCenterYOffset
        val sizePercent = getSizePercent(userPercent)
        val sizeHeight =  sizePercent * height
        // Centre y is offsetInPixel/2. Height 400, offset 120, userPercent 50 gives sizeHeight 264
        // and offsetInPixel 60, so top -204, bottom 264, centre 30; at 100 it reaches the outer
        // centre.
        innerOvalRect.top = -(sizeHeight - 1f * offsetInPixel)
        innerOvalRect.bottom = sizeHeight
        // Centred horizontally on the outer oval, with width sizePercent of the view width.
        innerOvalRect.left = outOvalRect.centerX() - width * sizePercent / 2f
        innerOvalRect.right = innerOvalRect.left + width * sizePercent
        canvas.drawOval(innerOvalRect, innerOvalPaint)
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun clearViewCache(){
        viewCache.clear()
    }
    /**
     * Only non-null results are stored, so a missing id is looked up again on each call.
     */
    fun findCachedView(id: Int): View?{
        var result = viewCache[id]
        if (result == null){
            result = findViewById<View>(id)
            if (result != null){
                viewCache[id] = result
            }
        }
        return result
    }
}
