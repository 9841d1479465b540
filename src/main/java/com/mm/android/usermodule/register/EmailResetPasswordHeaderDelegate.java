/*
 * Header delegate for the email password-reset code step. On setup it shows the reset-password
 * title, triggers a code resend and keeps the title view visible, and it reports Email and
 * ResetPassword to the base class.
 */
package com.mm.android.usermodule.register;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;

public class EmailResetPasswordHeaderDelegate extends RegisterStep2Base {
	@Override
	public void setupListeners() {
		setInputType(R.string.reset_password_title);
		resendCode();
		setTitleVisible(true);
	}

	@Override
	public AccountType getAccountType() {
		return AccountType.Email;
	}

	@Override
	public Usage getUsage() {
		return Usage.ResetPassword;
	}
}
