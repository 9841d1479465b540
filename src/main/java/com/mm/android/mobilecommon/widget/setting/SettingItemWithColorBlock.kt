/*
 * Setting row that adds a round colour swatch, inflated into the base item; both updateColor
 * overloads ignore null, so the swatch keeps its last colour.
 */
package com.mm.android.mobilecommon.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.extension.convertRgbToColorInt
import com.mm.android.mobilecommon.widget.ColorCircleRingView

class SettingItemWithColorBlock @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSettingItem(context, attributeSet, defStyleAttr) {

    protected val colorBlock: ColorCircleRingView

    init {
        LayoutInflater.from(context).inflate(R.layout.setting_item_with_color_block, this)
        colorBlock = findViewById(R.id.iv_color_block)
    }


    fun updateColor(color: Int?) {
        if (color == null) return
        colorBlock.setCircleColor(color)
    }


    /**
     * Takes raw RGB components and turns them into a colour int before drawing.
     */
    fun updateColor(rgb: Triple<Int, Int, Int>?) {
        if (rgb == null) return
        colorBlock.setCircleColor(rgb.convertRgbToColorInt())
    }
}
