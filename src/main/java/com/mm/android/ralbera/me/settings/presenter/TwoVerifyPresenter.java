/*
 * Drives the two-step verification screen from a status object supplied by the account provider.
 * loadStatus must run first. It fills info, which every other action reads or changes, and it sets
 * the switch, the enable state and the masked account hint. Turning verification on, or off when
 * no account is bound, sends the switch request directly. Turning it off with a bound account
 * first opens the verification code screen, requesting a code beforehand unless the method is the
 * authenticator app.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.me.settings.viewcontract.SettingsFormView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.usermodule.code.BackupCodesAct;
import com.mm.android.usermodule.code.VerifyCodeActivity;
import com.mm.android.usermodule.verify.TwoVerifySelectActivity;

public class TwoVerifyPresenter extends BaseSubscriptionHandler {
    private Context context;
    private SettingsFormView view;
    /**
     * Null until loadStatus runs. onClick and the switch handler change its state in place.
     */
    TwoVerifyStatusInfo info;

    public TwoVerifyPresenter(Context context, SettingsFormView settingsFormView) {
        this.view = settingsFormView;
        this.context = context;
    }



    private void requestVerifyCode() {
        MessageHandler verifyCodeHandler = new MessageHandler() {
            @Override
            public void handle(Message message) {
                // Called on every response, before the result is checked.
                view.onSaveError();
                if (message.what == 1) {
                    TwoVerifyPresenter.this.openVerifyCodeScreen();
                    return;
                }
                // Service errors show their localized message and reset both switches from info.
                // Any other failure shows a generic retry toast.
                if ((message.obj instanceof BusinessException)) {
                    view.setTitleText(ErrorMessages.getErrorMessageWithContext(
                            (BusinessException)message.obj, context));
                    view.setAutoLogin("on".equals(info.getState()));
                    view.setEnableSwitch(info.isGoogle());
                    return;
                }
                view.showToastRes(R.string.mobile_common_get_fail_try_again);
            }
        };
        view.showProgressDialog(R.layout.user_module_progress_dialog);
        // The code is requested for the account type, account and area code held in info, with the
        // purpose SetTwoStepVerifyAccount.
        ServiceProviders.getAccountProvider().getValidCode(info.getType(), info.getAccount(), info.getAreaCode(),"SetTwoStepVerifyAccount", verifyCodeHandler);
    }

    private void sendVerifyCode() {
        // Authenticator-based verification needs no sent code, so the code screen opens directly.
        if (info.isGoogle()) {
            openVerifyCodeScreen();
            return;
        }

        requestVerifyCode();
    }

    private void openVerifyCodeScreen(){
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("USER_TWO_VERIFY_INFO", info);
        context.startActivity(intent);
    }

    public String getAccount(){
        // Returns an empty string before loadStatus has run.
        if(info != null){
            return info.getAccount();
        }
        return "";
    }

    public void loadStatus() {
        info = ServiceProviders.getAccountProvider().getTwoVerifyStatusInfo();

        // 页面初始化
        view.setAutoLogin("on".equals(info.getState()));
        view.setEnableSwitch(info.isGoogle());

        // Phone accounts show only their last four characters and emails are masked by the email
        // rule. The authenticator app shows its title in place of an account.
        if (info.isPhone()) {
            view.showHint(TextSecurityUtils.maskAllButLastFour(info.getAccount()));
        } else if (info.isEmail()) {
            view.showHint(TextSecurityUtils.maskEmail(info.getAccount()));
        } else if (info.isGoogle()) {
            view.showHint(context.getString(R.string.googole_authenticator_title));
        } else {
            view.showHint("");
        }
    }

    public void toggleTwoVerify(final boolean enable){
        // For example, turning it off with account "x" goes to sendVerifyCode. Turning it off with
        // an empty account, or any request to turn it on, sends the switch request directly.
        if(enable || info.getAccount().isEmpty()){
            MessageHandler switchHandler = new MessageHandler() {
                @Override
                public void handle(Message message) {
                    view.onSaveError();
                    // On success the local status is updated and saved, with the account cleared
                    // when switching off. loadStatus then redraws the view from it.
                    if (message.what == 1) {
                        if (enable) {
                            info.setState("on");
                        } else {
                            info.setState("off");
                            info.setAccount("");
                        }
                        ServiceProviders.getAccountProvider().saveTwoVerifyStatus(info);
                        view.setAutoLogin(enable);
                        view.setEnableSwitch(info.isGoogle());
                        loadStatus();
                        return;
                    }
                    // On failure the view is given the opposite of the requested state.
                    view.setRememberPassword(!enable);
                }
            };
            ServiceProviders.getAccountProvider().switchTwoVerify(enable ? "on" : "off", switchHandler);
            view.showProgressDialog(R.layout.user_module_progress_dialog);
            return;
        }

        sendVerifyCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;

        switch (v.getId()) {
            case R.id.user_module_two_setup:
                intent = new Intent(context, TwoVerifySelectActivity.class);
                // Marks info as on before passing it, and the change stays in the shared info
                // object.
                info.setState("on");
                intent.putExtra("USER_TWO_VERIFY_INFO", info);
                break;
            case R.id.user_module_two_backup:
                intent = new Intent(context, BackupCodesAct.class);
                break;
            // Other ids start nothing.
            default:
                return;
        }
        context.startActivity(intent);
    }
}
