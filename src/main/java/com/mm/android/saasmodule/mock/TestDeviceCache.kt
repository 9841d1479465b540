/*
 * Looks up channel 0 of one fixed device id in the device cache manager 10000 times on the main
 * dispatcher and logs whether a channel was found.
 */
package com.mm.android.saasmodule.mock

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun testDeviceCache() {
    for (i in 1..10000) {
        val testInterval = 100L
        withContext(Dispatchers.Main) {
            val dhChannel = ServiceProviders.getDeviceCacheManager()
                .getChannel("LNHZ68BDC151F30", "0")
            LogUtils.debug("238643", "testDeviceCache,interval:${testInterval} ms"
                    + ", result:" + (dhChannel != null)
            )
        }
        // The pause runs outside withContext, so the main thread is free between lookups, and the
        // loop takes at least 10000 × 0.1 s = 1000 s.
        delay(testInterval)
    }
}
