/*
 * Hosts the snap key detail screen. It forwards everything the starting intent carried to a
 * SnapKeyDetailFragment placed in the shared single-container layout.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApSnapKeyDetailActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        Fragment backgroundFragment;
        if (savedInstanceState == null) {
            backgroundFragment = new SnapKeyDetailFragment();
            // The whole extras bundle becomes the fragment's arguments, so every key the caller
            // set reaches the fragment unchanged. If the intent had no extras, getExtras returns
            // null and the fragment gets null arguments.
            Bundle bundle = getIntent().getExtras();
            backgroundFragment.setArguments(bundle);
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.b(R.id.comment, backgroundFragment).a();
        }
    }
}
