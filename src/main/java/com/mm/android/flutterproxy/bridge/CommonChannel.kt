/*
 * Bridges the "lorex/common" Flutter method channel to native code in both directions. Calls from
 * Dart are routed by method name to the handler last registered under that name, and
 * onMediaExportProgress pushes counts the other way. Handlers may be registered at any time after
 * construction, because the lookup happens on each call.
 */
package com.mm.android.flutterproxy.bridge

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

class CommonChannel(dartExecutor: DartExecutor) {

    var channel = MethodChannel(dartExecutor, "lorex/common")
    /**
     * Keyed by the Dart method name. Each register function writes one fixed key, so registering a
     * second handler for the same name replaces the first.
     */
    val methodHandlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    init {
        // The lookup happens when each call arrives. A call whose name has no handler reaches no
        // handler here, so the handler alone decides whether and how result is answered.
        channel.setMethodCallHandler { call, result ->            methodHandlers[call.method]?.onMethodCall(call, result)
        }
    }

    /**
     * Sends the count to Dart as the "savedFileCount" call, with no result callback, so nothing
     * comes back to native code.
     */
    fun onMediaExportProgress(exportedCount: Int) {
        channel.invokeMethod("savedFileCount", exportedCount)
    }

    fun registerIsBindDeviceHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["isBindDevice"] = handler
    }

    fun registerGetCacheSizeHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["getCacheSize"] = handler
    }

    fun registerLogoutHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["logout"] = handler
    }

    fun registerClearCacheHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["clearCache"] = handler
    }

    fun registerLocalSnapshotFilesHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["localSnapshotFiles"] = handler
    }

    fun registerShareFileHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["shareFile"] = handler
    }

    fun registerDeleteFileHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["deleteFile"] = handler
    }

    fun registerLocalVideoFilesHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["localVideoFiles"] = handler
    }

    fun registerSaveImageFileHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["saveImageFile"] = handler
    }

    fun registerSaveVideoFileHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["saveVideoFile"] = handler
    }

    fun registerPlayVideoFileHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["playVideoFile"] = handler
    }

    fun registerVersionNewFeatureHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["version_new_feature_method"] = handler
    }
}
