/*
 * First verification step: collects the account, first and last names and an optional password,
 * asks the server to send a verification code, and on success moves to the code-entry step. The
 * verification type argument chooses the delegate layout; the country argument feeds the agreement
 * and privacy links and is passed on to the next step. A submit builds a new
 * UniAccountUniversalInfo. Its usage opens either UserForgetStep2Fragment for a password reset or
 * UserVerificationStep2Fragment otherwise. Switching the account way replaces this fragment with a
 * new one of the toggled type.
 */
package com.mm.android.usermodule.register;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;
import app.api.config.ServiceProviders;
import app.common.core.module.R;
import app.handler.ResultHandler;
import app.googleauth.MeasureUtils;

public class UserVerificationStep1Fragment extends FragmentPresenter<RegisterStep1Base>
        implements View.OnClickListener {

    private void goBack() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public static Fragment newInstance() {
        return new UserVerificationStep1Fragment();
    }

    private void submit() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        // Password checks apply only while the password field is visible; otherwise the info is
        // sent without any password. The match is checked before the strength.
        if (viewDelegate.isPasswordVisible() && !viewDelegate.isPasswordsMatch()) {
            toast(R.string.app_register_twice_password_not_same);
            return;
        }

        if (viewDelegate.isPasswordVisible() && !TextSecurityUtils.isValidPassword(viewDelegate.getPasswordText())) {
            toast(R.string.app_register_password_strength_not_enough);
            return;
        }
        // A new object on each submit, so fields from an earlier attempt never leak into the
        // request.
        final UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccountType(viewDelegate.getAccountType());
        info.setUsage(viewDelegate.getUsage());
        info.setAccount(viewDelegate.getAccountText());
        info.setFirstName(viewDelegate.getNicknameText());
        info.setLastName(viewDelegate.getSecondaryText());
        if (viewDelegate.isPasswordVisible()) {
            info.setOriginalPassword(viewDelegate.getPasswordText());
            info.setPassword(StringCryptoUtils.encryptAes(viewDelegate.getPasswordText()));
        }
        showProgressDialog(R.layout.app_common_progress_dlg);
        ServiceProviders.getAccountProvider().requestValidCode(info, new ResultHandler() {
            @Override
            public void onResult(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        // The same info that was sent is forwarded, so step 2 adds the code to
                        // what the server already received.
                        goValidCodeFragment(info);
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        // 2026 opens the image-code dialog, keyed to phone or email by the current
                        // account type; other codes become a toast.
                        if (exception.errorCode == 2026) {
                            //提示刷新图形验证码
                            ImageValidCodeDialogLauncher.show(getActivity(),
                                    viewDelegate.getAccountType() ==
                                            UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                        } else {
                            toast(ErrorMessages.getErrorMessageWithContext(exception, getActivity()));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setClickListeners(this, R.id.iv_back, R.id.next_button, R.id.agreement_icon,
                R.id.tv_change, R.id.agreement_text);
    }

    @Override
    public Class<? extends RegisterStep1Base> getDelegateClass() {
        return RegisterStep1Base.getStepClass(
                getArguments().getInt("USER_VERIFICATION_TYPE", 0));
    }

    public void goProtocolActivity() {
        ARouter.getInstance()
                .build("/app/activity/RegisterOneActivity").navigation();
    }


    public void goValidCodeFragment(UniAccountUniversalInfo info) {
        Fragment fragment;
        // Only the ResetPassword usage leads to the forgotten-password step; every other usage
        // goes to UserVerificationStep2Fragment.
        if (viewDelegate.getUsage() == UniAccountUniversalInfo.Usage.ResetPassword) {
            fragment = UserForgetStep2Fragment.newInstance();
        } else {
            fragment = UserVerificationStep2Fragment.newInstance();
        }
        int userVerifyType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        // Falls back to "CA" when no country was passed in.
        String country = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "CA");
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", userVerifyType);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", info);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", country);
        fragment.setArguments(bundle);
        // Hiding instead of replacing, plus addToBackStack, keeps this step's entered text for
        // when the user comes back.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.app_push_left_in,
                        R.anim.app_push_left_out, R.anim.app_push_right_in,
                        R.anim.app_push_right_out).hide(this).add(R.id.fl_content, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    protected void initData() {
        super.initData();
        // Final so both link spans can capture it; it defaults to "CA" when absent.
        final String country = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "CA");
        viewDelegate.setAgreementText(getResources().getString(R.string.app_register_disclaimer_des),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ServiceProviders.getAccountCustomProvider().openUserAgreement(getActivity(), country);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // super keeps the span's default link styling such as the underline; only
                        // the color is then overridden.
                        ds.setColor(getResources().getColor(R.color.link_text_color));
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ServiceProviders.getAccountCustomProvider().openPrivacyPolicy(getActivity(), country);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.link_text_color));
                    }
                });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.next_button) {
            submit();
        } else if (id == R.id.agreement_icon || id == R.id.agreement_text) {
            // Focus moves to the agreement text and the keyboard is hidden before toggling, so no
            // input field keeps the keyboard open.
            viewDelegate.agreementText.requestFocus();
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, in which case the keyboard is left as is.
            if (manager != null) {
                manager.hideSoftInputFromWindow(viewDelegate.agreementText.getWindowToken(), 0);
            }

            viewDelegate.toggleAgreement();

        } else if (id == R.id.tv_change) {
            switchAccountWay();

        } else if (id == R.id.iv_back) {
            goBack();
        }
    }

    public void switchAccountWay() {
        Fragment fragment = newInstance();
        int verifyType =
                getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        // toggleAccountType gives the type of the other account way, for example phone instead of
        // email.
        verifyType = MeasureUtils.toggleAccountType(verifyType);
        Bundle bundle = new Bundle();
        // The type and the country are carried over. Any entered text is dropped.
        bundle.putInt("USER_VERIFICATION_TYPE", verifyType);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS",
                getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS"));
        fragment.setArguments(bundle);
        // replace without addToBackStack leaves the back-stack count unchanged, so back after a
        // switch does not return to the previous account way.
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commit();
    }


}
