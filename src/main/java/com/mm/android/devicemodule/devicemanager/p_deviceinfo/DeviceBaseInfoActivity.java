/*
 * Hosts DeviceBaseInfoFragment in a container, passing the launch intent's extras as its
 * arguments, and relays every activity result to whatever fragment sits in that container.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class DeviceBaseInfoActivity extends BaseFragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the fragment's own onActivityResult see results such as request 201 from
        // the name editor.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_activity_fragment_container);
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the existing one, and replacing it again would reset its state.
        if (savedInstanceState == null) {
            Fragment fragment = new DeviceBaseInfoFragment<>();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }
}
