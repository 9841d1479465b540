/*
 * Image view that, once laid out, moves itself down by adding verticalOffsetPercent of its own
 * height to its top margin. The work is posted from init so it runs after layout, when height is
 * known. If a Float offset is stored under the verticalOffsetKey tag and differs from the new one,
 * only the difference is added.
 */
package com.mm.android.devicemodule.devicemanager.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

class OffsetPercentImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatImageView(context, attrs) {
    private var verticalOffsetPercent = 70
    private var verticalOffsetInPixel = 0f

    init {
        // At construction height is still 0, so the offset is computed in a posted runnable
        // instead.
        post { 
            applyVerticalOffset(this)
        }
    }

    // tag key holding a previously applied offset
    val verticalOffsetKey = -53380003

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object{
        private fun applyVerticalOffset(target: OffsetPercentImageView) {
            if (target.verticalOffsetPercent in 0..100) {
                // With the default 70 and a height of 200, this gives 140 pixels.
                target.verticalOffsetInPixel = target.verticalOffsetPercent / 100f * target.height
                val key = target.getTag(target.verticalOffsetKey)
                val appliedOffset = key as? Float
                // If the tag holds 140 and the new offset is 160, only 20 is added to the margin.
                val offset = if (appliedOffset != null && appliedOffset != target.verticalOffsetInPixel) {
                    target.verticalOffsetInPixel - appliedOffset
                }else {
                    target.verticalOffsetInPixel
                }
                if (offset != 0f) {
                    val params = target.layoutParams as? ViewGroup.MarginLayoutParams
                    if (params != null) {
                        // toInt truncates the fraction, so 140.7 pixels adds 140.
                        params.topMargin += offset.toInt()
                    }
                    // Reassigning triggers a new layout; when the params are not margin params
                    // they are set back unchanged.
                    target.layoutParams = params ?: target.layoutParams
                }
            }
        }
    }


    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun clearViewCache(){
        viewCache.clear()
    }
    /**
     * Null results are not cached, so a missing id is looked up again on each call.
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
