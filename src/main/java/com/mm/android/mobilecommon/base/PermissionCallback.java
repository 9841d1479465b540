package com.mm.android.mobilecommon.base;

import com.mm.android.mobilecommon.common.PermissionHelper;

/**
 * A PermissionHelper listener for callers that only act on a grant: a denial shows the helper's
 * "go to settings" dialog and giving up there does nothing, unless a caller overrides them.
 */
public interface PermissionCallback extends PermissionHelper.PermissionListener {

    @Override
    default boolean onDenied() {
        return false;
    }

    @Override
    default void onGiveUp() {
    }
}
