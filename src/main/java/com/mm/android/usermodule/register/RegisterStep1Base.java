/*
 * Backs the first registration or password-reset form: account, nickname, secondary and password
 * fields, an agreement checkbox with clickable terms, and a next button. onDestroyView binds every
 * view field, sets the agreement default, calls the subclass's loadExtraData, and finally posts a
 * task that records the account field's window position. Subclasses configure the screen through
 * the visibility, hint and filter setters, and they decide when Next is enabled using the
 * validation predicates, which mostly read trimmed field text. The agreement state lives in the
 * icon's tag as a Boolean and is kept in step with the icon's image.
 */
package com.mm.android.usermodule.register;

import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.usermodule.base.BaseViewController;
import app.googleauth.MeasureUtils;

public abstract class RegisterStep1Base extends BaseViewController {

	private static final String TAG = "UserVerificationStep1De";

	/**
	 * Length the account must reach. setNumericAccountFilter caps the account at the same 11
	 * characters, so with that filter in place only an entry of exactly 11 characters passes
	 * isAccountLongEnough.
	 */
	private static final int MIN_PHONE_LENGTH = 11;
	private static final int MIN_PASSWORD_LENGTH = 8;

	// picks the delegate by the mode and size parts of the packed type
	public static Class<? extends RegisterStep1Base> getStepClass(int type) {
		// Example: mode 1073741824 with size 1 gives EmailResetPasswordStepDelegate. Any size
		// other than 0 or 1, or any mode other than 0 or 1073741824, falls through to
		// PhoneRegisterStepDelegate.
		int accountType = MeasureUtils.getMode(type);
		int useType = MeasureUtils.getSize(type);
		if (accountType == 0) {
			if (useType == 0) {
				return PhoneRegisterStepDelegate.class;
			} else if (useType == 1) {
				return PhoneResetPasswordStepDelegate.class;
			}
		} else if (accountType == 1073741824) {
			if (useType == 0) {
				return EmailRegisterStepDelegate.class;
			} else if (useType == 1) {
				return EmailResetPasswordStepDelegate.class;
			}
		}
		return PhoneRegisterStepDelegate.class;
	}

    /**
     * True only for VISIBLE; a password field that is GONE or INVISIBLE counts as hidden. Requires
     * passwordInput to be bound.
     */
    protected boolean isPasswordVisible() {
        return this.passwordInput.getVisibility() == View.VISIBLE;
    }

	public abstract void loadExtraData();

	public abstract UniAccountUniversalInfo.AccountType getAccountType();

	public abstract UniAccountUniversalInfo.Usage getUsage();


	ClearEditText accountInput;        // 账号输入框
	ClearEditText nicknameInput;
	ClearEditText secondaryInput;
	ClearPasswordEditText passwordInput;      // 密码输入框
	ClearPasswordEditText confirmPasswordInput; // 确认密码输入框
	TextView nextButton;
	TextView infoText;
	ImageView iconImage;
    TextView tipText;
    TextView accountHintText;
    LinearLayout accountLayout;
    LinearLayout codeLayout;
    LinearLayout phoneLayout;
    LinearLayout passwordLayout;
    LinearLayout confirmLayout;
    TextView agreementText;
    ImageView agreementIcon;
    TextView resendTipText;
    TextView agreementView;

    /**
     * location[1] is the view's top edge in window coordinates. It is only meaningful after
     * layout, which is why onDestroyView reads it from a posted task.
     */
    private int getWindowY(View view){
        int[] location = new int[2];
        view.getLocationInWindow(location);
		return location[1];
    }

    /**
     * tipText is null-checked, so this call does nothing when no tip view was bound.
     */
    public void setClearVisible(boolean visible){
        if (tipText != null) {
            tipText.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    public void setCodeLayoutVisible(boolean visible){
        codeLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setTipVisible(boolean visible){
        resendTipText.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setTipTextRes(int resId){
        resendTipText.setText(resId);
    }

    public void setPhoneLayoutVisible(boolean visible){
        phoneLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setAccountLayoutVisible(boolean visible){
        accountLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }

	/**
	 * Flips the stored Boolean tag and swaps the image together, so the icon keeps matching
	 * isAgreementChecked.
	 */
	public void toggleAgreement() {
		if (isAgreementChecked()) {
			agreementIcon.setImageResource(R.drawable.icon_agreement_unchecked);
			agreementIcon.setTag(false);
		} else {
			agreementIcon.setImageResource(R.drawable.icon_agreement_checked);
			agreementIcon.setTag(true);
		}
	}

	/**
	 * Unboxes the icon's tag, so the tag must already hold a Boolean, which updateAgreementIcon
	 * sets in onDestroyView. A missing tag would throw NullPointerException.
	 */
	public boolean isAgreementChecked() {
		return (boolean) agreementIcon.getTag();
	}

	public void setIconResource(int resId) {
		iconImage.setImageResource(resId);
	}

	public void setPasswordHint(int resId) {
		passwordInput.setHint(resId);
	}

	public void setAccountHintText(int resId) {
		accountHintText.setText(resId);
	}

	public void setAccountHint(int resId) {
		accountInput.setHint(resId);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.register_step1;
	}

    /**
     * Span offsets come from the lengths of the prefix, name and end string resources, so txt must
     * be built from those same strings in that order. Example: a 4-character prefix and a
     * 10-character agreement name give agreement span offsets 4 to 15.
     */
    public void setAgreementText(String txt, ClickableSpan agreement, ClickableSpan polic) {

		int agrreementPrefixLen = getActivity().getResources().getString(R.string.agreement_prefix).length();
		int policPrefixtLen     = getActivity().getResources().getString(R.string.policy_prefix).length();
		int policyEndLen        = getActivity().getResources().getString(R.string.policy_end).length();

		SpannableString spTxt = new SpannableString(txt);
		// If an offset falls outside txt, setSpan throws and any remaining spans are skipped, but
		// the text is still set below.
		try {
			int agreementLen = getActivity().getResources().getString(R.string.agreement_name).length();
			spTxt.setSpan(agreement, agrreementPrefixLen, agreementLen + agrreementPrefixLen + 1,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spTxt.setSpan(polic, policPrefixtLen, policyEndLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {

		}
		agreementText.setText(spTxt);
		// LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
		// hides the colored background Android draws on a pressed link.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    public void setNextEnabled(boolean enabled) {
      nextButton.setEnabled(enabled);
    }

	public void setNextText(int nextText) {
		nextButton.setText(nextText);
	}

	/**
	 * Shows or hides both password rows and their inputs together; isPasswordVisible then reports
	 * this state through passwordInput.
	 */
	public void setPasswordLayoutVisible(boolean visible) {
		passwordLayout.setVisibility(visible?View.VISIBLE : View.GONE);
		passwordInput.setVisibility(visible?View.VISIBLE : View.GONE);
		confirmPasswordInput.setVisibility(visible?View.VISIBLE : View.GONE);
		confirmLayout.setVisibility(visible?View.VISIBLE : View.GONE);
	}

	public void setAgreementVisible(boolean visible) {
		agreementView.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the hint's space, so the fields below do not move.
	 */
	public void setAccountHintVisible(boolean visible) {
      accountHintText.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

	/**
	 * Like the other filter setters, setFilters replaces whatever filters the field had, so only
	 * the last setter called on a field stays in effect. The watcher, however, is added and
	 * remains alongside any earlier ones. LengthFilter caps the field at 40 characters.
	 */
	public void setChineseAccountFilter(SimpleTextWatcher watcher) {
		accountInput.addTextChangedListener(watcher);
		accountInput.setFilters(new InputFilter[]{
				new RegexInputFilter("[\\u4e00-\\u9fa5]"),
				new InputFilter.LengthFilter(40)
		});
	}

	public void setAccountCharFilter(SimpleTextWatcher watcher) {
		accountInput.addTextChangedListener(watcher);
		accountInput.setFilters(new InputFilter[]{
				new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"),
				new InputFilter.LengthFilter(40)
		});
	}

	public void setNicknameFilter(SimpleTextWatcher watcher) {
    	nicknameInput.addTextChangedListener(watcher);
		nicknameInput.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(40)
		});
	}

	public void setSecondaryFilter(SimpleTextWatcher watcher) {
    	secondaryInput.addTextChangedListener(watcher);
		secondaryInput.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(40)
		});
	}
	/**
	 * One watcher serves both password fields, so it runs on edits to either one. Both fields are
	 * capped at 32 characters.
	 */
	public void setPasswordFilter(SimpleTextWatcher watcher){
		passwordInput.addTextChangedListener(watcher);
		confirmPasswordInput.addTextChangedListener(watcher);
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops input only when the inserted text is exactly one space; pasted text such
                // as "a b" differs from " " and is kept. Returning null accepts the input
                // unchanged.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        passwordInput.setFilters(new InputFilter[]{
                spaceFilter,
				new InputFilter.LengthFilter(32)
		});

        confirmPasswordInput.setFilters(new InputFilter[]{
                spaceFilter,
				new InputFilter.LengthFilter(32)
		});
	}

	/**
	 * Besides capping the field at 11 characters, this switches the keyboard to the phone keypad
	 * through TYPE_CLASS_PHONE.
	 */
	public void setNumericAccountFilter(SimpleTextWatcher watcher) {
		accountInput.addTextChangedListener(watcher);
		accountInput.setFilters(new InputFilter[]{
				new RegexInputFilter("[^0-9]"),
				new InputFilter.LengthFilter(11)
		});
		accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	public boolean isAccountValidPhone() {
		String input = getAccountText();
		return TextSecurityUtils.isEmail(input);
	}

	/**
	 * Because the text is trimmed, input made only of whitespace counts as empty.
	 */
	public boolean isAccountNotEmpty() {
		return getAccountText().trim().length() > 0;
	}

	public boolean isNicknameNotEmpty() {
		return getNicknameText().length() > 0;
	}

	public boolean isSecondaryNotEmpty() {
		return getSecondaryText().length() > 0;
	}

	/**
	 * Counts the trimmed password, so "  abcdefg " (7 characters after trimming) fails the
	 * 8-character minimum.
	 */
	public boolean isPasswordLongEnough() {
		return getPasswordText().length() >= MIN_PASSWORD_LENGTH;
	}

	public boolean isAccountLongEnough() {
		return getAccountText().length() >= MIN_PHONE_LENGTH;
	}

	public boolean isAgreed() {
		return isAgreementChecked();
	}

    /**
     * Unlike isPasswordLongEnough, this counts the raw confirm text, including leading and
     * trailing spaces.
     */
    public boolean isConfirmPasswordLongEnough() {
        return confirmPasswordInput.getText().length() >= MIN_PASSWORD_LENGTH;
    }
    /**
     * Compares the untrimmed text of both fields, so they must match character for character.
     */
    public boolean isPasswordsMatch() {
        return passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString());
    }

    /**
     * Trims surrounding whitespace, so " abc " yields "abc".
     */
    public String getAccountText() {
        return accountInput.getText().toString().trim();
    }

	public String getNicknameText() {
		return nicknameInput.getText().toString().trim();
	}

	public String getSecondaryText() {
    	return secondaryInput.getText().toString().trim();
	}

    public String getPasswordText(){
        return passwordInput.getText().toString().trim();
    }

	/**
	 * Binds every view field before anything reads them. updateAgreementIcon needs agreementIcon,
	 * and the abstract loadExtraData runs only after all fields are set, so subclasses can use the
	 * fields there.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		accountInput = (ClearEditText) getViewById(R.id.account_input);
		nicknameInput = (ClearEditText) getViewById(R.id.nickname_input);
		secondaryInput = (ClearEditText) getViewById(R.id.secondary_input);
		passwordInput = (ClearPasswordEditText) getViewById(R.id.password_input);
		confirmPasswordInput = (ClearPasswordEditText) getViewById(R.id.confirm_password_input);
		nextButton = (TextView) getViewById(R.id.next_button);
		infoText = (TextView) getViewById(R.id.agreement_text);
		tipText = (TextView) getViewById(R.id.tip_text);
		accountHintText = (TextView) getViewById(R.id.account_hint_text);
		accountLayout = (LinearLayout) getViewById(R.id.account_layout);
		passwordLayout = (LinearLayout) getViewById(R.id.password_layout);
		confirmLayout = (LinearLayout) getViewById(R.id.confirm_layout);
		codeLayout = (LinearLayout) getViewById(R.id.code_layout);
		phoneLayout = (LinearLayout) getViewById(R.id.phone_layout);
		agreementText = (TextView) getViewById(R.id.agreement_text);
		agreementIcon = (ImageView) getViewById(R.id.agreement_icon);
		iconImage = (ImageView) getViewById(R.id.icon_image);
		resendTipText = (TextView) getViewById(R.id.resend_tip_text);
		agreementView = (TextView) getViewById(R.id.agreement_view);

        updateAgreementIcon();
		loadExtraData();
		// Posting defers the measurement until after the current message, by which point the view
		// has been laid out. new Handler() attaches to the calling thread's Looper, so this must
		// run on a thread that has one, such as the main thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				windowY = getWindowY(accountInput);
                LogUtils.debug(TAG, "initWidget: " + windowY);
			}
		});
	}

	/**
	 * Sets the image and the Boolean tag from the same flag, so isAgreementChecked and the icon
	 * agree from the start.
	 */
	private void updateAgreementIcon(){
        // deploy version 1 starts with the agreement unchecked
        boolean isReview = ServiceProviders.getAppProvider().getDeployVersion() == 1;
        agreementIcon.setImageResource(isReview? R.drawable.icon_agreement_unchecked : R.drawable.icon_agreement_checked);
        agreementIcon.setTag(isReview ? false : true);
    }

    /**
     * Last measured window Y of the account input; it stays 0 until the posted task runs.
     */
    private int windowY = 0;
}
