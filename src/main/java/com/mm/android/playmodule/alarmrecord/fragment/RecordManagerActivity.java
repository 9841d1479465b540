/*
 * Hosts RecordQueryTabFragment in fragment_container and passes the intent extras to it as
 * arguments. Activity results are forwarded to that fragment, and the back key goes to whichever
 * query fragment is visible under the "CloudRecordQueryFragment" or "DeviceRecordQueryFragment"
 * tag. The tab fragment adds the query fragments under these same tags.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.R;

@Route(path= "/playModule/activity/RecordManagerActivity")
public class RecordManagerActivity extends BaseFragmentActivity {
    private RecordQueryTabFragment queryFragment;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Forwarded to queryFragment, which onCreate creates or, after recreation, takes back from the
     * fragment manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(queryFragment != null) queryFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.record_manager_activity);
        // On a fresh start the fragment is created and added. After recreation the fragment
        // manager has already restored it, so it is looked up by tag instead, which avoids adding
        // a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            queryFragment = new RecordQueryTabFragment();
            queryFragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.fragment_container, queryFragment, "RecordQueryTabFragment");
            transaction.commit();
        } else {
            queryFragment = (RecordQueryTabFragment) getSupportFragmentManager().findFragmentByTag("RecordQueryTabFragment");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cloud fragment is checked first; the first one that is added and visible gets
        // onBackPressed. Returning true consumes the key, so the activity does not also finish.
        // The cast assumes the fragment under each tag is a BaseFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CloudRecordQueryFragment");
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
                ((BaseFragment) fragment).onBackPressed();
                return true;
            }

            fragment = getSupportFragmentManager().findFragmentByTag("DeviceRecordQueryFragment");
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
                ((BaseFragment) fragment).onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
