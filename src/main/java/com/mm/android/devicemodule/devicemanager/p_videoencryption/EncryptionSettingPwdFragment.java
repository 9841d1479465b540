/*
 * Concrete password screen used for setting, modifying or resetting a forgotten encryption
 * password. On save it AES-encrypts the trimmed input with the device id as key and sends it to
 * DevicePasswordPresenter, together with the device id, password type and access token. When the
 * presenter reports success, it sets RESULT_OK on the host activity and finishes it.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.InputFormContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.DevicePasswordPresenter;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class EncryptionSettingPwdFragment<T extends InputFormContract.Presenter> extends BaseEncryptionPasswordFragment<T> implements InputFormContract.View2 {
    /**
     * Puts only device_id, COMMON_ACCESSTOKEN and password_type, so getDeviceUuid returns null for
     * fragments built this way.
     */
    public static EncryptionSettingPwdFragment newInstance(String deviceId, String accessToken, String passwordType) {
        EncryptionSettingPwdFragment fragment = new EncryptionSettingPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("COMMON_ACCESSTOKEN", accessToken);
        bundle.putString("password_type", passwordType);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * ModifyPassword selects the modify title. Any other type, including a missing argument (which
     * leaves type as ""), selects the set title.
     */
    @Override
    public int getTitleResId() {
        boolean modifyPswFlag=false;

        Bundle bundle = getArguments();
        String type="";
        if (bundle != null && bundle.containsKey("password_type")) {
            type = bundle.getString("password_type");
        }
        modifyPswFlag = TextUtils.equals(type, DeviceConstant.PasswordType.ModifyPassword.name());
        return modifyPswFlag?R.string.modify_encryption_password:R.string.set_encryption_password;
    }

    /**
     * Follows the same back-stack rule as the host activity's back key: pop when more than one
     * entry exists, otherwise finish.
     */
    @Override
    public void goBack() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * The device id is both the AES key and the id sent to the presenter, so a null device id
     * reaches both calls unchanged.
     */
    @Override
    public void savePassword() {
        String vagueInputPassword= getInputPassword();
        String pwdString = StringCryptoUtils.encryptAesWithKey(vagueInputPassword, getDeviceId());
        String passwordType = getPasswordType();
        String accessToken = getAccessToken();
        presenter.handlePasswordRequest(getDeviceId(), pwdString, passwordType, accessToken);
    }

    @Override
    public void onPasswordSaved() {
        Activity activity = getActivity();
        // VideoEncryptionFragment checks for RESULT_OK under request code 0
        // to show the password options.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void unInit() {
        presenter.unInit();
    }

    /**
     * Unchecked cast: T is erased, so a T that DevicePasswordPresenter does not satisfy would fail
     * only where presenter is used.
     */
    @Override
    public void initPresenter() {
        presenter = (T) new DevicePasswordPresenter(this);
    }

    /**
     * Hides the keyboard whenever the fragment leaves the foreground, not only on save.
     */
    @Override
    public void onPause() {
        super.onPause();
        ScreenUtils.hideSoftKeyboard(getActivity());
    }
}
