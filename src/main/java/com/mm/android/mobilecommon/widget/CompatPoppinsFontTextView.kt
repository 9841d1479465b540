/*
 * Makes a TextView that, when vertically centred, draws its text shifted down by a tenth of the
 * text size, e.g. 4 px for 40 px text, while its measured size stays the same.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

open class CompatPoppinsFontTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)  : AppCompatTextView(context, attributeSet, defStyleAttr) {
    protected override fun onDraw(canvas: Canvas) {
        var saveCount: Int? = null
        if (gravity.and(Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            saveCount = canvas.getSaveCount()
            canvas.translate(0f, textSize * 0.1f)
        }
        super.onDraw(canvas)
        if (saveCount != null) {
            canvas.restoreToCount(saveCount!!)
        }
    }
}
