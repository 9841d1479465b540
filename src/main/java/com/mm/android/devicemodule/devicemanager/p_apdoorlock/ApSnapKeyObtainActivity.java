/*
 * Hosts the screen for obtaining snap keys. It reads an account, a device id and an ap id from the
 * starting intent and hands them to SnapKeyObtainFragment.newInstance in the shared container
 * layout.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApSnapKeyObtainActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        SnapKeyObtainFragment backgroundFragment;
        if (savedInstanceState == null) {
            // Each getStringExtra returns null when the caller left that key out, so newInstance
            // may receive null for any of the three values.
            backgroundFragment = SnapKeyObtainFragment.newInstance(getIntent().getStringExtra("SNAP_KEYS_OBTAIN_ACCOUNT"),
                    getIntent().getStringExtra("device_id"),
                    getIntent().getStringExtra("ap_id"));
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.b(R.id.comment, backgroundFragment).a();
        }
    }
}
