/*
 * An EditText that runs KeyboardHelper.checkBeforeShow on touch and logs, leaving the handling of
 * events to EditText.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import com.mm.android.mobilecommon.utils.KeyboardHelper
import com.mm.android.mobilecommon.utils.LogUtils

/**
 *More actions on user operations edittext
 */
class MyEdittext  @JvmOverloads constructor(context: Context,
                          attrs: AttributeSet? = null,
                          defStyleAttr: Int = 0) : EditText(context, attrs, defStyleAttr) {
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Super runs first, so the check follows normal handling, which usually includes
        // onTouchEvent; a single touch can therefore trigger the check twice.
        val dispatchTouchEvent = super.dispatchTouchEvent(event)
        KeyboardHelper.checkBeforeShow(context, this)
        LogUtils.info("238643MyEdittext", "dispatchTouchEvent ret:$dispatchTouchEvent")
        // The result is returned unchanged.
        return dispatchTouchEvent
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        LogUtils.info("MyEdittext", "onTouchEvent")
        KeyboardHelper.checkBeforeShow(context, this)
        return super.onTouchEvent(event)
    }
}
