package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Checks of new device passwords and encryption PINs, each answering a result code: 0 passes,
 * 59999 empty, 60001 the confirmation differs, 60002 bad length, 60003 only one kind of character,
 * 60005 the confirmation is empty. The password rules are those of PasswordStrength (8 to 32
 * characters, at least two of letters, digits and other characters).
 */
public class PasswordUtils {

    public static final int PASSWORD_OK = 0;
    public static final int PASSWORD_EMPTY = 59999;
    public static final int PASSWORD_MISMATCH = 60001;
    public static final int PASSWORD_BAD_LENGTH = 60002;
    public static final int PASSWORD_NOT_MIXED = 60003;
    public static final int CONFIRM_EMPTY = 60005;

    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 32;
    private static final int PIN_MIN_LENGTH = 6;

    /** Which rules a password being typed meets so far. */
    public static class PasswordStrength {
        /** At least two kinds of characters. */
        public final boolean complexValid;
        /** 8 to 32 characters. */
        public final boolean lengthValid;

        PasswordStrength(boolean complexValid, boolean lengthValid) {
            this.complexValid = complexValid;
            this.lengthValid = lengthValid;
        }
    }

    public static PasswordStrength evaluatePasswordStrength(String password) {
        String pwd = password == null ? "" : password;
        return new PasswordStrength(app.util.PasswordStrength.hasMixedCharacters(pwd),
                pwd.length() >= MIN_LENGTH && pwd.length() <= MAX_LENGTH);
    }

    /** A new password and its confirmation. */
    public static int validateNewPassword(String password, String confirmPassword, Context context) {
        if (TextUtils.isEmpty(password)) {
            return PASSWORD_EMPTY;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            return CONFIRM_EMPTY;
        }
        return app.util.PasswordStrength.validatePassword(password, confirmPassword);
    }

    /** A single password under the full rules. */
    public static int validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return PASSWORD_EMPTY;
        }
        return app.util.PasswordStrength.validatePassword(password, password);
    }

    /** A PIN: only its length, 6 to 32 characters. */
    public static int validatePinLength(String password) {
        if (TextUtils.isEmpty(password)) {
            return PASSWORD_EMPTY;
        }
        if (password.length() < PIN_MIN_LENGTH || password.length() > MAX_LENGTH) {
            return PASSWORD_BAD_LENGTH;
        }
        return PASSWORD_OK;
    }
}
