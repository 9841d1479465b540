/*
 * Function object that exports one media file path through ScopedStorageManager, using its fixed
 * activity and video flag, and returns whether the export succeeded.
 */
package com.mm.android.flutterproxy

import com.mm.android.mobilecommon.helper.ScopedStorageManager

internal class ExportPathLambda(
    private val activity: LorexFlutterAct,
    private val isVideo: Boolean,
) : (String?) -> Boolean {
    override fun invoke(path: String?): Boolean {
        return ScopedStorageManager.exportMediaFile(activity, isVideo, path)
    }
}
