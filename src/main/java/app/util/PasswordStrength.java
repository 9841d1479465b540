package app.util;

/**
 * Rules and strength score for new device and account passwords.
 */
public class PasswordStrength {

    /** The new password and its confirmation differ. */
    private static final int PASSWORD_MISMATCH = 60001;
    /** The new password is shorter than 8 or longer than 32 characters. */
    private static final int PASSWORD_BAD_LENGTH = 60002;
    /** The new password uses only one kind of character. */
    private static final int PASSWORD_NOT_MIXED = 60003;
    /** The new password passes. */
    private static final int PASSWORD_OK = 0;

    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 32;

    /**
     * Checks a new password and its confirmation: the length rule, then the mixed characters rule,
     * then that both are equal. Returns one of the codes above.
     */
    public static int validatePassword(String password, String confirmPassword) {
        if (password == null || password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return PASSWORD_BAD_LENGTH;
        }
        if (!hasMixedCharacters(password)) {
            return PASSWORD_NOT_MIXED;
        }
        if (!password.equals(confirmPassword)) {
            return PASSWORD_MISMATCH;
        }
        return PASSWORD_OK;
    }

    /**
     * True when the password holds at least two of: letters, digits, other characters.
     */
    public static boolean hasMixedCharacters(String password) {
        return kinds(password) >= 2;
    }

    /**
     * A score from 0 to 100: under 50 is weak, 50 to 69 medium, 70 and more strong. Below 8
     * characters a password is always weak.
     */
    public static int strength(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        int kinds = kinds(password);
        if (password.length() < MIN_LENGTH) {
            return Math.min(40, password.length() * 5);
        }
        int score;
        if (kinds >= 3) {
            score = 80;
        } else if (kinds == 2) {
            score = 60;
        } else {
            score = 30;
        }
        if (password.length() >= 12) {
            score += 10;
        }
        return Math.min(100, score);
    }

    private static int kinds(String password) {
        if (password == null) {
            return 0;
        }
        boolean letter = false;
        boolean digit = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                other = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
    }
}
