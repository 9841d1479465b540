/*
 * Receives how an operation ended: canceled, completed, or failed with an error type and code.
 */
package com.mm.android.mobilecommon.callback;

public interface OperationCallback {
    void onCanceled();

    void onCompleted();

    void onError(int errorType, int errorCode);
}
