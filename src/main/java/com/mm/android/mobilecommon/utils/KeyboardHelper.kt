/*
 * Checks whether a view can take focus and whether the input method is active for it, and shows
 * the soft keyboard with SHOW_FORCED once both hold. When focus or the input method is not ready,
 * showSoftForce and delayShowSoftForce call each other every 100 ms until they succeed. A view
 * that is not focusable in touch mode stops the chain at once. checkBeforeShow runs the same
 * checks but only requests focus and logs.
 */
package com.mm.android.mobilecommon.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardHelper {
    const val TAG = "238643KeyboardHelper"

    fun checkBeforeShow(context: Context, focusedView: View) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        focusedView.apply {
            if (!(isFocusable && isFocusableInTouchMode)) {
                LogUtils.info(TAG, "Non focusable view")
                return
            }
            if (!requestFocus()) {
                LogUtils.info(TAG, "Cannot focus on view")
                return
            }
            if (!imm.isActive(focusedView)) {
                LogUtils.info(TAG, "IMM is not active")
                return
            }
        }
    }

    fun showSoftForce(context: Context, focusedView: View) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        focusedView.apply {
            if (!(isFocusable && isFocusableInTouchMode)) {
                LogUtils.info(TAG, "Non focusable view")
                return
            }
            if (!requestFocus()) {
                LogUtils.info(TAG, "Cannot focus on view")
                // Retries after the delay, and there is no limit on attempts.
                delayShowSoftForce(context = context, focusedView = focusedView)
                return
            }
            if (imm.isActive(focusedView)) {
                val ret = imm.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED)
                LogUtils.verbose(TAG, "ShowSoftToShowSoft ret:$ret")
            } else {
                LogUtils.info(TAG, "IMM is not active")
                delayShowSoftForce(context = context, focusedView = focusedView)
            }
        }
    }

    fun delayShowSoftForce(context: Context, focusedView: View) {
        // The retry is posted on the view's own handler, so it runs on that view's thread.
        focusedView.postDelayed({ showSoftForce(context, focusedView) }, 100L)
    }
}
