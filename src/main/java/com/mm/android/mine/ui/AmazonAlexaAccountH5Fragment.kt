/*
 * Shows a web page inside a fragment, with a title bar and a progress bar. The web address, title
 * and an optional intercept prefix arrive as fragment arguments, normally set by newInstance.
 * onInflateView inflates the binding and calls initView, which reads the arguments, sets up the
 * title, configures the web view and starts loading. Any navigation to an address starting with
 * the intercept prefix is consumed here: it either closes the page or is handed to another app. On
 * destroy the web view is torn down, and when no prefix was given the activity-scoped view model
 * is told the page closed.
 */
package com.mm.android.mine.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mm.android.mine.R
import com.mm.android.mine.databinding.RelativeWebViewBinding
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM
import com.mm.android.mobilecommon.base.PermissionCallback
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.jsbridge.BridgeWebView
import com.mm.android.mobilecommon.jsbridge.BridgeWebViewClient
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.CommonTitle

class AmazonAlexaAccountH5Fragment : AmazonAlexaAccountFragment() {
    private var mBundle: Bundle? = null
    protected lateinit var mURL: String
    protected lateinit var binding: RelativeWebViewBinding
    private lateinit var mTitle: CommonTitle
    protected lateinit var mWebView: BridgeWebView
    private lateinit var mProgressBar: ProgressBar
    private var mPermissionHelper: PermissionHelper? = null
    lateinit var interceptUrls: String
    /**
     * Scoped to the activity, so anything sharing that activity's view model sees the h5Closed
     * signal sent from onDestroy.
     */
    private val activityVM: AmazonAlexaAccountVM by lazy {
        ViewModelProviders.of(requireActivity()).get(AmazonAlexaAccountVM::class.java)
    }
    override fun supportSlideBack(): Boolean {
        return false
    }

    /**
     * Needs mBundle to be non-null, which initView ensures before calling. A missing WEBTITLE
     * gives an empty title, and the help icon shows only when HELP is true.
     */
    private fun initTitle(parent: View) {
        mTitle = binding.titleBar
        val title = if (mBundle!!.containsKey("WEBTITLE")) {
            mBundle!!.getString("WEBTITLE")
        } else {
            ""
        }
        mTitle.setTitleTextCenter(title)
        mTitle.setIconLeft(R.drawable.common_title_back)
        mTitle.setOnTitleClickListener(this)
        mTitle.setVisibleBottom(View.GONE)

        if (mBundle!!.getBoolean("HELP", false)) {
            mTitle.setVisibleRight2(View.VISIBLE)
            mTitle.setIconRight2(R.drawable.title_help_icon)
        }
    }

    private fun initView(parent: View) {
        mBundle = arguments
        // Without arguments, initView returns before interceptUrls, the title, the web view and
        // the progress bar are initialised.
        if (mBundle == null) return
        // An empty string turns interception off, both in interceptUrl and in onDestroy.
        interceptUrls = arguments?.getString("INTERCEPT_URL") ?: ""
        initTitle(parent)
        initWebView(parent)
        mProgressBar = binding.progressBar
    }

    private fun initWebView(parent: View) {
        mWebView = binding.webView
        mURL = mBundle?.getString("url") ?: ""
        val webSettings = mWebView.settings
        webSettings.builtInZoomControls = false
        webSettings.allowFileAccess = true
        webSettings.javaScriptEnabled = true
        webSettings.savePassword = false
        webSettings.setGeolocationEnabled(true)
        // Every load goes to the network rather than the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.domStorageEnabled = true

        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true


        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                mPermissionHelper?.requestPermissions(arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION), object : PermissionCallback {
                    override fun onGranted() {
                        callback.invoke(origin, true, true)
                    }

                    override fun onDenied(): Boolean {
                        callback.invoke(origin, false, false)
                        return true
                    }
                })

                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }


            // At 40 the bar is shown if hidden and set to 40, and at 100 it is hidden again.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    mProgressBar.visibility = View.GONE
                } else {
                    if (mProgressBar.visibility == View.GONE || mProgressBar.visibility == View.INVISIBLE)
                        mProgressBar.visibility = View.VISIBLE
                    mProgressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            // This is the first of two places that copy the page title into the bar when
            // isTitleFollowHTML is set. onPageFinished sets it again.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (mBundle!!.getBoolean("isTitleFollowHTML", false)) {
                    mTitle.setTitleTextCenter(title)
                }
            }
        }
        mWebView.webViewClient = object : BridgeWebViewClient(mWebView, context) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val title = view.title
                if (mBundle!!.getBoolean("isTitleFollowHTML", false)) {
                    // A missing title, or one that starts with "http", is shown as an empty
                    // string.
                    mTitle.setTitleTextCenter(if (title == null || title.startsWith("http")) "" else title)
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                super.onReceivedSslError(view, handler, error)
                // Cancelling rejects the load whenever the certificate check fails.
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // interceptUrl runs first. When it returns true, the bridge client's own handling
                // is skipped for that address.
                return interceptUrl(view, url) || super.shouldOverrideUrlLoading(view, url)
            }
        }


        if (!TextUtils.isEmpty(mURL)) {
            LogUtils.debug("CommonWebViewFragment", "url:$mURL")
        }
        // Loading happens even with an empty address. Only the log line depends on it being
        // non-empty.
        mWebView.loadUrl(mURL)
    }

    /**
     * Returns true when the address starts with interceptUrls and so was consumed. For prefix P,
     * "P?state=s" has no code but does have a state, so it closes the page through the left-title
     * handler. "P?code=c&state=s", or an address with neither parameter, is sent out as an
     * ACTION_VIEW intent.
     */
    fun interceptUrl(view: WebView?, url: String?): Boolean {
        LogUtils.debug("238643", "AmazonAlexaAccountH5Fragment  intercept url:$url")
        if (interceptUrls.isNotEmpty()) {
            if (url?.startsWith(interceptUrls) == true) {
                try {
                    var uri = if (url == null) null else Uri.parse(url)

                    var code = uri?.getQueryParameter("code")
                    var state = uri?.getQueryParameter("state")
                    // A redirect with a state but no code closes the page; anything else is handed to another app
                    if (code.isNullOrEmpty() && state != null) {
                        onCommonTitleClick(CommonTitle.ID_LEFT)
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }

                } catch (e: Exception) {
                    LogUtils.trace("238643", "AmazonAlexaAccountH5Fragment intercept url and launch activity fail")
                }
                return true
            }
        }
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        // The closed signal is sent only when no intercept prefix was set.
        if (interceptUrls.isEmpty() ){
            activityVM.h5Closed.setValue(true)
        }
        // Loading is stopped and the cache cleared before destroy(), and the chrome client is
        // detached after it.
        mWebView.stopLoading()
        mWebView.clearCache(true)
        mWebView.visibility = View.GONE
        mWebView.destroy()
        mWebView.webChromeClient = null
    }


    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.mine_fragment_amazon_alexa_h5,
            container,
            false
        )

        // Lets LiveData-bound values in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        // The web view is configured and starts loading before the root view is returned.
        initView(binding.root)
        return binding.root
    }


    companion object {
        /**
         * isTitleFollowHTML is always true from this factory, so the page's own title replaces
         * WEBTITLE once it arrives. A null interceptUrl ends up as the empty string, which means
         * no interception.
         */
        fun newInstance(title: String?, url: String?,interceptUrl:String?): AmazonAlexaAccountH5Fragment {
            val args = Bundle()
            args.putString("WEBTITLE", title)
            args.putBoolean("isTitleFollowHTML", true)
            args.putString("url", url)
            args.putString("INTERCEPT_URL",interceptUrl)
            val fragment = AmazonAlexaAccountH5Fragment()
            fragment.arguments = args
            return fragment
        }
    }
}
