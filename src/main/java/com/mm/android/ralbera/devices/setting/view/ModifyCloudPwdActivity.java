/*
 * Form for changing a device's cloud-storage password, with old, new and confirm fields. The title
 * bar's save button stays disabled until all three trimmed fields are non-empty. A
 * PasswordVerifyPresenter is built with this activity as its view and registered as the title
 * bar's listeners. Through the PtzControlView methods, onPtzStart validates and submits,
 * setPtzSpeed receives the result code, and onPtzStop opens the exit dialog. The back key also
 * always shows that dialog.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import app.ui.inject.BindView;
import app.util.PasswordStrength;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.PasswordVerifyPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.PtzControlView;
import com.mm.android.lorex.R;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;

public class ModifyCloudPwdActivity extends BaseFragmentActivity implements PtzControlView {

    @BindView(R.id.cloud_storage_title)
    private CommonTitle mTitle;
    @BindView(R.id.cloud_storage_old_password)
    private PasswordEditText mOldPasswordEdit;
    @BindView(R.id.new_password)
    private PasswordEditText mNewPasswordEdit;
    @BindView(R.id.confirm_password)
    private PasswordEditText mConfirmPasswordEdit;

    /**
     * mOldPassword and mNewPassword are filled by validatePasswords and read right after by
     * onPtzStart, so validation must come first.
     */
    private String mDeviceSn, mOldPassword, mNewPassword;
    private PasswordVerifyPresenter mPasswordVerifyPresenter;

    private void initData() {
        mPasswordVerifyPresenter = new PasswordVerifyPresenter(this);
        mDeviceSn = getIntent().getStringExtra("devSN");
    }

    private void initListener() {
        // Save is disabled until updateSaveButton sees all three fields filled.
        mTitle.setRightIcon(R.string.common_save);
        mTitle.setRightListener(mPasswordVerifyPresenter);
        mTitle.setOnTitleClickListener(mPasswordVerifyPresenter);
        mTitle.setRightEnable(false);
        // Each of the three watchers reruns updateSaveButton after any edit, keeping the button
        // state in line with all fields.
        mOldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        });
        mNewPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        });
        mConfirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        });
    }

    private void updateSaveButton() {
        // Values are trimmed, so a field holding only spaces counts as empty and keeps save
        // disabled.
        String oldPassword = mOldPasswordEdit.getText().toString().trim();
        String newPassword = mNewPasswordEdit.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();

        if (oldPassword.length() == 0 || newPassword.length() == 0
                || confirmPassword.length() == 0) {
            mTitle.setRightEnable(false);
        } else {
            mTitle.setRightEnable(true);
        }
    }

    private boolean validatePasswords() {
        boolean isOk = true;

        mOldPassword = mOldPasswordEdit.getText().toString().trim();
        mNewPassword = mNewPasswordEdit.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();

        // Only the new and confirm values are checked here; the old password is judged by the
        // server result in setPtzSpeed.
        int result = PasswordStrength.validatePassword(mNewPassword, confirmPassword);
        int errorMessageId = 0;
        // 60001 shows the mismatch message, and 60002 or 60003 show the length rule. Any other
        // result passes.
        switch (result) {
            case 60001:
                errorMessageId = R.string.device_settings_cloud_pwd_modify_dif_pwd;
                isOk = false;
                break;
            case 60002:
            case 60003:
                errorMessageId = R.string.device_modify_password_rule_length;
                isOk = false;
                break;
        }

        if (!isOk) {
            // Only reached when a case above set errorMessageId to a real string.
            showToast(getString(errorMessageId));
        }

        return isOk;
    }

    @Override
    public void onPtzStart() {
        if (validatePasswords()) {
            // Submitted only after validation passed, with the wait message shown until
            // setPtzSpeed hides it.
            setOptionState(R.string.common_msg_wait, false);
            mPasswordVerifyPresenter.verifyPassword(mDeviceSn, mOldPassword, mNewPassword);
        }
    }

    @Override
    public void onPtzStop() {
        // Created without arguments, so the dialog's flag is null: confirm finishes this activity
        // and cancel only closes the dialog.
        new ExitDialogFragment().show(getFragmentManager(), "");
    }

    @Override
    public void setPtzSpeed(int code) {
        // Hidden first, whatever the code, so the wait state never outlasts the reply.
        hideProgressDialog();
        // 20000 succeeds and closes. 40001 means no cloud storage, 40002 a wrong old password, and
        // any other code shows the generic failure message.
        if (code == 20000) {
            showToastRes(R.string.common_pwd_modify_success);
            finish();
        } else {
            int msgId = R.string.common_pwd_mofify_failed;
            if (code == 40001) {
                msgId = R.string.device_settings_no_cloud_storage;
            } else if (code == 40002) {
                msgId = R.string.device_settings_cloud_oldpwd_error;
            }

            showToastRes(msgId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_modify_cloud_pwd);
        super.onCreate(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always asks for confirmation, even with empty fields, and super is not called
            // for this key.
            ExitDialogFragment useDialog = new ExitDialogFragment();
            useDialog.show(getFragmentManager(), "");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
