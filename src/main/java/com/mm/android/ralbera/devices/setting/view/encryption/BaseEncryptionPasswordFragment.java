/*
 * Abstract password form shared by the set-password and update-password screens. onCreateView
 * builds the title bar and two password fields, then reads the device serial from the arguments.
 * Edits in either field switch the Save button on or off. Save runs valid() and calls the
 * subclass's onSubmit only when it passes; the left title button calls onBack. Subclasses read the
 * entered values through getPassword and getDeviceSn.
 */
package com.mm.android.ralbera.devices.setting.view.encryption;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.util.PasswordStrength;

import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.ralbera.share.views.SanitizeInputFilter;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseEncryptionPasswordFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {

    private CommonTitle mTitle;
    private ClearPasswordEditText passwordInput;
    private ClearPasswordEditText confirmPasswordInput;
    /**
     * Defaults to empty, so the serial comparison in valid() has a non-null value when the
     * arguments carry no "devSN" key.
     */
    private String deviceSn = "";

    private ClearEditText.TextChangeListener textChangeListener = new ClearEditText.TextChangeListener() {
        @Override
        public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            // Runs after every edit of either field, so Save follows the current contents; for
            // example, clearing one field disables it again.
            mTitle.setTitleEnabled(areInputsFilled(), CommonTitle.ID_RIGHT);
        }

        @Override
        public void beforeTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        }
    };

    private void initTitle(View view) {
        mTitle = (CommonTitle) view.findViewById(R.id.title);
        mTitle.initView(R.drawable.common_title_back, R.string.common_save, getTitleResId());
        mTitle.setOnTitleClickListener(this);
        mTitle.setTitleEnabled(false, CommonTitle.ID_RIGHT);
    }

    private boolean areInputsFilled() {
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // Checks the raw text, so a field holding only spaces counts as filled here even though
        // getPassword trims it to empty.
        return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword);
    }

    private void submitIfValid() {
        if (valid()) {
            onSubmit();
        }
    }

    public abstract void onSubmit();

    private void initDate() {
        Bundle bundle = getArguments();
        // Calls containsKey directly on getArguments(), so the fragment must be created with an
        // arguments Bundle.
        if (bundle.containsKey("devSN")) {
            deviceSn = bundle.getString("devSN");
        }
    }

    public abstract int getTitleResId();

    private void initView(View view) {
        passwordInput = (ClearPasswordEditText) view.findViewById(R.id.et_input_psw);
        passwordInput.setCopyAble(false);
        // Both fields get the same two filters in the same order, SanitizeInputFilter and then a
        // 32-character cap, and both have copying turned off.
        passwordInput.setFilters(new InputFilter[]{new SanitizeInputFilter(), new InputFilter.LengthFilter(32)});
        passwordInput.setTextChangeListener(textChangeListener);
        passwordInput.requestFocus();
        confirmPasswordInput = (ClearPasswordEditText) view.findViewById(R.id.et_input_psw_again);
        confirmPasswordInput.setCopyAble(false);
        confirmPasswordInput.setFilters(new InputFilter[]{new SanitizeInputFilter(), new InputFilter.LengthFilter(32)});
        confirmPasswordInput.setTextChangeListener(textChangeListener);
    }

    /**
     * 验证密码是否合法
     *
     * @return 校验结果
     */
    private boolean valid() {
        String password = getPassword();
        // Validates the trimmed values; the returned code picks the toast below, and any code not
        // listed leaves result true.
        int ret = PasswordStrength.validatePassword(password, getConfirmPassword());
        boolean result = true;
        switch (ret) {
            case 60001:
                showToast(R.string.me_myprofile_password_different);
                result = false;
                break;
            case 60002:
            case 59999:
            case 60003:
                showToast(R.string.device_modify_password_rule_length);
                result = false;
                break;
        }
        // The serial check runs after the switch, so a password equal to the device serial is
        // refused even when validatePassword reported no listed code.
        if (password.equals(deviceSn)) {
            showToast(R.string.device_modify_password_rule_no_sn);
            return false;
        }
        return result;
    }

    public String getPassword() {
        // Trimmed, so leading and trailing spaces never reach validation or the subclass's submit.
        return passwordInput.getText().toString().trim();
    }

    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public abstract void onBack();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.encryption_password_confirm, container, false);
        // initTitle and initView must run before any text change, since the shared listener reads
        // mTitle and both input fields.
        initTitle(view);
        initView(view);
        initDate();
        return view;
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                onBack();
                break;
            case CommonTitle.ID_RIGHT:
                submitIfValid();
                break;
        }
    }

}
