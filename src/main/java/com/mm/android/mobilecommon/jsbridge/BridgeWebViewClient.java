package com.mm.android.mobilecommon.jsbridge;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of a {@link BridgeWebView}: puts the bridge into every page that finishes loading.
 * Subclasses that override onPageFinished call super to keep the bridge.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    /** The context is the one the callers pass along; the bridge needs only the view. */
    public BridgeWebViewClient(BridgeWebView webView, Context context) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Pages load in this view.
        return false;
    }
}
