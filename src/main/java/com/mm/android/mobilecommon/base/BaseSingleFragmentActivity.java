/*
 * Activity that hosts one BaseFragment from createFragment in the fragment_container of
 * activity_single_fragment, giving it the launching intent's extras as arguments.
 */
package com.mm.android.mobilecommon.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

public abstract class BaseSingleFragmentActivity<T extends BaseFragment> extends BaseFragmentActivity {
    protected T contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_single_fragment);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would show two copies.
        if (savedInstanceState == null) {
            this.addContentFragment();
        }

    }

    protected abstract T createFragment();

    protected void addContentFragment() {
        Bundle arg = this.getIntent().getExtras();
        this.contentFragment = this.createFragment();
        // If createFragment returns null, nothing is added and the container stays empty.
        if (this.contentFragment != null) {
            this.contentFragment.setArguments(arg);
            FragmentManager fgm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fgm.beginTransaction();
            transaction.add(R.id.fragment_container, this.contentFragment);
            transaction.commit();
        }

    }
}
