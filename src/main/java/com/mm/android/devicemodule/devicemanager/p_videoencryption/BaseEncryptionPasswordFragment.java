/*
 * Runs a shared password-entry screen for the encryption pages. It copies the device id, password
 * type, access token and device uuid from the fragment arguments into fields that subclasses read
 * through getters. The title's right button starts disabled and is re-enabled on each edit once
 * the text is long enough. Pressing it hides the keyboard, validates the trimmed password, and
 * calls the subclass's savePassword only if validation passes. The left button calls the
 * subclass's goBack, and subclasses also supply the title text.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.utils.PasswordUtils;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseEncryptionPasswordFragment<T extends PresenterContract> extends BaseManagerFragment<T>
        implements CommonTitle.OnTitleClickListener, ClearEditText.TextChangeListener {
    private ClearPasswordEditText passwordEditText;
    private String deviceId, passwordType;
    private String deviceUuid;
    private CommonTitle commonTitle;
    private String accessToken;
    /**
     * Minimum length is 6, or 8 when the app type is 1. For example, with app type 1, "abc1234" (7
     * chars) fails and "abc12345" passes. The raw text is counted, spaces included, while
     * getInputPassword trims.
     */
    private boolean isLength8(ClearPasswordEditText editText) {
        int length = 6;
        if (ServiceProviders.getAppProvider().getAppType() == 1) {
            length = 8;
        }
        return (editText.getText().toString().length() >= length);
    }

    private boolean isInputLengthValid() {
        return isLength8(passwordEditText);
    }

    /**
     * Each value is copied only when its key is present. A missing key, or a null bundle, leaves
     * that field null.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("device_id")) {
            deviceId = bundle.getString("device_id");
        }
        if (bundle.containsKey("password_type")) {
            passwordType = bundle.getString("password_type");
        }
        if (bundle.containsKey("COMMON_ACCESSTOKEN")) {
            accessToken = bundle.getString("COMMON_ACCESSTOKEN");
        }
        if (bundle.containsKey("DEVICE_UUID")) {
            deviceUuid = bundle.getString("DEVICE_UUID");
        }

    }

    /**
     * The save button is disabled here and only afterTextChanged turns it back on, so it stays off
     * until the first edit reaches the minimum length.
     */
    @Override
    protected View initTitle(View view) {
        commonTitle = view.findViewById(R.id.title);
        commonTitle.initView(R.drawable.encryption_password_title_left, R.string.encryption_password_save, getTitleResId());
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        return commonTitle;
    }

    public abstract int getTitleResId();


    /**
     * Copying is turned off for the field. The regex filter comes first in the array, and the
     * length filter caps input at 32 characters.
     */
    @Override
    protected void initView(View rootView) {
        passwordEditText = rootView.findViewById(R.id.password_edit);
        passwordEditText.setCopyAble(false);
        passwordEditText.setTextChangeListener(this);
        String filterStr = "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";
        RegexInputFilter filter = new RegexInputFilter(filterStr);
        int maxLen = 32;
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLen);
        passwordEditText.setFilters(new InputFilter[]{filter, lengthFilter});
        passwordEditText.requestFocus();
    }

    /**
     * Trimmed, so the value that is validated, compared with the device id and saved has no
     * leading or trailing whitespace.
     */
    public String getInputPassword() {
        return passwordEditText.getText().toString().trim();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getPasswordType() {
        return passwordType;
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT:
                goBack();
                break;
            case CommonTitle.ID_RIGHT:
                ScreenUtils.hideSoftKeyboard(getActivity());
                submitIfValid();
                break;
            default:
                break;
        }
    }

    public abstract void goBack();

    //函数功能：对form表单验证，检测失败提示。
    //支持pin码或复杂密码
    private void submitIfValid() {
        if (valid()) {
            savePassword();
        }
    }

    public abstract void savePassword();

    /**
     * App type 1 is checked with PasswordUtils.validatePassword, and any other type with
     * validatePinLength. Return codes 59999, 60002, 60003 and 60005 mark the password invalid, and
     * every other code passes. The device-id check runs afterwards on its own, so with code 60002
     * and a password equal to the device id, both toasts show and false is returned.
     */
    private boolean valid() {
        String password = getInputPassword();
        int retCode;
        boolean isValid = true;
        boolean strongPwdFlag = ServiceProviders.getAppProvider().getAppType() == 1;
        if (strongPwdFlag) {
            retCode = PasswordUtils.validatePassword(getActivity(), password);
        } else {
            retCode = PasswordUtils.validatePinLength(password);
        }
        // 密码不合法时返回的错误码
        switch (retCode) {
            case 59999:
            case 60002:
            case 60003:
            case 60005:
                toast(R.string.encryption_password_invalid);
                isValid = false;
                break;
        }

        // If deviceId is null, equals returns false, so this rejection never fires.
        if (password.equals(deviceId)) {
            toast(R.string.encryption_password_same_as_device_id);
            return false;
        }
        return isValid;
    }

    /**
     * Runs on every edit, so deleting characters below the minimum disables the save button again.
     */
    @Override
    public void afterTextChanged(EditText editText, Editable s) {
        commonTitle.setTitleEnabled(isInputLengthValid(), CommonTitle.ID_RIGHT);
    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int before, int start, int count) {

    }

    @Override
    public void beforeTextChanged(EditText editText, CharSequence s, int before, int start, int count) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_encryption_password, container, false);
    }
}
