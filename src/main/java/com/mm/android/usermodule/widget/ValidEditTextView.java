/*
 * Compound view that pairs a verification-code input with a send-code button and a countdown
 * label. Tapping the button only forwards to the registered ValidCodeClickListener, which does
 * nothing until setValidCodeOnclickListener replaces it. The caller then calls startCountDown,
 * which disables the button and shows the time left as mm:ss for five minutes before offering a
 * resend. cancelCountDown stops the timer. Input is capped at six characters and also passes
 * through a RegexInputFilter built from the pattern [^0-9A-Za-z].
 */
package com.mm.android.usermodule.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.ralbera.R;

import java.text.SimpleDateFormat;

public class ValidEditTextView extends RelativeLayout implements View.OnClickListener {

    /**
     * 300000 ms is five minutes, ticking once per second.
     */
    private static final int TIMEOUT_MS = 300000;
    private TextView countdownText;
    private EditText codeEditText;
    private LinearLayout sendCodeLayout;
    private TextView sendCodeText;

    private ValidCodeClickListener validCodeListener;
    private ValidCodeCountDownTimer countDownTimer;

    public interface ValidCodeClickListener {
        void requestValidateCode();
    }

    public ValidEditTextView(Context context) {
        this(context, null);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_valid_edit_text, this);
        initViews();
        // A no-op default, so onClick never calls a null listener before the page registers one.
        validCodeListener = new ValidCodeClickListener() {
            @Override
            public void requestValidateCode() {
            }
        };
        countDownTimer = new ValidCodeCountDownTimer(TIMEOUT_MS, 1000);
    }

    /**
     * Treats the int as milliseconds since the epoch, e.g. 59000 formats as 00:59 and 299000 as
     * 04:59.
     */
    private String formatTime(int time) {
        return new SimpleDateFormat("mm:ss").format(time);
    }

    private void initViews() {
        // Looked up in the inflated content: a page may give this view the same id (e-mail verification).
        codeEditText = (EditText) getChildAt(0).findViewById(R.id.valid_code_edit);
        InputFilter regexFilter = new RegexInputFilter("[^0-9A-Za-z]");
        // Filters run in array order, so the regex filter sees the text before the six-character
        // cap.
        InputFilter lengthFilter = new InputFilter.LengthFilter(6);
        codeEditText.setFilters(new InputFilter[]{regexFilter, lengthFilter});

        sendCodeText = (TextView) findViewById(R.id.send_code_text);
        sendCodeLayout = (LinearLayout) findViewById(R.id.send_code_layout);
        countdownText = (TextView) findViewById(R.id.countdown_text);
        sendCodeLayout.setOnClickListener(this);
    }

    /**
     * true is the send state, with the countdown hidden and the button and labels enabled; false
     * shows the countdown and disables the button and labels.
     */
    private void setTimeViewVisibility(boolean editState) {
        this.countdownText.setVisibility(editState ? View.GONE : View.VISIBLE);
        this.sendCodeLayout.setClickable(editState);
        this.sendCodeLayout.setEnabled(editState);
        this.sendCodeText.setEnabled(editState);
        this.countdownText.setEnabled(editState);
    }

    public void addCodeTextWatcher(TextWatcher watcher) {
        codeEditText.addTextChangedListener(watcher);
    }

    public void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public void clearCode() {
        codeEditText.setText("");
    }

    public String getValidCode() {
        return codeEditText.getText().toString().trim();
    }

    /**
     * Starts the timer built in the constructor; from its first tick, onTick switches the view to
     * the countdown state.
     */
    public void startCountDown() {
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        validCodeListener.requestValidateCode();
    }

    public void setHintText(int resId) {
        codeEditText.setHint(resId);
    }

    public void setValidCodeOnclickListener(ValidCodeClickListener listener) {
        validCodeListener = listener;
    }

    /**
     * Also returns the view to the send state; while a countdown runs, the next tick disables the
     * button again.
     */
    public void setValidText(int resId) {
        sendCodeText.setText(getResources().getString(resId));
        setTimeViewVisibility(true);
    }

    class ValidCodeCountDownTimer extends CountDownTimer {
        public ValidCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the send state and changes the label to the resend text.
            setTimeViewVisibility(true);
            sendCodeText.setText(getResources().getString(R.string.resend_valid_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setTimeViewVisibility(false);
            // Shows one second less than the time remaining, e.g. at 300000 ms the label reads
            // (04:59).
            countdownText.setText("(" + formatTime((int) (millisUntilFinished - 1000)) + ")");
            // Integer division gives 0 once fewer than 2000 ms remain, so the resend label and
            // button come back about a second before onFinish.
            if ((millisUntilFinished - 1000) / 1000 == 0) {
                sendCodeText.setText(getResources().getString(R.string.resend_valid_code));
                setTimeViewVisibility(true);
            }
        }
    }
}
