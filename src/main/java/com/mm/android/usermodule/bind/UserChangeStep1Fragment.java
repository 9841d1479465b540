/*
 * First step of the verification flow, where the user types a phone number or email address that
 * then receives a validation code. onAttach derives the account type and function code from
 * USER_VERIFICATION_TYPE, before initData (run from onViewCreated) configures the delegate for
 * them. Text watchers and the agreement toggle keep submit enabled only when the input passes its
 * check and, while the agreement tip shows, the toggle is checked. Submit requests a code through
 * the account provider and, on success, pushes UserChangeStep2Fragment with a copy of these
 * arguments plus the new account info.
 */
package com.mm.android.usermodule.bind;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.config.ServiceProviders;
import app.googleauth.MeasureUtils;
import app.handler.ResultHandler;
import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;

public class UserChangeStep1Fragment extends FragmentPresenter<AccountBindViewDelegate> implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    /**
     * Both fields are set in onAttach and read by later callbacks, which therefore must run after
     * attach.
     */
    private UniAccountUniversalInfo.AccountType mType;
    private int mAccountFunc;
    /**
     * Used only as a minimum length; the characters themselves are not checked.
     */
    private static final int PHONE_LIMIT = 11;


    /**
     * Only for function code 5: returns true, after a phone or email toast, when the typed account
     * equals the one stored under USER_VERIFICATION_PARAMETER, which must then be present. Other
     * codes, or missing arguments, return false and let submit continue.
     */
    private boolean checkAccountIsSame() {
        if (mAccountFunc == 5) {
            Bundle args = getArguments();
            if (args == null) {
                return false;
            }

            UniAccountUniversalInfo accountUniversalInfo = (UniAccountUniversalInfo) args.getSerializable("USER_VERIFICATION_PARAMETER");

            if (accountUniversalInfo.getAccount().equals(viewDelegate.getInputText())) {
                if (mType == UniAccountUniversalInfo.AccountType.Phone) {
                    toast(R.string.PHONE_SAME_ACCOUNT_TOAST);
                } else if (mType == UniAccountUniversalInfo.AccountType.Email) {
                    toast(R.string.EMAIL_SAME_ACCOUNT_TOAST);
                }
                return true;
            }

        }
        return false;
    }

    private void goNextStepFragment(UniAccountUniversalInfo accountUniversalInfo) {
        ScreenUtils.hideKeyboard(getActivity());
        // Copies the arguments so this fragment's own bundle is not changed by the put below.
        Bundle args = new Bundle(getArguments());
        // For code 5 the existing account stays under USER_VERIFICATION_PARAMETER and the new one
        // goes under USER_VERIFICATION_PARAMETER_NEW; other codes overwrite the single key.
        String key = mAccountFunc == 5 ? "USER_VERIFICATION_PARAMETER_NEW" : "USER_VERIFICATION_PARAMETER";
        args.putSerializable(key, accountUniversalInfo);
        Fragment fragment = UserChangeStep2Fragment.newInstance();
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.ENTER, R.anim.EXIT, R.anim.POP_ENTER, R.anim.POP_EXIT);
        // Hiding rather than replacing keeps this step's input, and the back-stack entry lets back
        // return to it.
        transaction.hide(this);
        transaction.add(R.id.FRAGMENT_CONTAINER, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void initEmailView() {
        viewDelegate.setTitleCenter(R.string.EMAIL_TITLE);
        viewDelegate.setHintVisible(false);
        viewDelegate.setInputHint(R.string.EMAIL_HINT);
        viewDelegate.bindEmailInput(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: a valid email with the tip visible but the toggle unchecked leaves
                // submit disabled.
                boolean enabled = checkEmailParameter();
                if (viewDelegate.isTipVisible()) {
                    enabled = enabled && checkProtocolParamter();
                }
                viewDelegate.setSubmitEnabled(enabled);
            }
        });
        viewDelegate.setIcon(R.drawable.EMAIL_ICON);

    }

    private void initPhoneView() {
        viewDelegate.setTitleCenter(R.string.PHONE_TITLE);
        viewDelegate.setHintVisible(true);
        viewDelegate.setInputHint(R.string.PHONE_HINT);
        viewDelegate.bindPhoneInput(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: with PHONE_LIMIT at 11 and no tip shown, ten characters keep submit
                // disabled and eleven enable it.
                boolean enabled = checkPhoneParameter();
                if (viewDelegate.isTipVisible()) {
                    enabled = enabled && checkProtocolParamter();
                }
                viewDelegate.setSubmitEnabled(enabled);
            }
        });
        viewDelegate.setIcon(R.drawable.PHONE_ICON);
    }

    public static Fragment newInstance() {
        return new UserChangeStep1Fragment();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setClickListeners(this, R.id.submit, R.id.typeToggle);
        viewDelegate.setTitleClickListener(this);
    }

    public boolean checkEmailParameter() {
        return TextSecurityUtils.isEmail(viewDelegate.getInputText());
    }

    public boolean checkPhoneParameter() {
        // Counts characters only, so any 11 characters pass.
        return viewDelegate.getInputText().length() >= PHONE_LIMIT;
    }

    public boolean checkProtocolParamter() {
        return viewDelegate.isToggleChecked();
    }

    @Override
    protected Class<AccountBindViewDelegate> getDelegateClass() {
        return AccountBindViewDelegate.class;
    }


    @Override
    protected void initData() {
        // Falls back to "CA" when no country argument is given; the value is only passed on when
        // opening the agreement.
        final String country = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "CA");
        viewDelegate.setSubmitEnabled(false);
        // The tip shows for codes 2 and 3; watchers read isTipVisible on each edit, so the later
        // change for code 5 also reaches them.
        viewDelegate.setTipVisible(mAccountFunc == 3 || mAccountFunc == 2);
        if (mType == UniAccountUniversalInfo.AccountType.Phone) {
            initPhoneView();
        } else {
            initEmailView();
        }

        // Runs after the type-specific setup so these titles replace the ones set by initPhoneView
        // or initEmailView.
        if (mAccountFunc == 5) {
            viewDelegate.setTitleCenter(R.string.CHANGE_TITLE);
            viewDelegate.setTipVisible(false);
            viewDelegate.setResendVisible(false);
        } else if (mAccountFunc == 7) {
            viewDelegate.setResendVisible(true);
            viewDelegate.setTitleCenter(R.string.EXPORT_TITLE);
            viewDelegate.setSubmitText(R.string.EXPORT_SUBMIT_TEXT);
        }

        viewDelegate.setAgreementSpans(
                getResources().getString(R.string.AGREEMENT_TEXT_1),
                getResources().getString(R.string.AGREEMENT_TEXT_2),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ServiceProviders.getAppProvider().openAgreement(getActivity(),country);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Drops the underline and applies LINK_COLOR so the clickable part reads
                        // as a link; the policy span below does the same.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.LINK_COLOR));
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ServiceProviders.getAppProvider().openPolicy(getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.LINK_COLOR));
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        // getAccountTypeCode 0 means phone; every other value is treated as email.
        mType = MeasureUtils.getAccountTypeCode(verificationType) == 0 ? UniAccountUniversalInfo.AccountType.Phone : UniAccountUniversalInfo.AccountType.Email;
        mAccountFunc = MeasureUtils.getAccountFunc(verificationType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            submit();
        } else if (id == R.id.typeToggle) {
            // The toggle affects enablement, so after refreshing its icon the same check as the
            // text watchers runs again.
            viewDelegate.refreshToggleIcon();
            boolean isEnabled;
            if (mType == UniAccountUniversalInfo.AccountType.Phone) {
                isEnabled = checkPhoneParameter();
                if (viewDelegate.isTipVisible()) {
                    isEnabled = isEnabled && checkProtocolParamter();
                }
            } else {
                isEnabled = checkEmailParameter();
                if (viewDelegate.isTipVisible()) {
                    isEnabled = isEnabled && checkProtocolParamter();
                }
            }
            viewDelegate.setSubmitEnabled(isEnabled);
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            ScreenUtils.hideKeyboard(getActivity());
            // Mirrors the activity's back handling: pop when an earlier step exists, otherwise
            // close the activity.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }


    public void submit() {
        if (checkAccountIsSame()) {
            return;
        }
        final UniAccountUniversalInfo accountUniversalInfo = new UniAccountUniversalInfo();
        accountUniversalInfo.setAccountType(mType);
        // Usage defaults to BindAccount; code 5 gives ChangeAccount and code 7 ExportAccountInfo.
        UniAccountUniversalInfo.Usage usage = UniAccountUniversalInfo.Usage.BindAccount;
        if (mAccountFunc == 5) {
            usage = UniAccountUniversalInfo.Usage.ChangeAccount;
        } else if (mAccountFunc == 7) {
            usage = UniAccountUniversalInfo.Usage.ExportAccountInfo;
        }
        accountUniversalInfo.setUsage(usage);
        accountUniversalInfo.setAccount(viewDelegate.getInputText());

        showProgressDialog(R.layout.PROGRESS_LOADING);
        ServiceProviders.getAccountProvider().requestValidCode(accountUniversalInfo, new ResultHandler() {

            @Override
            public void handleResult(Message msg) {
                // The reply may arrive after the fragment has been removed; stop before touching
                // the dialog or activity.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                // On failure obj is cast to BusinessException; error code 2026 opens the image
                // code dialog with a phone or email scene name instead of showing the error text.
                if (msg.what == 1) {
                    goNextStepFragment(accountUniversalInfo);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    if (exception.errorCode == 2026) {
                        ImageValidCodeDialogLauncher.show(getActivity(), mType == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    } else {
                        toast(ErrorMessages.getErrorMessageWithContext(exception, getActivity()));
                    }
                }
            }
        });
    }
}
