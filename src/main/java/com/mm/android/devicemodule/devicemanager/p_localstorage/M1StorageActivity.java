/*
 * Hosts M1StroageFragment for the device serial in the "device_id" extra and forwards activity
 * results for request code 29295 to it. The fragment is created only on a fresh start and is
 * committed even if state has already been saved.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.SlideBackActivity;

public class M1StorageActivity extends SlideBackActivity {

    private M1StroageFragment storageFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for this code are forwarded only while the field is set; after recreation it
        // stays null because onCreate assigns it only when savedInstanceState is null.
        if (requestCode == 29295)
        {
            if (storageFragment != null) {
                storageFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_manager_m1storage_activity2);

        if (savedInstanceState == null) {
            // Requires the launching intent to carry extras.
            storageFragment = M1StroageFragment.newInstance(getIntent().getExtras().getString("device_id"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, storageFragment).commitAllowingStateLoss();
        }
    }
}
