/*
 * Declares the callbacks a screen implements to read the entered username and password, move
 * between steps, refresh, and show or hide progress and an empty state.
 */
package com.mm.android.ralbera.me.settings.logincontract;

public interface EmptyStateView {
    String getPassword();
    String getUsername();
    void setRefreshEnabled(boolean enable);
    void setStep(int step);
    void hideProgress();
    void onHideEmpty();
    void onNext();
    void onShowEmpty();
    void showProgress();
    void viewFinish();
}
