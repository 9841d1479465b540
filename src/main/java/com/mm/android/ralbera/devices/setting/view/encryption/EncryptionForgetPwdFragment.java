/*
 * Forgot-password flow for a device's encryption password, checked with an emailed code.
 * onCreateChildView only looks up the views. init, run from onActivityCreated, sets up the title,
 * reads the device serial from the arguments and the signed-in user's email, and only then
 * attaches the click and text listeners. Send and Next each show a blocking progress dialog and
 * run a service call on a new thread. The two subscriber fields receive the results, hide the
 * dialog, and either start a 60-second resend countdown or open EncryptionUpdatePwdFragment with
 * the same serial.
 */
package com.mm.android.ralbera.devices.setting.view.encryption;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;

import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.share.helper.CountDownButtonTimer;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

import rx.Observable;
import rx.Subscriber;

public class EncryptionForgetPwdFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    private CommonTitle mTitle;
    private TextView tipView;
    private TextView sendCodeView;
    private ClearEditText codeInput;
    private Button nextButton;
    /**
     * Created on each successful send and cancelled in onDetach, so it stops ticking on the send
     * view once the fragment leaves.
     */
    private CountDownButtonTimer countDownTimer;

    private String deviceSn;
    private String account;
    private int sendCount = 0;

    private void init() {
        mTitle.initView(R.drawable.common_title_back, 0, R.string.common_forget_password);
        mTitle.setOnTitleClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceSn = bundle.getString("devSN");
            // These early returns leave Send and Next without click listeners, so nothing can be
            // sent or verified without both a serial and an account email.
            if (TextUtils.isEmpty(deviceSn)) return;
            account = ServiceProviders.getAccountProvider().getUserEmail();
            if (TextUtils.isEmpty(account)) return;
            // The tip shows only the masked form of the address.
            String emailMask = TextSecurityUtils.maskEmail(account);
            tipView.setText(getResources().getString(R.string.common_email_valid_code_send, emailMask));
            sendCodeView.setText(R.string.common_send);
            sendCodeView.setTextColor(getResources().getColor(R.color.device_add_text_blue));
            sendCodeView.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Next is enabled only while the code field holds at least one character;
                    // before the first edit its state is whatever the layout sets.
                    nextButton.setEnabled(s.toString().length() > 0);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.encryption_step_code, container, false);
        mTitle = (CommonTitle) view.findViewById(R.id.encryption_title);
        tipView = (TextView) view.findViewById(R.id.encryption_tip);
        sendCodeView = (TextView) view.findViewById(R.id.register_code_count_down);
        codeInput = (ClearEditText) view.findViewById(R.id.register_code);
        nextButton = (Button) view.findViewById(R.id.register_code_next);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_code_next:
                // The dialog opens as non-cancelable and is closed only in the matching
                // subscriber's handleResult.
                showProgressDialog(R.string.common_msg_wait, false);
                // Sends the code text untrimmed, exactly as typed.
                verifyCode(account, codeInput.getText().toString());
                break;
            case R.id.register_code_count_down:
                showProgressDialog(R.string.common_msg_wait, false);
                sendResetEmail(account);
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            // The title's back button closes the whole activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private BaseSubscriber<Boolean> emailSentCallback = new BaseSubscriber<Boolean>() {
        @Override
        public void handleResult(Boolean success) {
            hideProgressDialog();
            if (success) {
                sendCount = 0;
                showToast(R.string.user_register_look_email);
                // Each successful send restarts the countdown at 60 seconds, which startCountDown
                // turns into 60000 ms with 1000 ms ticks.
                startCountDown(60);
            } else {
                // A false result shows the network message, whether sendValidCode returned false
                // or ret kept its default after a BusinessException.
                showToast(R.string.user_register_network_unavailable);
            }
        }
    };

    private BaseSubscriber<Integer> verifyCodeCallback = new BaseSubscriber<Integer>() {
        @Override
        public void handleResult(Integer errorCode) {
            hideProgressDialog();
            // 1 is verifyCode's starting value, so it arrives only when checkValidCode returned
            // without throwing.
            if (errorCode == 1) {
                openUpdatePwdFragment();
            } else if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                showToast(R.string.user_register_code_invalid);
            } else {
                showToast(R.string.common_connect_failed, errorCode);
            }
        }
    };

    private void verifyCode(String account, String code) {
        RxSchedulerUtils.subscribeOnNewThread(verifyCodeCallback,
                new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        UniAccountUniversalInfo uniAccountUniversalInfo = new UniAccountUniversalInfo();
                        uniAccountUniversalInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email);
                        uniAccountUniversalInfo.setUsage(UniAccountUniversalInfo.Usage.ResetPassword);
                        uniAccountUniversalInfo.setValideCode(code);
                        uniAccountUniversalInfo.setAccount(account);
                        // Starts at 1 and is replaced only by a BusinessException's errorCode, so
                        // one value is emitted both when the call returns and when it throws that
                        // exception.
                        int errorCode = 1;
                        try {
                            ServiceProviders.getSaasProvider().checkValidCode(uniAccountUniversalInfo, 10000);
                        } catch (BusinessException e) {
                            e.printStackTrace();
                            errorCode = e.errorCode;
                        }
                        subscriber.onNext(errorCode);
                    }
                });
    }

    private void sendResetEmail(String account) {
        RxSchedulerUtils.subscribeOnNewThread(emailSentCallback,
                new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        boolean ret = false;
                        UniAccountUniversalInfo uniAccountUniversalInfo = new UniAccountUniversalInfo();
                        uniAccountUniversalInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email);
                        uniAccountUniversalInfo.setUsage(UniAccountUniversalInfo.Usage.ResetPassword);
                        uniAccountUniversalInfo.setAccount(account);
                        try {
                            ret = ServiceProviders.getSaasProvider().sendValidCode(uniAccountUniversalInfo, 10000);
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        subscriber.onNext(ret);
                    }
                });
    }

    public void startCountDown(int time) {
        // time is in seconds; for example, 60 becomes a 60000 ms countdown ticking every 1000 ms
        // on sendCodeView.
        countDownTimer = new CountDownButtonTimer(getActivity(), sendCodeView, time * 1000, 1000L);
        countDownTimer.start();
    }

    private void openUpdatePwdFragment() {
        // The serial is passed on under the same "devSN" key that the base password fragment
        // reads.
        Fragment fragment = new EncryptionUpdatePwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSn);
        fragment.setArguments(bundle);
        // Hides this fragment instead of replacing it and adds the transaction to the back stack,
        // so popping it returns to the code screen with its input and countdown intact.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out)
                .hide(this)
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commit();
    }

}
