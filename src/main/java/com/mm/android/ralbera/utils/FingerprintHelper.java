package com.mm.android.ralbera.utils;

import android.app.Activity;
import android.content.Context;

import com.mm.android.mobilecommon.utils.FingerprintAuthCallback;
import com.mm.android.mobilecommon.utils.FingerprintUtils;

/**
 * Fingerprint verification for the account-safety page, on top of FingerprintUtils: the support
 * and enrolment checks, and one authentication at a time whose outcome goes to the callback.
 */
public class FingerprintHelper {

    /**
     * Outcome of an authentication started by authenticate().
     */
    public interface FingerprintCallback {
        void onVerifySucceeded();

        /**
         * The enrolled fingerprints changed since the key was made.
         */
        void onStateChanged(boolean changed);

        /**
         * A finger did not match; code is the number of attempts left.
         */
        void onVerifyFailed(int code);

        /**
         * The sensor could not be used; code is 1 when retrying will not help, else 0.
         */
        void onAuthenticateError(int code);

        void onTooManyAttempts();
    }

    /** Attempts before the session counts as locked, as the system's own limit. */
    private static final int MAX_ATTEMPTS = 5;

    private Context context;
    private FingerprintCallback callback;
    /** The callback of the running authentication; outcomes of any other session are dropped. */
    private FingerprintAuthCallback session;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    /**
     * hasCipher asks for a key-backed session; FingerprintUtils authenticates without a crypto
     * object, so the session is the same as the plain one and onStateChanged is not reported.
     */
    public FingerprintHelper(Context context, boolean hasCipher) {
        this(context);
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    public boolean isSupported() {
        return FingerprintUtils.INSTANCE.isHardwareDetected(context);
    }

    public boolean hasEnrolledFingerprints() {
        return FingerprintUtils.INSTANCE.hasEnrolledFingerprints(context);
    }

    /**
     * Starts listening on the sensor; the context must be an Activity.
     */
    public void authenticate() {
        session = new FingerprintAuthCallback() {
            @Override
            public void onAuthError(boolean fatal) {
                if (isCurrent(this)) {
                    callback.onAuthenticateError(fatal ? 1 : 0);
                }
            }

            @Override
            public void onAuthSucceeded() {
                if (isCurrent(this)) {
                    callback.onVerifySucceeded();
                }
            }

            @Override
            public void onAuthLocked() {
                if (isCurrent(this)) {
                    callback.onTooManyAttempts();
                }
            }

            @Override
            public void onAuthFailed(int errorLeft) {
                if (isCurrent(this)) {
                    callback.onVerifyFailed(errorLeft);
                }
            }
        };
        FingerprintUtils.INSTANCE.authenticate((Activity) context, MAX_ATTEMPTS, session);
    }

    private boolean isCurrent(FingerprintAuthCallback authCallback) {
        return session == authCallback && callback != null;
    }

    /**
     * The running authentication reports nothing more.
     */
    public void cancelAuthentication() {
        session = null;
    }

    public void release() {
        cancelAuthentication();
        callback = null;
        context = null;
    }
}
