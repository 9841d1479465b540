/*
 * Hosts the account-linking screen by wiring four views, observing the view model's loading, login
 * and link-flow LiveData, and swapping fragments into one container as the link state changes. In
 * onCreate, a logged-in user with the fingerprint switch "open" and fingerprint ability is sent to
 * the fingerprint login route with this intent attached for redirect, and the activity finishes
 * before the view model sees the intent. Otherwise the launch intent goes to handleLaunchIntent.
 * onLinkFlowChanged maps each LinkFlowState to a fragment and to either replace-all or add
 * switching. Later intents go to the view model first, then to a reload, and to the base class
 * only when an intentListener is set.
 */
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
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM.Companion.LinkFlowState
import com.mm.android.mobilecommon.CommonModuleBridge
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.helper.buildPageHelper
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.PrefsStore
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.showByFlag
import org.greenrobot.eventbus.EventBus

@Route(path = "/MineModule/activity/AmazonAlexaAccountActivityPath")
class AmazonAlexaAccountAct : BaseFragmentActivity() {
    var launchByAlexaApp: Boolean = false

    /**
     * Created lazily through ViewModelProviders scoped to this activity, so it survives
     * configuration changes and is first built when onCreate calls observeLoading.
     */
    private val vm: AmazonAlexaAccountVM by lazy {
        ViewModelProviders.of(this).get(AmazonAlexaAccountVM::class.java)
    }

    /**
     * These four views are assigned in onCreate before initView runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: CommonTitle
    lateinit var retryButton: View
    lateinit var retryHintGroup: View
    lateinit var accountFlowContainer: View
    /**
     * Set from the launch intent in onCreate and read in onDestroy to decide whether to post an
     * event.
     */
    var notifyMainActProcessDialogOnDestroy: Boolean = false

    override fun checkStoragePermission() {
        checkStoragePermission(buildPageHelper(this,
                "/MineModule/activity/AmazonAlexaAccountActivityPath"))
    }

    override fun isSlideBack(): Boolean {
       return true
    }

    /**
     * With one or no back stack entry the activity finishes instead of popping that last entry;
     * deeper stacks pop one entry through the base class.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amazon_alexa_account)
        observeLoading(vm.loadingState())
        title = findViewById(R.id.ct_amazon_alexa_account)
        retryButton = findViewById(R.id.tv_retry)
        retryHintGroup = findViewById(R.id.cg_retry)
        accountFlowContainer = findViewById(R.id.fl_amazon_alexa_account_container)

        // Must follow the findViewById calls because initView uses title and retryButton.
        initView()

        // A null intent or a missing extra both give false.
        notifyMainActProcessDialogOnDestroy = intent?.getBooleanExtra("notifyMainActProcessDialog", false)
            ?: false

        // All four checks must pass; for example, a logged-in user with "fpSwitchStatus" set to
        // "open" but no "FingerprintAbility" stays on this screen.
        if (ServiceProviders.getAccountProvider().isLoggedIn() && !CommonModuleBridge.isGoingLogout() &&
            PrefsStore.getInstance(this).getString("fpSwitchStatus") == "open" &&
            PrefsStore.getInstance(context).getBoolean("FingerprintAbility")) {
            LogUtils.debug("238643", "AmazonAlexaAccountVM handleLaunchIntent:$intent,redirect fingerPassword Act")
            ARouter.getInstance().build("/UserModule/activity/LoginFingerprintActivity")
                .greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("page_helper_path_redirect", "/MineModule/activity/AmazonAlexaAccountActivityPath")
                .withParcelable("page_helper_origin_intent", intent)
                .navigation(this)
            // Returning here keeps handleLaunchIntent from running. The original intent travels as
            // page_helper_origin_intent so the target route can redirect back here.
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

        // All three observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        vm.showLoading().observe(this, Observer {
            bindLoadingState(showLoading = it)
        })
        vm.needLogin().observe(this, Observer {
            navigateToLogin(it)
        })
        vm.linkFlow().observe(this, Observer {
            onLinkFlowChanged(it)
        })
    }

    /**
     * Hides the title and retry hint while loading and shows them again afterwards.
     */
    private fun bindLoadingState(showLoading: Boolean) {
        showByFlag(view = title, show = !showLoading)
        showByFlag(view = retryHintGroup, show = !showLoading)
    }

    /**
     * Clears the task and finishes, attaching this intent so login can redirect back to this
     * route.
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

    private fun onLinkFlowChanged(linkFlow: LinkFlowState) {
        LogUtils.debug("238643", "linkFlow changed:" + linkFlow)

        // Each branch yields a fragment plus a flag. True means replace the whole container; false
        // means add on top.
        val (fragment, fragmentSwitchReplaceAll) = when (linkFlow.linkState()) {
            // For link state 1, authorizedType 0 gives the unlinked fragment. Any other type gives
            // the linked fragment with linkStatusChanged true, where isLinkByApp is false only for
            // type 2.
            1 -> {
                val fragment = if (linkFlow.authorizedType() == 0) {
                    AmazonAlexaAccountUnlinkedFragment.newInstance(
                        isAlexaWantLink = false,
                    )
                } else {
                    val triggerByAlexaForDebug =
                        linkFlow.authorizedType() == 2
                    AmazonAlexaAccountLinkedFragment.newInstance(
                        isLinkByApp = !triggerByAlexaForDebug,
                        linkStatusChanged = true,
                    )
                }
                Pair(fragment, true)
            }

            2 -> {
                // Reason 2 pops one entry before the fail fragment is added.
                if (linkFlow.reason() == 2) {
                    supportFragmentManager.popBackStack()
                }
                Pair(AmazonAlexaAccountLinkFailFragment(), false)
            }

            else -> {
                // A restart replaces everything with the unlinked fragment. It requests a link
                // only when reason is 99 and alexaUri is set.
                if (linkFlow.shouldRestart()) {
                    Pair(AmazonAlexaAccountUnlinkedFragment.newInstance(
                        isAlexaWantLink = linkFlow.reason() == 99 && vm.alexaUri != null,
                        lastLorexWantLink = vm.linkFlowStartData(),
                    ), true)
                } else if (linkFlow.showH5() && vm.h5Url() != null) {
                    val fragment =
                        AmazonAlexaAccountH5Fragment.newInstance("", vm.h5Url(), vm.h5Params())
                    Pair(fragment, false)
                } else {
                    val fragment = if (linkFlow.authorizedType() == 0) {
                        AmazonAlexaAccountUnlinkedFragment.newInstance(
                            isAlexaWantLink = linkFlow.reason() == 99 && vm.alexaUri != null
                        )
                    } else {
                        AmazonAlexaAccountLinkedFragment.newInstance(
                            isLinkByApp = linkFlow.authorizedType() != 2,
                            linkStatusChanged = false
                        )
                    }
                    Pair(fragment, false)
                }
            }
        }
        // A null fragment ends the handler without switching anything.
        val finalFragment = fragment ?: return

        // With reason 99, the back stack is emptied first. popBackStack is asynchronous, so the
        // loop queues one pop per current entry; with 3 entries it queues 3.
        if (linkFlow.reason() == 99) {
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            for (i in 0 until backStackEntryCount) {
                supportFragmentManager.popBackStack()
            }
        }

        val replace = fragmentSwitchReplaceAll
        // Both are base-class methods called through a reference. For example, link state 1 gives
        // true, so the container is replaced; link state 2 gives false, so the fail fragment is
        // added.
        val switchFunc = if (replace) BaseFragmentActivity::switchFragmentByReplaceAll else BaseFragmentActivity::switchFragmentByAdd
        switchFunc(
            this,
            R.id.fl_amazon_alexa_account_container,
            finalFragment,
        )
    }

    /**
     * Only tag 0 is handled, and it behaves like the system back key.
     */
    private fun onTitleClick(tag: Int) {
        when (tag) {
            0 -> {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts "continueProcessDialog" only when the launch intent asked for it.
        if (notifyMainActProcessDialogOnDestroy) {
            EventBus.getDefault().post( ActionEvent("continueProcessDialog"))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        LogUtils.debug(TAG, "onNewIntent:$intent")
        // The view model gets the first chance. If it declines and no intentListener is set, the
        // screen reloads from the intent; otherwise the base class handles it.
        if (vm.handleNewIntent(intent)) {
            // already handled by vm
        } else if (intentListener == null) {
            vm.reloadWithIntent(intent)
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
