/*
 * Activity that shows the page named by the "URL" extra in a WebView, with a title bar and a load
 * progress bar. Back navigation walks the page history before closing the screen. Other extras set
 * the title text, add an optional help icon that opens another instance on "HELP_URL", and decide
 * whether the page title replaces the bar title. Links load inside the same WebView, except ones
 * containing the support mail domain, which go to a mail app instead. On destroy, cookies and
 * cache are wiped, and leaving a cloud page posts a refresh event.
 */
package com.mm.android.common.customview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mm.android.common.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;

import org.greenrobot.eventbus.EventBus;

public class CommonWebViewActivity extends BaseActivity implements TitleClickListener {
	private CommonTitle titleBar;
	private WebView webView;
	private String url;
	private ProgressBar progressBar;

	@Override
	protected boolean isSwipeEnabled() {
		return true;
	}

	/**
	 * CookieManager is process-wide, so this removes every cookie, not only this page's, then
	 * detaches both clients and clears the cache including disk files.
	 */
	private void clearWebView() {
		// CookieSyncManager.getInstance throws unless createInstance has run first.
		CookieSyncManager.createInstance(getApplication());
		CookieManager.getInstance().removeAllCookie();

		CookieSyncManager.getInstance().sync();

		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.clearCache(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_web_view);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		initTitleBar();
		initWebView();
		// Looked up after loading has started; progress callbacks arrive asynchronously on the
		// main thread, so the field is set by the time they fire.
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
	}

	private void initTitleBar() {
		new Bundle();
		titleBar = (CommonTitle) findViewById(R.id.web_title);
		titleBar.setTitleTextCenter(getIntent().getStringExtra("WEBTITLE"));
		titleBar.setOnTitleClickListener(this);
		if (getIntent().getBooleanExtra("HELP", false)) {
			titleBar.setRightVisibility(true);
			titleBar.setRightIcon(R.drawable.common_title_help);
			titleBar.setRightListener(new TitleClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The help page takes its title from the "TITLE" extra, a different key from
					// the "WEBTITLE" extra this screen reads.
					intent.putExtra("WEBTITLE", getIntent().getStringExtra("TITLE"));
					intent.putExtra("URL", getIntent().getStringExtra("HELP_URL"));
					intent.setClass(CommonWebViewActivity.this, CommonWebViewActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_view);
		url = getIntent().getStringExtra("URL");

		WebSettings mWebSettings = webView.getSettings();

		mWebSettings.setBuiltInZoomControls(false);
		// File URLs may load, but scripts running in them cannot reach other file or web origins.
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAllowFileAccessFromFileURLs(false);
		mWebSettings.setAllowUniversalAccessFromFileURLs(false);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSavePassword(false);
		// Pages are always fetched from the network, never served from the cache.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar hides at 100 and reappears with the new value whenever a later load
				// reports less.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if ((View.GONE == progressBar.getVisibility()) || (View.INVISIBLE == progressBar.getVisibility())) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}

			@Override
			public void onReceivedTitle(WebView view, String titles) {
				if (getIntent().getBooleanExtra("isTitleFollowHTML", false)) {
					titleBar.setTitleTextCenter(titles);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (getIntent().getBooleanExtra("isTitleFollowHTML", false)) {
					// Falls back to an empty title when the page has none.
					titleBar.setTitleTextCenter((view.getTitle() == null) ? "" : view.getTitle());
				}
			}

			@Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.contains("@support-mail.example")) {
					Intent data = new Intent(Intent.ACTION_SENDTO);
					data.setData(Uri.parse("mailto:privacy@support-mail.example"));
					try {
						startActivity(data);
					} catch (ActivityNotFoundException e) {
						// No mail app is installed; the link is ignored.
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true claims every URL, so navigation happens only through the explicit
				// loadUrl above or through the mail intent.
				return true;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled here; it goes back a page, or closes the screen
		// when there is no history.
		if (v.getId() == R.id.title_left) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Only URLs containing cloudPage.html post the cloud_refresh event; the empty anonymous
		// subclass is needed because EventPayload is abstract.
		if (url != null && url.contains("cloudPage.html")) {
			EventBus.getDefault().post(new EventPayload("cloud_refresh") {});
		}
		// Clearing runs while the WebView is still alive, before stopLoading and destroy.
		clearWebView();
		webView.stopLoading();
		webView.setVisibility(View.GONE);
		webView.destroy();
		super.onDestroy();
	}

}
