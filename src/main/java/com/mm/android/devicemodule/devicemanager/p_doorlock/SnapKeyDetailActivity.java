/*
 * Hosts the snap key detail fragment, built from the key item, key id, device id and channel id in
 * the launching intent, and routes the back key to that fragment. The fragment is added only on a
 * fresh start; after recreation the fragment manager restores the existing one.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.devicemodule.devicemanager.entity.SnapKeyItem;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ViewUtils;

public class SnapKeyDetailActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            // These extra keys match the ones SnapKeyListActivity.onItemClick puts on its intent.
            Fragment fragment = SnapKeyDetailFragment.newInstance((SnapKeyItem) getIntent().getSerializableExtra("SNAP_KEY_INFO"), getIntent().getStringExtra("SNAP_KEY_INFO_ID"), getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"));
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.b(R.id.comment, fragment);
            t.a();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key, a top fragment that implements BackKeyHandler decides the
        // result, and super is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = ViewUtils.getTopFragment(this);
            if (fragment != null && (fragment instanceof BackKeyHandler)) {
                return ((BackKeyHandler) fragment).handleBackKey();
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
