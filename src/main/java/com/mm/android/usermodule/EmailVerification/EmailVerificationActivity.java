/*
 * Hosts the email code verification screen. onCreate binds the views, builds an
 * EmailVerificationPresenter with this activity as both its context and its view, then wires the
 * code field and the verify and cancel buttons to that presenter. The presenter drives the screen
 * back through the EmailVerificationView methods implemented here: hints, errors, toasts and
 * progress, the resend countdown once a code is sent, and closing the screen. initViews must run
 * after the presenter exists, because the listeners it registers and the loadAccountInfo call both
 * use that field.
 */
package com.mm.android.usermodule.EmailVerification;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class EmailVerificationActivity extends BaseFragmentActivity implements EmailVerificationView {

    private EmailVerificationPresenter presenter;

    private TextView titleView;
    private ImageView iconView;
    private TextView hintText;
    private ValidEditTextView validCodeEdit;
    private TextView verifyButton;
    private TextView cancelButton;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_verification_activity);
        titleView = (TextView) findViewById(R.id.title_text);
        iconView = (ImageView) findViewById(R.id.title_icon);
        hintText = (TextView) findViewById(R.id.hint_text);
        validCodeEdit = (ValidEditTextView) findViewById(R.id.valid_code_edit);
        verifyButton = (TextView) findViewById(R.id.verify_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        errorText = (TextView) findViewById(R.id.error_text);
        // Created before initViews so the click listeners registered there are not null.
        presenter = new EmailVerificationPresenter(this, this);
        initViews();
    }

    public void initViews() {
        // Calls the overridden setTitle below, which writes into the custom title view rather than
        // the window title.
        setTitle(R.string.email_verification_title);
        iconView.setVisibility(View.GONE);
        validCodeEdit.setValidText(R.string.valid_code_button_text);

        validCodeEdit.addCodeTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input disables verify; for example "  " trims to length
                // 0, while "1234" enables the button and also hides any error being shown.
                setVerifyEnabled(s.toString().trim().length() != 0);
            }
        });
        validCodeEdit.setValidCodeOnclickListener(presenter);

        verifyButton.setOnClickListener(presenter);
        cancelButton.setOnClickListener(presenter);

        // Closes the screen at once when the signed-in user has no email.
        presenter.loadAccountInfo();
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void addTextWatcher(TextWatcher textWatcher) {
        validCodeEdit.addCodeTextWatcher(textWatcher);
    }

    @Override
    public void setVerifyEnabled(boolean enabled) {
        verifyButton.setEnabled(enabled);
        if(enabled) {
            hideError();
        }
    }

    @Override
    public void closeView() {
        ScreenUtils.hideKeyboard(this);
        // Stops the countdown started by onCodeSent before the activity finishes.
        validCodeEdit.cancelCountDown();
        finish();
    }

    @Override
    public void showProgress(int types) {
        showProgressDialog(types);
    }

    @Override
    public String getValidCode() {
       return validCodeEdit.getValidCode();
    }

    @Override
    public void showHint(String text) {
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(text);
    }

    @Override
    public void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
    }

    @Override
    public void hideError() {
        // INVISIBLE rather than GONE keeps the error's space in the layout, so the views below do
        // not shift.
        errorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast(String text) {
        showToastText(text);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onCodeSent() {
        validCodeEdit.startCountDown();
    }

}
