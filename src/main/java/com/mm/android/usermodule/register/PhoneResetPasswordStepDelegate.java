/*
 * Step-one delegate for phone password reset. It shows a numeric account field with a clear button
 * and account hint, attaches one watcher to the account and password fields, and starts with Next
 * disabled. Next needs only adequate account and password lengths, with no agreement check.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public class PhoneResetPasswordStepDelegate extends RegisterStep1Base {

    /**
     * Fires for both the account and password fields, so whichever field changes last decides the
     * button state.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable string) {
            setNextEnabled(isAccountLongEnough() && isPasswordLongEnough());
        }
    };

    @Override
    public AccountType getAccountType() {
        return AccountType.Phone;
    }

    @Override
    public Usage getUsage() {
        return Usage.ResetPassword;
    }

    @Override
    public void loadExtraData() {
        setClearVisible(true);
        setAccountHintVisible(true);
        setAccountLayoutVisible(false);
        setAccountHint(R.string.phone_account_hint);
        setAccountHintText(R.string.phone_hint_text);
        setIconResource(R.drawable.icon_phone);
        setNumericAccountFilter(textWatcher);
        setPasswordFilter(textWatcher);
        setNextEnabled(false);
        setTipVisible(false);
    }
}
