/*
 * Step-one delegate for email registration. loadExtraData configures the account, nickname,
 * secondary and password inputs, hides the clear button and account hint, and attaches one shared
 * watcher to all four inputs. Next starts disabled and is re-evaluated after each text change and
 * each agreement toggle, so it is enabled only while every check in the watcher's condition
 * passes.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public class EmailRegisterStepDelegate extends RegisterStep1Base {
	/**
	 * Shared by all four inputs, so editing any one of them recomputes the same six-part
	 * condition.
	 */
	private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			setNextEnabled(isAccountValidPhone() && isPasswordLongEnough() && isConfirmPasswordLongEnough() && isAgreed()
					&& isNicknameNotEmpty() && isSecondaryNotEmpty());
		}
	};

	@Override
	public AccountType getAccountType() {
		return AccountType.Email;
	}

	@Override
	public Usage getUsage() {
		return Usage.Register;
	}

	@Override
	public void loadExtraData() {
		setClearVisible(false);
		setAccountHintVisible(false);
		setAccountLayoutVisible(true);
		setAccountHint(R.string.email_account_hint);
		setAccountHintText(R.string.email_hint_text);
		setIconResource(R.drawable.icon_email);
		setAccountCharFilter(textWatcher);
		setNicknameFilter(textWatcher);
		setSecondaryFilter(textWatcher);
		setPasswordFilter(textWatcher);
		setNextEnabled(false);
		setTipVisible(false);
	}

	/**
	 * Toggling the agreement checkbox changes no text, so the watcher never fires for it. Next is
	 * recomputed here after the base class updates the agreement state.
	 */
	@Override
	public void toggleAgreement() {
		super.toggleAgreement();
		setNextEnabled(isAccountValidPhone() && isConfirmPasswordLongEnough() && isPasswordLongEnough() && isAgreed()
				&& isNicknameNotEmpty() && isSecondaryNotEmpty());
	}
}
