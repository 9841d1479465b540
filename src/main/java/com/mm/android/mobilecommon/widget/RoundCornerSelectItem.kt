/*
 * A checkable row that inflates its own layout, fills a title and content text from XML
 * attributes, and keeps an inner CheckBox, its own selected state and an optional listener in
 * step. The CheckBox holds the only checked state. Clicks on the row toggle it through setChecked,
 * and changes made on the CheckBox itself come back into setChecked through its change callback.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.utils.ViewUtils2

class RoundCornerSelectItem(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet), Checkable {
    interface OnItemSelectedListener {
        fun onItemSelect(view: RoundCornerSelectItem, select: Boolean)
    }

    private lateinit var checkBox: CheckBox
    private var listener: OnItemSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.round_corner_select_item, this)
        setBackgroundResource(R.drawable.round_corner_item_bg)
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RoundCornerSelectItem)
        val titleText = typedArray.getString(R.styleable.RoundCornerSelectItem_title) ?: ""
        val contentText = typedArray.getString(R.styleable.RoundCornerSelectItem_content) ?: ""
        // The showTip attribute drives both the extra top margin on the title and whether the tip
        // text is shown.
        val hasTopMargin = typedArray.getBoolean(R.styleable.RoundCornerSelectItem_showTip, false)
        typedArray.recycle()
        findViewById<TextView>(R.id.tv_title).apply {
            text = titleText
            if (hasTopMargin) {
                layoutParams?.apply {
                    (this as RelativeLayout.LayoutParams).topMargin = ViewUtils2.dp2px(context, 8f)
                    // Assigning the params back to the TextView makes it request a new layout with
                    // the 8dp margin.
                    layoutParams = this
                }

            }

        }
        findViewById<TextView>(R.id.tv_content).apply {
            text = contentText
        }
        findViewById<TextView>(R.id.tv_tip).apply {
            visibility = if (hasTopMargin) {
                VISIBLE
            } else {
                GONE
            }
        }
        checkBox = findViewById<CheckBox>(R.id.check).apply {
            // The re-entry into setChecked ends here, since CheckBox only notifies when its state
            // actually changes.
            setOnCheckedChangeListener { view, isChecked ->
                this@RoundCornerSelectItem.setChecked(isChecked)
            }
        }
        setOnClickListener {
            toggle()
        }

    }

    override fun isChecked(): Boolean {
        return checkBox.isChecked
    }

    override fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
        // Mirrors the checked state into the selected state so that state-dependent drawables
        // follow it.
        isSelected = checked
        listener?.onItemSelect(this, checked)
    }

    fun setOnCheckedChangeListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun toggle() {
        isChecked = !isChecked
    }
}
