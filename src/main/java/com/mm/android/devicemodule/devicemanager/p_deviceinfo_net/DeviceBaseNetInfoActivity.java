/*
 * Hosts the network info screen. On a fresh start it puts a DeviceBaseNetInfoFragment, given the
 * launch intent's extras as arguments, into the fragment container, and it forwards later activity
 * results to whatever fragment is in that container.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo_net;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.SlideBackActivity;

public class DeviceBaseNetInfoActivity extends SlideBackActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand so the fragment in the container gets them too. If no
        // fragment is attached, only the base class handles the result.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.g_param_content);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding another here would stack a second copy.
        if (savedInstanceState == null) {
            DeviceBaseNetInfoFragment approveSettingFragment = new DeviceBaseNetInfoFragment();
            Bundle arg = getIntent().getExtras();
            approveSettingFragment.setArguments(arg);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,approveSettingFragment).commit();
        }
    }
}
