/*
 * Hosts CollectionPointSettingFragment, built from the launching intent's extras, and reports page
 * pause and resume to the statistics provider.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;

public class CollectionPointSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity_collection_point_setting);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, so adding it again would create a second instance.
        if (savedInstanceState == null) {
            addSettingFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServiceProviders.getStatisticsProvider().onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceProviders.getStatisticsProvider().onPageResume(this);
    }

    private void addSettingFragment() {
        // getExtras returns null when the intent has no extras, and that value is passed to
        // newInstance unchanged.
        Bundle bd = getIntent().getExtras();
        CollectionPointSettingFragment settingFragment = CollectionPointSettingFragment.newInstance(bd);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, settingFragment).commit();
    }
}
