/*
 * Lets a signed-in user change the account password using three masked fields: current, new and
 * confirmation. initViews wires the fields and the submit button. Every edit in any field re-runs
 * isFormFilled to enable or disable the button. A click runs validateInputs, encrypts both
 * passwords with StringCryptoUtils.encryptAes and sends them to the account provider's
 * modifyPassword. The asynchronous reply toasts the outcome and, on success, posts a
 * LoginStateEvent on the default EventBus; the title bar's right action takes the same path
 * through onSubmitClicked.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;
import app.handler.ResultHandler;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.auth.LoginStateEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public class UpdatePasswordActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, ClearEditText.TextChangeListener {
    private CommonTitle titleBar;
    private ClearPasswordEditText oldPasswordEdit;
    private ClearPasswordEditText newPasswordEdit;
    private ClearPasswordEditText confirmPasswordEdit;
    private Button submitButton;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.UPDATE_PASSWORD_LAYOUT);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newPasswordEdit.setTextChangeListener(null);
    }

    /**
     * Compares the raw text without trimming, so "abc12345 " and "abc12345" count as different.
     */
    private boolean passwordsMatch() {
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        return newPassword.equals(confirmPassword);
    }

    /**
     * Registers the activity as text-change listener on all three fields, which is what drives
     * afterTextChanged. Each field then gets the same RegexInputFilter pattern plus a LengthFilter
     * that cuts input at 32 characters.
     */
    private void setInputFilters() {
        newPasswordEdit.setTextChangeListener(this);
        confirmPasswordEdit.setTextChangeListener(this);
        oldPasswordEdit.setTextChangeListener(this);
        newPasswordEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        confirmPasswordEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        oldPasswordEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
    }

    private void initTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.TITLE_BAR);
        titleBar.initView(R.drawable.BACK_ICON, 0, R.string.UPDATE_PASSWORD_TITLE);
        titleBar.setOnTitleClickListener(this);
    }

    private void initViews() {
        oldPasswordEdit = (ClearPasswordEditText) findViewById(R.id.OLD_PASSWORD_EDIT);
        oldPasswordEdit.setCopyAble(false);
        newPasswordEdit = (ClearPasswordEditText) findViewById(R.id.NEW_PASSWORD_EDIT);
        newPasswordEdit.setCopyAble(false);
        confirmPasswordEdit = (ClearPasswordEditText) findViewById(R.id.CONFIRM_PASSWORD_EDIT);
        confirmPasswordEdit.setCopyAble(false);
        submitButton = (Button) findViewById(R.id.SUBMIT_BUTTON);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateInputs()) {
                    return;
                }
                // The dialog opened here is closed inside the reply handler on every path that
                // gets past the destroyed check.
                showProgressDialog(R.layout.PROGRESS_SAVING);
                String oldPwd = StringCryptoUtils.encryptAes(oldPasswordEdit.getText().toString());
                String newPwd = StringCryptoUtils.encryptAes(newPasswordEdit.getText().toString());
                ServiceProviders.getAccountProvider().modifyPassword(oldPwd, newPwd, new ResultHandler() {
                    @Override
                    public void handleResult(Message msg) {
                        // The reply can arrive after the screen is gone; returning early avoids
                        // touching the dialog or toasting on a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        dismissProgressDialog();
                        // Success needs both what == 1 and arg1 == 0; obj then holds a Boolean
                        // saying whether the server accepted the change.
                        if (msg.what == 1 && msg.arg1 == 0) {
                            boolean success = (boolean) msg.obj;
                            if (success == true) {
                                showToastRes(R.string.PASSWORD_CHANGED);
                                notifyPasswordChanged();
                            } else {
                                showToastRes(R.string.PASSWORD_CHANGE_FAILED);
                            }
                        } else {
                            // On failure a message is shown only when obj is a BusinessException;
                            // otherwise the dialog just closes.
                            Object object = msg.obj;
                            if ((object instanceof BusinessException)) {
                                BusinessException exception = (BusinessException) object;
                                showToastText(ErrorMessages.getErrorMessageWithContext(exception, UpdatePasswordActivity.this));
                            }
                        }
                    }
                });
            }
        });

        // submitButton is already assigned above, so listeners registered here can call
        // isFormFilled from afterTextChanged; the last call sets the starting state, disabled
        // while the fields are empty.
        setInputFilters();
        initTitleBar();
        submitButton.setEnabled(isFormFilled());


    }

    /**
     * Lengths are taken after trim: the old password needs at least one non-space character, new
     * and confirm at least 8 each. For example a new value of "  1234567 " trims to 7 characters
     * and keeps the button disabled. This only gates the button; the stricter rules run in
     * validateInputs.
     */
    private boolean isFormFilled() {
        return oldPasswordEdit.getText().toString().trim().length() > 0
                && newPasswordEdit.getText().toString().trim().length() >= 8
                && confirmPasswordEdit.getText().toString().trim().length() >= 8;
    }

    /**
     * Same request and reply handling as the submit button's click handler, but takes passwords
     * the caller has already encrypted.
     */
    private void submitChange(String oldPwd, String newPwd) {
        showProgressDialog(R.layout.PROGRESS_SAVING);
        ServiceProviders.getAccountProvider().modifyPassword(oldPwd, newPwd, new ResultHandler() {

            @Override
            public void handleResult(Message msg) {
                if (isDestroyed()) {
                    return;
                }
                dismissProgressDialog();

                if (msg.what == 1 && msg.arg1 == 0) {
                    boolean success = (boolean) msg.obj;

                    if (success) {
                        showToastRes(R.string.PASSWORD_CHANGED);

                        notifyPasswordChanged();

                    } else {
                        showToastRes(R.string.PASSWORD_CHANGE_FAILED);
                    }

                } else {
                    Object obj = msg.obj;
                    if (obj instanceof BusinessException) {
                        BusinessException businessException = (BusinessException) obj;
                        showToastText(ErrorMessages.getErrorMessageWithContext(businessException, UpdatePasswordActivity.this));
                    }

                }
            }
        });
    }

    /**
     * Posts on the default EventBus so any subscriber for LoginStateEvent can react to the changed
     * credentials.
     */
    private void notifyPasswordChanged() {
        LoginStateEvent event = new LoginStateEvent("");
        EventBus.getDefault().post(event);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: old password complexity,
     * then new/confirm equality, then new password validity. For example a valid old password with
     * new "abc12345" and confirm "abc12346" toasts PASSWORDS_MISMATCH and returns false. res stays
     * 0 only when all pass, since generated resource IDs are never 0.
     */
    private boolean validateInputs() {
        String oldPwd = oldPasswordEdit.getText().toString();
        String newPwd = newPasswordEdit.getText().toString();

        int res = 0;

        if (!TextSecurityUtils.isComplexPassword(oldPwd)) {
            res = R.string.OLD_PASSWORD_INVALID;
        }else if(!passwordsMatch()){
            res = R.string.PASSWORDS_MISMATCH;
        } else if (!TextSecurityUtils.isValidPassword(newPwd)) {
            res = R.string.NEW_PASSWORD_INVALID;
        }

        if (res != 0) {
            showToastRes(res);
            return false;
        }

        return true;
    }

    /**
     * Reads both fields before validating, then encrypts each value as it is handed to
     * submitChange.
     */
    private void onSubmitClicked() {
        String oldPwd = oldPasswordEdit.getText().toString();
        String newPwd = newPasswordEdit.getText().toString();
        boolean isLegalPsw = validateInputs();
        if (isLegalPsw) {
            submitChange(StringCryptoUtils.encryptAes(oldPwd), StringCryptoUtils.encryptAes(newPwd));
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                finish();
                break;

            case CommonTitle.ID_RIGHT:
                onSubmitClicked();
                break;
        }
    }


    @Override
    public void beforeTextChanged(EditText v, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(EditText v, CharSequence s, int start, int before, int count) {


    }

    /**
     * Runs after an edit in any of the three fields, so the button tracks the current content.
     */
    @Override
    public void afterTextChanged(EditText v, Editable s) {
        submitButton.setEnabled(isFormFilled());
    }
}
