/*
 * Computes MD5 digests of strings as hex text in upper or lower case, builds a 16-character Base64
 * token from a double MD5 of a user string, and offers an equality-or-empty check on ids.
 * `md5Lower` and `buildAuthToken` both build on `md5Upper`.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * Sixteen-entry lookup table indexed by a 4-bit value (0–15) to get the output byte for that
     * nibble.
     */
    private final static byte[] HEX_DIGITS = {48, 49, 50, 51, 52, 53
            , 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};

    /**
     * Writes two table bytes per input byte, high nibble first, so a 16-byte MD5 digest becomes 32
     * characters. The `& 0xf` after the shift keeps the index in range for negative bytes.
     */
    private static String bytesToHex(byte[] byteArray) {
        byte[] resultCharArray = new byte[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            resultCharArray[index++] = HEX_DIGITS[b >> 4 & 0xf];
            resultCharArray[index++] = HEX_DIGITS[b & 0xf];
        }
        return new String(resultCharArray);
    }

    /**
     * Null or empty input returns null. The bytes come from the platform default charset, and the
     * hex text is upper-cased at the end.
     */
    public static String md5Upper(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        String md5Str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(source.getBytes());
            byte[] byteArray = md5.digest();
            md5Str = bytesToHex(byteArray);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Str != null ? md5Str.toUpperCase() : null;
    }

    /**
     * Passes null through for null or empty input, otherwise lower-cases the upper-case digest.
     */
    public static String md5Lower(String source) {
        String md5Upper = md5Upper(source);
        if (TextUtils.isEmpty(md5Upper)) {
            return md5Upper;
        }
        return md5Upper == null ? null : md5Upper.toLowerCase();
    }

    // Base64 of the salted double MD5, cut to 16 characters
    public static String buildAuthToken(String user) {
        // An empty or null `user` makes `md5Lower` return null, and `String.format` then writes
        // "HS:null".
        String data = String.format("HS:%s", md5Lower(user));
        byte[] authTokenDecode = String.format(("%s%s"), md5Lower(data), "HASH_SALT_PLACEHOLDER").getBytes();
        // The MD5 hex plus the fixed suffix encodes to well over 16 Base64 characters, so the
        // substring always has enough input.
        return Base64.encodeToString(authTokenDecode, Base64.DEFAULT).substring(0, 16);
    }

    /**
     * `MessageDigest` algorithm names are case-insensitive, so "md5" selects MD5. `b & 255` turns
     * each signed byte into 0–255, and single-digit values get a leading zero so the result is 32
     * upper-case characters.
     */
    public static String md5Hex(String src) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("md5");
        StringBuilder builder = new StringBuilder();
        byte[] digest = messageDigest.digest(src.getBytes());

        for (byte b : digest) {
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        return builder.toString().toUpperCase();
    }

    /**
     * True when the ids are equal or `devId` is null or empty, whatever `defaultId` is.
     */
    public static boolean equalsOrEmpty(String devId, String defaultId) {
        return TextUtils.equals(devId, defaultId) || TextUtils.isEmpty(devId);
    }
}
