/*
 * Header delegate for the phone password-reset code step. Setup shows the reset-password title and
 * requests a code resend, and the delegate reports Phone and ResetPassword as its account type and
 * usage.
 */
package com.mm.android.usermodule.register;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;

public class PhoneResetPasswordHeaderDelegate extends RegisterStep2Base {
	@Override
	public void setupListeners() {
		setInputType(R.string.reset_password_title);
		resendCode();
	}

	@Override
	public AccountType getAccountType() {
		return AccountType.Phone;
	}

	@Override
	public Usage getUsage() {
		return Usage.ResetPassword;
	}
}
