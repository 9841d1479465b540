/*
 * Hosts the key rename screen. It loads the shared single-container layout and puts a fresh
 * KeyRenameFragment into it, so the fragment does all the work.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApKeyRenameActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        KeyRenameFragment backgroundFragment;
        // This guard skips recreation. A restored activity already gets its fragment back from the
        // fragment manager, so adding another would show two copies.
        if (savedInstanceState == null) {
            backgroundFragment = new KeyRenameFragment();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.b(R.id.comment, backgroundFragment).a();
        }
    }

}
