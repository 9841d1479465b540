/*
 * Callbacks a share list view implements: an error text, fetched accounts, or locally stored
 * accounts.
 */
package com.mm.android.ralbera.deviceshare;

public interface ShareListView <T>{

    void showError(String error);

    void showAccounts(T t);

    void showLocalAccounts(T t);
}
