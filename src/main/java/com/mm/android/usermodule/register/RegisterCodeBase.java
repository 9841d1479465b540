/*
 * Drives a verification-code screen. initViews binds the views from rootView, wires the code input
 * so Next is enabled only once the input reports completion, and starts a five-minute countdown
 * that keeps Resend disabled while it runs. Subclasses supply the verify type, and getStepClass
 * chooses which delegate class handles a packed type value. The inner countdown timer writes
 * directly into the shared countDownText and resendButton fields, so those must be bound before
 * startCountDown is called. showError and setNextEnabled share errorText: showing an error clears
 * the typed code, and enabling Next hides the error again.
 */
package com.mm.android.usermodule.register;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.ralbera.R;
import app.usermodule.base.BaseViewController;
import com.mm.android.usermodule.code.VerificationCodeInputView;
import app.googleauth.MeasureUtils;
import com.mm.android.usermodule.widget.ValidEditTextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public abstract class RegisterCodeBase extends BaseViewController {

    /**
     * Countdown length in milliseconds: 300000 ms is five minutes, which formatTime shows as
     * 05:00.
     */
    private static final int COUNTDOWN_MILLIS = 300000;
    private TextView titleText;
    private VerificationCodeInputView codeInput;
    private TextView errorText;
    private TextView nextButton;
    private TextView resendButton;
    private TextView countDownText;
    /**
     * Created lazily by the first startCountDown call and reused afterwards; it stays null until
     * then, which stopCountDown checks for.
     */
    private CodeStepCountDownTimer countDownTimer;

    /**
     * Splits type into its size and mode parts through MeasureUtils. Only mode 1073741824 with
     * size 9 yields LoginVerificationDelegate; every other combination, including any mode other
     * than 1073741824, falls back to RegisterVerificationDelegate.
     */
    public static Class<? extends RegisterCodeBase> getStepClass(int type) {
        int useType = MeasureUtils.getSize(type);
        int step    = MeasureUtils.getMode(type);
        if (step == 1073741824) {
            if (useType == 0) {
                    return RegisterVerificationDelegate.class;
            } else if (useType == 9) {
                return LoginVerificationDelegate.class;
            }
        }
        return RegisterVerificationDelegate.class;
    }

    public abstract UniAccountUniversalInfo.VerifyType getVerifyType();

    public void setPlaceholder (int placeholder) {

    }

    /**
     * Also clears the typed code through the input view, so the user re-enters it from scratch.
     */
    public void showError(String txt) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(txt);
        codeInput.clearInput();
    }

    public void setValidationListener(ValidEditTextView.ValidCodeClickListener listener) {

    }

    public void setTitleText(String title) {
      titleText.setText(title);
    }

    /**
     * Enabling Next also hides any shown error; disabling it leaves the error as it is.
     */
    public void setNextEnabled(boolean enabled) {
      nextButton.setEnabled(enabled);
      if (enabled) {
          hideError();
      }
    }

    public void setResendEnabled(boolean enabled) {
      resendButton.setEnabled(enabled);
    }

    public void setNextText(int txt) {
      nextButton.setText(txt);
    }

    public void setResendText(int txt) {
      resendButton.setText(txt);
    }

    public void setCountDownVisible(boolean visible) {
      getViewById(R.id.extra_text).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE keeps the error row's space in the layout, so the screen does not shift when the
     * error hides.
     */
    public void hideError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels the timer only if one was ever created, then hides both the resend button and the
     * countdown text. A later onTick shows the countdown text again but does not change the resend
     * button's visibility.
     */
    public void stopCountDown() {
        if(countDownTimer !=null){
            countDownTimer.cancel();
        }
        resendButton.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
    }

    /**
     * Needs rootView to be inflated, since every lookup goes through it. Next starts disabled and
     * only onComplete enables it; the countdown starts as soon as the views are bound.
     */
    protected void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.code_title_text);
        codeInput = (VerificationCodeInputView) rootView.findViewById(R.id.code_input_view);
        errorText = (TextView) rootView.findViewById(R.id.code_error_text);
        nextButton = (TextView) rootView.findViewById(R.id.code_next_button);
        nextButton.setEnabled(false);
        resendButton = (TextView) rootView.findViewById(R.id.resend_button);
        countDownText = (TextView) rootView.findViewById(R.id.count_down_text);

        codeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                nextButton.setEnabled(true);
            }

            @Override
            public void onInput() {
                // Any edit disables Next until the input reports completion again. The error is
                // hidden only once at least one character is present, so an input left empty after
                // clearing keeps the error visible.
                if (codeInput.getCode().length() >= 1) {
                    errorText.setVisibility(View.GONE);
                }
                nextButton.setEnabled(false);
            }
        });
        codeInput.requestInput();

        startCountDown();
    }

    /**
     * Cancelling before starting restarts the timer from the full 300000 ms on each call, so
     * repeated calls never run two countdowns on the same timer.
     */
    public void startCountDown() {
        if(countDownTimer == null) {
            countDownTimer = new CodeStepCountDownTimer(COUNTDOWN_MILLIS, 1000L);
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public String getCode() {
        return codeInput.getCode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.register_code;
    }

    /**
     * Ticks once a second. Each callback touches resendButton and countDownText and reads the
     * activity's resources, so it relies on the controller's views and activity still being
     * available.
     */
    class CodeStepCountDownTimer extends CountDownTimer {

        public CodeStepCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resend becomes usable and the countdown text is hidden, but its text is reset to the
            // full duration (05:00) so it holds that value when it is next shown.
            resendButton.setEnabled(true);
            countDownText.setVisibility(View.GONE);
            String remindText = String.format(getActivity().getResources().getString(R.string.count_down_format),
                    formatTime(COUNTDOWN_MILLIS));
            countDownText.setText(remindText);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with 61000 ms left, count_down_format receives 01:01. The cast to int
            // cannot overflow here because the value never exceeds 300000.
            String remindText = String.format(getActivity().getResources().getString(R.string.count_down_format),
                    formatTime((int) millisUntilFinished));
            countDownText.setText(remindText);
            countDownText.setVisibility(View.VISIBLE);
            resendButton.setEnabled(false);
        }
    }

    /**
     * Formats a millisecond duration as minutes and seconds: DateFormat.format accepts a Number as
     * epoch milliseconds, so 300000 becomes 05:00. Minutes wrap at 60, so the output is correct
     * only for durations under one hour.
     */
    private String formatTime(int time) {
        SimpleDateFormat fm = new SimpleDateFormat("mm:ss");
        // the value is a duration, so no local time zone offset may apply
        fm.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fm.format(time);
    }
}
