package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * Hosts a QuickRingRecordFragment built from this activity's intent extras.
 */
public class QuickRingRecordActivity extends BaseFragmentActivity {

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.r();
        QuickRingRecordFragment ringRecordFragment = QuickRingRecordFragment.newInstance(getIntent().getExtras());
        transaction.f(R.id.t7, ringRecordFragment);
        transaction.o(null);
        transaction.r();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.F);
        // Added only on first creation, because after recreation the fragment manager restores the
        // fragment itself and adding it again would duplicate it.
        if (savedInstanceState == null) {
            initFragment();
        }

    }

    @Override
    public void onBackPressed() {
        // With more than one entry, the current fragment may consume back. With one entry or
        // fewer, back finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.t7);
            if (!currentFragment.onBackPressed()) {
                getSupportFragmentManager().l1();
            }
        } else {
            finish();
        }
    }
}
