/*
 * Presenter fragment for the verification-code step, serving two flows chosen by whether a
 * TwoVerifyStatusInfo was passed in the arguments. Without it the fragment completes a
 * registration: the title names the masked account, resend asks for a new code, and submit
 * registers the account and opens the login screen. With it the fragment completes two-step
 * verification: resend re-queries the two-verify state, and submit checks the code, saves the
 * state as on, posts an event and closes. Every handler relies on the info and twoVerifyStatusInfo
 * fields that initData reads from the arguments.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;
import app.handler.ResultHandler;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;
import com.mm.android.usermodule.widget.ValidEditTextView;

import org.greenrobot.eventbus.EventBus;

public class UserVerificationStep2Fragment extends FragmentPresenter<RegisterCodeBase> implements View.OnClickListener, ValidEditTextView.ValidCodeClickListener {

	/**
	 * Login account name from the arguments. It is sent as the user account only when the two-step
	 * method is Google.
	 */
	private String account;

	/**
	 * Login password from the arguments, sent with the two-verify state query on resend.
	 */
	private String password;

	/**
	 * A non-null value selects the two-step verification flow and null selects registration. The
	 * value is read from the USER_TWO_VERIFY_INFO argument.
	 */
	public TwoVerifyStatusInfo twoVerifyStatusInfo;

	/**
	 * Registration details from the arguments. registerAccount writes the typed code into this
	 * object before sending it.
	 */
	public UniAccountUniversalInfo info;

	/**
	 * Resend path for two-step verification. It re-queries the state with the stored password and
	 * restarts the countdown on success (what == 1). On failure it toasts the exception's message,
	 * or the message mapped from code 2015 when the result carries no BusinessException.
	 */
	private void getTwoVerifyState() {
		ScreenUtils.hideSoftInput(getActivity());
		showProgressDialog(R.layout.progress_dialog);
		ServiceProviders.getAccountProvider().queryTwoVerifyState(twoVerifyStatusInfo.getAccount(), this.password, new ResultHandler() {
			@Override
			public void onResult(Message msg) {
				UserVerificationStep2Fragment.this.dissmissProgressDialog();
				if (msg.what == 1) {
					viewDelegate.startCountDown();
				} else if (msg.obj instanceof BusinessException) {
					toast(com.mm.android.mobilecommon.m.ErrorMessages.getErrorMessageWithContext((BusinessException) msg.obj, getContext()));
				} else {
					toast(com.mm.android.mobilecommon.m.ErrorMessages.mapErrorCode(2015));
				}
			}
		});
	}

	/**
	 * Pops this fragment when the back stack holds more than one entry; with one entry or none,
	 * the activity is finished instead.
	 */
	private void goBack() {
		ScreenUtils.hideSoftInput(getActivity());
		if (getFragmentManager().getBackStackEntryCount() > 1) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	public static Fragment newInstance() {
		return new UserVerificationStep2Fragment();
	}

	/**
	 * Routes registration failures: codes 23020, 23021 and 23022 are shown inline on the code
	 * view, 23002 and 23003 open a dialog offering to go to login, and every other code is
	 * toasted.
	 */
	private void processResultFail(BusinessException e) {
		int errorCode = e.errorCode;
		if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
			viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(e, getActivity()));
		} else if (errorCode == 23002 || errorCode == 23003) {
			showLoginDialog();
		} else {
			toast(ErrorMessages.getErrorMessageWithContext(e, getActivity()));
		}
	}

	/**
	 * Stops the countdown, then starts UserLoginActivity with the restored forward bundle plus the
	 * registered info under USER_VERIFICATION_PARAMETER. Finishing afterwards removes this
	 * activity, so back does not return to the code step.
	 */
	private void processResultSuccess() {
		viewDelegate.stopCountDown();
		Bundle bundle = PageHelperKt.restoreForwardInfo(getActivity());
		bundle.putSerializable("USER_VERIFICATION_PARAMETER", info);
		Intent intent = new Intent(getContext(), UserLoginActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * The typed code is copied into info first because register sends the whole object. The
	 * country list comes from the arguments and defaults to an empty string.
	 */
	private void registerAccount() {
		info.setValideCode(viewDelegate.getCode());

		showProgressDialog(R.layout.progress_dialog_request);
		String countries = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
		ServiceProviders.getAccountProvider().register(info, countries, new ResultHandler() {
			@Override
			public void onResult(Message msg) {
				// The reply can arrive after the fragment is detached, and in that case all UI
				// work is skipped.
				if (UserVerificationStep2Fragment.this.isAdded() && UserVerificationStep2Fragment.this.getActivity() != null) {
					UserVerificationStep2Fragment.this.dissmissProgressDialog();
					if (msg.what == 1) {
						UserVerificationStep2Fragment.this.toast(R.string.register_success);
						UserVerificationStep2Fragment.this.processResultSuccess();
					} else {
						processResultFail((BusinessException) msg.obj);
					}
				}
			}
		});
	}

	/**
	 * Resend follows the flow: registration asks for a new code, while two-step verification
	 * re-queries its state.
	 */
	private void resendCode() {
		if (twoVerifyStatusInfo == null) {
			requestValidateCode();
		} else {
			getTwoVerifyState();
		}
	}

	/**
	 * Marks two-step verification as on and hands the updated info to the account provider for
	 * saving.
	 */
	private void savaData() {

		twoVerifyStatusInfo.setState("on");
		ServiceProviders.getAccountProvider().saveTwoVerifyStatus(twoVerifyStatusInfo);
	}

	/**
	 * Handles two-step check failures. With a BusinessException, 23020 shows verify_code_wrong
	 * inline, 23022 shows verify_code_invalid inline, 23021 shows the exception's own message
	 * inline, and other codes are toasted. A bare Integer is toasted through mapErrorCode unless
	 * it is 23020, and any other result type produces no message.
	 */
	private void showErrCode(final Message msg) {
		if (msg.obj instanceof BusinessException) {
			BusinessException exception = (BusinessException) msg.obj;
			if (exception.errorCode == 23020) {
				viewDelegate.showError(getString(R.string.verify_code_wrong));
			} else if (exception.errorCode == 23022) {
				viewDelegate.showError(getString(R.string.verify_code_invalid));
			} else if (exception.errorCode == 23021) {
				viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(exception, getContext()));
			} else {
				toast(ErrorMessages.getErrorMessageWithContext(exception, getContext()));
			}
		} else if (msg.obj instanceof Integer) {
			int code = (int) msg.obj;
			if (code != 23020) {
				toast(ErrorMessages.mapErrorCode(code));
			}
		}
	}

	/**
	 * Cancel only closes the dialog, while the go-login button finishes the hosting activity.
	 */
	private void showLoginDialog() {
		LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this.getActivity());
		builder.setTitleRes(R.string.login_dialog_title).setLeftButton(R.string.dialog_cancel, null);
		builder.setRightButton(R.string.dialog_go_login, new LCAlertDialog.ButtonClickListener() {
			@Override
			public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
				UserVerificationStep2Fragment.this.getActivity().finish();
			}
		});
		builder.build().show(getActivity().getSupportFragmentManager(), null);
	}

	/**
	 * Builds a fresh request rather than reusing the info field, with the account type following
	 * the two-step method. For Google, the account is the literal googleAuthenticatorAccount and
	 * the login account goes in userAccount. Phone and email send their own account with an empty
	 * userAccount.
	 */
	private void submitLogin() {
		showProgressDialog(R.layout.progress_dialog);
		UniAccountUniversalInfo info = new UniAccountUniversalInfo();
		if (twoVerifyStatusInfo.isPhone()) info.setAccountType(UniAccountUniversalInfo.AccountType.Phone);
		else if (twoVerifyStatusInfo.isEmail()) info.setAccountType(UniAccountUniversalInfo.AccountType.Email);
		else if (twoVerifyStatusInfo.isGoogle()) info.setAccountType(UniAccountUniversalInfo.AccountType.Google);
		info.setAccount(twoVerifyStatusInfo.isGoogle() ? "googleAuthenticatorAccount" : twoVerifyStatusInfo.getAccount());
		info.setUserAccount(twoVerifyStatusInfo.isGoogle() ? account : "");
		info.setAreaCode(twoVerifyStatusInfo.getAreaCode());
		info.setUsage(UniAccountUniversalInfo.Usage.CheckTwoStepVerify);
		info.setValideCode(viewDelegate.getCode());
		ServiceProviders.getAccountProvider().checkValidCode(info, new ResultHandler() {
			@Override
			public void onResult(Message msg) {
				UserVerificationStep2Fragment.this.dissmissProgressDialog();
				// On success, obj holds whether the code matched. A false result shows the 2003
				// message both inline and as a toast.
				if (msg.what == 1) {
					boolean result = (Boolean) msg.obj;
					if (result) {
						// A matched code saves the on state, posts USER_TWO_VERIFY_ACCOUNT on the
						// default EventBus, then closes the activity.
						savaData();
						EventBus.getDefault()
								.post(new BaseEvent("USER_TWO_VERIFY_ACCOUNT"));
						getActivity().finish();
					} else {
						viewDelegate.showError(getString(com.mm.android.mobilecommon.m.ErrorMessages.mapErrorCode(2003)));
						toast(com.mm.android.mobilecommon.m.ErrorMessages.mapErrorCode(2003));

					}
				} else {
					showErrCode(msg);
				}
			}
		});
	}

	@Override
	protected void bindEvenListener() {
		// The back, next and resend buttons all route through onClick. The fragment is also the
		// code view's ValidCodeClickListener, whose callback is requestValidateCode.
		viewDelegate.setClickListeners(this, R.id.btn_back, R.id.code_next_button, R.id.resend_button);
		viewDelegate.setValidationListener(this);
	}

	@Override
	protected Class<? extends RegisterCodeBase> getDelegateClass() {
		// The view delegate class is chosen by the USER_VERIFICATION_TYPE argument, which defaults
		// to 0 when absent.
		return RegisterCodeBase.getStepClass(getArguments().getInt("USER_VERIFICATION_TYPE", 0));
	}

	@Override
	protected void initData() {
		info = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
		twoVerifyStatusInfo = (TwoVerifyStatusInfo) getArguments().getSerializable("USER_TWO_VERIFY_INFO");
		// Each field is overwritten only when its key exists; otherwise it keeps its current
		// value, which is null on a fresh instance.
		if (getArguments().containsKey("USER_TWO_VERIFY_LOGIN_JOIN_ACCOUNT"))
			account = getArguments().getString("USER_TWO_VERIFY_LOGIN_JOIN_ACCOUNT", account);
		if (getArguments().containsKey("USER_TWO_VERIFY_LOGIN_JOIN_PASSWORD"))
			password = getArguments().getString("USER_TWO_VERIFY_LOGIN_JOIN_PASSWORD", password);
		// Registration title: phone accounts are masked with maskPhone, email accounts with
		// maskEmail plus a trailing period, and any other type shows the raw account.
		if (twoVerifyStatusInfo == null) {
			String hint = info.getAccount();
			if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
				hint = getResources().getString(R.string.code_sent_to_format, TextSecurityUtils.maskPhone(hint));
			} else if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
				hint = getResources().getString(R.string.code_sent_to_format,TextSecurityUtils.maskEmail(hint))+".";
			}
			viewDelegate.setTitleText(hint);
			viewDelegate.setResendText(R.string.resend_code);
		} else {
			// Google verification shows a fixed hint and stops the countdown instead of naming an
			// account.
			if (twoVerifyStatusInfo.isGoogle()) {
				viewDelegate.setTitleText(getString(R.string.google_verify_hint));
				viewDelegate.stopCountDown();
			} else {
				// Phone accounts go through maskAllButLastFour and email accounts through
				// maskEmail before being placed in the format string.
				String safetyAccount = null;
				if (twoVerifyStatusInfo.isPhone()) {
					safetyAccount = com.mm.android.mobilecommon.utils.TextSecurityUtils.maskAllButLastFour(twoVerifyStatusInfo
							.getAccount());
				} else if (twoVerifyStatusInfo.isEmail()) {
					safetyAccount = com.mm.android.mobilecommon.utils.TextSecurityUtils.maskEmail(twoVerifyStatusInfo
							.getAccount());
				}
				UnderlineSpan underlineSpan = new UnderlineSpan();
				String awardCodeRulesUrl = getResources().getString(R.string.code_sent_to_format);
				String content = String.format(awardCodeRulesUrl, safetyAccount);
				SpannableString s = new SpannableString(content);
				// The underline covers the masked account only when it occurs after position 0 of
				// the formatted text.
				int i = content.indexOf(safetyAccount);
				if (i > 0)
					s.setSpan(underlineSpan, i, i + safetyAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewDelegate.setTitleText(s.toString());
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches the three clicks bound in bindEvenListener, with back handed to the
		// activity's own back handling.
		if (view.getId() == R.id.code_next_button) {
			processSubmit();
		} else if (view.getId() == R.id.resend_button) {
			resendCode();
		} else if (view.getId() == R.id.btn_back) {
			getActivity().onBackPressed();
		}
	}

	/**
	 * Submit follows the flow, then the keyboard is hidden after casting the context to Activity.
	 */
	public void processSubmit() {
		if (twoVerifyStatusInfo == null) registerAccount();
		else submitLogin();
		ScreenUtils.hideSoftKeyboard((Activity) getContext());
	}

	/**
	 * Registration code request: it asks the provider to send a code for info and restarts the
	 * countdown on success. Error 2026 opens the image validation-code dialog tagged
	 * GetValidCodeToEmail, and other errors are toasted. Replies that arrive after the fragment is
	 * detached are ignored.
	 */
	@Override
	public void requestValidateCode() {
		showProgressDialog(R.layout.progress_dialog_request);
		ServiceProviders.getAccountProvider().requestValidCode(info, new ResultHandler() {
			@Override
			public void onResult(Message msg) {
				if (UserVerificationStep2Fragment.this.isAdded() && UserVerificationStep2Fragment.this.getActivity() != null) {
					UserVerificationStep2Fragment.this.dissmissProgressDialog();
					if (msg.what == 1) {
						viewDelegate.startCountDown();
					} else {
						BusinessException exception = (BusinessException) msg.obj;
						if (exception.errorCode == 2026) {
							ImageValidCodeDialogLauncher.show(UserVerificationStep2Fragment.this.getActivity(), "GetValidCodeToEmail");
						} else {
							toast(ErrorMessages.getErrorMessageWithContext(exception, getActivity()));
						}
					}
				}
			}
		});
	}
}
