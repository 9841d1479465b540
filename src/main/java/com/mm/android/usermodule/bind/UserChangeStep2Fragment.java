/*
 * Drives the verification-code step of several account operations: bind, third-party bind, unbind,
 * change, code verification, info export and account cancellation. onAttach decodes the
 * USER_VERIFICATION_TYPE argument into an account type (phone or email) and a function code, and
 * picks the account info to work on. initData uses those fields to set the title, masked message
 * and button label, and bindEvenListener wires the send button, title bar and code field. On send,
 * submit copies the typed code into the shared info object and dispatches on the function code to
 * one provider request. Each request's callback either finishes the activity, navigates on to
 * UserChangeStep1Fragment, or reports the error inline or as a toast.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;
import com.mm.android.usermodule.widget.ValidEditTextView;

import org.greenrobot.eventbus.EventBus;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.handler.ResultHandler;
import app.googleauth.MeasureUtils;

public class UserChangeStep2Fragment extends FragmentPresenter<VerifyCodeView> implements View.OnClickListener, ValidEditTextView.ValidCodeClickListener, CommonTitle.OnTitleClickListener {
    private UniAccountUniversalInfo info;
    /**
     * True when the app type is 1. It switches the email verification type in
     * goAccountChangeFragment and gates an event after a third-party bind.
     */
    private boolean isRalbera;
    /**
     * Function code decoded from the verification type; submit, the title lookups and initData all
     * branch on it.
     */
    private int mAccountFunc;
    private int mAccountType;
    /**
     * Phone when the decoded account type is 0, Email for any other value.
     */
    private UniAccountUniversalInfo.AccountType mType;

    /**
     * Shown only after a change-account failure with code 23021. Its single button finishes the
     * activity.
     */
    private void alertRestartDialog() {
        new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.restartTitle).setMessageRes(R.string.restartMessage).setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                UserChangeStep2Fragment.this.getActivity().finish();
            }
        }).build().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Codes 2, 3 and any unlisted code share emailBindTitle. Codes 4 and 6 share emailUnbindTitle.
     */
    private int getEmailTitleText() {
        switch (this.mAccountFunc) {
            case 2:
                return R.string.emailBindTitle;
            case 3:
                return R.string.emailBindTitle;
            case 4:
                return R.string.emailUnbindTitle;
            case 5:
                return R.string.changeAccountTitle;
            case 6:
                return R.string.emailUnbindTitle;
            case 7:
                return R.string.exportInfoTitle;
            case 8:
                return R.string.cancelAccountTitle;
            default:
                return R.string.emailBindTitle;
        }
    }

    /**
     * The phone variant has no entries for 7 or 8, so those codes fall through to phoneBindTitle.
     */
    private int getPhoneTitleText() {
        int accountFunc = this.mAccountFunc;
        if (accountFunc == 2) {
            return R.string.phoneBindTitle;
        }
        if (accountFunc == 3) {
            return R.string.phoneBindTitle;
        }
        if (accountFunc != 4) {
            // Worked case for code 7: it is not 4, not 5 and not 6, so the nested ternary yields
            // phoneBindTitle. Code 5 yields changeAccountTitle and code 6 yields phoneUnbindTitle.
            return accountFunc != 5 ? accountFunc != 6 ? R.string.phoneBindTitle : R.string.phoneUnbindTitle : R.string.changeAccountTitle;
        }
        return R.string.phoneUnbindTitle;
    }

    private void initEmailView() {
        this.viewDelegate.setTitle(getEmailTitleText());
        // The account is shown masked and inserted into the codeSentToEmail format string.
        this.viewDelegate.setMessage(getResources().getString(R.string.codeSentToEmail, TextSecurityUtils.maskEmail(this.info.getAccount())));
    }

    private void initPhoneView() {
        this.viewDelegate.setTitle(getPhoneTitleText());
        this.viewDelegate.setMessage(getResources().getString(R.string.codeSentToPhone, TextSecurityUtils.maskPhone(this.info.getAccount())));
        // The tip row is shown only for phone accounts with function 6; initData hides it first,
        // so every other case stays hidden.
        if (this.mAccountFunc == 6) {
            this.viewDelegate.setTipVisible(true);
        }
    }

    public static Fragment newInstance() {
        return new UserChangeStep2Fragment();
    }

    /**
     * The request handlers below share one error rule. Codes 23020, 23021 and 23022 are shown
     * inline on the code field through showError; every other code becomes a toast. On success the
     * activity finishes with RESULT_OK.
     */
    private void requestAccountBind() {
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().bindAccount(this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                // The callback can arrive after the fragment has left its activity. Every later
                // step calls getActivity(), so the result is dropped in that case.
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                // A what of 1 marks success; any other value is treated as a failure carrying a
                // BusinessException in obj.
                if (message.what == 1) {
                    UserChangeStep2Fragment.this.toast(R.string.bindSuccess);
                    UserChangeStep2Fragment.this.getActivity().setResult(Activity.RESULT_OK);
                    UserChangeStep2Fragment.this.getActivity().finish();
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                int errorCode = businessException.errorCode;
                if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }

    private void requestAccountInfoExport() {
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().exportAccountInfo(this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                if (message.what == 1) {
                    UserChangeStep2Fragment.this.toast(R.string.operationSuccess);
                    UserChangeStep2Fragment.this.getActivity().setResult(Activity.RESULT_OK);
                    // The event is posted before finish so listeners hear of the export while the
                    // activity is still finishing.
                    EventBus.getDefault().post(new BaseEvent("accountInfoExport"));
                    UserChangeStep2Fragment.this.getActivity().finish();
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                int errorCode = businessException.errorCode;
                if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }

    private void requestCancelAccount() {
        // Unlike the other requests, this one hides the soft keyboard before showing the progress
        // dialog.
        ScreenUtils.hideSoftInput(getActivity());
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().cancelAccount(this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                if (message.what == 1) {
                    AccountCancellationInfo accountCancellationInfo = (AccountCancellationInfo) message.obj;
                    // A successful reply for an open-platform user or one with bound devices stops
                    // here. The dialog is already gone, but there is no toast and the screen stays
                    // open.
                    if (accountCancellationInfo.isOpenPlatformUser() || accountCancellationInfo.isHasBindDev()) {
                        return;
                    }
                    UserChangeStep2Fragment userChangeStep2Fragment = UserChangeStep2Fragment.this;
                    userChangeStep2Fragment.toast(userChangeStep2Fragment.getActivity().getResources().getString(R.string.operationSuccess));
                    UserChangeStep2Fragment.this.getActivity().setResult(Activity.RESULT_OK);
                    UserChangeStep2Fragment.this.getActivity().finish();
                    // The cache-clear signal is posted as a plain String, after finish has been
                    // requested.
                    EventBus.getDefault().post("clearAllUserCache");
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                int errorCode = businessException.errorCode;
                if (errorCode == 23020 || errorCode == 23022 || errorCode == 23021) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                } else if (errorCode == 23031) {
                    UserChangeStep2Fragment.this.showCancellationFailedRestartDialog();
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }

    private void requestChangeAccount() {
        // The original account comes from USER_VERIFICATION_PARAMETER. For function 5, info was
        // loaded from USER_VERIFICATION_PARAMETER_NEW, so the provider receives both the old and
        // the new account.
        UniAccountUniversalInfo uniAccountUniversalInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().changeAccount(uniAccountUniversalInfo, this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                if (message.what == 1) {
                    UserChangeStep2Fragment.this.toast(R.string.changeSuccess);
                    UserChangeStep2Fragment.this.getActivity().setResult(Activity.RESULT_OK);
                    UserChangeStep2Fragment.this.getActivity().finish();
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                int errorCode = businessException.errorCode;
                if (errorCode == 23020 || errorCode == 23022) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                } else if (errorCode == 23021) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                    UserChangeStep2Fragment.this.alertRestartDialog();
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }

    private void requestThirdBind() {
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().bindThirdAccount(this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                if (message.what == 1) {
                    UserChangeStep2Fragment.this.toast(R.string.bindSuccess);
                    UserChangeStep2Fragment.this.getActivity().setResult(Activity.RESULT_OK);
                    // The event is posted only when the app type is 1.
                    if (UserChangeStep2Fragment.this.isRalbera) {
                        EventBus.getDefault().post(new BaseEvent(LCConfiguration.USER_EXPERIENCE_PLAN_ACTION));
                    }
                    UserChangeStep2Fragment.this.getActivity().finish();
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                int errorCode = businessException.errorCode;
                if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }

    private void requestUnbindAccount() {
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().unbindAccount(this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                if (message.what == 1) {
                    UserChangeStep2Fragment.this.toast(R.string.unbindSuccess);
                    // Triggers a user info refresh with no result handler, so its outcome is not
                    // observed here.
                    ServiceProviders.getAccountProvider().queryUserInfo(null);
                    UserChangeStep2Fragment.this.getActivity().setResult(Activity.RESULT_OK);
                    UserChangeStep2Fragment.this.getActivity().finish();
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                int errorCode = businessException.errorCode;
                if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }

    private void requestValidCode() {
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().verifyAccountCode(this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                if (message.what == 1) {
                    // On success the code in info is overwritten with the string returned in obj,
                    // and the flow moves to the next fragment instead of finishing.
                    UserChangeStep2Fragment.this.info.setValideCode((String) message.obj);
                    UserChangeStep2Fragment.this.goAccountChangeFragment();
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                int errorCode = businessException.errorCode;
                if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                    UserChangeStep2Fragment.this.viewDelegate.showError(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }

    private void showCancellationFailedRestartDialog() {
        new LCAlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.cancelFailedRestart)).setRightButton(R.string.restart, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                // Posts the restart event before finishing, so listeners receive it while the
                // activity is closing.
                EventBus.getDefault().post(new BaseEvent("accountCancelFailAndRestart"));
                UserChangeStep2Fragment.this.getActivity().finish();
            }
        }).build().show(getActivity().getSupportFragmentManager(), null);
    }

    private void submit() {
        // Runs before dispatch, so every request below sends the code currently in the field.
        this.info.setValideCode(this.viewDelegate.getValidCode());
        // Codes 2, 3, 4, 6, 5, 8 and 7 map to bind, third-party bind, unbind, verify, change,
        // cancel and export. Any other value, such as 0, sends nothing.
        int accountFunc = this.mAccountFunc;
        if (accountFunc == 2) {
            requestAccountBind();
            return;
        }
        if (accountFunc == 3) {
            requestThirdBind();
            return;
        }
        if (accountFunc == 4) {
            requestUnbindAccount();
            return;
        }
        if (accountFunc == 6) {
            requestValidCode();
            return;
        }
        if (accountFunc == 5) {
            requestChangeAccount();
        } else if (accountFunc == 8) {
            requestCancelAccount();
        } else if (accountFunc == 7) {
            requestAccountInfoExport();
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        this.viewDelegate.setClickListeners(this, R.id.send_button);
        this.viewDelegate.setTitleClickListener(this);
        this.viewDelegate.setValidCodeClickListener(this);
        this.viewDelegate.addCodeWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled only when the trimmed code is non-empty; a code of
                // only spaces keeps it disabled.
                UserChangeStep2Fragment.this.viewDelegate.setSendEnabled(editable.toString().trim().length() > 0);
            }
        });
    }

    @Override
    protected Class<? extends VerifyCodeView> getDelegateClass() {
        return VerifyCodeView.class;
    }

    /**
     * Opens step one of a change-account flow with the info object that now carries the verified
     * code. This fragment is hidden rather than removed and the transaction is added to the back
     * stack, so Back returns here with its state intact.
     */
    public void goAccountChangeFragment() {
        ScreenUtils.hideSoftInput(getActivity());
        Bundle bundle = new Bundle();
        // Combines the current account type with function 5. For email accounts when the app type
        // is not 1, the result is further converted by toEmailVerificationType.
        int verifyType = MeasureUtils.buildVerificationType(this.mAccountType, 5);
        if (this.mType == UniAccountUniversalInfo.AccountType.Email && !this.isRalbera) {
            verifyType = MeasureUtils.toEmailVerificationType(verifyType);
        }
        bundle.putInt("USER_VERIFICATION_TYPE", verifyType);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", this.info);
        Fragment newInstance = UserChangeStep1Fragment.newInstance();
        newInstance.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, which can happen when this runs from an asynchronous result.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.popEnter, R.anim.popExit).hide(this).add(R.id.FRAGMENT_CONTAINER, newInstance).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();
        // Hidden first so that only initPhoneView can reveal it, and only for function 6.
        this.viewDelegate.setTipVisible(false);
        if (this.mType == UniAccountUniversalInfo.AccountType.Phone) {
            initPhoneView();
        } else {
            initEmailView();
        }
        int accountFunc = this.mAccountFunc;
        // The button reads next for function 6, the cancellation confirmation for 8, and confirm
        // for every other code.
        if (accountFunc == 6) {
            this.viewDelegate.setSendText(R.string.next);
        } else if (accountFunc == 8) {
            this.viewDelegate.setSendText(R.string.cancelAccountConfirm);
        } else {
            this.viewDelegate.setSendText(R.string.confirm);
        }
        this.viewDelegate.resetCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.isRalbera = ServiceProviders.getAppProvider().getAppType() == 1;
        // the verification type carries both the account type and the account function
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        int accountType = MeasureUtils.getAccountType(verificationType);
        this.mAccountType = accountType;
        // Only 0 maps to Phone; every other decoded value is handled as Email.
        this.mType = accountType == 0 ? UniAccountUniversalInfo.AccountType.Phone : UniAccountUniversalInfo.AccountType.Email;
        this.mAccountFunc = MeasureUtils.getAccountFunc(verificationType);
        // Function 5 edits the new account passed under the _NEW key, while the other functions
        // use the single USER_VERIFICATION_PARAMETER value. A missing argument leaves info null.
        this.info = this.mAccountFunc == 5 ? (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER_NEW") : (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_button) {
            submit();
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            ScreenUtils.hideSoftInput(getActivity());
            // With more than one back-stack entry it returns to the previous fragment; otherwise
            // there is nothing to pop and the activity closes.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void requestValidateCode() {
        // The app provider is notified before the progress dialog and the request start.
        ServiceProviders.getAppProvider().onValidCodeRequest();
        showProgressDialog(R.layout.progressDialog);
        ServiceProviders.getAccountProvider().requestValidCode(this.info, new ResultHandler() {
            @Override
            public void handleResult(Message message) {
                if (!UserChangeStep2Fragment.this.isAdded() || UserChangeStep2Fragment.this.getActivity() == null) {
                    return;
                }
                UserChangeStep2Fragment.this.dissmissProgressDialog();
                if (message.what == 1) {
                    // On success the code field is reset, ready for the newly sent code.
                    UserChangeStep2Fragment.this.viewDelegate.resetCode();
                    return;
                }
                BusinessException businessException = (BusinessException) message.obj;
                // Error 2026 opens the image verification dialog instead of a message. Its scene
                // string is chosen by the account type, phone or email.
                if (businessException.errorCode == 2026) {
                    ImageValidCodeDialogLauncher.show(UserChangeStep2Fragment.this.getActivity(), UserChangeStep2Fragment.this.mType == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                } else {
                    UserChangeStep2Fragment.this.toast(ErrorMessages.getErrorMessageWithContext(businessException, UserChangeStep2Fragment.this.getActivity()));
                }
            }
        });
    }
}
