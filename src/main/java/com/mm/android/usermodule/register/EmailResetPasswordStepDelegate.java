/*
 * Step-one delegate for email password reset. loadExtraData hides the code, phone, password and
 * agreement areas, shows the reset tip and the next-step label, and wires one watcher to the
 * account and password filters. Next starts disabled and its only condition is a non-empty
 * account, so it becomes enabled as soon as the account has text.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public class EmailResetPasswordStepDelegate extends RegisterStep1Base {

    /**
     * Unlike the register variant, this watcher checks neither password length nor agreement.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable string) {
            setNextEnabled(isAccountNotEmpty());
        }
    };

    @Override
    public AccountType getAccountType() {
        return AccountType.Email;
    }

    @Override
    public Usage getUsage() {
        return Usage.ResetPassword;
    }

    @Override
    public void loadExtraData() {
        setClearVisible(false);
        // The account hint is hidden only when the app provider reports app type 1; every other
        // type shows it.
        setAccountHintVisible(!(ServiceProviders.getAppProvider().getAppType() == 1));
        setAccountLayoutVisible(false);
        setCodeLayoutVisible(false);
        setPhoneLayoutVisible(false);
        setAccountHint(R.string.email_account_hint);
        setTipTextRes(R.string.reset_password_email_tip);
        setAccountHintText(R.string.email_hint_text);
        setTipVisible(true);
        setAgreementVisible(false);
        setPasswordLayoutVisible(false);
        setChineseAccountFilter(textWatcher);
        setPasswordFilter(textWatcher);
        setNextEnabled(false);
        setTipVisible(true);
        setNextText(R.string.next_step);
    }
}
