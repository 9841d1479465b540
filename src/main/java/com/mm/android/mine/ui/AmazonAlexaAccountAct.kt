package com.mm.android.mine.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.api.config.ServiceProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.mine.R
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM.Companion.AlexaFlow
import com.mm.android.mobilecommon.CommonModuleBridge
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.PrefsStore
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.showByFlag
import org.greenrobot.eventbus.EventBus

@Route(path = "/MineModule/activity/AmazonAlexaAccountActivityPath")
class AmazonAlexaAccountAct : BaseFragmentActivity() {
    var launchByAlexaApp: Boolean = false

    private val vm: AmazonAlexaAccountVM by lazy {
        ViewModelProviders.of(this).get(AmazonAlexaAccountVM::class.java)
    }

    lateinit var title: CommonTitle
    lateinit var retryButton: View
    lateinit var retryHintGroup: View
    lateinit var accountFlowContainer: View
    var notifyMainActProcessDialogOnDestroy: Boolean = false

    override fun onBackPressed() {
        // With one entry or none, the activity finishes instead of popping its last fragment
        // entry.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_amazon_alexa_account)
        observeLoading(vm.loading)
        title = findViewById(R.id.ct_amazon_alexa_account)
        retryButton = findViewById(R.id.tv_retry)
        retryHintGroup = findViewById(R.id.cg_retry)
        accountFlowContainer = findViewById(R.id.fl_amazon_alexa_account_container)

        initView()

        // Read once at creation. A missing intent or extra counts as false, and onDestroy posts
        // only when this is true.
        notifyMainActProcessDialogOnDestroy = intent?.getBooleanExtra("notifyMainActProcessDialog", false)
            ?: false

        // This check runs before handleLaunchIntent. When it passes, the launch intent goes to the
        // fingerprint page with this page's path as redirect, and the view model never sees it.
        if (ServiceProviders.getAccountProvider().isLoggedIn() && !CommonModuleBridge.isGoingLogout() &&
            PrefsStore.getInstance(this).getString3("fpSwitchStatus") == "open" &&
            PrefsStore.getInstance(this).getBoolean2("FingerprintAbility")) {
            LogUtils.debug("238643", "AmazonAlexaAccountVM handleLaunchIntent:$intent,redirect fingerPassword Act")
            ARouter.getInstance().build("/UserModule/activity/LoginFingerprintActivity")
                .greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("page_helper_path_redirect", "/MineModule/activity/AmazonAlexaAccountActivityPath")
                .withParcelable("page_helper_origin_intent", intent)
                .navigation(this)
            // Return after finish so handleLaunchIntent is not run on a finishing activity.
            finish()
            return
        }
        vm.handleLaunchIntent(intent)
    }

    private fun onRetryClick(v: View) {
        vm.retry()
    }

    fun initView() {
        title.initTitle(R.drawable.common_title_back, 0, R.string.amazon_alexa_account_title)
        title.setOnTitleClickListener(::onTitleClick)
        retryButton.setOnClickListener(::onRetryClick)

        vm.loading.observe(this, Observer {
            bindLoadingState(showLoading = it)
        })
        vm.linkStateLiveData.observe(this, Observer {
            onLinkFlowChanged(it)
        })
        vm.isChannelSelecting.observe(this, Observer {
            // a failed query of the link state leaves the retry hint to the user
            showByFlag(view = retryHintGroup, show = !it)
        })
        vm.unlinkResult.observe(this, Observer {
            if (it) {
                vm.retry()
            }
        })
    }

    /**
     * The title and retry hint are hidden while loading and shown again when it ends.
     */
    private fun bindLoadingState(showLoading: Boolean) {
        showByFlag(view = title, show = !showLoading)
        showByFlag(view = retryHintGroup, show = !showLoading)
    }

    /**
     * CLEAR_TASK with NEW_TASK clears the current task. This page's path and launch intent go
     * along as the redirect.
     */
    private fun navigateToLogin(logOutForce: Boolean) {
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
            .greenChannel()
            .withString("page_helper_path_redirect", "/MineModule/activity/AmazonAlexaAccountActivityPath")
            .withParcelable("page_helper_origin_intent", intent)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(this)
        finish()
    }

    private fun onLinkFlowChanged(linkFlow: AlexaFlow) {
        LogUtils.debug("238643", "linkFlow changed:" + linkFlow.linkState)

        // Link state 0 means no Alexa account is linked: the link page, started for the Alexa
        // app's request when there is one; any other state shows the linked page.
        val fragment = if (linkFlow.linkState == 0) {
            AmazonAlexaAccountUnlinkedFragment.newInstance(isAlexaWantLink = vm.alexaUri != null)
        } else {
            AmazonAlexaAccountLinkedFragment.newInstance()
        }
        switchFragmentByReplaceAll(R.id.fl_amazon_alexa_account_container, fragment)
    }

    private fun onTitleClick(tag: Int) {
        when (tag) {
            0 -> {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (notifyMainActProcessDialogOnDestroy) {
            EventBus.getDefault().post( ActionEvent("continueProcessDialog"))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        LogUtils.debug(TAG, "onNewIntent:$intent")
        // With no page waiting for the Alexa answer, the view model reloads with the new intent;
        // otherwise super hands it to the waiting page.
        if (intentListener == null) {
            vm.handleLaunchIntent(intent)
        } else {
            super.onNewIntent(intent)
        }
    }

    companion object {
        const val TAG = "AmazonAlexaAccountAct"

        /**
         * 是不是从 alexa app 唤到本 app 的
         */
        const val KEY_IS_ALEXA_WANT_LINK = "KEY_IS_ALEXA_WANT_LINK"

        const val KEY_INTENT_REDIRECT_FROM_LAST_LOREX_WANT_LINK = "KEY_INTENT_REDIRECT_FROM_LAST_LOREX_WANT_LINK"

        /**
         * 是不是本 app 自己发起的链接
         */
        const val KEY_IS_LINKED_BY_OURS_APP = "KEY_IS_LINKED_BY_OURS_APP"

        const val KEY_LINK_STATUS_CHANGED_NEWLY = "KEY_LINK_STATUS_CHANGED_NEWLY"
    }
}
