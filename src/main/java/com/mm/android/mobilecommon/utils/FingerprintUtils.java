package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint checks for the fingerprint login: whether the device has a sensor and whether the
 * user has enrolled a fingerprint. A device without the fingerprint feature answers false to both.
 */
public final class FingerprintUtils {
    public static final FingerprintUtils INSTANCE = new FingerprintUtils();

    /** Error codes of FingerprintManager that no retry will get past. */
    private static final int ERROR_HW_UNAVAILABLE = 1;
    private static final int ERROR_LOCKOUT = 7;
    private static final int ERROR_LOCKOUT_PERMANENT = 9;
    private static final int ERROR_NO_FINGERPRINTS = 11;
    private static final int ERROR_HW_NOT_PRESENT = 12;

    /** The running authentication, cancelled when a new one starts. */
    private CancellationSignal cancellationSignal;

    private FingerprintUtils() {
    }

    public boolean isHardwareDetected(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints(Context context) {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

    /**
     * True only when there is a sensor and at least one fingerprint is enrolled, so a fingerprint
     * login can be offered.
     */
    public boolean isFingerprintAvailable(Context context) {
        return isHardwareDetected(context) && hasEnrolledFingerprints(context);
    }

    /**
     * Listens for a fingerprint on the sensor and reports the outcome to callback. Each finger that
     * does not match counts down from maxAttempts; when none are left the session is cancelled and
     * reported as locked, as is the system's own lockout. A session still running is cancelled
     * first, so only the latest caller hears back.
     */
    public void authenticate(Activity activity, int maxAttempts, final FingerprintAuthCallback callback) {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        FingerprintManagerCompat.from(activity).authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
            private int attemptsLeft = maxAttempts;

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (signal.isCanceled()) {
                    return;
                }
                finish(signal);
                if (errMsgId == ERROR_LOCKOUT || errMsgId == ERROR_LOCKOUT_PERMANENT) {
                    callback.onAuthLocked();
                } else {
                    callback.onAuthError(errMsgId == ERROR_HW_UNAVAILABLE || errMsgId == ERROR_NO_FINGERPRINTS
                            || errMsgId == ERROR_HW_NOT_PRESENT);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (signal.isCanceled()) {
                    return;
                }
                finish(signal);
                callback.onAuthSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                if (signal.isCanceled()) {
                    return;
                }
                attemptsLeft--;
                callback.onAuthFailed(attemptsLeft);
                if (attemptsLeft <= 0) {
                    signal.cancel();
                    finish(signal);
                    callback.onAuthLocked();
                }
            }
        }, null);
    }

    private void finish(CancellationSignal signal) {
        if (cancellationSignal == signal) {
            cancellationSignal = null;
        }
    }
}
