/*
 * Lists the screen operations the presenter calls: progress, hint, error and toast display,
 * enabling verify, reading the code, the sent-code notice and closing.
 */
package com.mm.android.usermodule.EmailVerification;

import android.text.TextWatcher;

public interface EmailVerificationView {
    void addTextWatcher(TextWatcher textWatcher);

    void onCodeSent();

    void setVerifyEnabled(boolean enabled);
    void closeView();

    void showProgress(int types);

    String getValidCode();

    void showHint(String text);
    void showError(String error);
    void hideError();
    void showToast(String text);

    void hideProgress();
}
