/*
 * A banner view that slides down at the top of an activity's content frame, stays for three
 * seconds, then slides back up and removes itself. suspendShow waits for the previous show's gap
 * job, then adds the view to the content view with a status-bar top margin when needed. Attaching
 * starts the slide-down and the auto shift-up timer. A touch pauses the animation and the timer,
 * and the user can drag the banner upward. Releasing shifts it up at once, and a tap without a
 * drag also runs clickAction. Detaching clears the timer, the animator, the job and the activity
 * reference.
 */
package com.mm.android.mobilecommon.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mm.android.mobilecommon.anim.SimpleAnimatorListener
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.ViewUtils2
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HangingNotification @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defaultAttributeSet: Int = 0
) : FrameLayout(context, attr, defaultAttributeSet) {

    /**
     * Runs onEnd from onAnimationEnd, so the caller's callback fires when the animation ends;
     * onAnimationCancel adds nothing to the superclass behaviour.
     */
    class AnimationEndListener(
        private val onEnd: (() -> Unit)?
    ) : SimpleAnimatorListener() {
        override fun onAnimationCancel(animation: Animator?) {
            super.onAnimationCancel(animation)
        }

        override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
        }
    }

    fun removeFromParent() {
        if (parent != null) {
            (parent as? ViewGroup)?.removeView(this)
        }
    }

    private var curAnimator: ObjectAnimator? = null
    var attachAct: WeakReference<Context>? = null

    /**
     * Reads the layout height set by suspendShow, so it needs layoutParams to be present, which
     * holds once the view has been added with params.
     */
    val toastHeight get() = layoutParams.height.toFloat()

    private val wholeAnimatorMS = 300

    private fun doAnimator(
        slideDown: Boolean,
        onEnd: (() -> Unit)? = null
    ) {
        // Slide-down always runs from -toastHeight to 0, taking the full 300 ms. Slide-up starts
        // from the current offset, so with height 200 and translationY -50 it covers 150 px and
        // takes 300 * 0.75 = 225 ms.
        val from = if (slideDown) -toastHeight else translationY
        val to = if (slideDown) 0f else -toastHeight
        val duration =
            (wholeAnimatorMS * (Math.abs(from - to) / toastHeight)).toLong()
        curAnimator = ObjectAnimator.ofFloat(this, "translationY", from, to)
            .also {
                // Starting this animator cancels any running animator on the same view and
                // property, so slide-down and slide-up never run together.
                it.setAutoCancel(true)
                it.addListener(AnimationEndListener(onEnd))
                it.duration = Math.max(0, duration)
                it.start()
            }
    }

    var notifyNextHangJob: Job? = null


    /**
     * 至下一次展示的延时
     */
    fun createJobToNotifyNextHang(): Job {
        val notification = this
        // The job completes 300 ms after launch, and suspendShow joins it, so shows are spaced by
        // at least that gap. onDetachedFromWindow cancels it, and a cancelled job no longer blocks
        // a join.
        return CoroutineScope(Dispatchers.Main).launch {
            LogUtils.debug(
                TAG,
                "CustomHangingNotifier delay "
            )
            delay(notification.wholeAnimatorMS.toLong())
            LogUtils.debug(
                TAG,
                "CustomHangingNotifier delay finish and notified "
            )
        }
    }


    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val autoShiftUpHandler = Handler()


    /**
     * Posting through autoShiftUpHandler lets removeCallbacksAndMessages(null) drop a pending
     * shift-up on touch or detach.
     */
    private fun shiftUpDelay(delayTime: Long = 3000) {
        autoShiftUpHandler.postDelayed({
            shiftUpNow(this)
        }, delayTime)
    }

    suspend fun suspendShow(
        curAct: Context?,
        hangingHeight: Int
    ) {

        LogUtils.debug(
            TAG,
            "CustomHangingNotifier suspendShow "
        )
        // With a null context nothing is shown, and the previous job is not awaited.
        curAct ?: return
        notifyNextHangJob?.apply {
            if (isActive) {
                LogUtils.debug(
                    TAG,
                    "CustomHangingNotifier suspendShow suspend"
                )
                join()
                LogUtils.debug(
                    TAG,
                    "CustomHangingNotifier suspendShow continue"
                )
            }
        }

        // Only an Activity whose content view is a ViewGroup gets the banner; otherwise nothing is
        // added.
        val view = (curAct as? Activity)?.findViewById<View>(android.R.id.content)
        (view as? ViewGroup)?.run {

            // Removing from an old parent first runs onDetachedFromWindow, which cancels the old
            // job before a new one is stored.
            removeFromParent()
            attachAct = WeakReference(curAct)
            notifyNextHangJob = createJobToNotifyNextHang()

            var params: FrameLayout.LayoutParams? = null
            // y here is the content view's. When it sits at 0 and its first child is not already
            // placed at status-bar height, the banner gets a top margin of the status-bar height;
            // in every other case the margin is 0.
            if (y == 0f) {
                val heightStatusBar = ViewUtils2.getStatusBarHeight(curAct)
                if (childCount != 0 && getChildAt(0).y.toInt() == heightStatusBar) {
                } else {
                    params = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        hangingHeight
                    ).apply { topMargin = heightStatusBar }
                }
            }
            if (params == null) {
                params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    hangingHeight
                ).apply { topMargin = 0 }
            }

            // For an empty content view the add is posted to the message queue instead of done
            // directly.
            if (childCount == 0) this@HangingNotification.post {
                addToParent(this, this@HangingNotification, params)
            } else {
                addView(this@HangingNotification, params)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach restarts the cycle: a slide from -toastHeight to 0, then a shift-up after
        // 3000 ms.
        doAnimator(slideDown = true)
        shiftUpDelay()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            removeFromParent()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed before cancel so that cancelling does not run a pending onEnd,
        // which would call removeFromParent again.
        autoShiftUpHandler.removeCallbacksAndMessages(null)
        curAnimator?.removeAllListeners()
        curAnimator?.cancel()
        curAnimator = null

        notifyNextHangJob?.cancel()
        notifyNextHangJob = null

        attachAct = null
    }

    private var lastY = 0
    private var isDragged = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        val current = ev.y.toInt()
        Log.d(
            "hanging",
            "onInterceptTouchEvent current:$current,lasty:$lastY,ydiff${Math.abs(current - lastY)},translationY:$translationY"
        )
        when (ev.actionMasked) {
            // A new touch freezes the banner where it is and stops the auto shift-up until the
            // touch is released or cancelled.
            MotionEvent.ACTION_DOWN -> {
                isDragged = false
                curAnimator?.pause()
                autoShiftUpHandler.removeCallbacksAndMessages(null)
                lastY = current
            }

            else -> {}
        }
        return isDragged
    }

    var clickAction: ((Context?) -> Unit)? = null
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        val current = ev.y.toInt()
        Log.d(
            "hanging",
            "onTouchEvent $ev current:$current,lasty:$lastY,ydiff${Math.abs(current - lastY)},translationY:$translationY"
        )
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                var ydiff = current - lastY
                // Dragging starts only past touchSlop, and the slop is subtracted so the view does
                // not jump: with slop 8, a move of 20 shifts it by 12.
                if (!isDragged && Math.abs(ydiff) > touchSlop) {
                    ydiff += if (ydiff > 0) -touchSlop else touchSlop
                    isDragged = true

                    Log.d(
                        "hanging",
                        "ACTION_MOVE current:$current,lasty:$lastY,ydiff$ydiff,translationY:$translationY"
                    )
                }
                if (isDragged) {
                    // Clamps so translationY never goes above 0. At -30, a move of +50 becomes
                    // +30, ending at 0, so the banner can only be dragged up from its resting
                    // place.
                    ydiff = if (ydiff + translationY > 0) -translationY.toInt() else ydiff
                    translationY += ydiff
                    lastY = current

                    Log.d("hanging", "afterMove translationY:$translationY")
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                lastY = 0
                isDragged = false
                // A cancelled gesture restarts the full 3000 ms timer.
                shiftUpDelay()
            }

            MotionEvent.ACTION_UP -> {
                if (!isDragged) {
                    // A tap passes the attached activity, or null once the weak reference is
                    // cleared or onDetachedFromWindow has reset it.
                    this@HangingNotification.clickAction?.invoke(attachAct?.get())
                }

                lastY = 0
                isDragged = false
                // Shifting up from a dragged offset takes less time, because the duration scales
                // with the remaining distance.
                shiftUpDelay(0)
            }
        }
        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true
    }

    companion object {
        private const val TAG = "testHomePageAlarmCoverTag"

        private fun shiftUpNow(notification: HangingNotification) {
            // When the slide-up ends, the view is removed, and the resulting detach runs the
            // cleanup in onDetachedFromWindow.
            notification.doAnimator(slideDown = false) {
                notification.curAnimator = null
                notification.removeFromParent()
            }
        }

        private fun addToParent(
            viewGroup: ViewGroup,
            view: View,
            layoutParams: LayoutParams
        ) {
            viewGroup.addView(view, layoutParams)
        }
    }
}
