package com.mm.android.mobilecommon.utils;

/**
 * Outcome of one fingerprint authentication started through FingerprintUtils.authenticate.
 */
public interface FingerprintAuthCallback {
    /** The sensor cannot be used; fatal when it will not recover by retrying. */
    void onAuthError(boolean fatal);

    void onAuthSucceeded();

    /** Too many failed attempts: the sensor is locked for a while. */
    void onAuthLocked();

    /** A finger did not match; errorLeft is the number of attempts left. */
    void onAuthFailed(int errorLeft);
}
