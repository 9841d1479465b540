package com.mm.android.mobilecommon.exception;

/**
 * Failure of a business call: an app error code (see m.ErrorCodes), the server's description and
 * an extra code some calls add (remaining attempts, lock time, ...).
 */
public class BusinessException extends Exception {
    /** Unknown failure, used when no code is given. */
    private static final int CODE_UNKNOWN = 1;
    /** A response or value that was missing. */
    private static final int CODE_NULL_POINT = 9;

    public int errorCode = CODE_UNKNOWN;
    public String errorDescription;
    public int expandCode;

    public BusinessException() {
        super();
    }

    public BusinessException(int errorCode) {
        super("errorCode:" + errorCode);
        this.errorCode = errorCode;
    }

    public BusinessException(String message) {
        super(message);
        this.errorDescription = message;
    }

    public BusinessException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public BusinessException(Throwable cause) {
        super(cause);
        this.errorDescription = cause != null ? cause.getMessage() : null;
    }

    public BusinessException(int errorCode, Throwable cause) {
        this(cause);
        this.errorCode = errorCode;
    }

    /** A result code as an exception; 0 is success. */
    public static BusinessException create(int errorCode) {
        return new BusinessException(errorCode);
    }

    /** A call that returned nothing where a value was needed (code 9). */
    public static BusinessException withNullPoint() {
        return new BusinessException(CODE_NULL_POINT);
    }

    @Override
    public String toString() {
        return "BusinessException{errorCode=" + errorCode + ", expandCode=" + expandCode
                + ", errorDescription=" + errorDescription + "}";
    }
}
