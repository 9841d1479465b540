/*
 * Hosts one CommonWebViewFragment and builds the Intent that opens it. The Intent carries the
 * title and address under "WEBTITLE" and "url", the keys the fragment looks up in its arguments.
 */
package com.mm.android.mobilecommon.webview;

import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;

public class CommonWebViewActivity extends BaseSingleFragmentActivity<CommonWebViewFragment> {

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (!contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public static Intent newIntent(Context packageContext, String sTitle, String url) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", sTitle);
        intent.putExtra("url", url);
        intent.setClass(packageContext, CommonWebViewActivity.class);
        return intent;
    }

    @Override
    protected CommonWebViewFragment createFragment() {
        return new CommonWebViewFragment();
    }
}
