package com.mm.android.mobilecommon.helper;

import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Outcome of a request run through KtCoroutineHelper: the data on success, else the error code,
 * the server's description and the exception that ended the call. The fields are public so
 * Kotlin callers set them as properties; the methods give the same values to callers that call.
 */
public class KtCoroutineResult<T> {
    public T data;
    public boolean isSuccess;
    public Integer errorCode;
    public int expandCode;
    public String errorDescription;
    public BusinessException businessException;
    /** The exception that ended the call (a BusinessException or any other). */
    public Exception exception;
    public Throwable throwable;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean getSuccess() {
        return isSuccess;
    }

    public boolean isSucceed() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getCode() {
        return errorCode;
    }

    public void setCode(Integer code) {
        this.errorCode = code;
    }

    public Integer code() {
        return errorCode;
    }

    public int getExpandCode() {
        return expandCode;
    }

    public void setExpandCode(int expandCode) {
        this.expandCode = expandCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getDescription() {
        return errorDescription;
    }

    public void setDescription(String description) {
        this.errorDescription = description;
    }

    public BusinessException getBusinessException() {
        return businessException;
    }

    public void setBusinessException(BusinessException businessException) {
        this.businessException = businessException;
    }

    /** The business failure of the call, whichever field it was stored in; null otherwise. */
    public BusinessException getException() {
        return getError();
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * The failure as a BusinessException: the stored one, else one built from the error code and
     * description; null on success.
     */
    public BusinessException getError() {
        if (businessException != null) {
            return businessException;
        }
        if (exception instanceof BusinessException) {
            return (BusinessException) exception;
        }
        if (isSuccess) {
            return null;
        }
        BusinessException e = new BusinessException(errorCode != null ? errorCode : 1, errorDescription);
        e.expandCode = expandCode;
        return e;
    }

    /** Same as {@link #getError()}: what ErrorMessageUtils turns into the text shown. */
    public BusinessException message() {
        return getError();
    }
}
