/*
 * Wraps a view in a horizontal LinearLayout with a button built by a caller lambda placed after
 * it. The wrapper takes over the view's layout params and position, and the view fills whatever
 * width the button leaves.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class SwipeToRemoveView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attributeSet, defStyleAttr) {
    companion object SwipeToRemoveFactory {
        fun wrapToSwipe(view: View, btnCreate: SwipeToRemoveView.()->View): SwipeToRemoveView {
            return SwipeToRemoveView(view.context).apply {
                wrap(view, btnCreate)
            }
        }
    }
    init {
        orientation = HORIZONTAL
    }
    var wrappedView: View? = null
    var removeBtn: View? = null
    /**
     * The view must already have layout params, since their height is read, and must have no
     * parent, since it is added here; earlier children are removed first.
     */
    fun wrap(view: View, btnCreate: SwipeToRemoveView.()->View) {
        removeAllViews()
        // The wrapper and the original view would otherwise share this params object, so the view
        // is given new params below.
        layoutParams = view.layoutParams
        val origLayoutParams = generateDefaultLayoutParams()
        // Width 0 with weight 1 gives the view all the space the button does not take.
        origLayoutParams.width = 0
        origLayoutParams.weight = 1f
        origLayoutParams.height = view.layoutParams.height
        view.layoutParams = origLayoutParams
        wrappedView = view
        addView(view)
        val removeBtnLayoutParams = btnCreate().apply {
            // Keeps any layout params the button already has; otherwise the button wraps its
            // content in width and matches the view's height.
            layoutParams = layoutParams ?:
            this@SwipeToRemoveView.generateDefaultLayoutParams().also { newLP ->
                newLP.width = ViewGroup.LayoutParams.WRAP_CONTENT
                newLP.height = origLayoutParams.height
            }
            removeBtn = this
        }
        // Despite its name, this holds the button view itself, added after the wrapped view so it
        // sits to its right.
        addView(removeBtnLayoutParams)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }
}
