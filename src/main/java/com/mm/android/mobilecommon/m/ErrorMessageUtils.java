package com.mm.android.mobilecommon.m;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.ralbera.R;

/**
 * Turns BusinessException codes into the text shown to the user. The transport and HTTP codes
 * (1 to 12, see SaasTelberenClient) and the auth codes have their own text; any other code shows
 * the server's description, else a generic text with the code.
 */
public class ErrorMessageUtils {

    private ErrorMessageUtils() {
    }

    /**
     * String resource for a code, or 0 when the code has no text of its own.
     */
    public static int mapErrorCode(int errorCode) {
        if (ErrorCodeUtils.isKnownCategory(errorCode)) {
            return R.string.common_b_error_auth_expired;
        }
        switch (errorCode) {
            case ErrorCodes.CODE_1:
            case ErrorCodes.CODE_10:
            case ErrorCodes.CODE_4002:
            case ErrorCodes.CODE_4003:
            case ErrorCodes.CODE_2015:
                return R.string.common_b_error_unknown;
            case ErrorCodes.CODE_2003:
                return R.string.verify_code_wrong;
            case ErrorCodes.CODE_2:
                return R.string.common_b_error_bad_request;
            case ErrorCodes.CODE_4:
                return R.string.common_b_error_no_permission;
            case ErrorCodes.CODE_5:
                return R.string.common_b_error_not_found;
            case ErrorCodes.CODE_6:
                return R.string.common_b_error_precondition;
            case ErrorCodes.CODE_7:
            case ErrorCodes.CODE_8:
                return R.string.common_b_error_server_busy;
            case ErrorCodes.CODE_9:
                return R.string.common_b_error_no_data;
            case ErrorCodes.CODE_11:
                return R.string.common_b_error_network_failed;
            case ErrorCodes.CODE_12:
                return R.string.common_b_error_network_unavailable;
            default:
                return 0;
        }
    }

    public static String getErrorMessage(BusinessException exception) {
        if (exception == null) {
            return getString(R.string.common_b_error_unknown);
        }
        int resId = mapErrorCode(exception.errorCode);
        if (resId != 0) {
            return getString(resId);
        }
        if (!TextUtils.isEmpty(exception.errorDescription)) {
            return exception.errorDescription;
        }
        return codeText(exception.errorCode, null);
    }

    public static String getErrorMessage(int errorCode, Context context) {
        int resId = mapErrorCode(errorCode);
        if (resId != 0) {
            return context != null ? context.getString(resId) : getString(resId);
        }
        return codeText(errorCode, context);
    }

    /** The mapped text of the code, else the server's description, else the generic text. */
    public static String getErrorMessage(int errorCode, String errorDescription) {
        if (mapErrorCode(errorCode) == 0 && !TextUtils.isEmpty(errorDescription)) {
            return errorDescription;
        }
        return getErrorMessage(errorCode, (Context) null);
    }

    public static String getCodeMessage(int errorCode, Context context) {
        return getErrorMessage(errorCode, context);
    }

    public static String getMessage(int errorCode) {
        return getErrorMessage(errorCode, (Context) null);
    }

    public static String errorCode2Msg(int errorCode) {
        return getErrorMessage(errorCode, (Context) null);
    }

    public static String getMessage(BusinessException exception) {
        return getErrorMessage(exception);
    }

    public static String toErrorMessage(BusinessException exception) {
        return getErrorMessage(exception);
    }

    public static String getErrorTip(BusinessException exception) {
        return getErrorMessage(exception);
    }

    public static String getExceptionMessage(BusinessException exception) {
        return getErrorMessage(exception);
    }

    /** Name checks the server refuses (bad characters, length) show the name text. */
    public static String getNameErrorTip(BusinessException exception) {
        if (exception != null && exception.errorCode == ErrorCodes.CODE_2) {
            return getString(R.string.common_b_error_name_invalid);
        }
        return getErrorMessage(exception);
    }

    /** The server's own description when it sent one, else the mapped text. */
    public static String getErrorDescription(BusinessException exception) {
        if (exception != null && !TextUtils.isEmpty(exception.errorDescription)
                && mapErrorCode(exception.errorCode) == 0) {
            return exception.errorDescription;
        }
        return getErrorMessage(exception);
    }

    /** The mapped text followed by the code, for support. */
    public static String getDetailedErrorMessage(BusinessException exception) {
        String message = getErrorMessage(exception);
        if (exception == null) {
            return message;
        }
        return message + " (" + exception.errorCode + ")";
    }

    private static String codeText(int errorCode, Context context) {
        Context ctx = context != null ? context : Utils.getApp();
        return ctx.getString(R.string.common_b_error_with_code, errorCode);
    }

    private static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
