/*
 * Hosts the ring recording flow in a single container. On first creation it adds a
 * QuickRingRecordFragment built from this activity's extras and pushes it onto the back stack.
 * When the activity is recreated, the fragment manager restores what was there, so nothing is
 * added again. Back presses go to the current fragment while more than one entry is on the stack.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class CustomRingRecordActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ring_record);
        if (savedInstanceState == null) {
            addQuickRecordFragment();
        }
    }

    private void addQuickRecordFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        BaseFragment fragment = QuickRingRecordFragment.newInstance(getIntent().getExtras());
        transaction.add(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the add go through even after state has been saved; the
        // change is then not kept on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Above a count of one, the fragment in fragment_container gets the back press first, and
        // fm.popBackStack() runs only when it returns false. Otherwise the activity finishes.
        if (fm.getBackStackEntryCount() > 1) {
            BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.fragment_container);
            if (!fragment.onBackPressed()) {
                fm.popBackStack();
            }
        } else {
            finish();
        }
    }
}
