/*
 * Fragment helpers built on the fragment manager's list of fragments: switch hides the topmost
 * fragment and adds the target with a back stack entry, and popup reverses that by popping the
 * entry and showing the fragment below. Other helpers hide the keyboard, seed a container with its
 * first fragment and put a confirmation dialog in front of a quit callback.
 */
package com.mm.android.mine.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mm.android.common.baseclass.BaseFragmentActivity
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.dialog.LCAlertDialog

/**
 * Each step is a safe call, so nothing happens when the fragment is detached from its activity.
 */
fun BaseFragment.hideSoftInput() {
    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
        hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }
}

/**
 * The first fragment is not put on the back stack, so a back stack pop never removes it.
 */
fun BaseFragmentActivity.initWithFragment(container: Int, firstFragment: Fragment) {
    supportFragmentManager.beginTransaction()
            .add(container, firstFragment)
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .commit()
}

fun Fragment.popup(): FragmentManager? {
    fragmentManager?.run {
        val size = fragments?.size ?: 0
        // Captures the fragment below the top before popping; with fragments [A, B] it takes A,
        // pops B, then shows A again, since switch had hidden it, while with a single fragment
        // nothing is shown.
        val lastFragment = if (size >= 2) fragments?.get(size - 2) else null
        popBackStackImmediate()
        lastFragment?.let {
            beginTransaction()?.show(it)?.commit()
        }
        // Returns the manager for chaining, or null when the fragment has no manager and nothing
        // was done.
        return this
    }
    return null
}

fun BaseFragment.requireQuit(needAsk: Boolean, quit: () -> Unit) {
    // When asking while the fragment manager is null, no dialog appears and quit never runs.
    if (needAsk) {
        fragmentManager?.run {
            LCAlertDialog.Builder(context)
                .setTitleRes(R.string.quit_confirm_title)
                .setLeftButton(R.string.dialog_cancel, null)
                .setRightButton(R.string.dialog_confirm) { _, _, _ ->
                    quit()
                }
                .build().show(this, null)
        }
    } else {
        quit()
    }
}

fun Fragment.switch(@IdRes container: Int,
                    to: Fragment): FragmentManager? {
    fragmentManager?.run {
        val addManager = beginTransaction()
        // With an empty fragment list nothing is hidden and the target is only added.
        if ((fragments?.size ?: 0) != 0) {
            addManager.hide(fragments[fragments.size - 1])
        }
        // A target that is already added is not added again, so only the hide and the back stack
        // entry apply.
        if (!to.isAdded) {
            addManager.add(container, to)
        }
        addManager
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            .addToBackStack(null).commit()
        return this
    }
    return null
}
