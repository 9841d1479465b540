/*
 * Hosts ApDeviceListFragment, building it on first creation from the device_id, ap_id and
 * is_repeater extras, and forwarding results for request code 29295 to it.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApDeviceListActivity extends BaseFragmentActivity {
    private ApDeviceListFragment fragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is forwarded, and only when the fragment was created by this
        // instance.
        if (requestCode == 29295) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_device_list);

        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            fragment = ApDeviceListFragment.newInstance(bundle.getString("device_id"), bundle.getString("ap_id"), bundle.getBoolean("is_repeater"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }

    }
}
