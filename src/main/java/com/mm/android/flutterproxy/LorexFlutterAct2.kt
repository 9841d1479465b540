/*
 * A FlutterActivity that logs trace messages when the engine is configured and when window focus
 * changes. On API 24 and up it also logs the total draw time of frames. Logging stops after 100
 * samples. The frame listener is registered before super.onCreate, and its callbacks run on the
 * main looper.
 */
package com.mm.android.flutterproxy

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.FrameMetrics
import android.view.Window
import com.mm.android.mobilecommon.utils.LogUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class LorexFlutterAct2 : FlutterActivity() {

    @Override
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        LogUtils.trace("238643","LorexFlutterAct configureFlutterEngine")
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // Frame metrics listeners exist only from API 24 (N), so older devices skip frame timing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            window.addOnFrameMetricsAvailableListener(object : Window.OnFrameMetricsAvailableListener {
                // The initial capacity matches the 100-sample limit checked below.
                var frameDurations : MutableList<Int> = ArrayList(100)

                @Override
                override fun onFrameMetricsAvailable(window: Window?, frameMetrics: FrameMetrics, dropCountSinceLastInvocation: Int) {

                    // TOTAL_DURATION is in nanoseconds. Integer division by 1,000,000 truncates to
                    // whole milliseconds, so 16,700,000 ns is logged as 16ms.
                    frameDurations.add((frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1000000).toInt())

                    LogUtils.trace("238643","LorexFlutterAct draw " + " TOTAL_DURATION :${frameDurations[frameDurations.lastIndex]}ms")
                    // The listener unregisters itself once 100 durations are collected, which ends
                    // the logging.
                    if (frameDurations.size == 100){
                        this@LorexFlutterAct2.window.removeOnFrameMetricsAvailableListener(this)
                    }
                }

            },Handler(Looper.getMainLooper()))
        }
        super.onCreate(savedInstanceState)
    }

    @Override
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtils.trace("238643","LorexFlutterAct onWindowFocusChanged")
    }
}
