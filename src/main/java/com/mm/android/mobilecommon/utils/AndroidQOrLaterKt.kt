/*
 * Runs the block only when CommonUtils.isAndroid10OrAbove() returns true.
 */
package com.mm.android.mobilecommon.utils

/** 仅限安卓Q及以上版本执行 */
inline fun doOnAndroidQOrLater(action: () -> Unit) {
    if (CommonUtils.isAndroid10OrAbove()) {
        action()
    }
}
