package com.mm.android.mobilecommon.utils;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Fingerprint checks for the fingerprint login: whether the device has a sensor and whether the
 * user has enrolled a fingerprint. A device without the fingerprint feature answers false to both.
 */
public final class FingerprintUtils {
    public static final FingerprintUtils INSTANCE = new FingerprintUtils();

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
}
