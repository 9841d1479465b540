/*
 * A LinearLayout that logs the touches it dispatches and runs KeyboardHelper.checkBeforeShow when
 * it handles a touch itself.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.mm.android.mobilecommon.utils.KeyboardHelper
import com.mm.android.mobilecommon.utils.LogUtils

/**
 * More actions when the user clicks on the linear layout.
 */
class MyLL @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This only logs; the result passes through, so children receive events as usual.
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        LogUtils.info("238643 MyLL", "dispatchTouchEvent ret:$dispatchTouchEvent")
        return dispatchTouchEvent
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        LogUtils.info("238643 MyLL", "onTouchEvent")
        // Reached when no child consumed the event, such as a touch on the layout's empty areas,
        // which then triggers the check.
        KeyboardHelper.checkBeforeShow(context, this)
        return super.onTouchEvent(event)
    }

}
