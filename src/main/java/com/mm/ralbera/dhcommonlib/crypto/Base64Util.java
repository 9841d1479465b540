/*
 * Converts strings to and from Base64 without line breaks, using the platform default charset
 * whenever strings and bytes are converted.
 */
package com.mm.ralbera.dhcommonlib.crypto;

import android.util.Base64;

public class Base64Util {
    public static String base64Decode(String text) {
        return new String(Base64.decode(text.getBytes(), Base64.NO_WRAP));
    }

    public static String base64Encode(String text) {
        return new String(Base64.encode(text.getBytes(), Base64.NO_WRAP));
    }
}
