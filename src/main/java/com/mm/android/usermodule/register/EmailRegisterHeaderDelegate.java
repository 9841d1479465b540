/*
 * Header delegate for the email registration code step. When listeners are set up it shows the
 * register title, triggers a code resend and hides the title view, and it reports Email and
 * Register to the base class.
 */
package com.mm.android.usermodule.register;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;

public class EmailRegisterHeaderDelegate extends RegisterStep2Base {
	@Override
	public void setupListeners() {
		setInputType(R.string.register_title);
		resendCode();
		setTitleVisible(false);
	}

	@Override
	public AccountType getAccountType() {
		return AccountType.Email;
	}

	@Override
	public Usage getUsage() {
		return Usage.Register;
	}
}
