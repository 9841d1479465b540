/*
 * Shows a web page in a BridgeWebView under a title bar, set up from the fragment's arguments.
 * onCreate makes the PermissionHelper that geolocation prompts need. onCreateView then reads the
 * arguments, configures the title, web settings and both clients, and loads the address. Back
 * presses and the left title button step back through web history, and finish the activity once
 * none is left. onDestroy tears the view down through exit, and subclasses hook in through
 * onWebViewCreated, onWebViewDestroy and interceptUrl.
 */
package com.mm.android.mobilecommon.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.jsbridge.BridgeWebViewClient;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Description : 通用的webview fragment
 */
public class CommonWebViewFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {
    private CommonTitle titleBar;
    private ProgressBar progressBar;
    protected BridgeWebView webView;
    private Bundle arguments;
    protected String url;
    private PermissionHelper permissionHelper;

    public static CommonWebViewFragment newInstance(Bundle argument) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Shows the right icon while the page has history to go back to, and clears the right text
     * otherwise.
     */
    private void refreshRightTitle() {
        if (webView.canGoBack()) {
            titleBar.setTitleRight(R.drawable.title_right_icon);
        } else {
            titleBar.setTitleTextRight("");
        }
    }

    /**
     * Steps back one page in web history, or finishes the host activity when there is none.
     * Returns without acting if the view was never created, as when the fragment had no arguments.
     */
    private void goBackOrFinish() {
        if (null == webView) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (null != getActivity()) {
                getActivity().finish();
            }
        }
    }

    private void initTitle(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.web_title);
        // The center title falls back to an empty string when no "WEBTITLE" argument is given.
        String sTitle = "";
        if (arguments.containsKey("WEBTITLE")) {
            sTitle = arguments.getString("WEBTITLE");
        }
        titleBar.setTitleTextCenter(sTitle);
        titleBar.setIconLeft(R.drawable.title_left_icon);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        // The help icon in the second right slot appears only when "HELP" is true; tapping it
        // opens "HELP_URL" in onCommonTitleClick.
        if (arguments.getBoolean("HELP", false)) {
            titleBar.setVisibleRight2(View.VISIBLE);
            titleBar.setIconRight2(R.drawable.title_help_icon);
        }
    }

    private void initView(View contentView) {
        arguments = getArguments();
        // Without arguments nothing is set up, so webView and progressBar stay null.
        if (null == arguments) {
            return;
        }
        initTitle(contentView);
        initWebView(contentView);
        progressBar = (ProgressBar) contentView.findViewById(R.id.web_progress_bar);
    }

    private void initWebView(View contentView) {
        webView = (BridgeWebView) contentView.findViewById(R.id.web_view);
        url = "";
        if (arguments.containsKey("url")) {
            url = arguments.getString("url");
        }

        WebSettings browserSettings = webView.getSettings();
        browserSettings.setBuiltInZoomControls(false);
        browserSettings.setAllowFileAccess(true);
        browserSettings.setJavaScriptEnabled(true);
        browserSettings.setSavePassword(false);
        browserSettings.setGeolocationEnabled(true);
        browserSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        browserSettings.setDomStorageEnabled(true);

        browserSettings.setUseWideViewPort(true);
        browserSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback
                    callback) {

                // The page's location request waits on the coarse location runtime permission. On
                // grant, the origin is allowed and the choice is remembered; on denial, it is
                // refused and not remembered.
                permissionHelper.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                        new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callback.invoke(origin, true, true);
                    }

                    @Override
                    public boolean onDenied() {
                        callback.invoke(origin, false, false);
                        return true;
                    }
                });

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Below that it is shown again if hidden and set to the
                // value, so a reported 40 shows a bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility() || View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the argument title only when "isTitleFollowHTML" is
                // true, as for help pages opened from the title bar.
                if (arguments.getBoolean("isTitleFollowHTML", false)) {
                    titleBar.setTitleTextCenter(title);
                }
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView, getContext()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (arguments.getBoolean("isTitleFollowHTML", false)) {
                    // A null title, or one starting with "http" such as a bare address, is shown
                    // as empty.
                    titleBar.setTitleTextCenter(title == null || title.startsWith("http") ? "" : title);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancelling the handler stops loading any page whose certificate check failed,
                // instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A subclass that returns true from interceptUrl takes over the navigation;
                // otherwise the bridge client decides.
                if (interceptUrl(view, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });

        // The subclass hook runs after both clients are installed and before the first load, so
        // whatever it sets on the view applies to the initial page.
        onWebViewCreated(webView);
        if (!TextUtils.isEmpty(url)) {
            LogUtils.debug("CommonWebViewFragment", "url:" + url);
        }

        webView.loadUrl(url);

    }

    protected void onWebViewCreated(BridgeWebView webView) {
    }

    protected void onWebViewDestroy(BridgeWebView webView) {

    }

    protected void exit() {
        if (null == webView) {
            return;
        }
        // The subclass hook runs first, while the view is still intact. Teardown then stops
        // loading, drops the cache, destroys the view and detaches the clients. Clearing the field
        // makes a second call return at the null check.
        onWebViewDestroy(webView);
        webView.stopLoading();
        webView.clearCache(true);
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView = null;
    }

    /**
     * 拦截URL
     *
     * @param url
     * @return {@code true} 拦截URL，不会跳转APP的WEB界面 {@code false} 不拦截
     */
    public boolean interceptUrl(WebView view, final String url) {
        // The base version intercepts nothing, so every link goes through the bridge client.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        goBackOrFinish();
        // Always reports the press as handled, leaving the decision to close to goBackOrFinish.
        return true;
    }

    @Override
    public void onCommonTitleClick(int clickPosition) {
        switch (clickPosition) {
            case CommonTitle.ID_LEFT:
                goBackOrFinish();
                break;
            case CommonTitle.ID_RIGHT:
                if (null != getActivity()) {
                    getActivity().finish();
                }
                break;
            case CommonTitle.ID_RIGHT_2:
                // Opens the help address in a new instance of this activity, with the title
                // following the page. No "WEBTITLE" is passed, so the title starts empty.
                Intent intent = new Intent();
                intent.putExtra("url", arguments.getString("HELP_URL"));
                intent.putExtra("isTitleFollowHTML", true);
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because the chrome client's geolocation prompt uses
        // it.
        permissionHelper = new PermissionHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_common_web_view, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exit();
    }

}
