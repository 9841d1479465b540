/*
 * Hosts the snap key list screen. It loads the shared single-container layout and places a new
 * SnapKeyListFragment in it, which handles everything the screen shows.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApSnapKeyListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        
        SnapKeyListFragment backgroundFragment;
        // The fragment is built only on first creation. On recreation the fragment manager
        // restores the previous one, and adding another would overlay a duplicate.
        if (savedInstanceState == null) {
            backgroundFragment = new SnapKeyListFragment<>();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.b(R.id.comment, backgroundFragment).a();
        }
    }
}
