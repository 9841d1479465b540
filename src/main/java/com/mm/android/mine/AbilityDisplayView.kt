/*
 * Builds a vertical row holding a text label and a one-pixel light gray divider. Setters change
 * the label, the divider visibility, the left indent of 32dp or 16dp, and the top margin.
 */
package com.mm.android.mine

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mm.android.mobilecommon.widget.dp2px

/**
 * One row of the channel verification page: an ability name (indented for list items, flush for
 * group titles) with an optional divider under it.
 */
class AbilityDisplayView(context: Context) : LinearLayout(context) {

    private val nameView = TextView(context)
    private val divider = View(context)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Starts indented at 32dp on the left, the same value setAbilityNameIndentation(true)
        // gives.
        nameView.setPadding(dp2px(32), dp2px(12), dp2px(16), dp2px(12))
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        divider.setBackgroundColor(Color.LTGRAY)
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1))
    }

    fun setShowDivider(show: Boolean) {
        divider.visibility = if (show) VISIBLE else GONE
    }

    fun setAbilityName(name: String) {
        nameView.text = name
    }

    /**
     * Only applies while the current layout params are margin params, which the LinearLayout
     * params set in init are; otherwise nothing changes.
     */
    fun setMarginTop(px: Int) {
        (layoutParams as? MarginLayoutParams)?.topMargin = px
    }

    /**
     * Only the left padding changes; the top, right and bottom padding from init stay.
     */
    fun setAbilityNameIndentation(indent: Boolean) {
        nameView.setPadding(if (indent) dp2px(32) else dp2px(16), nameView.paddingTop,
            nameView.paddingRight, nameView.paddingBottom)
    }
}
