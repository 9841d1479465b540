package stubs.shadows;

import com.mm.android.mobilecommon.utils.StoreHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;

/**
 * Stand-in for the app's native key store (libstore, not rebuilt), for runs under Robolectric
 * (which skips loading the native library in instrumented classes):
 * the keys it hands out are made afresh for each run, and the expected signing fingerprint is one
 * that no build has, so the signature check stays in force.
 */
@Implements(StoreHelper.class)
public class ShadowStoreHelper {
    private static final String KI = randomHex(16);
    /** The AES initialisation vector StringCryptoUtils takes as bytes: 16 characters. */
    private static final String WI = randomHex(8);

    @Implementation
    public final String getKi() {
        return KI;
    }

    @Implementation
    public final String getWi() {
        return WI;
    }

    @Implementation
    public final String getRealCel() {
        return "";
    }

    private static String randomHex(int byteCount) {
        byte[] bytes = new byte[byteCount];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
