/*
 * Replaces the usual handling of setImageResource with a Glide load into this view, sized from the
 * view's layout params.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

/**
 * 主要用于展示gif图
 */
class GlideGifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    override fun setImageResource(resId: Int) {
        // Before layout params exist, both flags are false; a wrap_content side asks Glide for the
        // original size.
        val widthWrapContent: Boolean = layoutParams?.width == ViewGroup.LayoutParams.WRAP_CONTENT
        val heightWrapContent: Boolean = layoutParams?.height == ViewGroup.LayoutParams.WRAP_CONTENT
        // Glide.with(this) ties the load to this view's lifecycle.
        Glide.with(this).load(resId)
            .override(
                if (widthWrapContent) Target.SIZE_ORIGINAL else ViewGroup.LayoutParams.MATCH_PARENT,
                if (heightWrapContent) Target.SIZE_ORIGINAL else ViewGroup.LayoutParams.MATCH_PARENT
            )
            .into(this)
    }
}
