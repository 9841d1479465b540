/*
 * Shows a horizontal row of tappable gear items, one per string in gearDescList, with at most one
 * selected at a time. Assigning the list rebuilds the views through setup and clears the
 * selection. A tap selects an item and then notifies userPickListener, while pickByDesc selects by
 * text without notifying anyone.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.extension.hasSameElements

/**
 *  档位选择控件，每个档位一项，点击选中
 */
class GearPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val defaultGearDescList = (1..5).map { "$it" }

    var gearDescList: List<String>? = null
        set(value) {
            // Returns early when hasSameElements matches the current list, so the views and the
            // selection stay as they are.
            if (value.hasSameElements(field, true)) return
            field = value
            setup()
        }

    interface UserPickListener {
        fun onPicked(index: Int, desc: String?)
    }

    var userPickListener: UserPickListener? = null

    fun setUserPickListener(listener: (index: Int, desc: String?) -> Unit) {
        userPickListener = object : UserPickListener {
            override fun onPicked(index: Int, desc: String?) = listener(index, desc)
        }
    }

    private val gearItemList = mutableListOf<View>()

    var indexPicked = -1

    /**
     * This block must come after the gearItemList declaration, because initializers run in source
     * order and setup uses that list.
     */
    init {
        orientation = HORIZONTAL
        setup()
    }

    private fun updateSelection(index: Int) {
        // Indices past the built items are ignored, and the old selection is kept.
        if (index >= gearItemList.size) return
        indexPicked = index
        gearItemList.forEachIndexed { i, it ->
            it.findViewById<View>(R.id.gearItem).isSelected = (i == index)
        }
    }

    private fun onItemClick(index: Int, view: View) {
        updateSelection(index)
        // Item i was built from gearDescList[i], so the same index gives its text.
        userPickListener?.onPicked(index, gearDescList?.get(index))
    }

    fun pickByDesc(desc: String?) {
        val stringList = gearDescList ?: return
        val index = stringList.indexOf(desc)
        // Example: with "1".."5", desc "3" gives index 2; unknown text or the current pick returns
        // early.
        if (index == -1 || index == indexPicked) return
        indexPicked = index
        gearItemList.forEachIndexed { i, it ->
            it.findViewById<View>(R.id.gearItem).isSelected = (i == indexPicked)
        }
    }

    fun setup() {
        removeAllViews()
        gearItemList.clear()
        // Every rebuild drops the selection.
        indexPicked = -1
        gearDescList?.forEachIndexed { i, s ->
            val v = LayoutInflater.from(context).inflate(R.layout.gear_picker_item, this, false)
            if (0 == i) {// 第一项隐藏该视图，宽度改为自适应
                v.findViewById<View>(R.id.gearLine).visibility = View.GONE
                // The cast holds because the item was inflated with this LinearLayout as its
                // parent.
                v.layoutParams = v.layoutParams.let { it as LayoutParams }.apply {
                    width = LayoutParams.WRAP_CONTENT
                    weight = 0f
                }
            }
            v.findViewById<View>(R.id.gearItem).setOnClickListener {
                onItemClick(i, it)
            }
            v.findViewById<TextView>(R.id.gearDesc).text = s
            gearItemList.add(v)
            addView(v)
        }

    }
}
