/*
 * Provides Activity extensions for leaving a page and for carrying a redirect through a detour. A
 * swipe-back consumer gets a listener that turns on lifecycle forwarding in CommonModuleBridge
 * when the activity below passes a checker, and finishes the host after a swipe if no child
 * consumers existed at setup. goBack runs a quit action either directly or behind a confirmation
 * dialog. isFullScreen reports fullscreen only in landscape. saveForwardInfoForRestore and
 * restoreForwardInfo write and read the same two bundle keys, a redirect path and an Intent.
 */
@file:JvmName("PageHelperKt")

package com.mm.android.mobilecommon.helper

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.mm.android.mobilecommon.CommonModuleBridge
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.swipe.SmartSwipeWrapper
import com.mm.android.swipe.SwipeBackLayout2
import com.mm.android.swipe.consumer.ActivitySlidingBackConsumer
import com.mm.android.swipe.listener.SwipeListener

/**
 * 侧滑返回时, 如果下层Activity被flutterActivityChecker判定为Flutter页面, 开启Flutter页面生命周期转发;
 * 没有子consumer时, 侧滑完成后结束当前Activity.
 *
 * @param flutterActivityChecker 判断Activity是否为Flutter页面
 * @return 当前consumer
 */
@JvmOverloads
fun ActivitySlidingBackConsumer.compatIfPreviousIsFlutterActivity(flutterActivityChecker: ((Activity) -> Boolean) = { activity ->
    ("com.mm.android.flutterproxy.LorexFlutterAct" == activity.javaClass.name)
}): ActivitySlidingBackConsumer {
    val consumers = childConsumers
    // Read once when the listener is installed, so consumers added later do not change it; a null
    // or empty list gives true.
    val finishOnSwipeOver = (consumers == null || consumers.isEmpty())
    // Captured so the listener finishes and looks below this consumer's activity, not whatever
    // activity is current later.
    val hostActivity = this.activity
    addSwipeListener(object : SwipeListener {
        override fun onSwipeStart(
            wrapper: SmartSwipeWrapper?,
            swipeBack: SwipeBackLayout2?,
            direction: Int,
            edgeFlag: Boolean,
            velocityX: Float
        ) {
        }

        override fun onSwipeRelease(
            wrapper: SmartSwipeWrapper?,
            swipeBackLayout: SwipeBackLayout2?,
            direction: Int
        ) {
            // 下层Activity是Flutter页面时, 开启生命周期转发
            val activityBelow = SwipeActivityHelper.getActivity(hostActivity)
            // Release and end run the same check, so forwarding is switched on whichever of the
            // two callbacks fires; a null activity below skips the checker.
            if (activityBelow != null && (flutterActivityChecker(activityBelow))) {
                CommonModuleBridge.setFlutterActLifecycleForward(true)
            }
        }

        override fun onSwipeFinish(
            wrapper: SmartSwipeWrapper?,
            swipeBackLayout: SwipeBackLayout2?,
            direction: Int
        ) {
            // Uses the value fixed at install time; with child consumers present the swipe never
            // finishes the host here.
            if (finishOnSwipeOver) {
                hostActivity.finish()
            }
        }

        override fun onSwipeCancel(wrapper: SmartSwipeWrapper?, swipeBack: SwipeBackLayout2?) {

        }

        override fun onSwiping(
            wrapper: SmartSwipeWrapper?,
            swipeBackLayout: SwipeBackLayout2?,
            velocityX: Int,
            velocityY: Int,
            direction: Float
        ) {

        }

        override fun onSwipeEnd(
            wrapper: SmartSwipeWrapper?,
            swipeBackLayout: SwipeBackLayout2?,
            direction: Int
        ) {
            // 下层Activity是Flutter页面时, 开启生命周期转发
            val activityBelow = SwipeActivityHelper.getActivity(hostActivity)
            if (activityBelow != null && (flutterActivityChecker(activityBelow))) {
                CommonModuleBridge.setFlutterActLifecycleForward(true)
            }
        }

        override fun onSwipeProgress(
            wrapper: SmartSwipeWrapper?,
            swipeBack: SwipeBackLayout2?,
            direction: Int,
            moveX: Float,
            moveY: Float,
            offset: Float
        ) {

        }

        override fun onSwipeStateChange(
            wrapper: SmartSwipeWrapper?,
            swipeBack: SwipeBackLayout2?
        ) {

        }
    })

    // Returns the receiver so the call can be chained after building the consumer.
    return this
}

/**
 * needUserConfirm为true时弹出确认对话框, 确认后执行quit; 否则直接执行quit
 */
fun FragmentActivity.goBack(cancelTextId: Int, confirmTextId: Int, needUserConfirm:Boolean, quit: () -> Unit) {
    // With confirmation, quit runs only from the right button; the left button has no listener and
    // just closes the dialog.
    if (needUserConfirm) {
        LCAlertDialog.Builder(this)
            .setTitleRes(R.string.goBackConfirmTitle)
            .setLeftButton(cancelTextId, null)
            .setRightButton(confirmTextId) { _, _, _ -> quit() }
            .build()
            .show(this.supportFragmentManager, null)
    } else {
        quit()
    }
}

/**
 * 在调用返回的时候, 需要做一些拦截使用
 *
 * @param needUserConfirm 是否需要进行用户退出确认
 * @param quit 当前的操作
 */
fun FragmentActivity.goBack(needUserConfirm:Boolean, quit: () -> Unit) {
    // Uses the module's default cancel and confirm texts.
    this.goBack(R.string.goBackCancelText, R.string.goBackConfirmText, needUserConfirm, quit)
}

fun android.app.Activity?.isFullScreen(): Boolean {
    // A null receiver is never fullscreen.
    this?: return false
    if (this.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // FLAG_FULLSCREEN is 1024, so this is true only when that bit is set; any null in the
        // chain compares as false.
        if (this.window?.attributes?.flags?.and(WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024) {
            return true
        }
        // SYSTEM_UI_FLAG_FULLSCREEN is 4, so a set bit yields true; in portrait the method returns
        // false without checking either flag.
        return this.window?.decorView?.systemUiVisibility?.and(View.SYSTEM_UI_FLAG_FULLSCREEN) == 4
    }
    return false
}

internal fun android.app.Activity?.restoreForwardInfo(): Bundle {
    val bundle = Bundle()
    // A null receiver yields an empty bundle, so callers never get null.
    this ?: return bundle

    if (intent != null) {
        val pathRedirect = intent.getStringExtra("page_helper_path_redirect")
        // Keys are copied only when the path is non-empty; the origin intent is copied alongside
        // it even if it is null.
        if (!TextUtils.isEmpty(pathRedirect)) {
            val originIntent:Intent? = intent.getParcelableExtra("page_helper_origin_intent")
            bundle.putString("page_helper_path_redirect", pathRedirect)
            bundle.putParcelable("page_helper_origin_intent", originIntent)
        }
    }

    LogUtils.debug("PageHelper", "${this.javaClass.simpleName} restoreForwardInfo:$bundle")

    return bundle
}

/**
 * The path and launch intent of a page, for coming back to it after a detour.
 */
fun buildPageHelper(activity: android.app.Activity, path: String): Bundle = activity.saveForwardInfoForRestore(path)

/**
 * The intent defaults to the receiver's own launch intent; a null receiver returns an empty bundle
 * even when an intent is passed.
 */
internal fun android.app.Activity?.saveForwardInfoForRestore(pathForward: String, forwardIntent: Intent? = this?.intent?:null): Bundle {
    val bundle = Bundle()

    this?: return bundle
    // These keys must match the ones restoreForwardInfo reads, or the path and intent are lost on
    // restore.
    bundle.putString("page_helper_path_redirect", pathForward)
    bundle.putParcelable("page_helper_origin_intent", forwardIntent)

    LogUtils.debug("PageHelper", "${this.javaClass.simpleName} saveForwardInfoForRestore:$bundle")
    return bundle
}
