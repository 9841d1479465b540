/*
 * Builds a vertical LinearLayout that fills its parent and inflates a shared title layout into
 * itself. It then takes one content view below that title, and stretches it to fill whatever
 * height is left.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.mm.android.ralbera.R

class CommonTitleTopPage @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        LayoutInflater.from(context)
            .inflate(R.layout.common_title_top_page, this)
    }


    /**
     * 绑定子类的根view
     */
    fun attachContentView(contentView: View?) {
        // Weight 1 with height 0 gives the content only the space left after the title's children
        // are measured. generateDefaultLayoutParams supplies LinearLayout params, which can carry
        // a weight.
        contentView?.apply {
            //设置弹性布局，将多余的清单填满 ，且此处不可设置为 LayoutParams 需要设置为对应布局的，否则会偏大 且需要高度为0
            layoutParams = generateDefaultLayoutParams().apply {
                weight = 1F
                height = 0
            }
        }
        addView(contentView)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
