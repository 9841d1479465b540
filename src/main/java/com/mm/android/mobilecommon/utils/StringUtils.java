package com.mm.android.mobilecommon.utils;

import java.util.regex.Pattern;

/**
 * String checks shared by the settings screens.
 */
public class StringUtils {

    private static final Pattern LETTER = Pattern.compile(".*[a-zA-Z]+.*", Pattern.DOTALL);

    /**
     * True when s holds at least one ASCII letter; false for null.
     */
    public static boolean containsLetter(String s) {
        return s != null && LETTER.matcher(s).matches();
    }

    /**
     * Compares dotted versions part by part, numeric parts by value (so "1.10" is above "1.9"); a
     * missing part counts as "0". Negative, zero or positive as a is below, equal to or above b.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                x = x.replaceFirst("^0+(?=.)", "");
                y = y.replaceFirst("^0+(?=.)", "");
                c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
