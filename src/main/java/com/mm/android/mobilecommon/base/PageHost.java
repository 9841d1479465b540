package com.mm.android.mobilecommon.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A page that can show and hide its loading dialog.
 */
public interface PageHost {
    void showPageLoading();

    void hidePageLoading();

    @NonNull
    Context getPageContext();
}
