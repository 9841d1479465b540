/*
 * Builds a row of preset color swatches followed by one custom-color indicator, and tracks the
 * chosen color in currentColor. createPickerView seeds lastColor and currentColor from the
 * arguments, or defaultColor() when absent, then marks the swatch whose picked value matches. If
 * no swatch matches, the custom indicator is selected instead. Tapping a swatch updates
 * currentColor and the row's selection. Tapping the custom indicator opens a nested picker, whose
 * result is stored and passed to the right-button listener.
 */
package com.mm.android.mobilecommon.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.extension.convertIntToTriple
import com.mm.android.mobilecommon.extension.defaultColor
import com.mm.android.mobilecommon.widget.MultipleColorIndicator
import com.mm.android.mobilecommon.widget.SingleColorIndicator
import com.mm.android.mobilecommon.widget.dp2px
import com.mm.android.mobilecommon.widget.foreachChild
import com.mm.android.mobilecommon.widget.showColorPickerDialog

class ColorPickerWithPendingColorsDialog : CommonPickerDialog<View>() {
    /**
     * The starting color from createPickerView; it seeds the nested picker when no preset matched.
     */
    var lastColor: Triple<Int, Int, Int>? = null
    var currentColor: Triple<Int, Int, Int>? = null
    /**
     * Kept so the nested picker's left button can dismiss it and clear the reference.
     */
    var multipleColorPickerDialog: ColorPickerDialog? = null

    override fun createPickerView(dialog: CommonPickerDialog<View>): View? {
        // Without a host context no view is built and null is returned.
        context ?: return null
        // A missing argument or a non-Triple value gives null here, so defaultColor() is used.
        val color = arguments?.getSerializable("COLOR_PICKER_DIALOG_ARGUMENT_COLOR_SELECTED") as? Triple<Int, Int, Int>
        lastColor = color ?: defaultColor()
        currentColor = lastColor

        return LinearLayout(dialog.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40)).apply {
                leftMargin = dp2px(22)
                rightMargin = dp2px(22)
            }

            // Set when one of the preset colors matches the current color
            var isSpecifiedColor = false

            // Keys are the displayed colors, values the colors actually picked
            getActualColorMap().forEach { (color, l) ->
                val indicator = createSingleColor(context, color).apply {
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                }
                addView(indicator)

                // The value, not the displayed key, is compared with currentColor, so a swatch may
                // draw one color yet stand for another.
                val cl = convertIntToTriple(l)
                indicator.isSelected = cl == currentColor
                if (indicator.isSelected) {
                    isSpecifiedColor = true
                }

                indicator.setOnClickListener {
                    onSingleColorClicked(l, this, indicator, it)
                }
            }

            // 自定义颜色指示器
            val indicator = MultipleColorIndicator(context).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            }
            addView(indicator)
            // The custom indicator is selected only when no preset matched the starting color.
            indicator.isSelected = !isSpecifiedColor
            indicator.setOnClickListener {
                // isSpecifiedColor is captured when the row is built; later swatch taps do not
                // change what this click passes.
                onSpecifiedColorClicked(isSpecifiedColor, it)
            }
        }

    }

    private fun onSpecifiedColorClicked(
        isSpecifiedColor: Boolean,
        it: View?
    ) {
        // When a preset matched, the nested picker starts from defaultColor(); otherwise it
        // reopens on lastColor.
        multipleColorPickerDialog = showColorPickerDialog(
            requireActivity(),
            titleText,
            if (isSpecifiedColor) defaultColor() else lastColor
        ) {
            currentColor = it
            onColorPicked?.onClick(null)
            true
        }.apply {
            // Read in onViewCreated, which runs after this, as show() commits asynchronously.
            leftBtnClickListener = View.OnClickListener {
                // The left button closes both this dialog and the nested picker.
                this@ColorPickerWithPendingColorsDialog.dismiss()
                multipleColorPickerDialog?.dismiss()
                multipleColorPickerDialog = null
            }
        }
    }

    private fun onSingleColorClicked(
        l: Int,
        thisApply: LinearLayout,
        indicator: SingleColorIndicator,
        it: View?
    ) {
        currentColor = convertIntToTriple(l)

        // Every child the lambda visits other than the tapped swatch, the custom indicator
        // included, is deselected.
        thisApply.foreachChild { c ->
            c.isSelected = c == indicator
        }
    }

    fun createSingleColor(context: Context, color: Int): SingleColorIndicator {
        return SingleColorIndicator(context).apply {
            setInnerCircleColor(color)
        }
    }

    /**
     * Reads rightBtnClickListener on each access, so a listener set later is still used.
     */
    val onColorPicked: View.OnClickListener?
        get() = rightBtnClickListener
}
