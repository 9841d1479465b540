/*
 * Extension and top-level helpers for Android views and dialogs: enabling and dimming view trees,
 * margin and visibility toggles, dp conversion, clickable span text, slide animations that cancel
 * themselves when the view detaches, and a load-failure hint swapped in for a ViewGroup's
 * children. The load-failure hint functions share state through the hint view's tag.
 * showLoadFailHint stores there the set of children it hid, and hideLoadFailHint shows them again
 * and clears the tag, so each hide pairs with an earlier show on the same container. The picker
 * helpers turn strings or keys into Mode lists and pass them to createModePickerDialogByModeList.
 * The confirm button calls back through a Boolean callback, and a true result dismisses the
 * dialog. Both slide animations go through doAnimatorAndAutoCancel, which creates the animator on
 * the view's next post and keeps a single detach listener per view under a tag key.
 */
package com.mm.android.mobilecommon.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.dialog.ColorPickerDialog
import com.mm.android.mobilecommon.dialog.ColorPickerWithPendingColorsDialog
import com.mm.android.mobilecommon.dialog.ModePickerDialog
import com.mm.android.mobilecommon.entity.Mode
import com.mm.android.mobilecommon.extension.defaultRgb
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.NetworkUtils
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.mobilecommon.utils.ViewUtils2
import java.util.Locale

/**
 * The Java overloads generated here let Java callers omit the exclusion list.
 */
@JvmOverloads
fun View?.setEnabledAllChildrenWithAlphaEffect(enabled: Boolean, vararg childrenExclude: View = emptyArray()) {
    // A null receiver does nothing. The receiver itself is enabled or disabled but never dimmed.
    this ?: return
    this.isEnabled = enabled
    // Only direct children are visited, not grandchildren. An excluded child keeps both its
    // enabled state and its alpha untouched.
    if (this is ViewGroup)
        foreachChild {
            if (it in childrenExclude) return@foreachChild
            it.isEnabled = enabled
            it.lowAlpha(!enabled)
        }
}

/**
 * Dimming uses a factor of 0.4, so the 0–255 alpha becomes 0.4 × 255 = 102 when low and 255 when
 * not. An ImageView dims only its image and a TextView dims only its text colour, so backgrounds
 * stay opaque unless forceViewAlpha is set.
 */
fun View?.lowAlpha(low: Boolean, forceViewAlpha: Boolean = false) {
    val lowAlphaFactor = 0.4F
    // forceViewAlpha bypasses the type checks below, so an ImageView or TextView is faded as a
    // whole view, just like any other view.
    if (forceViewAlpha) {
        this?.alpha = if (low) lowAlphaFactor else 1F
    } else if (this is ImageView) {
        this.imageAlpha = ((if (low) lowAlphaFactor else 1F) * 255).toInt()
    } else if (this is TextView) {
        // withAlpha replaces the alpha of every state in the colour list. Calling it again with
        // low = false restores 255, but it does not bring back any alpha that was below 255
        // before.
        this.setTextColor(this.textColors.withAlpha(((if (low) lowAlphaFactor else 1F) * 255).toInt()))
    } else {
        // A null receiver also ends up in this branch, because the is-checks above fail for null,
        // and the safe call then makes it a no-op.
        this?.alpha = if (low) lowAlphaFactor else 1F
    }
}

/**
 * Reads childCount once before the loop, so any child that action adds or removes during the loop
 * is not accounted for.
 */
fun ViewGroup?.foreachChild(action: (View) -> Unit) {
    this ?: return
    val childCount = this.childCount
    for (index in 0 until childCount) {
        val child = this.getChildAt(index)
        action(child)
    }
}

/**
 * Does nothing when the layout params are absent or are not MarginLayoutParams. Equal pixel values
 * return early, so no layout pass is requested.
 */
fun View.setMarginLeft(dp:Int) {
    this.layoutParams.let {
        if (it is ViewGroup.MarginLayoutParams) {
            if (dp.dp2px() == it.leftMargin) return
            it.leftMargin = dp.dp2px()
            // Assigning the params back is what triggers requestLayout. Changing the field on its
            // own would not re-lay out the view.
            this.layoutParams = it
        }
    }
}

/**
 * Has the same rules as setMarginLeft, applied to the top margin.
 */
fun View.setMarginTop(dp:Int) {
    this.layoutParams.let {
        if (it is ViewGroup.MarginLayoutParams) {
            if (dp.dp2px() == it.topMargin) return
            it.topMargin = dp.dp2px()
            this.layoutParams = it
        }
    }
}

// Its JVM name differs from dp2px(dp) below, which has the same JVM signature; Java calls that one.
@JvmName("intDp2px")
fun Int.dp2px(): Int = ScreenUtils.dp2px(this).toInt()

/**
 * Converts with ScreenUtils and then truncates with toInt, so a conversion result of, say, 52.7 px
 * becomes 52.
 */
fun dp2px(dp: Int): Int = dp.dp2px()

// Its JVM name differs from showByFlag(view, show) below, which has the same JVM signature; Java calls that one.
@JvmName("viewShowByFlag")
fun View?.showByFlag(show: Boolean) {
    // Hiding uses GONE, not INVISIBLE, so a hidden view takes no layout space. A null view is
    // ignored.
    this?.visibility = if (show) View.VISIBLE else View.GONE
}

fun showByFlag(view: View?, show: Boolean) = view.showByFlag(show)

/**
 * Null entries are skipped by the nullable receiver of showByFlag.
 */
fun List<View?>.showByFlag(show: Boolean) {
    for (childView in this) {
        childView.showByFlag(show)
    }
}

/**
 * Runs action after the pull-to-refresh view has gone through a fresh layout. The chain is: post
 * to the view, request a layout, wait for the next frame, then post again. Calling action directly
 * would let it see header sizes from before that layout.
 */
fun <T : View> PullToRefreshBase<T>.postOnHeaderInitCompleted(action: Runnable) {
    post{
        runAfterHeaderLayout(this, action)
    }
}

/**
 * Choreographer.getInstance is per thread. Calling it from inside post ties the frame callback to
 * the thread that runs that post.
 */
private fun runAfterHeaderLayout(base: PullToRefreshBase<*>, action: Runnable) {
    base.requestLayout()
    Choreographer.getInstance().postFrameCallback {
        postActionToHandler(action, it)
    }
}

/**
 * Handler() binds to the looper of the calling thread, which here is the thread running the frame
 * callback. Posting moves action past the frame's own layout and draw work. The frame time passed
 * as it is not used.
 */
private fun postActionToHandler(action: Runnable, it: Long) {
    Handler().post(action)
}

/**
 * Being inline with a receiver lambda, actionOnVisible runs on the same object. It runs whenever
 * show is true, even when the receiver is null, because only the visibility change is
 * null-guarded.
 */
inline fun <T : View?> T.showByFlagAndDoIfVisible(show: Boolean, actionOnVisible: T.() -> Unit) {
    this?.visibility = if (show) View.VISIBLE else View.GONE
    if (show) actionOnVisible()
}

/**
 * Each option is stored in the fragment arguments Bundle, not in fields, so it survives a dialog
 * recreation. Kotlin's Triple is Serializable, which is why the initial colour can go in with
 * putSerializable, and it may be null.
 */
@JvmOverloads
fun showColorPickerDialog(activity: FragmentActivity,
                          titleText: String?,
                          rgbTriple: Triple<Int, Int, Int>?,
                          colorPickerHeight: Int = 344,
                          leftButtonText: String? = null,
                          showTitleRightBtn: Boolean = false,
                          onTitleRightBtnClick:(()->Unit)? = null,
                          noAnimation:Boolean = false,
                          onPickedConfirm: (Triple<Int, Int, Int>) -> Boolean): ColorPickerDialog {
    val dialog = ColorPickerDialog()
    // The confirm listener is set on the dialog instance, not in the Bundle. This listener and
    // onTitleRightBtnClicked are therefore lost if the system recreates the fragment.
    dialog.rightBtnClickListener = View.OnClickListener { confirmColorPicked(onPickedConfirm, dialog, it) }
    dialog.onTitleRightBtnClicked = onTitleRightBtnClick
    val arguments = Bundle()
    arguments.putBoolean("COMMON_PICKER_DIALOG_NO_ANIMATION", noAnimation)
    arguments.putString("COMMON_PICKER_DIALOG_TITLE", titleText)
    arguments.putString("COMMON_PICKER_DIALOG_LEFT_BUTTON_TEXT", leftButtonText)
    arguments.putBoolean("COMMON_PICKER_DIALOG_SHOW_TITLE_RIGHT_BUTTON", showTitleRightBtn)
    arguments.putSerializable("COLOR_PICKER_DIALOG_ARGUMENT_COLOR_SELECTED", rgbTriple)
    arguments.putInt("CUSTOM_PICKER_VIEW_HEIGHT", colorPickerHeight)
    dialog.arguments = arguments
    dialog.show(activity.supportFragmentManager, null)
    return dialog
}

/**
 * If the dialog has no picker, defaultRgb is reported instead. The dialog closes only when
 * onPickedConfirm returns true, so a false result keeps it open, for example to reject a colour.
 */
private fun confirmColorPicked(onPickedConfirm: (Triple<Int, Int, Int>) -> Boolean, dialog: ColorPickerDialog, v: View?) {
    val triple = dialog.picker?.currentColorRGB ?: defaultRgb
    if (onPickedConfirm(triple)) {
        dialog.dismiss()
    }
}

/**
 * Has the same confirm rule as showColorPickerDialog, but reads the dialog's currentColor and
 * passes only the title and initial colour.
 */
fun showColorPickerWithPendingColorsDialog(activity: FragmentActivity, titleText: String?, rgbTriple: Triple<Int, Int, Int>?, onPickedConfirm: (Triple<Int, Int, Int>) -> Boolean) {
    val dialog = ColorPickerWithPendingColorsDialog()
    dialog.rightBtnClickListener = View.OnClickListener {
        val triple = dialog.currentColor ?: defaultRgb
        if (onPickedConfirm(triple)) {
            dialog.dismiss()
        }
    }

    val arguments = Bundle()
    arguments.putString("COMMON_PICKER_DIALOG_TITLE", titleText)
    arguments.putSerializable("COLOR_PICKER_DIALOG_ARGUMENT_COLOR_SELECTED", rgbTriple)
    dialog.arguments = arguments
    dialog.show(activity.supportFragmentManager, null)
}

/**
 * 创建公共的 TextPicker
 * @param titleText String? 标题
 * @param pendingList List<String> 列表
 * @param indexPicked Int 初始选择状态的 index
 * @param dialogHeightDP Int
 * @param checkNetworkAndBlockFastClick Boolean 是否检测网络并拦截快速点击
 * @param onPickedConfirm (Int) 返回 true 时关闭 dialog
 */
@JvmOverloads
fun Fragment.showCommonPickerByNameList(titleText: String?,
                                        pendingList: List<String>,
                                        indexPicked: Int,
                                        dialogHeightDP: Int = 160,
                                        checkNetworkAndBlockFastClick: Boolean = true,
                                        onPickedConfirm: (Int) -> Boolean): DialogFragment {
    // Each string serves as both key and display name, so the list position matches pendingList.
    val modeList = ArrayList<Mode>(pendingList.size)
    pendingList.forEach { modeList.add(Mode().apply { modeKey = it; modeName = it }) }
    val onModePicked: (Mode) -> Boolean = {
        when {
            // Returning false keeps the dialog open: offline shows a toast, and a second tap
            // within ViewUtils2's fast-click window is ignored. When checkNetworkAndBlockFastClick
            // is false, both checks are skipped.
            checkNetworkAndBlockFastClick && !NetworkUtils.isNetworkAvailable(ResProvider.appContext) -> {
                ToastUtils.showShort(R.string.network_unavailable)
                false
            }
            checkNetworkAndBlockFastClick && ViewUtils2.isFastDoubleClick() -> false
            else -> {
                // indexOf gives the first element equal to the picked Mode. A mode not found gives
                // -1, which closes the dialog without calling onPickedConfirm.
                val selectedIndex = modeList.indexOf(it)
                if (selectedIndex == -1) true else onPickedConfirm(selectedIndex)
            }
        }
    }
    // The picked index becomes a key, because the shared dialog builder selects by key, not by
    // position. Shown through childFragmentManager via the Fragment overload.
    return showModePickerDialogByModeList(titleText, modeList, modeList[indexPicked].modeKey, dialogHeightDP, onModePicked)
}

/**
 * 创建公共的 TextPicker
 * @param titleText String? 标题
 * @param pendingList List<String> 列表
 * @param indexPicked Int 初始选择状态的 index，越界时选中第一项
 * @param dialogHeightDP Int
 * @param checkNetworkAndBlockFastClick Boolean 是否检测网络并拦截快速点击
 * @param onPickedConfirm (Int) 返回 true 时关闭 dialog
 */
@JvmOverloads
fun FragmentActivity.showCommonPickerByNameList(titleText: String?,
                                                pendingList: List<String>,
                                                indexPicked: Int,
                                                dialogHeightDP: Int = 160,
                                                checkNetworkAndBlockFastClick: Boolean = true,
                                                onPickedConfirm: (Int) -> Boolean) {
    // Builds the same Mode list and confirm rules as the Fragment version above, but shows the
    // dialog through the activity's supportFragmentManager.
    val modeList = ArrayList<Mode>(pendingList.size)
    pendingList.forEach { modeList.add(Mode().apply { modeKey = it; modeName = it }) }
    val onModePicked: (Mode) -> Boolean = {
        when {
            checkNetworkAndBlockFastClick && !NetworkUtils.isNetworkAvailable(ResProvider.appContext) -> {
                ToastUtils.showShort(R.string.network_unavailable)
                false
            }
            checkNetworkAndBlockFastClick && ViewUtils2.isFastDoubleClick() -> false
            else -> {
                val selectedIndex = modeList.indexOf(it)
                if (selectedIndex == -1) true else onPickedConfirm(selectedIndex)
            }
        }
    }
    // An indexPicked outside the list falls back to the first item. For example, -1 or 5 with
    // three names both preselect index 0.
    modeList[if (indexPicked in modeList.indices) indexPicked else 0].modeKey.let {
        showModePickerDialogByModeList(this, titleText, modeList, it, dialogHeightDP, onModePicked)
    }
}

/**
 * 在 View 下一次 post 时创建并启动动画，View 从 ViewTree 移除时自动取消
 */
fun View.doAnimatorAndAutoCancel(animatorInit: () -> Animator?) {
    // Posting defers animatorInit until after the current message, when layout values such as
    // width are more likely to be set.
    post {
        attachAutoCancelAnimator(animatorInit, this)
    }
}

private fun attachAutoCancelAnimator(animatorInit: () -> Animator?, view: View) {
    // A null animator means nothing to start, and the previous detach listener is left in place.
    val animator = animatorInit() ?: return
    // Under this fixed tag key the view keeps only the most recent detach listener. The old one is
    // removed before the new one is added, so repeated calls do not pile up listeners. Removing
    // the old listener does not cancel the old animator.
    val lastOnAttachStateChangeListener = view.getTag(1841332346) as? View.OnAttachStateChangeListener
    lastOnAttachStateChangeListener?.let {
        view.removeOnAttachStateChangeListener(it)
    }
    val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            //在 ViewTree 移除时，去取消动画
            animator.cancel()
        }
    }
    view.addOnAttachStateChangeListener(onAttachStateChangeListener)
    view.setTag(1841332346, onAttachStateChangeListener)
    (animator as? ObjectAnimator)?.run {
        // For an ObjectAnimator, auto-cancel makes the platform cancel any running ObjectAnimator
        // with the same target and properties when this one starts. That is how back-to-back
        // slidEnter and slidExit calls avoid fighting.
        this.setAutoCancel(true)
    }
    animator.start()
}

/**
 * findViewById runs on first access of the delegate and the result is cached, so the layout must
 * already contain the id by then.
 */
fun <T : View> View.bindView(@IdRes res: Int): Lazy<T> = lazy { findViewById<T>(res) }

/**
 * Registers the receiver as click listener only when the receiver itself implements
 * View.OnClickListener. Otherwise it behaves like bindView.
 */
fun <T : View> View.bindViewAndClick(@IdRes res: Int): Lazy<T> = lazy {
    findViewById<T>(res).apply {
        if (this@bindViewAndClick is View.OnClickListener) {
            setOnClickListener(this@bindViewAndClick)
        }
    }
}

/**
 * The span range is looked up in completeString but set on the receiver, so both must hold the
 * same text. If textClickable is absent, indexOf gives -1, setSpan throws, and the exception is
 * printed while the string comes back unchanged. Only the first occurrence is spanned.
 */
fun SpannableString.applyClickSpan(completeString: String, textClickable: String, onClick: (View) -> Unit) = this.also {
    val purpleSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick(widget)
        }
    }
    // The span's onClick fires only when the TextView has a LinkMovementMethod, which
    // applyLinkStyle and applyCommonLoadFailHintStyle set.
    try {
        it.setSpan(purpleSpan, completeString.indexOf(textClickable), completeString.indexOf(textClickable) + textClickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Follows the same range and failure rules as applyClickSpan, using a foreground colour span.
 */
fun SpannableString.applyForegroundSpan(completeString: String, textColoured: String, textColor: Int) = this.also {
    try {
        it.setSpan(ForegroundColorSpan(textColor), completeString.indexOf(textColoured), completeString.indexOf(textColoured) + textColoured.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun TextView.applyLinkStyle(content: String, onClick: (View) -> Unit) {
    // The whole content becomes one clickable span coloured with R.color.link_color.
    text = SpannableString(content).applyClickSpan(content, content, onClick).applyForegroundSpan(content, content, context.resources.getColor(R.color.link_color))
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * 应用公共的加载失败提示语样式
 */
fun TextView.applyCommonLoadFailHintStyle(onClick: (View) -> Unit) {
    val completeString = context.getString(R.string.common_load_failed_and_retry)
    val textClickable = context.getString(R.string.common_retry)
    // The retry word is lowercased with the default locale before it is searched for. The span
    // therefore attaches only if completeString contains that lowercase form, and otherwise the
    // exceptions are swallowed and plain text is shown.
    val highlightText = SpannableString(completeString).applyClickSpan(completeString, textClickable.lowercase(Locale.getDefault()), onClick)
            .applyForegroundSpan(completeString, textClickable.lowercase(Locale.getDefault()), context.resources.getColor(R.color.link_color))

    text = highlightText
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * ViewGroup 中标准的展示加载失败提示的适配方法
 */
fun <VG: ViewGroup> VG.showLoadFailHint(anchorChild: View, customLayoutParams: (ViewGroup.LayoutParams) -> ViewGroup.LayoutParams, reloadAction: () -> Unit) {
    // Reuses an existing hint found anywhere under this group by its id, otherwise inflates a new
    // one. Inflating without attaching lets the parent check below add it exactly once.
    val failHintView = this.findViewById<ViewGroup>(R.id.load_fail_hint) ?: (LayoutInflater.from(context).inflate(R.layout.layout_load_fail_hint, this, false) as ViewGroup)
    if (failHintView.parent == null) {
        this.addView(failHintView)
    }
    val textView = failHintView.findViewById<TextView>(R.id.load_fail_hint_text)
    textView.applyCommonLoadFailHintStyle{
        reloadAction()
    }
    failHintView.apply {
        // The callback may change and return the current params. The drop-down variant uses this
        // to push the hint below its anchor.
        layoutParams = customLayoutParams(layoutParams)
    }
    // Only children after the anchor are swapped. A missing anchor yields 0, so child 0 is never
    // hidden.
    var skip = this.indexOfChild(anchorChild)
    skip = if (skip == -1) 0 else skip
    val indexOfFailHintView = this.indexOfChild(failHintView)
    // Earlier hidden views are merged in, so a repeated call still remembers views that a previous
    // call had already turned GONE.
    val hiddenViews = failHintView.getTag() as? HashSet<View>
    val filterViews = HashSet<View>(hiddenViews ?: HashSet<View>())
    // For example, with children [anchor, list, emptyView GONE, hint], the list is recorded and
    // hidden, emptyView stays GONE and is not recorded, and the hint is shown. The tag ends up
    // holding only the list.
    for (index in skip + 1 until childCount) {
        val childView = this.getChildAt(index)
        if (index != indexOfFailHintView && childView.visibility == View.VISIBLE) {
            filterViews.add(childView)
        }
        childView.showByFlag(index == indexOfFailHintView)
    }
    failHintView.setTag(filterViews)
}

/**
 * Uses this view as the anchor in its parent and sets the hint's top margin to this view's current
 * pixel height. A parent that is not a ViewGroup makes this a no-op.
 */
fun View.showLoadFailHintAsDropDown(reloadAction: () -> Unit) {
    (this.parent as? ViewGroup)?.showLoadFailHint(this, { if (it is ViewGroup.MarginLayoutParams) it.topMargin = height; it }, reloadAction)
}

/**
 * Shows only the views recorded by showLoadFailHint, so children that were already hidden stay
 * hidden. Clearing the tag resets the record for the next show.
 */
fun ViewGroup.hideLoadFailHint() {
    val failHintView = findViewById<ViewGroup>(R.id.load_fail_hint)
    if (failHintView != null) {
        failHintView.showByFlag(false)
        val hiddenViews = failHintView.tag as? HashSet<View>
        hiddenViews?.forEach {
            it.showByFlag(true)
        }
        failHintView.tag = null
    }
}

fun View.hideLoadFailHintDropDown() {
    (this.parent as? ViewGroup)?.hideLoadFailHint()
}

fun View?.inverseDisplay() {
    this ?: return
    // INVISIBLE counts as not visible, so it turns into VISIBLE.
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

fun View?.isShowing(): Boolean {
    // Checks only this view's own flag, not its ancestors or whether it is attached to a window.
    return this != null && this.visibility == View.VISIBLE
}

fun View?.isVisible(): Boolean {
    return this.isShowing()
}

fun TextView?.smallText(small: Boolean, baseSp: Int = 15) {
    this?.let {
        // setTextSize(float) uses sp units. For example, the default 15 becomes 15 × 0.6 = 9 sp
        // when small.
        it.textSize = baseSp * if (small) 0.6f else 1f
    }
}

fun TextView?.textByStringId(id:Int?) {
    // A null id or a null TextView leaves the text unchanged.
    id?:return
    this?.let {
        it.setText(id)
    }
}

fun View.slidEnter() {
    // Hides the view first so it does not flash at its final position before the post runs.
    // onAnimationStart makes it visible again.
    visibility = View.GONE
    doAnimatorAndAutoCancel {
        // A non-zero translationX, such as the width left behind by slidExit, is kept as the start
        // point. Only a zero offset is replaced by the width.
        if (translationX == 0f) {
            // Before the first layout, width is 0, so a positive fixed layoutParams.width is
            // passed through ScreenUtils.dp2px instead. MATCH_PARENT or WRAP_CONTENT params are
            // negative and leave the start at 0.
            translationX = if (width == 0 && layoutParams.width > 0) ScreenUtils.dp2px(layoutParams.width) else width.toFloat()
        }
         ObjectAnimator.ofFloat(this,"translationX",translationX,0f).setDuration(300).apply {
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                }
            })
        }
    }
}

fun l(s:String?) {
    // Logs through LogUtils.debug. A null s is written as the text null by the string template.
    LogUtils.debug("238643", "$s")
}

fun View.slidExit() {
    doAnimatorAndAutoCancel {
         // Slides from the current offset to the full width over 300 ms and leaves translationX
         // there, which slidEnter later picks up as its start.
         ObjectAnimator.ofFloat(this,"translationX",translationX,width.toFloat()).setDuration(300).apply {
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Cancellation, including a cancel on detach or an auto-cancel by slidEnter,
                    // leaves the view VISIBLE rather than GONE.
                    visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                }
            })
        }
    }
}

@JvmOverloads
fun <T> createWheelPicker(context: Context,
                          pendingList: List<T>,
                          indexPick: Int,
                          unitOfValue: String = ""): WheelPicker<T> {
    // Builds a non-cyclic wheel over pendingList with indexPick preselected. The passed list
    // becomes the data list.
    return WheelPicker<T>(context).apply {
        isCyclic = false
        dataList = pendingList
        setSelectedItemPosition(indexPick, false)
        indicatorText = unitOfValue // suffix
    }
}


/**
 * 创建模式选择器
 * @param titleText String?
 * @param modeKeyList List<String> 模式列表数据源（key）
 * @param keyPicked String? 当前选中的 key
 * @param dialogHeightDP Int
 * @param onPickedConfirm: (Int) 返回 true 时关闭 dialog
 */
@JvmOverloads
fun FragmentActivity.showModePickerDialogByKeyList(titleText: String?,
                                                   modeKeyList: List<String>,
                                                   keyPicked: String?,
                                                   dialogHeightDP: Int = 160,
                                                   onPickedConfirm: (Int) -> Boolean) {
    val modeList = ArrayList<Mode>(modeKeyList.size)
    // Display names come from DeviceConstant2.lightStyles resolved through ResProvider. A key with
    // no entry gets a null name and is later dropped from the dialog.
    modeKeyList.forEach { modeList.add(Mode().apply { modeKey = it; modeName = DeviceConstant2.lightStyles[it]?.run { ResProvider.getString(this) } }) }
    // indexOf runs on the unfiltered modeList, so the reported index lines up with modeKeyList
    // even when some keys were dropped for lacking a name.
    val onKeyPicked: (Mode) -> Boolean = {
        val selectedIndex = modeList.indexOf(it)
        if (selectedIndex == -1) true else onPickedConfirm(selectedIndex)
    }
    showModePickerDialogByModeList(this, titleText, modeList, keyPicked, dialogHeightDP, onKeyPicked)
}

/**
 * 创建模式选择器
 * @param titleText String?
 * @param modeList List<Mode> 模式列表数据源
 * @param modeKeyPicked String? 当前选中的 key
 * @param dialogHeightDP Int?
 * @param onPickedConfirm: (Mode) 返回 true 时关闭 dialog
 */
@JvmOverloads
fun Fragment.showModePickerDialogByModeList(titleText: String?,
                                            modeList: List<Mode>,
                                            modeKeyPicked: String?,
                                            dialogHeightDP: Int? = null,
                                            onPickedConfirm: (Mode) -> Boolean): DialogFragment {
    // Uses childFragmentManager, so the dialog belongs to this fragment, unlike the activity
    // overload below, which uses supportFragmentManager.
    return childFragmentManager.run {
        createModePickerDialogByModeList(titleText, modeList, modeKeyPicked, dialogHeightDP, onPickedConfirm).apply {
            show(this@run, null)
        }
    }
}

@JvmOverloads
fun showModePickerDialogByModeList(activity: FragmentActivity,
                                   titleText: String?,
                                   modeList: List<Mode>,
                                   modeKeyPicked: String?,
                                   dialogHeightDP: Int? = null,
                                   onPickedConfirm: (Mode) -> Boolean): DialogFragment {
    return createModePickerDialogByModeList(titleText, modeList, modeKeyPicked, dialogHeightDP, onPickedConfirm).apply {
        show(activity.supportFragmentManager, null)
    }
}

@JvmOverloads
fun createModePickerDialogByModeList(titleText: String?,
                                     modeList: List<Mode>,
                                     modeKeyPicked: String?,
                                     dialogHeightDP: Int? = null,
                                     onPickedConfirm: (Mode) -> Boolean): DialogFragment {
    // Modes without a display name are dropped, and the preselected index and the confirm callback
    // both refer to this filtered list. For example, modes A, B with a null name, and C give [A,
    // C], where C sits at position 1.
    val noNullNameModeList = ArrayList(modeList.filter { it.modeName != null })
    return ModePickerDialog().apply {
        rightBtnClickListener = View.OnClickListener {
            onModePickerConfirmed(this, onPickedConfirm, noNullNameModeList, it)
        }
        arguments = Bundle().apply {
            putString("COMMON_PICKER_DIALOG_TITLE", titleText)
            putSerializable("MODE_PICKER_DIALOG_ARGUMENT_MODES", noNullNameModeList)
            // The probe Mode carries only modeKeyPicked, so the match depends on Mode's equality.
            // No equal element gives -1.
            putInt("MODE_PICKER_DIALOG_ARGUMENT_MODE_SELECTED_INDEX",
                    noNullNameModeList.indexOf(Mode().apply { modeKey = modeKeyPicked })
            )
            if (dialogHeightDP != null) {
                // When no height is given, nothing is stored under this key.
                putInt("CUSTOM_PICKER_VIEW_HEIGHT", dialogHeightDP)
            }
        }
    }
}

/**
 * A missing picker or a position outside the filtered list closes the dialog without calling
 * onPickedConfirm. Otherwise the dialog closes only when the callback returns true.
 */
private fun onModePickerConfirmed(dialog: ModePickerDialog, onPickedConfirm: (Mode) -> Boolean, noNullNameModeList: ArrayList<Mode>, v: View?) {
    val modePicker = dialog.picker as WheelPicker<String>?
    val mode = noNullNameModeList[modePicker?.let {
        val currentIndex = it.currentPosition
        if (currentIndex in noNullNameModeList.indices) currentIndex else null
    } ?: run {
        dialog.dismiss()
        return
    }]
    if (onPickedConfirm(mode)) {
        dialog.dismiss()
    }
}
