/*
 * Drives a verification-code screen for an account. onNewIntent reads the account info, the
 * protocol flag and the password type, then decides whether the code goes to a phone or an email
 * and fills in the view's tip, action text and visibility. requestValidCode asks the model to
 * check the account, and submitValidCode stores the entered code on accountInfo and asks the model
 * to verify it. On success the view receives a reset key. Both callbacks show a progress dialog
 * while they run and answer error code 2026 with an image-code challenge. accountInfo is shared
 * mutable state: applyAccountType and toggleAccountType rewrite its account and type, and later
 * requests send those values. onNewIntent must run first, because both request methods do nothing
 * while accountInfo is null.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DeviceInfoContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;

public class AccountVerifyPresenter<T extends DeviceInfoContract.View2, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceInfoContract.Presenter {
    protected F model;
    protected UniAccountUniversalInfo accountInfo;
    MessageCallback sendCodeHandler;
    MessageCallback validateHandler;
    /**
     * Starts true only when the app mode is 0; the forget-password branch of onNewIntent and
     * toggleAccountType overwrite it.
     */
    boolean isPhoneMode = ServiceProviders.getAppProvider().getAppMode() == 0;
    /**
     * phoneNumber and emailAddress are filled only on the forget-password path; applyAccountType
     * and toggleAccountType read them from there.
     */
    String phoneNumber;
    String emailAddress;
    /**
     * Passed unchanged to both model calls, so it must be read from the intent before any request
     * is made.
     */
    protected boolean isOldProtocol;

    public AccountVerifyPresenter(T view) {
        super(view);
        // The cast is unchecked, so F must be a type that DeviceModelImpl actually satisfies, or a
        // later use of model fails.
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            isOldProtocol = intent.getBooleanExtra("IS_OLD_PROTOCOL", false);
            accountInfo = (UniAccountUniversalInfo) intent.getSerializableExtra("ACCOUNT_INFO");
            String passType = intent.getStringExtra("password_type");
            // Comparing against the constant's name means a null or unknown password type falls
            // through to the else branch.
            if (DeviceConstant.PasswordType.ForgetPassword.name().equalsIgnoreCase(passType)) {
                boolean havePhone;
                boolean haveEmail;
                if (accountInfo != null) {
                    // Which channels are bound comes from the account provider, not from
                    // accountInfo; accountInfo only supplies the area code used for masking.
                    havePhone = ServiceProviders.getAccountProvider().hasBoundPhone();
                    haveEmail = ServiceProviders.getAccountProvider().hasBoundEmail();
                    phoneNumber = ServiceProviders.getAccountProvider().getPhoneNumber();
                    emailAddress = ServiceProviders.getAccountProvider().getEmail();
                    // With both channels bound, the screen defaults to phone and shows the switch
                    // action, so the user can move to email through toggleAccountType.
                    if (havePhone && haveEmail) {
                        viewRef.get().setTipTextFormat(R.string.verify_code_phone_tip, TextSecurityUtils.maskPhoneByCountryCode(phoneNumber, accountInfo.getAreaCode()));
                        viewRef.get().setActionText(R.string.switch_account_tip_phone);
                        viewRef.get().setActionVisible(true);
                        applyAccountType(true);
                        isPhoneMode = true;
                    } else if (!havePhone) {
                        if (haveEmail) {
                            viewRef.get().setTipTextFormat(R.string.verify_code_email_tip, TextSecurityUtils.maskEmail(emailAddress));
                            viewRef.get().setActionText(R.string.switch_account_tip_email);
                            viewRef.get().setActionVisible(false);
                            applyAccountType(false);
                            isPhoneMode = false;
                        } else {
                            // With neither channel bound the screen is closed, but the code-text
                            // and hint updates below still run.
                            viewRef.get().viewFinish();
                        }
                    } else {
                        viewRef.get().setTipTextFormat(R.string.verify_code_phone_tip, TextSecurityUtils.maskPhoneByCountryCode(phoneNumber, accountInfo.getAreaCode()));
                        viewRef.get().setActionText(R.string.switch_account_tip_phone);
                        viewRef.get().setActionVisible(false);
                        applyAccountType(true);
                        isPhoneMode = true;
                    }
                    viewRef.get().setValidCodeText(R.string.verify_code_hint);
                    // The hint is shown only in app mode 0.
                    viewRef.get().setHintVisible((ServiceProviders.getAppProvider().getAppMode() == 0) ? true : false);
                }

            } else {
                // On other paths accountInfo already carries the account and its type. The tip
                // shows it masked by type, and any type other than Email or Phone leaves the tip
                // unchanged.
                if (accountInfo != null && accountInfo.getAccount() != null) {
                    viewRef.get().onResetValidCode();
                    if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
                        viewRef.get().setTipTextFormat(R.string.account_email_code_tip, TextSecurityUtils.maskEmail(accountInfo.getAccount()));
                        viewRef.get().setActionText(R.string.switch_account_tip_email);
                    } else if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                        viewRef.get().setTipTextFormat(R.string.account_phone_code_tip, TextSecurityUtils.maskPhoneByCountryCode(accountInfo.getAccount(), accountInfo.getAreaCode()));
                        viewRef.get().setActionText(R.string.switch_account_tip_phone);
                    }
                }
            }
        }
    }

    @Override
    public void submitValidCode(final String code) {
        // Each call replaces the stored handler, and unInit acts only on the latest one.
        validateHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // The result arrives after the request, and by then the view may no longer be
                // active, so it is dropped.
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                int what = msg.what;
                Object obj = msg.obj;
                // what 1 means success, and obj is then the reset key that the view uses next. A
                // failure whose obj is not a BusinessException is ignored.
                if (what == 1) {
                    String resetKey = (String) obj;
                    viewRef.get().onValidCodeSubmit(resetKey);
                } else if (obj instanceof BusinessException) {
                    BusinessException businessException = (BusinessException) obj;
                    int errorCode = businessException.errorCode;
                    // Error code 2026 switches to an image-code challenge with a condition string
                    // that matches the current account type. Any other business error shows a
                    // toast built from the exception and the view's context.
                    if (errorCode == 2026) {
                        String condition = (accountInfo.getAccountType() == UniAccountUniversalInfo
                                .AccountType.Phone) ? "GetValidCodeToPhone" : "GetValidCodeToEmail";
                        viewRef.get().showImageValidCode(condition);

                    } else {
                        viewRef.get().showToastInfo(ErrorMessages.getErrorMessageWithContext(businessException, viewRef.get().getContextInfo()));
                    }
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        if (accountInfo != null) {
            // The code is stored on the shared accountInfo so that it travels with the
            // verification request.
            accountInfo.setValideCode(code);
            model.verifyAccountCode(isOldProtocol, accountInfo, validateHandler);
        }

    }

    @Override
    public void requestValidCode() {
        sendCodeHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // A successful code request resets the code input. Failures follow the same
                // 2026-versus-toast rule as submitValidCode.
                if (msg.what == 1) {
                    viewRef.get().onResetValidCode();
                } else {
                    if (msg.obj instanceof BusinessException) {
                        BusinessException businessException = (BusinessException) msg.obj;
                        if (businessException.errorCode == 2026) {
                            String condition = (accountInfo.getAccountType() == UniAccountUniversalInfo
                                    .AccountType.Phone) ? "GetValidCodeToPhone" : "GetValidCodeToEmail";
                            viewRef.get().showImageValidCode(condition);
                        } else {
                            viewRef.get().showToastInfo(ErrorMessages.getErrorMessageWithContext(businessException, viewRef.get().getContextInfo()));
                        }
                    }
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        if (accountInfo != null) {
            // The code request goes through checkAccountExists with the account and type that the
            // current mode has put on accountInfo.
            model.checkAccountExists(isOldProtocol, accountInfo, sendCodeHandler);
        }
    }

    @Override
    public void unInit() {
        // Releases the model and cancels both pending callbacks, dropping the references so that
        // late results are not kept.
        if (null != model) {
            model.unInit();
            model = null;
        }
        if (null != sendCodeHandler) {
            sendCodeHandler.cancel();
            sendCodeHandler = null;
        }
        if (null != validateHandler) {
            validateHandler.cancel();
            validateHandler = null;
        }
    }

    @Override
    public void toggleAccountType() {
        // The flag is flipped only after the switch. For example, with isPhoneMode true the email
        // tip is shown, accountInfo becomes the email account and isPhoneMode becomes false.
        if (isPhoneMode) {
            viewRef.get().setTipTextFormat(R.string.verify_code_email_tip, TextSecurityUtils.maskEmail(emailAddress));
            viewRef.get().setActionText(R.string.switch_account_tip_email);
            applyAccountType(false);
        } else {
            viewRef.get().setTipTextFormat(R.string.verify_code_phone_tip, TextSecurityUtils.maskPhoneByCountryCode(phoneNumber, accountInfo.getAreaCode()));
            viewRef.get().setActionText(R.string.switch_account_tip_phone);
            applyAccountType(true);
        }
        isPhoneMode = !isPhoneMode;
        viewRef.get().setValidCodeText(R.string.verify_code_hint);
    }

    /**
     * Rewrites accountInfo so that later code requests and verifications target the chosen
     * channel; accountInfo must be non-null.
     */
    private void applyAccountType(boolean isPhone) {
        if (isPhone) {
            accountInfo.setAccount(phoneNumber);
            accountInfo.setAccountType(UniAccountUniversalInfo.AccountType.Phone);
        } else {
            accountInfo.setAccount(emailAddress);
            accountInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email);
        }
    }
}
