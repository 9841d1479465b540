/*
 * Hosts a web page inside the add-device flow, with a title bar whose right text starts the device
 * check. onCreateChildView reads the title and URL from the fragment arguments and binds the
 * views. onActivityCreated then sets up the title, configures the WebView and loads the URL, and
 * only after that builds the presenter from the cached device info. The DoorbellAddView callbacks
 * forward to AddDeviceNavigator routes or to the toast and dialog helpers. On detach the WebView
 * is torn down, cookies and cache are wiped, and a refresh event is posted when the page was the
 * cloud page.
 */
package com.mm.android.adddevices.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.core.android.base.R;

import com.mm.android.adddevices.addinterface.DoorbellAddView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDeviceSimplePresenter;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.logic.db.AddDeviceInfo;

import org.greenrobot.eventbus.EventBus;

public class DeviceWatchVideoFragment extends BaseAddDeviceFragment implements DoorbellAddView, TitleClickListener {
    /**
     * Set only in onDetach and reported through isDetach to users of the view interface.
     */
    private boolean mIsDetach;
    private String mTitleName;
    private String mURL;
    private WebView mWebview;
    private ProgressBar mProgressBar;
    private CommonTitle mTitle;
    private CommonTitle mTitleRight;
    private AddDeviceSimplePresenter mController;
    private AddDeviceInfo mAddDeviceInfo;
    public static final String TAG = "DeviceWatchVideoFragment";

    /**
     * Removes every cookie through CookieManager and syncs. It then unhooks both clients and turns
     * off JavaScript before clearing the cache, disk files included, so the progress and
     * navigation callbacks no longer reach this fragment during teardown.
     */
    private void clearCache() {
        // CookieSyncManager.getInstance fails unless createInstance has been called first.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        mWebview.setWebChromeClient(null);
        mWebview.setWebViewClient(null);
        mWebview.getSettings().setJavaScriptEnabled(false);
        mWebview.clearCache(true);
    }

    /**
     * Order matters: the title and WebView steps use views bound in onCreateChildView, and init
     * must run before the right title text or gotoDeviceTypePage is used.
     */
    private void getViewElement() {
        initTitle();
        initWebView();
        init();
    }

    private void init() {
        // The cached device info is shared with the presenter, and gotoDeviceTypePage reads its
        // serial number.
        mAddDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        mController = new AddDeviceSimplePresenter(this.getActivity(), this, mAddDeviceInfo);
    }

    private void initTitle() {
        mTitle.setTitleTextCenter(mTitleName);
        mTitle.setRightVisibility(true);
        mTitle.setRightTextColor(this.getResources().getColor(R.color.title_right_text));
        mTitle.setRightText(this.getResources().getString(R.string.watch_video_title_right));
        // The fragment handles both the general title clicks and the right text itself, and
        // onClick tells them apart by view id.
        mTitle.setOnTitleClickListener(this);
        mTitle.setRightListener(this);
    }

    private void initWebView() {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        // LOAD_NO_CACHE sends every load to the network instead of serving a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows the bar again if it was hidden, so a
                // new load after a finished one brings it back. For example, 40 arriving after 100
                // makes the bar visible and sets it to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if ((View.GONE == mProgressBar.getVisibility()) || (View.INVISIBLE == mProgressBar.getVisibility())) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding, so such pages
                // are not shown.
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that contain the vendor mail domain open a mail app addressed to a fixed
                // recipient instead of navigating. Every other URL loads in this same WebView, and
                // returning true marks the URL as handled here.
                if (url != null && url.contains("@vendor.example")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:privacy@vendor.example"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No mail app is installed; the link is ignored.
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // Loaded only after both clients are attached, so progress and SSL handling apply from the
        // first request.
        mWebview.loadUrl(mURL);
    }

    /**
     * These two argument keys must match the ones read back in onCreateChildView.
     */
    public static DeviceWatchVideoFragment newInstance(String title, String url) {
        DeviceWatchVideoFragment mFragment = new DeviceWatchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("addDeviceWatchVideoTitle", title);
        bundle.putString("addDeviceWebUrl", url);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public boolean getContainCommonTitle() {
        return false;
    }

    @Override
    public void gotoAddDevResult(int result, String sn) {
        AddDeviceNavigator.showAddDevResultInParent(this, result, sn);
    }

    @Override
    public boolean isDetach() {
        return mIsDetach;
    }

    @Override
    public void gotoSelector() {
        AddDeviceNavigator.showNetworkSelector(this, false);
    }

    @Override
    public void gotoDeviceTypePage() {
        AddDeviceNavigator.showTypeChoose(this, mAddDeviceInfo.getDeviceSN());
    }

    @Override
    public void gotoDeviceEdit() {
        AddDeviceNavigator.showDeviceEdit(this,false);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int toastTime) {
        showToast(info, toastTime);
    }

    @Override
    public void showProDialog(String title) {
        showProgressDialog("", false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void networkGuideStep(boolean isWiredCharging) {
        AddDeviceNavigator.routeByNetworkState(getActivity(), this, isWiredCharging, false);
    }

    @Override
    public void gotoAPAddDoorbell(String deviceSN) {
        AddDeviceNavigator.showDoorbellOpenHot(this, 8, deviceSN, true);
    }

    @Override
    public void viewFinish() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateChildView because the title, resources and presenter
        // need the activity.
        getViewElement();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        // Without arguments both fields stay null: the title text is unset and the cloud-page
        // check in onDetach is skipped.
        if (bundle != null) {
            mTitleName = bundle.getString("addDeviceWatchVideoTitle");
            mURL = bundle.getString("addDeviceWebUrl");
        }

        View view = inflater.inflate(R.layout.fragment_device_watch_video, container, false);
        mTitle = (CommonTitle)view.findViewById(R.id.watch_video_title);
        mTitleRight = (CommonTitle)view.findViewById(R.id.title_right);
        mWebview = (WebView)view.findViewById(R.id.watch_video_webview);
        mProgressBar = (ProgressBar)view.findViewById(R.id.watch_video_progress);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left back first walks the WebView history. If there is none, it pops the back stack when
        // another entry remains beneath this one, and it finishes the activity only when this is
        // the last entry. For example, with no page history and two back-stack entries, the stack
        // is popped.
        if (id == R.id.title_left) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else if (this.getFragmentManager().getBackStackEntryCount() > 1) {
                this.getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.title_right) {
            // Hands the next step to the presenter built in init.
            mController.startDeviceCheck();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsDetach = true;
        // Only a URL containing the cloud page name posts the cloud_refresh payload to EventBus
        // subscribers.
        if (mURL != null && mURL.contains("cloudPage.html")) {
            EventBus.getDefault().post(new EventPayload("cloud_refresh") {
            });
        }

        // Teardown runs in this order: clear cookies and unhook the clients, stop any load, hide
        // the view, then destroy it. The WebView must not be touched after destroy.
        clearCache();
        mWebview.stopLoading();
        mWebview.setVisibility(View.GONE);
        mWebview.destroy();
        super.onDestroy();
    }
}
