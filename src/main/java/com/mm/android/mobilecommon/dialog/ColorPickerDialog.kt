/*
 * A picker dialog that sets up its ColorPickerView from fragment arguments: a serialized three-int
 * color, or defaultColor() if absent, is kept in colorSelected and picked on the view, and an
 * optional height sizes it.
 */
package com.mm.android.mobilecommon.dialog

import android.view.ViewGroup
import com.mm.android.mobilecommon.extension.defaultColor
import com.mm.android.mobilecommon.widget.ColorPickerView
import com.mm.android.mobilecommon.widget.dp2px

class ColorPickerDialog : CommonPickerDialog<ColorPickerView>() {

    var colorSelected: Triple<Int, Int, Int>? = null

    override fun createPickerView(dialog: CommonPickerDialog<ColorPickerView>): ColorPickerView {
        // Both margins equal 22dp in pixels (35dp minus 13dp).
        titleMarginBottom = 35.dp2px() - 13.dp2px()
        decisionMarginTop = 35.dp2px() - 13.dp2px()

        // The safe cast yields null if the key is missing or holds another type, so the default is
        // used.
        val colorSelected = arguments?.getSerializable(
            "COLOR_PICKER_DIALOG_ARGUMENT_COLOR_SELECTED"
        ) as? Triple<Int, Int, Int>

        this.colorSelected = colorSelected ?: defaultColor()

        val viewHeight = arguments?.getInt(
            "CUSTOM_PICKER_VIEW_HEIGHT",
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return ColorPickerView.let {
            ColorPickerView(requireActivity()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    viewHeight?.takeIf { it != ViewGroup.LayoutParams.WRAP_CONTENT }?.dp2px()
                        ?: ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this@ColorPickerDialog.colorSelected?.run {
                    pick(first, second, third)
                }
            }
        }
    }
}
