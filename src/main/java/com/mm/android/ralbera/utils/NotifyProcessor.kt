package com.mm.android.ralbera.utils

/**
 * One step of a ProcessorChain. The call may suspend, e.g. while a cover is queued for download.
 */
interface NotifyProcessor {
    suspend fun processNotification(notificationInfo: NotificationInfo)
}
