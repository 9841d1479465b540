/*
 * Builds a settings row that holds a GearPicker with a line under it, and turns off the base row's
 * bottom divider and right arrow. The first init must inflate the layout before the property
 * initializers below run, because they look up views inside it, so this order must be kept.
 */
package com.mm.android.mobilecommon.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.extension.BindPaddingLeft
import com.mm.android.mobilecommon.extension.BindVisibility
import com.mm.android.mobilecommon.widget.GearPicker

class SettingItemWithGearPicker @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSettingItem(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.setting_item_with_gear_picker, this)
    }

    var showGearBottomLine by BindVisibility(findViewById<View>(R.id.gear_bottom_line))
    val gearPicker: GearPicker = findViewById(R.id.gp_gear_picker)

    var gearPickerPaddingLeft by BindPaddingLeft(gearPicker)
    var listener: GearPicker.UserPickListener? = null

    init {
        this.showBottomDivider = false
        this.showRightArrow = false
        // The bottom line is shown unless the layout attribute turns it off
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SettingItemWithGearPicker)
        showGearBottomLine = typedArray.getBoolean(R.styleable.SettingItemWithGearPicker_showGearBottomLine, true)
        // The styled attributes must be recycled once they are read, and not used afterwards.
        typedArray.recycle()
    }
}
