/*
 * Screen where the user enters a verification code, either to change two-step verification (switch
 * it on or off, or set its account) or, when `verifyType` is 3, to confirm closing the account.
 * `onCreate` finds the views and then `loadIntentData` reads the extras, masks the account, starts
 * the resend countdown and builds the underlined tip. The next button stays disabled until the
 * input view reports a complete code. Pressing it submits either the two-step change or the cancel
 * request, and resend asks for a new code along the matching path. Server replies come back
 * through registered handlers, where `what == 1` means success.
 */
package com.mm.android.usermodule.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeActivity extends BaseFragmentActivity
        implements CommonTitle.OnTitleClickListener, View.OnClickListener, VerificationCodeInputView.OnInputListener,
        SMSReceiver.CodeListener {
    /**
     * Resend lockout in milliseconds (300000 = 5 minutes); `onFinish` uses it to reset the
     * countdown text, while `startCountDown` passes the same literal.
     */
    private static final int COUNTDOWN_MILLIS = 300000;
    private static final int MAX_RETRY_COUNT = 5;

    CommonTitle titleBar;
    TextView nextButton;
    TextView errorText;
    TextView tipText;
    TextView resendButton;
    TextView countdownText;
    VerificationCodeInputView codeInputView;

    /**
     * Non-null default, so the tip formatting and `indexOf` in `loadIntentData` still work when
     * neither info object sets it.
     */
    private String maskedAccount = "";
    /**
     * True when the extras ask to set the two-step account; `submitTwoVerify` then sends the
     * current state unchanged and `enableTwoVerify` saves it as on.
     */
    private boolean setAccountMode;
    private TwoVerifyStatusInfo twoVerifyInfo;
    private UniAccountUniversalInfo accountInfo;
    /**
     * The value 3 selects the cancel-account flow in `loadIntentData` and `onClick`; any other
     * value selects the two-step flow.
     */
    private int verifyType;
    private ResendCountDownTimer resendTimer;

    /**
     * Formats a millisecond count as minutes:seconds, e.g. 300000 gives "05:00" and 61000 gives
     * "01:01"; a value of an hour or more wraps because only mm and ss are printed.
     */
    private String fmtms(int ms) {
        // the value is a duration, so it is formatted without the local time zone offset
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // `DateFormat.format` accepts a `Number` and treats it as milliseconds since the epoch,
        // which in UTC yields the plain duration.
        return format.format(Integer.valueOf(ms));
    }

    /**
     * Requests a new code for the two-step account. On success the reply restarts the countdown;
     * on failure it shows the server's message for a `BusinessException`, or a generic failure
     * text otherwise.
     */
    private void sendVerifyCode() {
        Handler handler = registerHandler("getValidCode", new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                if (msg.what == 1) {
                    startCountDown();
                } else if (msg.obj instanceof BusinessException) {
                    showToastText(ErrorMessages.getErrorMessageWithContext((BusinessException) msg.obj, VerifyCodeActivity.this));
                } else {
                    showToastRes(R.string.get_code_failed);
                }
            }
        });
        showProgressDialog(R.layout.progress_dialog_verify);
        // Requires `twoVerifyInfo` to be non-null; type, account and area code are all taken from
        // it.
        ServiceProviders.getAccountProvider().getValidCode(twoVerifyInfo.getType(), twoVerifyInfo.getAccount(), twoVerifyInfo.getAreaCode(), "SetTwoStepVerifyAccount", handler);
    }

    /**
     * Must run after `initViews`, since it writes to the title, next button, countdown, resend
     * button and tip views. With no extras it returns early and the tip stays empty.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        twoVerifyInfo = (TwoVerifyStatusInfo) bundle.getSerializable("USER_TWO_VERIFY_INFO");
        setAccountMode = bundle.getBoolean("USER_TWO_VERIFY_SET_ACCOUNT", false);
        verifyType = bundle.getInt("USER_VERIFY_TYPE");
        accountInfo = (UniAccountUniversalInfo) bundle.getSerializable("USER_ACCOUNT_INFO");
        // `twoVerifyInfo` takes precedence over `accountInfo` when both are passed. Phone accounts
        // are masked so only the last four characters show, and email accounts use email masking.
        if (twoVerifyInfo != null) {
            if (twoVerifyInfo.isPhone()) {
                maskedAccount = TextSecurityUtils.maskAllButLastFour(twoVerifyInfo.getAccount());
                startCountDown();
            } else if (twoVerifyInfo.isEmail()) {
                maskedAccount = TextSecurityUtils.maskEmail(twoVerifyInfo.getAccount());
                startCountDown();
            } else if (twoVerifyInfo.isGoogle()) {
                // No countdown is started for this type, so the countdown and resend controls are
                // hidden rather than locked.
                countdownText.setVisibility(View.INVISIBLE);
                resendButton.setVisibility(View.INVISIBLE);
            }
        } else if (accountInfo != null) {
            // Without two-step info, the account from `accountInfo` is always masked as an email.
            startCountDown();
            this.maskedAccount = TextSecurityUtils.maskEmail(this.accountInfo.getAccount());
        }
        UnderlineSpan underlineSpan = new UnderlineSpan();
        String tipMsg;
        if (verifyType == 3) {
            titleBar.setTitleCenter(R.string.cancel_account_title);
            nextButton.setText(R.string.cancel_account_confirm);
            tipMsg = String.format(getResources().getString(R.string.cancel_account_code_tip), new Object[]{maskedAccount});
        } else if (twoVerifyInfo.isGoogle()) {
            tipMsg = getString(R.string.google_verify_tip);
        } else {
            tipMsg = String.format(getResources().getString(R.string.verify_code_tip), new Object[]{maskedAccount});
        }
        SpannableString spannable = new SpannableString(tipMsg);
        // Locates the masked account in the tip to underline it. `index > 0` skips a missing
        // account (-1) and an empty or leading one (0). For example, the tip "Code sent to
        // ****1234" gives index 13 and a span of 13 to 21.
        int index = tipMsg.indexOf(this.maskedAccount);
        if (index > 0) {
            spannable.setSpan(underlineSpan, index, this.maskedAccount.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tipText.setText(spannable);
    }

    /**
     * The next button starts disabled and only `onComplete` enables it; resend starts enabled
     * until the first countdown tick disables it.
     */
    private void initViews() {
        titleBar = findViewById(R.id.verify_title);
        titleBar.initView(R.drawable.title_back, 0, R.string.verify_code_title);
        titleBar.setOnTitleClickListener(this);
        nextButton = findViewById(R.id.verify_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        errorText = findViewById(R.id.verify_error);
        tipText = findViewById(R.id.verify_tip);
        resendButton = findViewById(R.id.verify_resend);
        resendButton.setEnabled(true);
        resendButton.setOnClickListener(this);
        countdownText = findViewById(R.id.verify_countdown);
        codeInputView = findViewById(R.id.verify_code_input);
        codeInputView.setOnInputListener(this);
    }

    /**
     * Stores the entered code in `accountInfo` and sends the close-account request. On success it
     * posts a clear-cache event, opens the login screen and finishes. Otherwise `handleError`
     * shows the reason and clears the input.
     */
    private void cancelAccount() {
        accountInfo.setValideCode(codeInputView.getCode());
        ScreenUtils.hideSoftInput(this);
        showProgressDialog(R.layout.progress_dialog_account);
        ServiceProviders.getAccountProvider().requestCancelAccount(accountInfo, registerHandler("requestCancelAccount", new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToastText(VerifyCodeActivity.this.getResources().getString(R.string.cancel_account_success));
                    EventBus.getDefault().post("clearAllUserCache");
                    ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel().withFlags(268468224).navigation(VerifyCodeActivity.this);
                    finish();
                    return;
                }
                handleError(msg);
            }
        }));
    }

    /**
     * Cancel-account counterpart of `sendVerifyCode`: requests a fresh code for `info`, restarts
     * the countdown on success, and shows errors the same way.
     */
    private void requestValidCode(UniAccountUniversalInfo info) {
        showProgressDialog(R.layout.progress_dialog_account);
        Handler handler = registerHandler("requestValidCode", new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                if (msg.what == 1) {
                    startCountDown();
                } else if (msg.obj instanceof BusinessException) {
                    showToastText(ErrorMessages.getErrorMessageWithContext((BusinessException) msg.obj, VerifyCodeActivity.this));
                } else {
                    showToastRes(R.string.get_code_failed);
                }
            }
        });
        ServiceProviders.getAccountProvider().requestValidCode(info, handler);
    }

    /**
     * Called after a successful account change in set-account mode; forces the state to on and
     * saves the updated info through the account provider.
     */
    private void enableTwoVerify() {
        twoVerifyInfo.setState("on");
        ServiceProviders.getAccountProvider().saveTwoVerifyStatus(twoVerifyInfo);
    }

    /**
     * Flips the saved state to match what `submitTwoVerify` just sent; switching off also clears
     * the stored account.
     */
    private void toggleTwoVerify() {
        if (twoVerifyInfo.getState().equals("on")) {
            twoVerifyInfo.setState("off");
            twoVerifyInfo.setAccount("");
        } else {
            twoVerifyInfo.setState("on");
        }
        ServiceProviders.getAccountProvider().saveTwoVerifyStatus(twoVerifyInfo);
    }

    /**
     * Worked cases: with `setAccountMode` false, a current state of "on" sends "off" and any other
     * state sends "on"; with `setAccountMode` true, the current state is sent as is.
     */
    private void submitTwoVerify() {
        showProgressDialog(R.layout.progress_dialog_verify);
        // when setting the account the state is kept, otherwise it is switched
        String state = "on";
        if (setAccountMode) {
            state = twoVerifyInfo.getState();
        } else if (twoVerifyInfo.getState().equals("on")) {
            state = "off";
        }
        ServiceProviders.getAccountProvider().setTwoStepVerify(twoVerifyInfo.getType(), twoVerifyInfo.getAccount(), codeInputView.getCode(), twoVerifyInfo.getAreaCode(), state, registerHandler("setTwoStepVerify", new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                if (msg.what != 1) {
                    handleError(msg);
                } else if (((Boolean) msg.obj).booleanValue()) {
                    if (setAccountMode) {
                        enableTwoVerify();
                    } else {
                        toggleTwoVerify();
                    }
                    showToastRes(R.string.setting_success);
                    // Checked after the local state update, so the backup codes screen opens only
                    // when a Google method has just ended up on.
                    if (twoVerifyInfo.isGoogle() && twoVerifyInfo.getState().equals("on")) {
                        Intent intent = new Intent(VerifyCodeActivity.this, BackupCodesAct.class);
                        intent.putExtra("HIDE_TITLE_LEFT", true);
                        startActivity(intent);
                    }
                    // `onMessageEvent` in this activity finishes the screen when it receives this
                    // event.
                    EventBus.getDefault().post(new BaseEvent("USER_TWO_VERIFY_ACCOUNT"));
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    showToastRes(ErrorMessages.mapErrorCode(2003));
                }
            }
        }));
    }

    /**
     * Every failure shows the error line and clears the input. For an exception, codes 23020 and
     * 23022 set fixed texts, 23021 puts the mapped message in the error line, and any other code
     * goes to a toast. For an `Integer` payload, 23020 leaves only the error line and any other
     * code shows a mapped toast.
     */
    private void handleError(Message msg) {
        errorText.setVisibility(View.VISIBLE);
        codeInputView.clearCode();
        if (msg.obj instanceof BusinessException) {
            BusinessException exception = (BusinessException) msg.obj;
            int errorCode = exception.errorCode;
            if (errorCode == 23020) {
                errorText.setText(R.string.verify_code_error_23020);
            } else if (errorCode == 23022) {
                errorText.setText(R.string.verify_code_error_23022);
            } else if (errorCode == 23021) {
                errorText.setText(ErrorMessages.getErrorMessageWithContext(exception, this));
            } else {
                showToastText(ErrorMessages.getErrorMessageWithContext(exception, this));
            }
        } else if (msg.obj instanceof Integer) {
            int errorCode = ((Integer) msg.obj).intValue();
            if (errorCode != 23020) {
                showToastRes(ErrorMessages.mapErrorCode(errorCode));
            }
        }
    }

    /**
     * Reuses one timer. Cancelling before starting restarts the full 300000 ms lockout even if a
     * countdown is already running.
     */
    private void startCountDown() {
        if (resendTimer == null) {
            resendTimer = new ResendCountDownTimer(300000, 1000);
        }
        resendTimer.cancel();
        resendTimer.start();
    }

    /**
     * The only place the next button is enabled; `content` is ignored because both submit paths
     * read `codeInputView.getCode()`.
     */
    @Override
    public void onComplete(String content) {
        nextButton.setEnabled(true);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Ticks once per second while resend is locked, showing the time left and keeping resend
     * disabled until `onFinish`.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables resend and hides the countdown; the text is reset to the full duration
            // ("05:00") while hidden, ready for the next run.
            resendButton.setEnabled(true);
            countdownText.setVisibility(View.GONE);
            countdownText.setText(String.format(getResources().getString(R.string.resend_countdown), new Object[]{fmtms(VerifyCodeActivity.COUNTDOWN_MILLIS)}));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The int cast fits, since `millisUntilFinished` never exceeds the 300000 ms this
            // timer is created with.
            countdownText.setText(String.format(getResources().getString(R.string.resend_countdown), new Object[]{fmtms((int) millisUntilFinished)}));
            countdownText.setVisibility(View.VISIBLE);
            resendButton.setEnabled(false);
        }
    }

    /**
     * Both buttons branch on `verifyType` the same way: 3 goes to the cancel-account calls, and
     * anything else to the two-step calls. Resend hides any earlier error before requesting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verify_next) {
            if (verifyType != 3) {
                submitTwoVerify();
            } else {
                cancelAccount();
            }
        } else if (id == R.id.verify_resend) {
            errorText.setVisibility(View.GONE);
            if (verifyType != 3) {
                sendVerifyCode();
            } else {
                requestValidCode(accountInfo);
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    /**
     * `initViews` has to come before `loadIntentData`, which writes to the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        initViews();
        loadIntentData();
    }

    /**
     * Cancels a running countdown so its callbacks stop updating the views of this destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * Any edit disables next until `onComplete` fires again, so a partly deleted code cannot be
     * submitted. Having at least one character hides the previous error.
     */
    @Override
    public void onInput() {
        if (codeInputView.getCode().length() >= 1) {
            errorText.setVisibility(View.GONE);
        }
        nextButton.setEnabled(false);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Matches the event `submitTwoVerify` posts after a successful change, closing this
        // screen.
        if (event.getText().equals("USER_TWO_VERIFY_ACCOUNT")) {
            finish();
        }
    }

    /**
     * Clearing first makes the delivered code replace any partly typed one instead of being
     * appended to it.
     */
    @Override
    public void onCodeReceived(String code) {
        codeInputView.clearCode();
        codeInputView.setCode(code);
    }
}
