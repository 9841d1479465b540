/*
 * Shows a popup overlay that sits at the bottom of a parent container, places a base image over
 * the window position of centerView, and then fans two icons out from it to the left and right
 * while raising them. The normal flow is showAsDropDown, which calls adjustChildLocation to
 * position the children, which then calls animateFlowers(true). Tapping the overlay or the base
 * image calls fall, which plays the same animation in reverse. When the left icon's horizontal
 * animator ends after a collapse, dismiss removes the overlay from its parent and notifies
 * onDismissListener.
 */
package com.mm.android.mobilecommon.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.mm.android.mobilecommon.anim.SimpleAnimatorListener
import com.mm.android.ralbera.R

/**
 * centerView is only read for its window position and size. The two drawable ids set the images of
 * the left and right icons.
 */
class FlowerPopupView @JvmOverloads constructor(
        context: Context, val centerView: View, leftDrawableId: Int,
        rightDrawableId: Int, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * 是否为横屏
     */
    var isLand: Boolean = false

    var baseView: ImageView
    var leftView: ImageView
    var rightView: ImageView
    var onDismissListener: PopupWindow.OnDismissListener? = null
    var flowerListener: FlowerListener? = null

    /**
     * The layout must be inflated before the findViewById lookups. The base image gets its click
     * listener only later, in adjustChildLocation.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.flower_popup_view, this)
        setOnClickListener(this::onSelfClick)
        leftView = findViewById(R.id.iv_flower_left)
        leftView.setImageResource(leftDrawableId)
        leftView.setOnClickListener(this::onLeftClick)
        rightView = findViewById(R.id.iv_flower_right)
        rightView.setImageResource(rightDrawableId)
        rightView.setOnClickListener(this::onRightClick)
        baseView = findViewById(R.id.iv_flower_base)
    }

    private fun onSelfClick(view: View) {
        fall()
    }

    private fun onBaseClick(view: View) {
        fall()
    }

    private fun onLeftClick(view: View) {
        flowerListener?.onLeftIconClick()
    }

    private fun onRightClick(view: View) {
        flowerListener?.onRightIconClick()
    }

    /**
     * All four animators start from the icons' current translationX, so an interrupted animation
     * carries on from where it stopped. The vertical lift is the gap from the base top to the icon
     * top, plus the icon height, plus a small gap of dp2px(12) in landscape or dp2px(4) in
     * portrait. For example, with margins of 110 and 100 and an icon 40 px high in portrait, top =
     * 10 + 40 + dp2px(4).
     */
    private fun animateFlowers(expanded: Boolean) {
        val maxOffset = dp2px(26).toFloat()
        val top = (leftView.layoutParams as MarginLayoutParams).topMargin -
                (baseView.layoutParams as MarginLayoutParams).topMargin +
                leftView.drawable.intrinsicHeight + dp2px(if (isLand) 12 else 4)
        val startX: Float = leftView.translationX
        // A collapse always starts vertically from the fully raised position -top, not from the
        // current translationY.
        val startY: Float = if (expanded) leftView.translationY else (-top).toFloat()
        val endX = if (expanded) -maxOffset else 0f
        val endY = if (expanded) (-top).toFloat() else 0f
        if (!expanded) {
            baseView.showByFlag(true)
        }

        leftView.startObjectFloatAnimator(propertyName = "translationX",
                values = floatArrayOf(startX, endX),
                listener = object: SimpleAnimatorListener() {
                    // The base is hidden at the end of both directions, but only a collapse
                    // removes the popup. All animators last 300 ms, so this single end callback
                    // stands in for all of them.
                    override fun onAnimationEnd(animation: Animator?) {
                        baseView.visibility = View.GONE
                        if (!expanded) {
                            dismiss()
                        }
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        leftView.visibility = View.VISIBLE
                    }
                })

        leftView.startObjectFloatAnimator(propertyName = "translationY",
                values = floatArrayOf(startY, endY))

        // Negating both X values mirrors the left icon, so the right icon moves out to +maxOffset.
        rightView.startObjectFloatAnimator(propertyName = "translationX",
                values = floatArrayOf(-startX, -endX),
                listener = object: SimpleAnimatorListener() {
                    override fun onAnimationStart(animation: Animator?) {
                        rightView.visibility = View.VISIBLE
                    }
                })

        rightView.startObjectFloatAnimator(propertyName = "translationY",
                values = floatArrayOf(startY, endY))
    }

    fun View.startObjectFloatAnimator(propertyName: String, values:FloatArray,
                                      listener: Animator.AnimatorListener? = null):ObjectAnimator{
        // ofFloat drives the property by name through its setter. setAutoCancel makes a new
        // animator on the same target and property cancel the running one.
        val animator = ObjectAnimator.ofFloat(this, propertyName, *values)
        listener?.run { animator.addListener(this) }
        animator.duration = 300
        animator.setAutoCancel(true)
        animator.start()
        return animator
    }

    fun adjustChildLocation(parentView: ViewGroup, parentHeight: Int, popupViewHeight: Int) {
        val baseView = baseView
        val centerViewLoc = IntArray(2)
        this.centerView.getLocationInWindow(centerViewLoc) //获取中间视图在窗口中的坐标
        isLand = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val parentLoc = IntArray(2)
        parentView.getLocationInWindow(parentLoc)
        // These two steps turn the window Y into this overlay's own coordinates, because
        // showAsDropDown sets the overlay's topMargin to parentHeight - popupViewHeight. For
        // example, 1500 - 200 - (1600 - 300) = 0. The X coordinate is used unchanged.
        centerViewLoc[1] -= parentLoc[1]
        centerViewLoc[1] -= parentHeight - popupViewHeight
        var layoutParams = baseView.layoutParams as MarginLayoutParams
        layoutParams.width = this.centerView.width
        layoutParams.height = this.centerView.height
        layoutParams.leftMargin = centerViewLoc[0]
        layoutParams.topMargin = centerViewLoc[1]
        baseView.layoutParams = layoutParams

        val textHeight: Int = if (this.centerView is TextView) {
            // A TextView centerView must have a top compound drawable; the icons are then centered
            // on that drawable instead of the whole view.
            this.centerView.compoundDrawables[1].bounds.bottom
        } else {
            this.centerView.height
        }

        // For a view 120 px wide and an icon 48 px wide, the icon's left margin is x + 36. Both
        // icons get identical margins and start stacked; only the animation separates them.
        val leftMargin = centerViewLoc[0] +
                (this.centerView.width - leftView.drawable.intrinsicWidth) / 2
        val topMargin = centerViewLoc[1] +
                (textHeight - leftView.drawable.intrinsicHeight) / 2

        layoutParams = leftView.layoutParams as MarginLayoutParams
        layoutParams.leftMargin = leftMargin
        layoutParams.topMargin = topMargin
        leftView.layoutParams = layoutParams

        layoutParams = rightView.layoutParams as MarginLayoutParams
        layoutParams.leftMargin = leftMargin
        layoutParams.topMargin = topMargin
        rightView.layoutParams = layoutParams
        baseView.setOnClickListener(this::onBaseClick)
        animateFlowers(true)
    }

    /**
     * The parent is optional; the listener is notified even when there is no parent to remove the
     * view from.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        onDismissListener?.onDismiss()
    }

    fun fall() {
        animateFlowers(false)
    }

    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform does not define the status_bar_height dimension.
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * 显示在指定的父容器底部，高度与[sameHeightView]相同
     */
    fun showAsDropDown(parentView: ViewGroup, sameHeightView: View) {
        // If the overlay is already attached, it is only raised to the front, with no new layout
        // pass and no new animation.
        if (parentView.indexOfChild(this) != -1) {
            parentView.bringChildToFront(this)
            return
        }
        val height = parentView.height
        val anchorHeight = sameHeightView.height
        var params : MarginLayoutParams =
                MarginLayoutParams(LayoutParams.MATCH_PARENT, anchorHeight)
        // The top margin bottom-aligns the overlay in the parent. This needs the parent and
        // sameHeightView to be already laid out, so that their heights are not zero.
        params.topMargin = parentView.height - anchorHeight
        if (parentView is RelativeLayout) {
            // The RelativeLayout.LayoutParams copy keeps the margins while matching the parent's
            // layout type.
            params = RelativeLayout.LayoutParams(params)
        }
        adjustChildLocation(parentView, height, anchorHeight)
        parentView.addView(this, params)
        parentView.bringChildToFront(this)
    }

    /**
     * Icon taps are only forwarded to the listener; they do not collapse or dismiss the popup.
     */
    interface FlowerListener {
        fun onLeftIconClick()
        fun onRightIconClick()
    }
}
