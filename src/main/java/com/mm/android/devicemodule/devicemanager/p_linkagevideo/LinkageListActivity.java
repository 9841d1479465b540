/*
 * Hosts LinkCamerasFragment in a single-container screen reached through its ARouter path and
 * passes it the results of the preview-setting screen.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

@Route(path = "/DHDeviceModule/activity/LinkageListActivity")
public class LinkageListActivity extends BaseFragmentActivity{
    private LinkCamerasFragment linkFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment starts that screen for result on this activity, so code 29295 is handed on
        // to the fragment directly.
        if (requestCode == 29295) {
            if (linkFragment != null) {
                linkFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_activity_single_fragment);
        // After recreation the fragment manager restores the fragment, and linkFragment stays
        // null.
        if (savedInstanceState == null) {
            Bundle bundle=getIntent().getExtras();
            linkFragment = LinkCamerasFragment.newInstance(bundle.getString("device_id"),bundle.getString("ap_id"));
            getSupportFragmentManager().beginTransaction().replace(R.id.container,linkFragment).commitAllowingStateLoss();
        }
    }
}
