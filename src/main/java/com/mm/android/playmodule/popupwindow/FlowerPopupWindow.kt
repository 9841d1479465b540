/*
 * Shows a full-screen transparent popup that puts an image view over a given anchor view and fans
 * two icons out from behind it, one to each side and upward. The constructor inflates the layout,
 * finds the anchor's position in the window, places the centre view and both icons at that spot,
 * then calls updateStatus(true) to animate the icons out. A tap on an icon goes to flowerListener.
 * A tap on the centre view or anywhere else on the root calls fall(), which runs the reverse
 * animation and dismisses the window when the left icon's horizontal move ends.
 */
package com.mm.android.playmodule.popupwindow

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.mm.android.mobilecommon.widget.dp2px
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.playmodule.R

class FlowerPopupWindow(context: Context,
                        val centerView: View,
                        leftDrawableId: Int,
                        rightDrawableId: Int) : PopupWindow(context) {

    /**
     * Stays null until the caller sets it; while null, icon taps do nothing.
     */
    var flowerListener :FlowerListener?= null

    var rootView: ViewGroup
    var leftView: ImageView
    var rightView: ImageView
    var baseView: ImageView

    /**
     * Set once in the constructor from the current configuration; later rotations do not update
     * it.
     */
    var isLand = false

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_window_flower, null) as ViewGroup

        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // Zero turns off the window's own show/hide animation, so only the icon animators move on
        // screen.
        animationStyle = 0

        setBackgroundDrawable(AppCompatResources.getDrawable(context, android.R.color.transparent))

        rootView.setOnClickListener { onRootClick(it) }

        // Lets the full-screen content extend past the screen edges, so window coordinates line up
        // with the anchor's.
        setClippingEnabled(false)

        leftView = rootView.findViewById(R.id.iv_flower_left)
        leftView.setImageResource(leftDrawableId)
        leftView.setOnClickListener { onLeftClick(it) }

        rightView = rootView.findViewById(R.id.iv_flower_right)
        rightView.setImageResource(rightDrawableId)
        rightView.setOnClickListener { onRightClick(it) }

        baseView = rootView.findViewById(R.id.iv_flower_center)
        // The anchor's x and y in window coordinates become the left and top margins of every view
        // in the popup.
        val location = IntArray(2)
        centerView.getLocationInWindow(location)

        val orientation = context.resources.configuration.orientation
        isLand = (orientation == Configuration.ORIENTATION_LANDSCAPE)
        // In portrait the status bar height is subtracted from y; in landscape y is used as is.
        location[1] -= if (isLand) {
            0
        } else {
            getStatusBarHeight(context)
        }

        var params = baseView.layoutParams as MarginLayoutParams
        params.width = centerView.width
        params.height = centerView.height
        params.leftMargin = location[0]
        params.topMargin = location[1]
        baseView.layoutParams = params

        var h: Int
        // For a TextView, only the part down to the bottom of its top compound drawable counts as
        // the icon area; with no such drawable the whole height is used.
        h = if (centerView is TextView) {
            centerView.compoundDrawables[1]?.bounds?.bottom ?: centerView.height
        } else {
            centerView.height
        }

        // Centres the icon over the anchor, e.g. x=200, anchor width 100, icon 40 wide gives
        // leftMargin 230.
        params = leftView.layoutParams as MarginLayoutParams
        params.leftMargin = location[0] + (centerView.width - leftView.drawable.intrinsicWidth)/2
        params.topMargin = location[1] + (h - leftView.drawable.intrinsicHeight)/2
        leftView.layoutParams = params

        params = rightView.layoutParams as MarginLayoutParams
        params.leftMargin = location[0] + (centerView.width - leftView.drawable.intrinsicWidth)/2
        params.topMargin = location[1] + (h - leftView.drawable.intrinsicHeight)/2
        rightView.layoutParams = params

        baseView.setOnClickListener { onCenterClick(it)}

        // Both icons start stacked on the anchor and move out from there.
        updateStatus(true)
    }

    private fun onRootClick(view: View) {
        fall()
    }

    private fun onLeftClick(view: View) {
        flowerListener?.onLeftIconClick()
    }

    private fun onRightClick(view: View) {
        flowerListener?.onRightIconClick()
    }

    private fun onCenterClick(view: View) {
        fall()
    }

    fun fall() {
        updateStatus(false)
    }

    /**
     * Looks up the platform status_bar_height dimension and returns 0 if it is not found.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun updateStatus(expend: Boolean) {
        val animL = rootView.findViewById<ImageView>(R.id.iv_flower_left)
        val animR = rootView.findViewById<ImageView>(R.id.iv_flower_right)
        val animB = rootView.findViewById<View>(R.id.iv_flower_center)

        // offsetY lifts the icons from their start position to sit above the centre view, e.g.
        // margin difference 10, icon height 48 and dp2px(4) of 8 give 66 px.
        val offsetX = dp2px(26).toFloat()
        val offsetY = ((animL.layoutParams as MarginLayoutParams).topMargin
                - (animB.layoutParams as MarginLayoutParams).topMargin
                + animL.drawable.intrinsicHeight
                + dp2px(if(isLand) 12 else 4).toFloat())

        // Starting from the current X lets a collapse that interrupts an expansion continue from
        // where the icon stands.
        val oldTX = animL.translationX
        // collapsing always starts from the fully expanded position
        val oldTY = if (expend) animL.translationY else -offsetY

        val newTX = if (expend) -offsetX else 0f
        val newTY = if (expend)  -offsetY else 0f

        if (!expend) showByFlag(baseView, true)

        // Only this animator has an end listener, so it alone hides the centre view and, when
        // collapsing, dismisses the popup.
        animL.startObjectFloatAnimator("translationX", oldTX, newTX, listener = object : AbAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                animB.visibility = View.GONE
                if (!expend) this@FlowerPopupWindow.dismiss()
            }

            override fun onAnimationStart(animation: Animator) {
                animL.visibility = View.VISIBLE
            }
        })
        animL.startObjectFloatAnimator("translationY", oldTY, newTY)

        // The right icon moves by the same X amounts with the sign flipped, mirroring the left
        // one.
        animR.startObjectFloatAnimator("translationX", -oldTX, -newTX, listener = object : AbAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                animR.visibility = View.VISIBLE
            }
        })
        animR.startObjectFloatAnimator("translationY", oldTY, newTY)
    }

    fun View.startObjectFloatAnimator(propertyName: String, vararg values: Float,
                                      listener: Animator.AnimatorListener? = null) : ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(this, propertyName, *values)

        if (null != listener) animator.addListener(listener)

        animator.duration = 300
        // Auto-cancel stops any running animator on the same view and property, so fall() during
        // an expansion takes over instead of both running at once.
        animator.setAutoCancel(true)
        animator.start()

        return animator
    }

    interface FlowerListener {
        fun onLeftIconClick()
        fun onRightIconClick()
    }

    /**
     * No-op listener, so subclasses override only the callbacks they need.
     */
    open class AbAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }
}
