/*
 * Wheel picker dialog that lists the names of the Mode objects from its arguments, with one
 * pre-selected. createPickerView reads the list, index and optional height, then styles the wheel
 * using the two index-based helpers.
 */
package com.mm.android.mobilecommon.dialog

import android.view.ViewGroup
import com.mm.android.mobilecommon.entity.Mode
import com.mm.android.mobilecommon.widget.WheelPicker
import com.mm.android.mobilecommon.widget.createWheelPicker
import com.mm.android.mobilecommon.widget.dp2px

class ModePickerDialog : CommonPickerDialog<WheelPicker<String>>() {

    var modes: ArrayList<Mode>? = null
    var modeSelectedIndex: Int? = null

    override fun createPickerView(dialog: CommonPickerDialog<WheelPicker<String>>): WheelPicker<String> {
        modes = arguments?.getSerializable("MODE_PICKER_DIALOG_ARGUMENT_MODES") as? ArrayList<Mode>
        // Bundle.getInt returns 0 for a missing key, so -1 is passed only when there is no bundle.
        // Modes with a null name are dropped, which shifts the wheel positions after them.
        modeSelectedIndex = arguments?.getInt("MODE_PICKER_DIALOG_ARGUMENT_MODE_SELECTED_INDEX")

        // A height of 200 becomes dp2px(200), while 0, a negative value or no key gives -2
        // (WRAP_CONTENT); width -1 is MATCH_PARENT.
        val customHeight = (arguments?.getInt("CUSTOM_PICKER_VIEW_HEIGHT", -1) ?: -1)
        val picker = createWheelPicker(
            requireActivity(),
            ArrayList(modes?.mapNotNull { it.modeName } ?: arrayListOf()),
            modeSelectedIndex ?: -1
        ).apply {
            setHalfVisibleItemCount(1)
            setSelectedItemTextSize(dp2px(25))
            itemHeightSpace = dp2px(10)
            setAlphaChanger(::alphaForIndex)
            setTextSizeChanger(::textSizeForIndex)
            setHideOuterEdging(true)
            setInnerIndicatorType(1)
            layoutParams = ViewGroup.MarginLayoutParams(
                -1,
                customHeight.takeIf { it > 0 }?.let { dp2px(it) } ?: -2
            ).apply {
                leftMargin = dp2px(30)
                rightMargin = dp2px(30)
            }
        }

        return picker
    }

    private fun alphaForIndex(index: Int) = when(index) {
        0 -> 1.0f
        1 -> 0.6.toFloat()
        else -> 0.2.toFloat()
    }

    /**
     * For size 100, index 1 gives 88 and any other non-zero index gives 80, truncated to Int.
     */
    private fun textSizeForIndex(index: Int, size: Int) = when(index) {
        0 -> size
        1 -> size * 0.88f
        else -> size * 0.8f
    }.toInt()

}
