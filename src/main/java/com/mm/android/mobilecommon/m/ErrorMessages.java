/*
 * Turns a BusinessException into user-facing text. Code 23001 returns the exception's own
 * errorDescription, and every other code goes to ErrorMessageUtils, which also maps raw codes.
 */
package com.mm.android.mobilecommon.m;

import android.content.Context;

import com.mm.android.mobilecommon.exception.BusinessException;

public class ErrorMessages {


    /**
     * 获取错误提示文本
     */
    public static String getErrorMessage(BusinessException exception) {
        if (exception.errorCode == ErrorCodes.CODE_23001) {
            return exception.errorDescription;
        }

        return ErrorMessageUtils.getErrorMessage(exception);
    }


    public static String getErrorMessageWithContext(BusinessException exception, Context context) {
        // The context is only checked for null. A null context yields an empty string; otherwise
        // the result is the same as getErrorMessage.
        if (context == null) {
            return "";
        }

        if (exception.errorCode == ErrorCodes.CODE_23001) {
            return exception.errorDescription;
        }

        return ErrorMessageUtils.getErrorMessage(exception);
    }

    public static int mapErrorCode(int errorCode) {
        return ErrorMessageUtils.mapErrorCode(errorCode);
    }
}
