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
}
