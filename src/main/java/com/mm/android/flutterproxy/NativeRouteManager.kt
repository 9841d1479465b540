/*
 * Maps known Flutter account route strings to native ARouter page paths and navigates to the
 * matching page. Unknown routes return without navigating.
 */
package com.mm.android.flutterproxy

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 路由中转站
 */
object NativeRouteManager {
    fun navTo(context: Context? = null, nativeRoute: String, params: HashMap<String, Any>?) {
        // Each supported route maps to one page path. For example, "/account/security" opens the
        // AccountSafetyActivity path.
        val pagePath = when (nativeRoute) {
            "/account/TwoStepVerification" -> "/app/activity/TwoStepVerifyAct"
            "/account/Information" -> "/UserModule/activity/UserInfoActivity"
            "/account/privacyPolicy" -> "/app/activity/PrivacyAct"
            "/account/security" -> "/UserModule/activity/AccountSafetyActivity"
            else -> null
        } ?: return
        ARouter.getInstance().build(pagePath).navigation(context)
    }
}
