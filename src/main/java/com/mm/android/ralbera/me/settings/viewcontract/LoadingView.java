/*
 * Declares how a screen shows the loading state, load start and finish, retry, progress and
 * toasts, and how it closes.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

public interface LoadingView {
    void setLoadingState(boolean loading);
    void onLoadStart();
    void onLoadFinish();
    void onRetry();
    void hideProgress();
    void showProgress();
    void showToastInfo(int resId);
    void showToastInfo(String msg);
    void viewFinish();
}
