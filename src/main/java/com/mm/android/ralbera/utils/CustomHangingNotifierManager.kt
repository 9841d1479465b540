/*
 * Queues custom hanging notifications and drains them on one background thread: produce passes
 * each item through a rendezvous channel, the loop started at initialization receives it, and
 * consume shows it on the main thread.
 */
package com.mm.android.ralbera.utils

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.CommonModuleBridge
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

object CustomHangingNotifierManager {

    private val notifyContext: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val notifyCoroutine: CoroutineScope = CoroutineScope(notifyContext)
    /**
     * Default capacity is rendezvous, so produce suspends until the loop takes the item.
     */
    private val pendingNotification: Channel<NotificationInfo> = Channel(onUndeliveredElement = {})

    init {
        notifyCoroutine.launch {
            while (true) {
                // runCatching keeps the loop alive when receive or consume throws.
                runCatching {
                    val pending = pendingNotification.receive()
                    LogUtils.debug("testHomePageAlarmCoverTag","CustomHangingNotifierManager receive:$pending")
                    consume(pending)
                }
            }
        }
    }

    suspend fun consume(info: NotificationInfo) {
        // Items arriving while logged out or with the main activity running are dropped, not
        // retried.
        if(ServiceProviders.getAccountProvider().isLoggedIn() && !CommonModuleBridge.isMainActivityRunning()){
            withContext(Dispatchers.Main){
                getNotifier().sendNotification(info)
            }
        }
    }

    suspend fun produce(info: NotificationInfo){
        pendingNotification.send(info)
    }
}
