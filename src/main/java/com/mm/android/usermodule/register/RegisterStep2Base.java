/*
 * Backs the second step, where the user enters a code and a new password with confirmation.
 * onDestroyView binds the views and installs three text watchers that enable Next based on the
 * lengths of the code, password and confirm fields, then hands off to the subclass's
 * setupListeners. A five-minute countdown, restarted by startCountDown and resendCode, keeps
 * Resend disabled while it runs and writes the remaining time into countDownText. getStepClass
 * maps the packed type's mode and size to one of four header delegates.
 */
package com.mm.android.usermodule.register;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.ralbera.R;
import app.usermodule.base.BaseViewController;
import app.googleauth.MeasureUtils;
import com.mm.android.usermodule.widget.ValidEditTextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public abstract class RegisterStep2Base extends BaseViewController {

	private static final int COUNTDOWN_MILLIS = 300000;
    private TextView titleText;
    private ClearEditText accountInput;
    private ClearPasswordEditText passwordInput;
    private ClearPasswordEditText confirmPasswordInput;
    private TextView nextButton;
    private TextView errorText;
    private TextView resendButton;
    private TextView countDownText;
    private PasswordStepCountDownTimer countDownTimer;

    /**
     * Mode 0 picks a phone delegate and mode 1073741824 an email one; size 0 means register and
     * size 1 means reset. Example: mode 0 with size 1 gives PhoneResetPasswordHeaderDelegate, and
     * any other pairing falls back to PhoneRegisterHeaderDelegate.
     */
    public static Class<? extends RegisterStep2Base> getStepClass(int type) {
        int accountType = MeasureUtils.getMode(type);
        int useType = MeasureUtils.getSize(type);
        if(accountType == 0) {
            if(useType == 0) {
                return PhoneRegisterHeaderDelegate.class;
            }else if(useType == 1) {
                return PhoneResetPasswordHeaderDelegate.class;
            }
        }else if(accountType == 1073741824) {
            if(useType == 0) {
                return EmailRegisterHeaderDelegate.class;
            }else if(useType == 1) {
                return EmailResetPasswordHeaderDelegate.class;
            }
        }
        return PhoneRegisterHeaderDelegate.class;
    }

    public void hideError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    public abstract void setupListeners();

    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNextText(int text) {
        nextButton.setText(text);
    }

    /**
     * Leaves the field contents untouched. The error hides again when Next is enabled or when the
     * code field changes.
     */
    public void showError(String txt) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(txt);
    }

    public void setValidationListener(ValidEditTextView.ValidCodeClickListener listener) {

    }

    public void setResendText(String txt) {
        ((TextView)getViewById(R.id.extra_text)).setText(txt);
    }

    /**
     * Writes the text into titleText; the code field itself is not changed.
     */
    public void setAccountText(String text) {
      titleText.setText(text);
    }

    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        if (enabled) {
            hideError();
        }
    }

    public void addInputWatcher(TextWatcher watcher) {

    }

    public void setInputType(int type) {

    }

    public void setPasswordToggle(boolean value){

    }

    public void setCountDownVisible(boolean visible) {
        getViewById(R.id.extra_text).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides only password_input; the confirm field keeps its current visibility.
     */
    public void setPasswordVisible(boolean visible) {
        getViewById(R.id.password_input).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares untrimmed text while getPasswordText trims, so "abcdefgh " and "abcdefgh" do not
     * match here.
     */
    public boolean isPasswordMatching() {
        return passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString());
    }

    /**
     * Cancelling and then starting restarts the countdown from the full 300000 ms. The timer is
     * created once and reused.
     */
    public void startCountDown() {
        if(countDownTimer == null) {
            countDownTimer = new PasswordStepCountDownTimer(COUNTDOWN_MILLIS, 1000L);
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public String getPasswordText() {
        // Looks the field up again by id rather than using passwordInput, and trims the result.
        return ((ClearPasswordEditText) getViewById(R.id.password_input)).getText().toString().trim();
    }

    public void resendCode(){
        startCountDown();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.register_step2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Fields must be bound before the watchers below are added, because those watchers read
        // accountInput, passwordInput and confirmPasswordInput on every change. resendButton and
        // countDownText are looked up through rootView directly.
        titleText = (TextView) getViewById(R.id.title_text);
        accountInput = (ClearEditText) getViewById(R.id.code_edit_input);
        nextButton = (TextView) getViewById(R.id.next_button);
        errorText = (TextView) getViewById(R.id.error_text);
        resendButton = (TextView) rootView.findViewById(R.id.resend_button);
        countDownText = (TextView) rootView.findViewById(R.id.count_down_text);


        passwordInput = (ClearPasswordEditText) getViewById(R.id.password_input);
        confirmPasswordInput = (ClearPasswordEditText) getViewById(R.id.confirm_password_input);
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the confirm field's new text. Next is enabled only when confirm and
                // password each have at least 8 characters and the code has at least 6. Example:
                // code 123456, password abcdefgh and confirm abcdefg (7 characters) leave Next
                // disabled.
                nextButton.setEnabled(((s != null && s.length() >= 8) && (passwordInput
                        .getText().length() >= 8) && accountInput.getText().length() >= 6) ? true : false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the confirm watcher, with s now holding the password's text.
                nextButton.setEnabled(((s != null && s.length() >= 8) && (confirmPasswordInput.getText().length() >= 8) && accountInput.getText().length() >= 6) ? true : false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any code edit hides the error. This check covers only the code (at least 6) and
                // password (at least 8) lengths, so editing the code can enable Next while the
                // confirm field is still short.
                RegisterStep2Base.this.hideError();
                boolean enable = s != null && s.length() >= 6 && passwordInput.getText().length() >= 8;
                nextButton.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs last, so subclass listeners are added after the views and the built-in watchers are
        // in place.
        setupListeners();
    }

    public abstract UniAccountUniversalInfo.AccountType getAccountType();
    public abstract UniAccountUniversalInfo.Usage getUsage();

    /**
     * Returns the code field's text untrimmed.
     */
    public String getAccountInput() {
        return accountInput.getText().toString();
    }


    /**
     * Counts down in 1000 ms ticks and relies on resendButton, countDownText and the activity
     * being available in each callback.
     */
    class PasswordStepCountDownTimer extends CountDownTimer {

        public PasswordStepCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resend turns on and the countdown hides, with its text reset to the full 05:00.
            resendButton.setEnabled(true);
            countDownText.setVisibility(View.GONE);
            String remindText = String.format(getActivity().getResources().getString(R.string.count_down_format),
                    formatTime(COUNTDOWN_MILLIS));
            countDownText.setText(remindText);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with 61000 ms left, the text shows 01:01. The int cast cannot overflow
            // because the value is at most 300000.
            String remindText = String.format(getActivity().getResources().getString(R.string.count_down_format),
                    formatTime((int)millisUntilFinished));
            countDownText.setText(remindText);
            countDownText.setVisibility(View.VISIBLE);
            resendButton.setEnabled(false);
        }
    }

    /**
     * DateFormat.format treats the Integer as epoch milliseconds. With mm:ss in UTC, 300000 prints
     * 05:00, and minutes wrap after 59.
     */
    private String formatTime(int time) {
        SimpleDateFormat fm = new SimpleDateFormat("mm:ss");
        // the value is a duration, so no local time zone offset may apply
        fm.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fm.format(time);
    }
}
