/*
 * Routes an incoming notification: it starts a cover download, then, if the user is logged in,
 * either queues the item for the custom hanging notifier or hands it straight to the current
 * notifier.
 */
package com.mm.android.ralbera.utils

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun processMessage(notificationInfo: NotificationInfo) {
    LogUtils.debug("testHomePageAlarmCoverTag","processMessage:$notificationInfo")
    // A fresh main-thread scope that no caller holds or cancels.
    CoroutineScope(Dispatchers.Main).launch {
        ///////////////////////////////////////////////////////////////////////////
        // 封面下载放到这里
        ///////////////////////////////////////////////////////////////////////////

        var notifier= getNotifier()

        // With the system notifier the download is awaited first, with retry, before the
        // notification goes out; otherwise it runs as a child coroutine alongside dispatch,
        // without retry and dropped if outdated. Non-alarm items pass a null message info.
        if(notifier==SystemApiNotifier){
            CoverUpdater.downloadCover(
                retry = true,
                discardIfOutDate =  false,
                alarmMessageInfo = (notificationInfo as? NotificationInfo.AlarmNotificationInfo)?.uniMessageInfo
            )
        }else{
            launch{
                CoverUpdater.downloadCover(
                    retry = false,
                    discardIfOutDate =  true,
                    alarmMessageInfo = (notificationInfo as? NotificationInfo.AlarmNotificationInfo)?.uniMessageInfo,
                )
            }
        }


        if(ServiceProviders.getAccountProvider().isLoggedIn()){
            val notifier= getNotifier()
            if(notifier is CustomHangingNotifier){
                LogUtils.debug("testHomePageAlarmCoverTag","enqueueMessage to CustomHangingNotifierManager")
                CustomHangingNotifierManager.produce(notificationInfo)
            }else{
                LogUtils.debug("testHomePageAlarmCoverTag","displayMessage by nonCustomHangingNotifierManager")
                notifier.sendNotification(notificationInfo)
            }
        }
    }
}
