/*
 * Hosts SnapKeySettingFragment and gives it the launching intent's extras as its arguments, such
 * as the DEVICE_SNCODE set by SnapKeyListActivity; the fragment is added only on a fresh start,
 * not on recreation.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class SnapKeySettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            Fragment fragment = new SnapKeySettingFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.b(R.id.comment, fragment);
            t.a();
        }
    }
}
