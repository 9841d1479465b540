/*
 * Hosts one password fragment, chosen by the intent's "password_type" extra. SettingPassword and
 * ModifyPassword open EncryptionSettingPwdFragment, ForgetPassword opens
 * EncryptionValidCodeFragment, and any other value or a missing extra leaves the container empty.
 * The chosen fragment receives all intent extras as its arguments, which carry the keys the
 * password fragments read.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class EncryptionPasswordActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        initFragment();
    }

    private void initFragment() {
        if (null == getIntent()) {
            return;
        }
        Fragment fragment = null;
        if (DeviceConstant.PasswordType.SettingPassword.name().equals(getIntent().getStringExtra("password_type")) || DeviceConstant
                .PasswordType.ModifyPassword.name().equals(getIntent().getStringExtra("password_type"))) {
            fragment = new EncryptionSettingPwdFragment();
        } else if (DeviceConstant.PasswordType.ForgetPassword.name().equals(getIntent().getStringExtra("password_type"))) {
            fragment = new EncryptionValidCodeFragment<>();
        }
        if (null == fragment) {
            return;
        }
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        // The first fragment is put on the back stack, so the count starts at 1. onKeyDown then
        // finishes at a count of 1 instead of popping to an empty container.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops a fragment only when two or more entries exist. Otherwise it closes the
        // activity, and the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
