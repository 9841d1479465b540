package com.mm.android.mine.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mm.android.mine.R
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM
import com.mm.android.mobilecommon.base.ActNewIntentObserver
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.thirdPart.AlexaAppUtil
import com.mm.android.mobilecommon.thirdPart.AlexaAskLinkUrls
import com.mm.android.mobilecommon.thirdPart.addParameter
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.CommonTitle

/**
 * A page of the Alexa account activity: its own view, the common title, and the hand-over to the
 * Alexa app (or its web pages) for linking and unlinking.
 */
abstract class AmazonAlexaAccountFragment : BaseFragment(), CommonTitle.OnTitleClickListener {

    abstract fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return onInflateView(inflater, container, savedInstanceState)
    }

    open fun supportSlideBack(): Boolean = true

    fun initTitle(title: CommonTitle) {
        title.initTitle(R.drawable.common_title_back, 0, R.string.amazon_alexa_account_title)
        title.setOnTitleClickListener(this)
    }

    override fun onCommonTitleClick(id: Int) {
        if (id == CommonTitle.ID_LEFT) {
            activity?.onBackPressed()
        }
    }

    /**
     * Opens the Alexa app's link (askLink) or unlink page, or the web page when the Alexa app
     * can't take it. The answer of a link comes back as a new intent to [observer]; an unlink made
     * on the web page inside this app is checked when that page closes.
     */
    fun talkWithAlexa(askLink: Boolean, urls: AlexaAskLinkUrls, observer: ActNewIntentObserver?, activityVM: AmazonAlexaAccountVM) {
        val ctx = context ?: return
        activityVM.saveAlexaUrls(urls)
        observer?.let { (activity as? BaseFragmentActivity)?.setIntentListener(it) }
        val byApp = AlexaAppUtil.doesAlexaAppSupportAppToApp(ctx)
        if (!askLink && !byApp) {
            activityVM.showH5(urls.unBindHtmlUrl, null)
            return
        }
        val url = if (askLink) {
            (if (byApp) urls.alexaAppUrl else urls.alexaHtmlUrl)
                .addParameter(AlexaAppUtil.QUERY_PARAMETER_KEY_STATE, AlexaAppUtil.generateState(""))
        } else {
            urls.unBindAndroidUrl
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            LogUtils.trace("238643", "talkWithAlexa fail:$e")
        }
    }
}
