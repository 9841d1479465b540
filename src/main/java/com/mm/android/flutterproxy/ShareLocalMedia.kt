/*
 * Shares local media through Android send intents, and the first item decides how. For a video,
 * only that file is sent as a single stream. For photos, every file that exists is sent as a list
 * of content URIs through a chooser. Both branches wait for the launched activity before reporting
 * true, and only a missing video reports false.
 */
package com.mm.android.flutterproxy

import android.content.Intent
import android.net.Uri
import com.mm.android.flutterproxy.activityresult.startActForResultSuspend
import com.mm.android.flutterproxy.bridge.bean.LocalStoreMediaFile
import com.mm.android.mobilecommon.utils.MediaFileUtils
import com.mm.android.ralbera.R
import io.flutter.plugin.common.MethodChannel
import java.io.File

suspend fun LorexFlutterAct.shareLocalMedia(items: List<LocalStoreMediaFile>, result: MethodChannel.Result) {
    // Only the first item is read here, so the list is expected to be non-empty, and any further
    // videos are ignored.
    if (items[0].isVideo) {
        // a path that cannot be checked counts as missing
        if (!runCatching { File(items[0].filePath).exists() }.getOrDefault(false)) {
            result.success(false)
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(
            Intent.EXTRA_STREAM,
            MediaFileUtils.getMediaUriOrFileUri(this, File(items[0].filePath))
        )
        intent.type = "video/*"
        startActForResultSuspend(intent, 113)
        result.success(true)
    } else {
        val fileUris = arrayListOf<Uri>()
        // Photos whose existence check fails or throws are dropped, so the URI list may end up
        // empty.
        items.filter { runCatching { File(it.filePath).exists() }.getOrDefault(false) }
            .forEach {
                fileUris.add(
                    MediaFileUtils.getContentUri(
                        this, File(it.filePath)
                    )
                )
            }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
        intent.type = "image/jpeg"
        intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val title = this.getString(R.string.CO);
        val chooser = Intent.createChooser(intent, title);
        startActForResultSuspend(chooser, 142)
        result.success(true)
    }
}
