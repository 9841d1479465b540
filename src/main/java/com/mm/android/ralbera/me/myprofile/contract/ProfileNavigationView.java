/*
 * Callbacks for profile navigation: toasts, closing, reacting to password, name and logout taps,
 * and opening pages by class or for a result.
 */
package com.mm.android.ralbera.me.myprofile.contract;

import android.content.Context;

public interface ProfileNavigationView {
    void hideProDialog();

    void showToastInfo(String info);
    void showToastInfo(String info, int length);

    void viewFinish();

    void onPasswordClicked();

    void onNameClicked();

    void onLogoutClicked();

    void navigateTo(Class cls);

    void navigateToResult(Context context, int requestCode);

    void onLogout();
}
