/*
 * Drives turning fingerprint login on and off for an account screen; the context passed in is cast
 * to both AccountView and Activity. A click on the fingerprint icon either shows the close dialog,
 * or checks hardware support and enrolment before verifyFingerprint shows the dialog and starts
 * authentication. FingerprintHelper reports results through verifyCallback, which updates the
 * view's selected index, shows toasts and posts a dismissDialog event on the EventBus. An
 * authentication error stores its time in AppPreferences, and verifyFingerprint reads that time to
 * hold back a new attempt for one minute.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.ralbera.me.settings.viewcontract.AccountView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.ralbera.utils.FingerprintHelper;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class FingerprintPresenter extends BaseSubscriptionHandler {

    private Context                             context;
    /**
     * Every outcome except onStateChanged posts dismissDialog so the dialog closes. Success
     * selects index 1, an authentication error selects -1, and a failed match reopens the dialog
     * with tryAgain.
     */
    private FingerprintHelper.FingerprintCallback verifyCallback = new FingerprintHelper
            .FingerprintCallback() {
        @Override
        public void onVerifySucceeded() {
            view.showToastInfo(context.getResources().getString(R.string.common_open_success));
            view.setSelectedIndex(1);
            EventBus.getDefault().post(new EventPayload("dismissDialog") {
            });
        }

        @Override
        public void onStateChanged(boolean changed) {

        }

        @Override
        public void onVerifyFailed(int code) {
            view.showToastInfo(context.getResources().getString(R.string.common_verify_failed));
            EventBus.getDefault().post(new EventPayload("dismissDialog") {
            });
            RalbeRaHelper.showFingerprintDialog((Activity) context, "tryAgain");
        }

        @Override
        public void onAuthenticateError(int code) {
            LogUtils.debug("32752", "onAuthenticateError");
            // This timestamp feeds the one-minute wait checked in verifyFingerprint.
            AppPreferences.setFingerprintAuthenticateError(System.currentTimeMillis());
            view.setSelectedIndex(-1);
            EventBus.getDefault().post(new EventPayload("dismissDialog") {
            });
        }

        @Override
        public void onTooManyAttempts() {
            view.showToastInfo(context.getResources().getString(R
                    .string.multi_verify_error_try_later));
            EventBus.getDefault().post(new EventPayload("dismissDialog") {
            });
        }
    };

    private FingerprintHelper fingerprintHelper;
    private AccountView       view;

    /**
     * hasCipher chooses which FingerprintHelper constructor is used. The callback is attached at
     * once, so the helper is ready from construction until clearSubscriptions.
     */
    public FingerprintPresenter(Context context, boolean hasCipher) {
        this.context = context;
        this.view = (AccountView) context;
        if (hasCipher)
            fingerprintHelper = new FingerprintHelper(context, hasCipher);
        else
            fingerprintHelper = new FingerprintHelper(context);
        fingerprintHelper.setCallback(verifyCallback);
    }

    private void startFingerprintCheck() {
        if (fingerprintHelper.isSupported()) {
            if (fingerprintHelper.hasEnrolledFingerprints())
                verifyFingerprint(true);
            else
                view.showToastInfo(context.getResources().getString(R
                        .string.not_set_touch_id_open));
        } else {
            view.showToastInfo(context.getResources().getString(R
                    .string.fingerprint_not_support));
        }
    }

    /**
     * pauseFingerprint, closeFingerprint, stopFingerprint and verifyFingerprint use the helper
     * without a null check, so they need to run before this releases it.
     */
    @Override
    public void clearSubscriptions() {
        if (fingerprintHelper != null) {
            fingerprintHelper.release();
            fingerprintHelper = null;
            verifyCallback = null;
        }

    }

    public void pauseFingerprint() {
        fingerprintHelper.cancelAuthentication();
    }

    /**
     * Unlike pause and stop, this also resets the selected index to 0 and shows the close-success
     * toast.
     */
    public void closeFingerprint() {
        fingerprintHelper.cancelAuthentication();
        view.setSelectedIndex(0);
        view.showToastInfo(context.getResources().getString(R.string.common_close_success));
    }

    public void stopFingerprint() {
        fingerprintHelper.cancelAuthentication();
    }

    /**
     * With fromFingerprint false, the dialog is shown but no authentication starts. Example: an
     * error stored 40 seconds ago gives 40000, which is not above 60000, so the try-later toast is
     * shown instead.
     */
    public void verifyFingerprint(boolean fromFingerprint) {
        // Another attempt is allowed only one minute after the last authentication error
        if (System.currentTimeMillis() - AppPreferences.getFingerprintAuthenticateError() > 60 *
                1000) {
            RalbeRaHelper.showFingerprintDialog((Activity) context,
                                                "verifyFingerprint");
            if (fromFingerprint) {
                fingerprintHelper.authenticate();
            }
        } else
            view.showToastInfo(context.getResources().getString(R
                    .string.multi_verify_error_try_later));

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fingerprint_login_right_icon:
                // Nothing happens without permission. With permission, an enabled confirm state
                // leads to the close dialog; otherwise the support and enrolment check runs.
                if (this.view.hasPermission())
                    if (this.view.isConfirmEnabled())
                        RalbeRaHelper.showFingerprintDialog((Activity) context, "closeFingerprint");
                    else
                        startFingerprintCheck();
                break;
            case R.id.title_left:
                this.view.refreshView();
                break;
            default:
        }
    }
}
