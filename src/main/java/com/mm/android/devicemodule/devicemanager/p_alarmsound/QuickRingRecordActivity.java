/*
 * Hosts QuickRingRecordFragment, built from this activity's intent extras, in the fragment
 * container. The fragment is added only on a fresh create, because a restored activity gets its
 * fragments back from saved state. The transaction goes on the back stack, so back sees at least
 * one entry. With one entry, back finishes the activity. With more, the current fragment handles
 * back first, and the stack is popped only when the fragment returns false.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class QuickRingRecordActivity extends BaseFragmentActivity {

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        QuickRingRecordFragment ringRecordFragment = QuickRingRecordFragment.newInstance(getIntent().getExtras());
        transaction.replace(R.id.fragment_container, ringRecordFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_ring_record);
        if (savedInstanceState == null) {
            initFragment();
        }

    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (!currentFragment.onBackPressed()) {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }
}
