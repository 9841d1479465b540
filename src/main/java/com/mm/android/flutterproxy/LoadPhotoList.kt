/*
 * Builds the list of locally cached photos for Flutter: it reloads the image cache on the main
 * thread, pairs each photo path with the thumbnail at the same position, takes a display time from
 * the thumbnail or photo name, and returns the list through the method channel result.
 */
package com.mm.android.flutterproxy

import app.media.local.LocalMediaCache
import com.mm.android.flutterproxy.bridge.bean.LocalStoreMediaFile
import com.mm.android.flutterproxy.bridge.bean.toStandardMessageValue
import com.mm.android.logic.utility.TimeUtils
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LorexFlutterAct.loadPhotoList(result: MethodChannel.Result) {
    // reload the cached images before reading them
    withContext(Dispatchers.Main) {
        LocalMediaCache.getInstance(this@loadPhotoList).loadImages()
    }
    val photoPaths = LocalMediaCache.getInstance(this).imagePaths
    val photoThumbsPath = LocalMediaCache.getInstance(this).imageDisplayPaths
    val list = photoPaths.map {
        LocalStoreMediaFile().apply {
            // indexOf links each photo to the entry at the same position in the parallel thumbnail
            // list, and getOrNull leaves the thumbnail null when that list is shorter.
            val index = photoPaths.indexOf(it)
            thumbnailPath =photoThumbsPath.getOrNull(index)
            filePath = it
            // the time is read from the thumbnail name, else from the photo path
            val time = (if (thumbnailPath.isNullOrEmpty()) it else thumbnailPath)?.run {
                if (contains(".jpg")) {
                    TimeUtils.formatCompactStamp(this)
                } else {
                    // A name without .jpg is split on spaces and its second piece becomes the
                    // time, so "a b c" gives "b" and a name with no space gives null.
                    val split = split(" ".toRegex())
                    if (split.size > 1) {
                        split[1]
                    } else null
                }
            }
            this.time = time
            deviceID = ""
            durationSecond = ""
            isVideo = false
        }
    }
    result.success(list.toStandardMessageValue())
}
