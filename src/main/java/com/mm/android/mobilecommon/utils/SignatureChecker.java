/*
 * Checks whether the installed app's signing certificate matches a stored value.
 * computeSignatureSha1 takes the package's first signature, rebuilds it as an X.509 certificate
 * and returns the SHA-1 of its encoding as colon-separated uppercase hex. isSignatureValid passes
 * that text through Md5Utils.md5Upper and compares the result with the value taken from
 * StoreHelper.instance.getRealCel() at construction.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {

    private static final String TAG = "SignCheck";
    /**
     * Trimmed in place on each check; if it is null, every check returns false.
     */
    private String expectedSha1;
    private final Context context;

    public SignatureChecker(Context context) {
        this.expectedSha1 = StoreHelper.instance.getRealCel();
        this.context = context;
    }

    /**
     * Formats bytes as two-digit uppercase hex joined by colons, e.g. {0x0A, -1} gives "0A:FF":
     * 0x0A turns into "a" and is padded, while -1 widens to "ffffffff" and only its last two
     * digits are kept.
     */
    private String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            String x = Integer.toHexString(data[i]);
            int len = x.length();
            if (len == 1) {
                x = "0" + x; // To fill the gap of single number, add 0 before it.
            }
            if (len > 2) {
                // If the hex string length is more than 2, take the last 2 number.
                x = x.substring(len - 2, len);
            }
            sb.append(x.toUpperCase());
            if (i < data.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * Any exception while reading or hashing the certificate gives false instead of propagating.
     */
    public boolean isSignatureValid() {
        String sha1;
        try {
            sha1 = computeSignatureSha1();
            sha1 = Md5Utils.md5Upper(sha1);
        } catch (Exception e) {
            return false;
        }
        if (expectedSha1 != null) {
            expectedSha1 = expectedSha1.trim();
            return expectedSha1.equals(sha1);
        } else {
            LogUtils.debug(TAG, "未给定真实的签名 SHA-1 值");
            return false;
        }
    }

    public String computeSignatureSha1() throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Only the first entry of the signatures array is hashed.
        byte[] raw = packageInfo.signatures[0].toByteArray();
        InputStream certStream = new ByteArrayInputStream(raw);

        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
        X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
        return toHex(MessageDigest.getInstance("SHA1").digest(x509Cert.getEncoded()));
    }
}
