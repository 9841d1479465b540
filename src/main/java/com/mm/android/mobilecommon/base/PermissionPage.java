package com.mm.android.mobilecommon.base;

import androidx.annotation.NonNull;

/**
 * A page that tells how its status bar is handled.
 */
public interface PermissionPage {
    @NonNull
    StorageProvider getStatusBarConfig();
}
