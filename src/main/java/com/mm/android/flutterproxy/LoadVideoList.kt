/*
 * Builds the list of locally cached videos for Flutter. It reloads the video cache on the main
 * thread, then reads four parallel lists from the cache by index to get each video's thumbnail,
 * companion picture, record time and duration. Each entry is marked as a video, and the list is
 * returned through the method channel result.
 */
package com.mm.android.flutterproxy

import app.media.local.LocalMediaCache
import com.mm.android.flutterproxy.bridge.bean.LocalStoreMediaFile
import com.mm.android.flutterproxy.bridge.bean.toStandardMessageValue
import com.mm.android.logic.utility.TimeUtils
import com.mm.android.mobilecommon.utils.DateUtils
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LorexFlutterAct.loadVideoList(result: MethodChannel.Result) {
    // reload the cached videos before reading them
    withContext(Dispatchers.Main) {
        LocalMediaCache.getInstance(this@loadVideoList).loadVideos()
    }
    val videoPaths = LocalMediaCache.getInstance(this).videos
    val videoPicPaths = LocalMediaCache.getInstance(this).videoCompanionPaths
    val videoThumbPaths = LocalMediaCache.getInstance(this).videoCompanionThumbnails
    val videoDuration  = LocalMediaCache.getInstance(this).videoThumbnails
    val list = videoPaths.map {
        LocalStoreMediaFile().apply {
            // The position found here indexes every parallel list, and getOrNull turns a shorter
            // list into a null field.
            val index = videoPaths.indexOf(it)
            thumbnailPath =videoThumbPaths.getOrNull(index)
            filePath = it
            // the record time is read from the thumbnail name, else from the picture name
            var time = TimeUtils.parseRecordNameTime(if (thumbnailPath.isNullOrEmpty()) videoPicPaths.getOrNull(index) else thumbnailPath)
            // A parsed time that still contains .jpg is reformatted as a compact stamp. Otherwise
            // it must contain a space, or the time becomes null, so a missing name also leaves it
            // null.
            time = if(time?.contains(".jpg") == true) {
                TimeUtils.formatCompactStamp(time)
            }else {
                val split = time?.split(" ".toRegex())
                if((split?.size ?: 0) > 1) {
                    TimeUtils.reformatSlashTime(time)
                }else null
            }
            this.time = time
            deviceID = ""
            // durations are stored in milliseconds
            durationSecond = videoDuration.getOrNull(index)?.run {
                // The value is converted to whole seconds by integer division before formatting,
                // so 90500 becomes 90.
                DateUtils.formatDuration(this.toLong() / 1000)
            }
            isVideo = true
        }
    }
    result.success(list.toStandardMessageValue())
}
