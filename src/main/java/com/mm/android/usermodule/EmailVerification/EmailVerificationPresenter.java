/*
 * Runs the logic for email code verification on behalf of an EmailVerificationView.
 * loadAccountInfo fills accountInfo from the current user's email. requestValidateCode, called
 * when the code field asks for a code, shows a masked hint and asks the account provider to send
 * the code, while onClick sends the entered code for checking or cancels. Each server call shows
 * progress first and hides it in its callback, where a msg.what of 1 takes the success path and
 * otherwise msg.obj carries a BusinessException. accountInfo must be loaded before a code is
 * requested.
 */
package com.mm.android.usermodule.EmailVerification;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.ralbera.R;
import app.handler.ResultHandler;
import app.api.config.ServiceProviders;

import com.mm.android.common.title.TitleClickListener;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.usermodule.provider.UserAccountManager;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class EmailVerificationPresenter implements View.OnClickListener, TitleClickListener, ValidEditTextView.ValidCodeClickListener {

    /**
     * Set by loadAccountInfo; requestValidateCode reads its type and account.
     */
    public UniAccountUniversalInfo accountInfo;
    private UniUserInfo userInfo;
    private EmailVerificationView view;
    private Context context;

    public EmailVerificationPresenter(Context context, EmailVerificationView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 处理校验错误
     */
    private void handleVerifyError(BusinessException exception) {
        // The four listed codes appear in the screen's inline error text; any other code falls
        // back to a toast.
        switch (exception.errorCode) {
            case 23020:
            case 23021:
            case 23022:
            case 15000:
                view.showError(ErrorMessages.getErrorMessageWithContext(exception, context));
                break;
            default:
                view.showToast(ErrorMessages.getErrorMessageWithContext(exception, context));
                break;
        }
    }

    /**
     * 处理校验成功
     */
    private void handleVerifySuccess() {

        view.showToast(context.getResources().getString(R.string.user_modify_email_address_success));
        view.hideError();
        view.closeView();

    }

    private void onCancel() {
        view.closeView();
    }

    private void verifyCode(String code) {
        view.showProgress(R.layout.common_progress_dialog);
        ServiceProviders.getAccountProvider().verifyEmailCode(code, new ResultHandler() {
            @Override
            public void handleBusiness(Message msg) {
                view.hideProgress();
                if (1 == msg.what) {
                    handleVerifySuccess();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    handleVerifyError(exception);
                }

            }
        });
    }

    /**
     * Reads the user from UserAccountManager; with no email the view is closed, and accountInfo
     * stays a fresh object with no type or account set.
     */
    protected void loadAccountInfo() {
        accountInfo = new UniAccountUniversalInfo();

        userInfo = UserAccountManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            view.closeView();
            return;
        }
        accountInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email);
        accountInfo.setAccount(userInfo.getEmail());
        accountInfo.setUsage(UniAccountUniversalInfo.Usage.VerifyEmail);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.verify_button) {
            verifyCode(this.view.getValidCode());
        } else if (id == R.id.cancel_button) {
            onCancel();
        }

    }

    @Override
    public void requestValidateCode() {
        String tip = accountInfo.getAccount();
        // With the account set by loadAccountInfo the Email branch applies, so the hint shows the
        // masked address; an account of neither type is shown unmasked.
        if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            tip = context.getResources().getString(R.string.user_modify_phone_has_send_to_tip, TextSecurityUtils.maskPhone(tip));
        } else if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
            tip = context.getResources().getString(R.string.user_modify_email_has_send_to_tips, TextSecurityUtils.maskEmail(tip));
        }
        view.showHint(tip);

        view.showProgress(R.layout.common_progress_dialog);
        ServiceProviders.getAccountProvider().requestValidCode(accountInfo, new ResultHandler() {
            @Override
            public void handleBusiness(Message msg) {
                view.hideProgress();
                if (1 == msg.what) {
                    view.onCodeSent();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    // For code 2026 an image verification dialog opens instead of a toast; the
                    // cast needs the context to be an EmailVerificationActivity, which that
                    // activity's onCreate provides.
                    if (exception.errorCode == 2026) {
                        ImageValidCodeDialogLauncher.show((EmailVerificationActivity) context, "GetValidCodeToEmail");
                    } else {
                        view.showToast(ErrorMessages.getErrorMessageWithContext(exception, context));
                    }

                }
            }
        });
    }
}
