/*
 * Shows a screen with two choices, log in or sign up. Login opens the login activity through
 * ARouter, carrying the forwarding info restored from this activity, and then closes this screen
 * after a delay. Sign-up starts the verification activity and leaves this screen open. Swipe-back
 * is off, and the status bar is shown with a transparent color.
 */
package com.mm.android.usermodule.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import app.mobile.modules.user.R
import app.googleauth.MeasureUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.helper.restoreForwardInfo
import com.mm.android.usermodule.register.UserVerificationActivity

@Route(path = "/UserModule/activity/UserLoginSelectActivity")
class UserLoginSelectActivity : BaseFragmentActivity() {
    override fun isSwipeEnabled(): Boolean {
        return false
    }
    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_login_select)
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            gotoUserLoginActivity()
        }

        findViewById<TextView>(R.id.tv_sign_up).setOnClickListener {
            gotoSignUpActivity()
        }
    }

    private fun gotoSignUpActivity() {
        // Sign-up leaves this screen on the back stack. The value from MeasureUtils.exactly and
        // the number 1 are passed unchanged to UserVerificationActivity.start.
        UserVerificationActivity.start(this, MeasureUtils.exactly(0x4000_0000, 0), 1)
    }

    private fun gotoUserLoginActivity() {
        // with() adds the restored forward data as extras so the login screen receives it, and
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
            .with(this.restoreForwardInfo()).greenChannel().navigation(this)
        // Close this screen shortly after the login page has been opened
        Handler().postDelayed({finish()}, 500)
    }
}
