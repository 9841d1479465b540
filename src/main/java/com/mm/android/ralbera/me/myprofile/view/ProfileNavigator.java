/*
 * Navigator operations for the profile page: progress, loading user info, opening pages, saving
 * and teardown.
 */
package com.mm.android.ralbera.me.myprofile.view;

public interface ProfileNavigator {

    void viewFinish();

    void hideProgress();

    void showProgress();

    void onDestroyView();

    void onLoadUserInfo();

    void openPage(Class pageClass);

    void onSaveClicked();
}
