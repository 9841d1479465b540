package com.mm.android.flutterproxy

import com.mm.android.mobilecommon.startup.task.BaseInitTask
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * Starts the Flutter engine once and caches it under the id LorexFlutterAct opens its pages with,
 * so the Flutter pages share one running engine that outlives each activity.
 */
class FlutterInit : BaseInitTask() {
    companion object {
        const val ENGINE_ID = "lorexFlutterEngine"
    }

    override fun isRunOnMainThread(): Boolean {
        // The engine must be created on the main thread.
        return true
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        if (FlutterEngineCache.getInstance().contains(ENGINE_ID)) return
        val engine = FlutterEngine(application)
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put(ENGINE_ID, engine)
    }
}
