/*
 * Converts between byte arrays and Base64 text through Android's Base64 with DEFAULT flags, which
 * wrap long output into lines.
 */
package com.mm.android.mobilecommon.utils;

import android.util.Base64;

public class Base64Utils {

    public static String encodeBase64( final byte[] data ) {
        return Base64.encodeToString ( data, Base64.DEFAULT );
    }

    public static byte[] decodeBase64( final String data ) {
        return Base64.decode ( data, Base64.DEFAULT );
    }
}
