/*
 * Routed host activity that puts one storage fragment into fragment_container2 and lets that
 * fragment handle the back key before the activity does. An intent carrying a "channel_id" extra
 * gets LocalStorageFragment and any other gets SDCardListFragment. In both cases all intent extras
 * become the fragment's arguments.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.SlideBackActivity;

@Route(path = "/DHDeviceModule/activity/LocalStorageActivity")
public class LocalStorageActivity extends SlideBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_manager_activity_localstorage2);

        // Adds a fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing one and adding again would stack a duplicate; an intent without
        // extras adds nothing.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {

            Fragment fg = getIntent().getExtras().containsKey("channel_id")
                    ? new LocalStorageFragment<>() :new SDCardListFragment<>();
            fg.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, fg).commit();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment gets the back key first and keeps it by returning true from
        // onBackPressed; SDCardFormatFragment is cast to its own type, any other fragment to
        // BaseFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container2)
                    instanceof SDCardFormatFragment) {
                SDCardFormatFragment fragment =
                        (SDCardFormatFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
                if (fragment != null && fragment.onBackPressed()) return true;
            } else {
                BaseFragment fragment =
                        (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
                if (fragment != null && fragment.onBackPressed()) return true;
            }

            // When no fragment consumes back, the activity finishes and returns true, so the
            // default back handling never runs.
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


}
