/*
 * Step-one delegate for phone registration. loadExtraData sets up a numeric account field with a
 * clear button and a password field, and attaches one shared watcher to both. Next is enabled only
 * when the account and password are long enough and the agreement is accepted.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public class PhoneRegisterStepDelegate extends RegisterStep1Base {
	private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			setNextEnabled(isAccountLongEnough() && isPasswordLongEnough() && isAgreed());
		}
	};

	@Override
	public AccountType getAccountType() {
		return AccountType.Phone;
	}

	@Override
	public Usage getUsage() {
		return Usage.Register;
	}

	@Override
	public void loadExtraData() {
		setClearVisible(true);
		setAccountHintVisible(false);
		setAccountLayoutVisible(true);
		setAccountHint(R.string.phone_account_hint);
		setAccountHintText(R.string.phone_hint_text);
		setIconResource(R.drawable.icon_phone);
		setNumericAccountFilter(textWatcher);
		setPasswordFilter(textWatcher);
		setNextEnabled(false);
		setTipVisible(false);
	}

	/**
	 * Toggling the agreement does not pass through the text watcher, so the same three-part
	 * condition is re-evaluated here after the base class updates the state.
	 */
	@Override
	public void toggleAgreement() {
		super.toggleAgreement();
		setNextEnabled(isAccountLongEnough() && isPasswordLongEnough() && isAgreed());
	}
}
