/*
 * Base for add-device pages: onCreateView asks the subclass for its content through
 * onCreateChildView, injects views into it, wraps it in a CommonTitleTopPage with a configured
 * title bar, and can attach it to a swipe-back layout. Swipe-back on the host activity is enabled
 * only while the back stack holds at most one entry, checked at view creation and on each hide or
 * show. Title bar clicks become bundle events posted through AddDeviceNavigator, and the remaining
 * helpers route toasts and progress dialogs to the parent class.
 */
package com.mm.android.adddevices.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mm.android.adddevices.R
import com.mm.android.adddevices.activity.AddDevActivity
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.common.baseclass.BaseFragmentActivity
import app.ui.inject.ViewInjector
import com.mm.android.mobilecommon.R as CommonR
import com.mm.android.mobilecommon.base.BaseSwipeBackFragment
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.CommonTitleTopPage
import com.mm.android.swipe.fragment.SwipeBackLayout

abstract class BaseAddDeviceFragment : BaseSwipeBackFragment(), CommonTitle.OnTitleClickListener {

    /**
     * Reset to false in onCreate; isViewActive reports its inverse.
     */
    protected var isDestroyView = false;

    var commonTitle: CommonTitle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDestroyView = false;
    }

    protected abstract fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val activity = activity
        if (activity is BaseFragmentActivity) {
            // Example: with two back-stack entries the count exceeds one, so swipe is turned off
            // for this deeper page.
            activity.setSwipeEnabled(parentFragmentManager.backStackEntryCount <= 1)
        }

        var view: View? = onCreateChildView(inflater, container, savedInstanceState)
        // Injection runs on the child view before it is wrapped, so injected ids resolve inside
        // the subclass layout.
        ViewInjector.inject(this, view)
        val context = container?.context
        // Without a container context no title page is built and initTitle is never called,
        // leaving commonTitle null.
        if (containCommonTitle && context != null) {
            val page = CommonTitleTopPage(context)
            page.attachContentView(view)
            view = page
            initTitle(page.findViewById(R.id.title))
        }

        // Subclasses opt in by overriding supportSlideBack; the wrapped view is then returned
        // inside the swipe-back layout with the widest edge level.
        if (supportSlideBack()) {
            swipeBackLayout.setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)
            return attachToSwipeBack(view)
        }
        return view
    }

    open fun supportSlideBack(): Boolean {
        return false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val activity = activity
        if (activity is AddDevActivity) {
            // Applies only to AddDevActivity, and a hidden page always disables swipe.
            val enable = !hidden && parentFragmentManager.backStackEntryCount <= 1
            activity.setSwipeEnabled(enable)
        }
    }

    open val containCommonTitle: Boolean
        get() = true

    open fun initTitle(title: CommonTitle?) {
        commonTitle = title
        title?.apply {
            initView(CommonR.drawable.common_icon_nav_back, CommonR.drawable.common_icon_nav_help, CommonR.string.add_device_title)
            setOnTitleClickListener(this@BaseAddDeviceFragment)
            setVisibleBottom(View.GONE)
        }
    }

    open fun isViewActive(): Boolean {
        return !isDestroyView
    }

    open fun showToast(content: String?) {
        toast(content)
    }

    open fun showToast(contentResID: Int) {
        toast(contentResID)
    }

    open fun showToast(resId: Int, errorCode: Int) {
        showToast(getString(resId), errorCode)
    }

    open fun showToast(msg: String?, errorCode: Int) {
        // Skipped when the activity is gone or finishing; runOnUiThread lets background callers
        // use it, and the text reads like "msg(errorCode)".
        if (activity != null && activity?.isFinishing == false) {
            activity?.runOnUiThread { toast("$msg($errorCode)") }
        }
    }

    fun showProgressDialog(msgId: Int, cancelable: Boolean) {
        showProgressDialog()
    }

    fun showProgressDialog(msg: String, cancelable: Boolean) {
        showProgressDialog()
    }

    open fun hideProgressDialog() {
        dissmissProgressDialog()
    }

    override fun onCommonTitleClick(id: Int) {
        var type: Int
        when (id) {
            // Left maps to event type 6 and right to 7; any other id posts nothing.
            CommonTitle.ID_LEFT -> type = 6
            CommonTitle.ID_RIGHT -> type = 7
            else -> return
        }
        val bundle = Bundle()
        bundle.putInt("addDevEventType", type)
        AddDeviceNavigator.postAddDeviceBundleEvent(bundle)

    }

    /**
     * 检查标题栏的按钮是否为back按钮
     */
    fun displayBackButton(): Boolean {
        return commonTitle?.let {
            // True only when the left button is visible and still shows the back icon set in
            // initTitle; a null title gives false.
            it.isLeftButtonVisible() && it.getTitleLeftBgResId() == CommonR.drawable.common_icon_nav_back
        } ?: false
    }

    fun sendBackEvent2Activity() {
        // Feeds a synthetic back key-up event straight to the activity's onKeyDown rather than
        // through normal key dispatch.
        activity?.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

}
