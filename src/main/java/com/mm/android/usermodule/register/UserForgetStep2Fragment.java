/*
 * Code-entry step of the forgotten-password flow: the user types the received code and a new
 * password, and the reset is sent for the account handed over from step 1. initData reads that
 * account info, plus optional two-step verification status, from the arguments and builds the hint
 * saying where the code was sent. Submitting checks the passwords, writes the code and passwords
 * into the shared info object, and calls resetPassword; resend calls requestValidCode. Each server
 * callback is ignored once the fragment is detached. On success the activity finishes with
 * RESULT_OK and returns the updated info.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;
import app.api.config.ServiceProviders;
import app.common.core.module.R;
import app.handler.ResultHandler;

public class UserForgetStep2Fragment extends FragmentPresenter<RegisterStep2Base> implements View
        .OnClickListener {

    /**
     * Set in initData from the arguments and changed in place by the submit paths, so it always
     * holds the last entered code and password.
     */
    public UniAccountUniversalInfo info;
    public TwoVerifyStatusInfo twoVerifyStatusInfo;

    /**
     * The first fragment is also a back-stack entry, so a count of 1 means this is the only page
     * left and the activity closes instead.
     */
    private void goBack() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public static Fragment newInstance() {
        return new UserForgetStep2Fragment();
    }

    private void processResultFail(BusinessException exception) {
        // 23020 to 23022 appear as an inline error under the input; 23002 and 23003 open a dialog
        // whose confirm button closes the activity; any other code becomes a toast.
        switch (exception.errorCode) {
            case 23020:
            case 23021:
            case 23022:
                viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(exception, getActivity()));
                break;
            case 23002:
            case 23003:
                showLoginDialog();
                break;
            default:
                toast(ErrorMessages.getErrorMessageWithContext(exception, getActivity()));
        }
    }

    /**
     * The returned info already carries the code and passwords set just before the request.
     */
    private void processResultSuccess() {
        viewDelegate.hideError();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", info);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK,
                intent);
        getActivity().finish();
    }

    /**
     * 注册账号
     */
    private void registerAccount() {
        info.setValideCode(viewDelegate.getAccountInput());
        showProgressDialog(R.layout.app_common_progress_dlg);
        // Defaults to an empty string, unlike step 1 and the activity, which fall back to "CA".
        String country = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        ServiceProviders.getAccountProvider().registerAccount(info, country, new ResultHandler() {

            @Override
            public void onResult(Message msg) {
                // A reply can arrive after the user has left the page; without this check the
                // callback would touch a detached fragment's views and a null activity.
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    // what == 1 marks success; on any other value, obj is cast to
                    // BusinessException.
                    if (msg.what == 1) {
                        toast(R.string.app_register_success_des);
                        processResultSuccess();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        processResultFail(exception);
                    }
                }
            }

        });
    }

    private void resendCode() {
        requestValidateCode();
    }

    private void resetPassword() {
        // The match check runs before the strength check, so two differing entries report a
        // mismatch even when they are also weak.
        if (!viewDelegate.isPasswordMatching()) {
            toast(R.string.app_register_twice_password_not_same);
            return;
        }

        if (!TextSecurityUtils.isValidPassword(viewDelegate.getPasswordText())) {
            toast(R.string.app_register_password_strength_not_enough);
            return;
        }

        info.setValideCode(viewDelegate.getAccountInput());
        info.setOriginalPassword(viewDelegate.getPasswordText());
        // Both forms are kept: the plain text in originalPassword and the AES-encrypted text in
        // password.
        info.setPassword(StringCryptoUtils.encryptAes(viewDelegate.getPasswordText()));
        showProgressDialog(R.layout.app_common_progress_dlg);
        ServiceProviders.getAccountProvider().resetPassword(info, new ResultHandler() {
            @Override
            public void onResult(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        toast(R.string.app_change_password_success);
                        processResultSuccess();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        processResultFail(exception);
                    }
                }
            }
        });
    }

    private void showLoginDialog() {
        // The cancel button has no listener, so only the relogin button finishes the activity.
        new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.app_register_invalid_account)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.app_forget_relogin, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        getActivity().finish();
                    }
                }).build().show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setClickListeners(this, R.id.iv_back, R.id.next_button, R.id.resend_button);
    }

    @Override
    protected Class<? extends RegisterStep2Base> getDelegateClass() {
        // The delegate layout class depends on the verification type, which defaults to 0.
        return RegisterStep2Base.getStepClass(getArguments().getInt("USER_VERIFICATION_TYPE", 0));
    }

    @Override
    protected void initData() {
        info = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        twoVerifyStatusInfo = (TwoVerifyStatusInfo) getArguments().getSerializable("USER_TWO_VERIFY_INFO");
        // Without two-step info the hint is chosen by account type. A phone number goes through
        // maskPhone and an email through maskEmail; any other account type shows the raw account
        // text.
        if (twoVerifyStatusInfo == null) {
            String hint = info.getAccount();
            if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                hint = getResources().getString(R.string.app_forgot_phone_verification_hint_message,
                        TextSecurityUtils.maskPhone(hint));
            } else if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
                hint = getResources().getString(R.string.app_forgot_email_verification_hint_message,
                        TextSecurityUtils.maskEmail(hint));
            }
            viewDelegate.setResendText(hint);
        } else {
            String maskedAccount = null;
            if (twoVerifyStatusInfo.isPhone()) {
                // Two-step phone accounts use maskAllButLastFour here, not the maskPhone used
                // above.
                maskedAccount = TextSecurityUtils.maskAllButLastFour(info.getAccount());
            } else if (twoVerifyStatusInfo.isEmail()) {
                maskedAccount = TextSecurityUtils.maskEmail(info.getAccount());
            }
            UnderlineSpan underlineSpan = new UnderlineSpan();
            String message = String.format(getResources().getString(R.string.two_verify_get_valid_code_message), maskedAccount);
            SpannableString stringSpan = new SpannableString(message);
            int start = message.indexOf(maskedAccount);
            // A match at index 0 counts as not found, so the account gets no underline when the
            // message starts with it.
            if (start > 0) {
                stringSpan.setSpan(underlineSpan, start, start + maskedAccount.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewDelegate.setResendText(stringSpan.toString());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_button) {
            processSubmit();
        } else if (id == R.id.resend_button) {
            resendCode();

        } else if (id == R.id.iv_back) {
            goBack();
        }
    }

    /**
     * Submitting from this screen always takes the reset-password path.
     */
    public void processSubmit() {
        resetPassword();
    }

    public void requestValidateCode() {
        showProgressDialog(R.layout.app_common_progress_dlg);
        ServiceProviders.getAccountProvider().requestValidCode(info, new ResultHandler() {

            @Override
            public void onResult(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        // On success the delegate's own resendCode is called. Error 2026 opens the
                        // image-code dialog, always with the "GetValidCodeToEmail" key whatever
                        // the account type. Other errors become a toast.
                        viewDelegate.resendCode();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        if (exception.errorCode == 2026) {
                            //提示刷新图形验证码
                            ImageValidCodeDialogLauncher.show(getActivity(),
                                    "GetValidCodeToEmail");
                        } else {
                            toast(ErrorMessages.getErrorMessageWithContext(exception, getActivity()));
                        }
                    }
                }
            }

        });
    }


}
