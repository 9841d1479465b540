/*
 * Maps server error-code strings to app error categories through two parallel arrays, where the
 * code at index i pairs with the category at the same index, and answers whether a code or a
 * category is in those tables.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

public class ErrorCodeUtils {

    private static final String[] ERROR_CODES = new String[]{"401", "1107", "2004","1112", "11006", "11007", "11010", "11012", "12000", "12001", "12002"};
    private static final int[] ERROR_CATEGORIES;
    public static final int ERROR_CODE_PRIMARY = 12001;
    public static final int ERROR_CODE_SECONDARY = 12002;

    static {
        // Must stay the same length and order as `ERROR_CODES`, since lookups use one index for
        // both.
        ERROR_CATEGORIES = new int[]{3, 2008, 13, 2027, 3, 3, 3, 3, 3, 13, 2027};
    }

    /**
     * Keeps the last matching index. A code that matches nothing leaves the index at 0 and returns
     * the first category, 3. For example "2004" is index 2, giving 13, and "999" gives 3.
     */
    public static int getErrorCategory(String errorCode) {
        int i = 0;
        int matchIndex = 0;
        while (i < ERROR_CODES.length) {
            if (TextUtils.equals(errorCode, ERROR_CODES[i])) {
                matchIndex = i;
            }
            i++;
        }
        return ERROR_CATEGORIES[matchIndex];
    }

    /**
     * Linear search; repeated categories such as 3 or 13 simply match at their first position.
     */
    public static boolean isKnownCategory(int category) {
        for (int errorCategory : ERROR_CATEGORIES) {
            if (category == errorCategory) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive string match, and null matches nothing.
     */
    public static boolean isKnownErrorCode(String code) {
        for (String errorCode : ERROR_CODES) {
            if (TextUtils.equals(code, errorCode)) {
                return true;
            }
        }
        return false;
    }
}
