/*
 * Hosts the Wi-Fi check flow as a series of fragments swapped into R.id.content. On creation it
 * sets up the title bar and picks the first page from the current connection. If Wi-Fi is up it
 * shows the tip page; otherwise it shows a connect page that waits for Wi-Fi. The tip page is
 * pushed on the back stack under TIP_PAGE_TAG so later pages can pop back to it. Back handling
 * either pops one page or closes the activity.
 */
package com.mm.android.ralbera.me.settings.wificheck;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class WifiCheckActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener{
    private void showInitialPage() {
        LogUtils.debug("WifiCheck"," WifiCheckActivity init");
        if (NetworkUtils.isWifiConnected(this)) {
            showTipPage();
        } else {
            showConnectPage();
        }
    }

    private void showTipPage(){
        WifiCheckTipFragment wifiCheckTipFragment = WifiCheckTipFragment.newInstance();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content, wifiCheckTipFragment)
                .addToBackStack(WifiCheckTipFragment.TIP_PAGE_TAG)
                .commit();
    }

    private void showConnectPage() {
        // The activity's extras, when there are any, are handed to the connect page. No back-stack
        // entry is added, so backing out from this page finishes the activity.
        WifiConnectFragment wifiConnectFragment = WifiConnectFragment.newInstance(getIntent() == null? null :getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, wifiConnectFragment)
                .commit();
    }

    private void setupViews() {
        CommonTitle commonTitle = findViewById(R.id.title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.me_test_wifi);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setVisibleBottom(View.GONE);

        showInitialPage();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }


    @Override
    public void onBackPressed() {
        Fragment fragment = ViewUtils2.getVisibleFragment(this);
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        // A page is popped only when more than one back-stack entry exists and the failed page is
        // not showing. With a single entry, the tip page alone, popping would empty the container,
        // so the activity finishes instead. Back on the failed page always finishes.
        if (fragment != null && stackCount > 1 && !(fragment instanceof WifiCheckFailedFragment)) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id){
            // The left title button behaves exactly like the system back key.
            case CommonTitle.ID_LEFT:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_check);
        setupViews();
    }
}
