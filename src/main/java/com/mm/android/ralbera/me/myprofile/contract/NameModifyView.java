/*
 * Callbacks for the name-editing screen: show errors and toasts, read the name, toggle Save,
 * close.
 */
package com.mm.android.ralbera.me.myprofile.contract;

public interface NameModifyView {
    void showNameError(String errorInfo);

    String getName();

    void viewFinish();

    void showToastInfo(String info);

    void showToastInfo(String info, int length);

    void hideProgress();

    void setSaveEnabled(boolean enabled);
}
