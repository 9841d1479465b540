package app.googleauth;

import android.text.TextUtils;

/**
 * The account screens pass one int that packs two parts, the way View.MeasureSpec packs a mode
 * and a size: the mode (top two bits) is the account type, 0 for phone and 1073741824
 * (View.MeasureSpec.EXACTLY) for email; the size (the other bits) is the use or function (0
 * register, 1 reset password, 2 bind, 3 rebind, 4 unbind, 5 and 6 change, 8 cancel account, 9
 * login verification).
 */
public final class MeasureUtils {

    private static final int MODE_SHIFT = 30;
    private static final int MODE_MASK = 0x3 << MODE_SHIFT;

    /** Account type: phone. */
    private static final int PHONE = 0;
    /** Account type: email. */
    private static final int EMAIL = 1 << MODE_SHIFT;

    /** Row status: the account can be bound. */
    private static final int STATUS_BIND = 2;
    /** Row status: no account at all is left to log in with; binding one starts a new login. */
    private static final int STATUS_REBIND = 3;
    /** Row status: the account can be unbound. */
    private static final int STATUS_UNBIND = 4;
    /** Row status: the account can be changed. */
    private static final int STATUS_CHANGE = 5;

    private MeasureUtils() {
    }

    /** Packs an account type (mode) and a use (size). */
    public static int makeMeasureSpec(int mode, int size) {
        return (size & ~MODE_MASK) | (mode & MODE_MASK);
    }

    public static int exactly(int mode, int size) {
        return makeMeasureSpec(mode, size);
    }

    public static int buildChangeType(int accountType, int function) {
        return makeMeasureSpec(accountType, function);
    }

    public static int buildVerificationType(int accountType, int function) {
        return makeMeasureSpec(accountType, function);
    }

    /** The type to open the verification screen with: the login mode and the use. */
    public static int getVerifyFlags(int mode, int use) {
        return makeMeasureSpec(mode, use);
    }

    public static int getMode(int type) {
        return type & MODE_MASK;
    }

    public static int getSize(int type) {
        return type & ~MODE_MASK;
    }

    public static int getAccountType(int type) {
        return getMode(type);
    }

    public static int getAccountTypeCode(int type) {
        return getMode(type);
    }

    public static int getAccountFunc(int type) {
        return getSize(type);
    }

    public static int getEntryType(int type) {
        return getSize(type);
    }

    /** The same use with the other account type: phone becomes email and email phone. */
    public static int toggleAccountType(int type) {
        return makeMeasureSpec(getMode(type) == PHONE ? EMAIL : PHONE, getSize(type));
    }

    /** The same use on an email account. */
    public static int toEmailVerificationType(int type) {
        return makeMeasureSpec(EMAIL, getSize(type));
    }

    /**
     * What the email row offers: bind when there is no email (rebind when there is no phone
     * either), unbind when another way to log in stays (a phone, or a third-party login), else
     * change.
     */
    public static int getEmailStatus(String email, String phone, boolean isLocalUser) {
        if (TextUtils.isEmpty(email)) {
            return TextUtils.isEmpty(phone) ? STATUS_REBIND : STATUS_BIND;
        }
        if (!isLocalUser || !TextUtils.isEmpty(phone)) {
            return STATUS_UNBIND;
        }
        return STATUS_CHANGE;
    }

    /**
     * What the phone row offers: change when a phone is bound, else bind (rebind when there is no
     * email either).
     */
    public static int getPhoneStatus(String phone, String email) {
        if (!TextUtils.isEmpty(phone)) {
            return STATUS_CHANGE;
        }
        return TextUtils.isEmpty(email) ? STATUS_REBIND : STATUS_BIND;
    }
}
