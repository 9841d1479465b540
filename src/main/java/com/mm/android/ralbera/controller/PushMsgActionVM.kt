/*
 * Sends a device channel's snooze setting to the SaaS service and, when the request succeeds,
 * copies it into the device cache and broadcasts it. updateChannelSnoozeStatus waits for the app
 * provider's callback before anything else happens. launchSnoozeUpdate then runs the request in a
 * background coroutine. It drops the result if the signed-in user changed meanwhile, and otherwise
 * switches to the main thread for the cache update and the EventBus post.
 */
package com.mm.android.ralbera.controller

import android.os.Bundle
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.PushAlertStatus
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class PushMsgActionVM : BaseViewModel() {

    fun updateChannelSnoozeStatus(
        deviceSn: String,
        channelId: String,
        pushAlertStatus: PushAlertStatus
    ) {
        // Nothing is sent until this callback fires, and its string array is handed on unchanged.
        ServiceProviders.getAppProvider().registerCallback { ss ->
            launchSnoozeUpdate(deviceSn, channelId, pushAlertStatus, ss)
        }
    }

    private fun launchSnoozeUpdate(
        deviceSn: String,
        channelId: String,
        pushAlertStatus: PushAlertStatus,
        ss: Array<String>
    ) {
        // The user id is read before the request starts so it can be compared once the response
        // arrives.
        val userId = ServiceProviders.getAccountProvider().getUserId()
        // GlobalScope keeps the request running even if this view model is cleared before the
        // response comes back.
        GlobalScope.launch {
            // The second entry holds the client push id
            val clientPushId = ss[1]
            val result = KtCoroutineHelper.execute {
                ServiceProviders.getSaasProvider().setChannelSnoozeStatus(
                    deviceSn,
                    channelId,
                    clientPushId,
                    "Android",
                    pushAlertStatus.alertSnoozeDuration,
                    pushAlertStatus.alertSwitch,
                    15000
                )
            }
            // A failed result is ignored: the cache is not touched and no event is posted.
            if (result.isSuccess()) {
                // This stops a slow response from changing cached state after another account has
                // signed in.
                if (ServiceProviders.getAccountProvider().getUserId() != userId) {
                    LogUtils.trace("238643", "user is changed,don't handle")
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    // The cache stores the duration index, while the request above sent the
                    // duration value.
                    ServiceProviders.getDeviceCacheManager().updateSnoozeStatus(
                        deviceSn,
                        channelId,
                        pushAlertStatus.alertSwitch,
                        pushAlertStatus.alertSnoozeDurationIndex
                    )
                    // Listeners for the "update_snooze_status" action read the device serial,
                    // switch value and duration index from these keys.
                    val bundle = Bundle()
                    bundle.putString("device_id", deviceSn)
                    bundle.putString("SNOOZE_STATUS", pushAlertStatus.alertSwitch)
                    bundle.putInt("SNOOZE_DURATION", pushAlertStatus.alertSnoozeDurationIndex)
                    EventBus.getDefault()
                        .post(ActionEvent("update_snooze_status", bundle))
                }
            }
        }
    }
}
