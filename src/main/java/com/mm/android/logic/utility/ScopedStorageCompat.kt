/*
 * Picks the directory for sharing or saving a recording: the scoped video directory for paths
 * under it, otherwise the default directory.
 */
package com.mm.android.logic.utility

object ScopedStorageCompat {

    /**
     * 分享和保存录像文件时，判断录像文件路径
     */
    fun judgeUserVideoPath(videoPath: String): String {

        //原录像文件路径  那就需要使用应用附属缓存目录 分享或者保存
        return if (videoPath.isOldVideoPath()) {
            AppUtils.getScopedVideoPath(true)
        } else {
            AppUtils.getDefaultVideoPath()
        }
    }
}
