/*
 * Reports whether a path lies under the scoped video directory, but only when scoped storage is
 * enabled.
 */
package com.mm.android.logic.utility

import com.mm.android.mobilecommon.helper.ScopedStorageManager

/**
 * 是原录像文件路径
 */
fun String.isOldVideoPath(): Boolean {
    return ScopedStorageManager.isScopedStorageEnabled() && this.startsWith(AppUtils.getScopedVideoPath(true))
}
