/*
 * Hosts the fragment that obtains a snap key, built from the GenerateSnapKeyParam in the launching
 * intent, and routes the back key to that fragment when it implements BackKeyHandler. The fragment
 * is added only on a fresh start, so a recreated activity keeps the one the fragment manager
 * restored.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;
import com.mm.android.mobilecommon.utils.ViewUtils;

public class SnapKeyObtainActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            // If the extra is absent, getSerializableExtra returns null and newInstance receives a
            // null param.
            Fragment fragment = SnapKeyObtainFragment.newInstance((GenerateSnapKeyParam) getIntent().getSerializableExtra("SNAP_KEY_REQUEST_PARAM"));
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
