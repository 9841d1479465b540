package com.mm.android.usermodule.verify

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.googleauth.isGoogleAuthInstalled
import app.googleauth.openGoogleAuthOrStore
import app.googleauth.openGoogleAuthUri
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.ralbera.R
import com.mm.android.usermodule.code.VerifyCodeActivity
import com.mm.android.usermodule.vm.GoogleAuthenticatorVM

/**
 * Sets up two-step verification with an authenticator app: fetches the account's key link from
 * the cloud and hands it to the authenticator app, then goes on to the code screen, where the
 * code the app shows is entered. The two-step info comes in under "USER_TWO_VERIFY_INFO" and is
 * passed on unchanged, the code screen set to set-account mode.
 */
class GoogleAuthenticatorAct : BaseFragmentActivity() {

    private val googleAuthVM by lazy { ViewModelProvider(this)[GoogleAuthenticatorVM::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLoading(googleAuthVM.loading)
        setContentView(R.layout.activity_google_authenticator)
        val title = findViewById<CommonTitle>(R.id.title)
        title.initView(R.drawable.title_back_icon, 0, R.string.google_auth_title)
        title.setOnTitleClickListener { finish() }
        findViewById<TextView>(R.id.tv_open_app).setOnClickListener { googleAuthVM.getUrl() }
        findViewById<TextView>(R.id.tv_next).setOnClickListener { goToCodeInput() }
        googleAuthVM.googleUri.observe(this, Observer<String> { openAuthenticator(it) })
    }

    private fun openAuthenticator(link: String?) {
        // Without the app installed the store page opens instead, so it can be installed first.
        if (link.isNullOrEmpty() || !isGoogleAuthInstalled()) {
            openGoogleAuthOrStore()
        } else {
            openGoogleAuthUri(Uri.parse(link))
        }
    }

    private fun goToCodeInput() {
        val info = intent.getSerializableExtra(VERIFY_INFO) as TwoVerifyStatusInfo?
        val next = Intent(this, VerifyCodeActivity::class.java)
        next.putExtra(VERIFY_INFO, info)
        // Setting the authenticator up, as the address step does for phone and e-mail.
        next.putExtra("USER_TWO_VERIFY_SET_ACCOUNT", true)
        startActivity(next)
    }

    companion object {
        const val VERIFY_INFO = "USER_TWO_VERIFY_INFO"
    }
}
