/*
 * Shows caller-supplied content in a bottom popup fragment that is pushed onto the activity's back
 * stack and closed by popping it. showWindow looks the fragment up by tag. If none exists, it adds
 * a new instance from getInstance with enter and exit animations and a back-stack entry; otherwise
 * it shows the existing one. The content view comes from a ViewGenerator and is placed in the
 * popup_content container when the view is created. Tapping the mask or calling dismiss pops the
 * top back-stack entry.
 */
package com.mm.android.messagemodule.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.utils.LogUtils

class BottomPopupWindow : BaseFragment() {
    /**
     * Assigned only through getInstance; onCreateView adds no content if it was never set.
     */
    private lateinit var viewGenerator: ViewGenerator
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_popup_window, container, false) as ViewGroup
        view.findViewById<View>(R.id.popup_mask).setOnClickListener {
            // A detached fragment has no manager, so the tap is ignored instead of letting
            // requireFragmentManager throw.
            if (fragmentManager == null) return@setOnClickListener
            val stackCount = requireFragmentManager().backStackEntryCount
            if (stackCount > 0) {
                requireFragmentManager().popBackStack()
            }
        }
        // The content fills the width and takes its own height, so it sits as a strip inside the
        // popup.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val contentContainer = view.findViewById<View>(R.id.popup_content) as ViewGroup
        if (::viewGenerator.isInitialized) {
            contentContainer.addView(viewGenerator.onGetContent(), params)
        }
        return view
    }

    interface ViewGenerator {
        fun onGetContent(): View
    }

    companion object {
        const val TAG = "BottomPopupWindow"

        fun showWindow(
            activity: FragmentActivity,
            container: Int,
            tag: String,
            bundle: Bundle?,
            viewGenerator: ViewGenerator
        ) {
            val fragment: Fragment? =
                activity.supportFragmentManager.findFragmentByTag(tag)
            val transaction = activity.supportFragmentManager.beginTransaction()
            if (fragment == null) {
                transaction.add(
                    container,
                    getInstance(bundle, viewGenerator),
                    tag
                )
                    .setCustomAnimations(R.anim.popup_enter, R.anim.popup_exit)
                    .addToBackStack(null).commit()
            } else {
                // Reusing the existing popup adds no back-stack entry, so closing it still takes a
                // single pop.
                transaction.show(fragment).commit()
            }
        }

        fun dismiss(activity: FragmentActivity, tag: String) {
            // When no fragment has this tag, the back stack is left untouched.
            if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                return
            }
            val stackCount = activity.supportFragmentManager
                .backStackEntryCount
            LogUtils.debug(
                "BottomPopupWindow.fragment",
                "backStackEntryCount = $stackCount"
            )
            if (stackCount > 0) {
                activity.supportFragmentManager.popBackStack()
            }
        }

        fun getInstance(
            bundle: Bundle?,
            viewGenerator: ViewGenerator
        ): BottomPopupWindow {
            val instance = BottomPopupWindow()
            // The generator is kept only in this field, while the bundle goes into the fragment
            // arguments.
            instance.viewGenerator = viewGenerator
            instance.arguments = bundle
            return instance
        }
    }
}
