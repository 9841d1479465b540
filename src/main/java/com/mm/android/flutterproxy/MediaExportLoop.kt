/*
 * Exports a batch of local media files one at a time, running each export on the IO dispatcher.
 * After each file it reports the running success count to Flutter. The final MethodChannel result
 * is true only when every file exported.
 */
package com.mm.android.flutterproxy

import com.mm.android.flutterproxy.bridge.CommonChannel
import com.mm.android.flutterproxy.bridge.bean.LocalStoreMediaFile
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportMediaFiles(
    files: List<LocalStoreMediaFile>,
    result: MethodChannel.Result,
    activity: LorexFlutterAct,
    channel: CommonChannel,
) {
    // Requires a non-empty list, because the first file's video flag is used for the whole batch.
    val export = ExportPathLambda(activity, files[0].isVideo)
    val exportSuccessCount = Ref.IntRef()
    var i = 0
    while (i < files.size) {
        val item = files[i]
        withContext(Dispatchers.IO) {
            if (export(item.filePath)) {
                exportSuccessCount.element++
            }
        }
        // Progress is sent after every file, whether or not it succeeded. With three files where
        // the second fails, Flutter sees 1, 1, 2.
        channel.onMediaExportProgress(exportSuccessCount.element)
        i++
    }
    result.success(exportSuccessCount.element == files.size)
}
