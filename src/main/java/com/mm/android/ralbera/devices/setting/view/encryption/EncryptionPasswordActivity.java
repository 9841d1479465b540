/*
 * Host activity for the encryption password screens. It picks one fragment from three boolean
 * intent extras, checked in the order set, forget, update, so the first true flag wins. The chosen
 * fragment gets all intent extras as arguments and is added to the back stack, so the first screen
 * already makes the count one.
 */
package com.mm.android.ralbera.devices.setting.view.encryption;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class EncryptionPasswordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_encryption);
        initFragment();
    }

    private void initFragment() {
        // With no intent, or with no matching flag, the container stays empty.
        if (getIntent() == null) {
            return;
        }
        Fragment fragment = null;
        if (getIntent().getBooleanExtra("IS_SETTING_PASSWORD", false)) {
            fragment = new EncryptionSettingPwdFragment();
        } else if (getIntent().getBooleanExtra("IS_FORGET_PASSWORD", false)) {
            fragment = new EncryptionForgetPwdFragment();
        } else if (getIntent().getBooleanExtra("IS_UPDATE_PASSWORD", false)) {
            fragment = new EncryptionUpdatePwdFragment();
        }
        if (fragment == null) {
            return;
        }
        // Passing all extras forwards "devSN", which the fragments read from their arguments.
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.comment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: above a count of one the back stack is popped,
        // otherwise the activity finishes.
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
