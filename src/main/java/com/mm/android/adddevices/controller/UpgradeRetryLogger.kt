/*
 * Logs the given cause at debug level under a fixed tag.
 */
package com.mm.android.adddevices.controller

import com.mm.android.mobilecommon.utils.LogUtils

private class UpgradeRetryLogger {
    operator fun invoke(cause: Throwable) {
        LogUtils.debug("238643", "retryWhen stop,cause:${cause}")
    }
}
