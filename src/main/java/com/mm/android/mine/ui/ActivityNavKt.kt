/*
 * Extension helpers for navigation: one opens the shared web view activity with a localized title
 * and a page URL built from the signed-in account's user info, and two put a fragment into a
 * container. The fragment helpers either stack the fragment over the current one or clear the back
 * stack first, and both record a back stack entry.
 */
package com.mm.android.mine.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.api.config.ServiceProviders
import com.mm.android.common.customview.CommonWebViewActivity
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.utils.WebUrls

/**
 * 打开Alexa H5页面
 */
fun Context.gotoAlexaH5Page() {
    val intent = Intent()
    intent.putExtra("WEBTITLE", resources.getString(R.string.alexa_page_title))
    intent.putExtra("URL", WebUrls.getAlexaPageUrl((ServiceProviders.getAccountProvider().getUserInfo().url)))
    intent.setClass(this, CommonWebViewActivity::class.java)
    startActivity(intent)
}

/**
 * Adding keeps the current fragment under the new one, and the back stack entry lets Back remove
 * only the added fragment.
 */
fun BaseFragmentActivity.switchFragmentByAdd(containerId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().run {
        setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
        add(containerId, fragment)
        addToBackStack(null)
        commit()
    }
}

fun BaseFragmentActivity.switchFragmentByReplaceAll(containerId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().run {
        setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
        // The pops are queued before this transaction commits, so they run first; with 3 entries
        // the loop pops 3 times (3, 2 and 1 pass the check, 0 stops it), leaving the new fragment
        // as the only back stack entry.
        var backStackCount = supportFragmentManager.backStackEntryCount
        while (backStackCount-- > 0) {
            supportFragmentManager.popBackStack()
        }
        replace(containerId, fragment)
        addToBackStack(null)
        commit()
    }
}
