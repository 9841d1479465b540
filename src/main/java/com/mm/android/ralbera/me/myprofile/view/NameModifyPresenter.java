/*
 * Presenter operations for name editing: show errors, read and save the name, start.
 */
package com.mm.android.ralbera.me.myprofile.view;

public interface NameModifyPresenter {

    void showNameError(String errorInfo);

    String getName();

    void viewFinish();

    void hideProgress();

    void saveName(String userName);

    void start();
}
