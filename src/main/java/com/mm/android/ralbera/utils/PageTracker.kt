package com.mm.android.ralbera.utils

import com.mm.android.mobilecommon.utils.LogUtils

/**
 * Logs each page a screen reports on opening, so the log shows the path through the app.
 */
class PageTracker {
    companion object {
        fun record(page: String) {
            LogUtils.d("PageTracker", "page opened: $page")
        }
    }
}
