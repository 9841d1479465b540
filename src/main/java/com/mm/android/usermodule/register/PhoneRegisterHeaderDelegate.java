/*
 * Header delegate for the phone registration code step. Setup shows the register title and
 * triggers a code resend, and unlike the email variant it never changes title visibility.
 */
package com.mm.android.usermodule.register;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;

public class PhoneRegisterHeaderDelegate extends RegisterStep2Base {
    @Override
    public void setupListeners() {
        setInputType(R.string.register_title);
        resendCode();
    }

    @Override
    public AccountType getAccountType() {
        return AccountType.Phone;
    }

    @Override
    public Usage getUsage() {
        return Usage.Register;
    }
}
