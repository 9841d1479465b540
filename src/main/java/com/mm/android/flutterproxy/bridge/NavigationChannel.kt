package com.mm.android.flutterproxy.bridge

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

/**
 * Routes the navigation calls Flutter makes on the "lorex/navigation" channel (open a native
 * page, pop, page count, slide-back lock) to the handlers the hosting page registers.
 */
class NavigationChannel(dartExecutor: DartExecutor) {

    var channel = MethodChannel(dartExecutor, "lorex/navigation")
    val methodHandlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    init {
        channel.setMethodCallHandler { call, result ->
            val handler = methodHandlers[call.method]
            if (handler == null) {
                result.notImplemented()
            } else {
                handler.onMethodCall(call, result)
            }
        }
    }

    fun registerNavHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["nav"] = handler
    }

    fun registerPopHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["pop"] = handler
    }

    fun registerHasMultipleFlutterPagesHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["hasMultipleFlutterPages"] = handler
    }

    fun registerSetNativePageSlideStatusHandler(handler: MethodChannel.MethodCallHandler) {
        methodHandlers["setNativePageSlideStatus"] = handler
    }
}
