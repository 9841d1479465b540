/*
 * Declares how a screen reports confirm availability and permission, selects an index, refreshes
 * and shows a toast.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

public interface AccountView {
    boolean isConfirmEnabled();
    void setSelectedIndex(int selectedIndex);
    void refreshView();
    void showToastInfo(String msg);
    boolean hasPermission();
}
