/*
 * Result callback for a list request, which receives either the loaded value or an error text with
 * its code.
 */
package com.mm.android.ralbera.message.contract;

public interface ListCallback<T> {

    void onSuccess(T list);

    void onError(String message, int errorCode);
}
