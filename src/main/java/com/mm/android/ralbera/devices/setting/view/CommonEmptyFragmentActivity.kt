/*
 * Hosts fragments inside a shared base layout and handles the back key: the fragment in
 * R.id.content may consume it, otherwise one back-stack entry is popped, and the activity finishes
 * once the back stack holds one entry or none.
 */
package com.mm.android.ralbera.devices.setting.view

import android.os.Bundle
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.base.BaseFragmentActivity

/**
 * 用于显示通用的Fragment页面
 */
class CommonEmptyFragmentActivity : BaseFragmentActivity() {

    private fun init() {
        val containsKey: Boolean? = intent.extras?.containsKey("DEVICE_SETTING_SUB_PAGE_TYPE")
        if (containsKey!!) {
            return
        }
    }

    override fun onBackPressed() {
        // With a count of 0 or 1 the activity finishes directly and the current fragment is never
        // asked; only deeper stacks let it handle back first.
        if (supportFragmentManager.backStackEntryCount > 1) {
            val findFragmentById = supportFragmentManager.findFragmentById(R.id.content) as BaseFragment
            if (!findFragmentById.onBackPressed()) {
                supportFragmentManager.popBackStackImmediate()
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobile_common_activity_base_layout)
        // init runs only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            init()
        }
    }

}
