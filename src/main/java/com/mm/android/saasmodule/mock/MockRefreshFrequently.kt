/*
 * Waits three seconds, then posts 10000 refresh-single-device-cache ActionEvents to the default
 * EventBus, 500 ms apart, each marked online under the device-status-changed key.
 */
package com.mm.android.saasmodule.mock

import android.os.Bundle
import com.mm.android.mobilecommon.common.LCConfiguration
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * The caller stays suspended for the whole run, about 10000 × 0.5 s ≈ 83 minutes plus posting
 * time, unless it is cancelled.
 */
suspend fun mockRefreshFrequently() {
    val nums = 10000
    // initial delay before the refresh loop starts
    withContext(Dispatchers.IO) { delay(3000) }
    for (i in 1..nums) {
        val refreshInterval = 500L
        withContext(Dispatchers.IO) {
            LogUtils.debug(
                "238643",
                "mockRefreshFrequently,interval:${refreshInterval} ms"
            )
            val refreshSingleDeviceByIdCacheEvent =
                ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION)
            // A new Bundle is built on every pass, so no two posted events share one.
            val bundle = Bundle()
            bundle.putString(LCConfiguration.DEVICE_STATUS_CHANGED_ACTION, "online")
            refreshSingleDeviceByIdCacheEvent.bundle = bundle
            EventBus.getDefault().post(refreshSingleDeviceByIdCacheEvent)
            delay(refreshInterval)
        }
    }
}
