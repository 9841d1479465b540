/*
 * Hosts the key list screen. It sets the shared single-container layout and places a new
 * KeyListFragment in it, leaving all screen behaviour to that fragment.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApKeyListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        KeyListFragment backgroundFragment;
        // The fragment is created only on first creation. After recreation the fragment manager
        // restores the earlier fragment, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            backgroundFragment = new KeyListFragment<>();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.b(R.id.comment, backgroundFragment).a();
        }
    }

}
