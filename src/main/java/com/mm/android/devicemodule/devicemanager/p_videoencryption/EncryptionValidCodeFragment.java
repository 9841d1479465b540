/*
 * Reuses BaseValidCodeFragment with the forgotten-password title. When a code is submitted, it
 * opens the setting-password fragment through DeviceNavigator. It passes the host activity's
 * device_id extra, the submitted result and the ForgetPassword type name.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;

import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.DeviceInfoContract;
import com.mm.android.devicemodule.devicemanager.base.BaseValidCodeFragment;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;

public class EncryptionValidCodeFragment<T extends DeviceInfoContract.Presenter> extends BaseValidCodeFragment<T> {
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setTitleText(R.string.forget_encryption_password);
    }

    /**
     * The device id comes from the activity intent, not the fragment arguments. When
     * EncryptionPasswordActivity hosts this fragment, both hold the same extras.
     */
    @Override
    public void onValidCodeSubmit(String result) {
        DeviceNavigator.showEncryptionSettingPwdFragment(this, getActivity().getIntent().getStringExtra("device_id"), result, DeviceConstant.PasswordType.ForgetPassword.name());
    }

}
