/*
 * Offers two links, terms of use and privacy policy, each opening a web page in
 * CommonWebViewActivity. The page URL is chosen by the account's region code. Tapping the title
 * closes the screen.
 */
package com.mm.android.ralbera.me.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.WebUrls;
import com.mm.android.usermodule.provider.UserAccountManager;

@Route(path = "/app/activity/PrivacyAct")
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    private TextView termsView;
    private TextView privacyView;
    private CommonTitle titleBar;

    /**
     * The URL comes from the account's region code, so each region gets its own document. The
     * isTitleFollowHTML extra asks the web view screen to take its title from the loaded page.
     */
    private void openWebPage(boolean terms) {
        Intent gotoPolicy = new Intent();
        String url;
        if (terms) {
            url = WebUrls.getTermsOfUseUrl(UserAccountManager.getRegionCode());
        } else {
            url = WebUrls.getPrivacyPolicyUrl(UserAccountManager.getRegionCode());
        }
        gotoPolicy.putExtra("URL", url);
        gotoPolicy.putExtra("isTitleFollowHTML", true);
        gotoPolicy.setClass(this, CommonWebViewActivity.class);
        startActivity(gotoPolicy);
    }

    private void bindListeners() {
        titleBar.setOnTitleClickListener(new TitleClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        privacyView.setOnClickListener(this);
        termsView.setOnClickListener(this);
    }

    /**
     * Views are looked up here, so this must run before bindListeners attaches listeners to them.
     */
    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.privacy_policy_title);
        termsView = (TextView) findViewById(R.id.txt_setting_private_terms);
        privacyView = (TextView) findViewById(R.id.txt_setting_private);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Clicks from any other view are ignored rather than opening the privacy page.
     */
    @Override
    public void onClick(View v) {
        boolean terms = false;
        switch (v.getId()) {
            case R.id.txt_setting_private_terms:
                terms = true;
                break;
            case R.id.txt_setting_private:
                terms = false;
                break;
            default:
                return;
        }
        openWebPage(terms);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy_policy);
        initViews();
        bindListeners();
    }
}
