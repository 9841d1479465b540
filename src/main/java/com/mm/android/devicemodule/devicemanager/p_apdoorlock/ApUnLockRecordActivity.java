/*
 * Hosts the unlock record screen. It loads the shared single-container layout and adds a new
 * UnlockRecordFragment that shows the records.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApUnLockRecordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        UnlockRecordFragment backgroundFragment;
        // This runs only on first creation. When the activity is recreated, the fragment manager
        // brings back the old fragment, so a second add would duplicate it.
        if (savedInstanceState == null) {
            backgroundFragment = new UnlockRecordFragment<>();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.b(R.id.comment, backgroundFragment).a();
        }
    }

}
