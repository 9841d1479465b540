package com.mm.android.ralbera.utils

/**
 * Shows one notification. The call may suspend, e.g. while a hanging notification slides in.
 */
interface Notifier {
    suspend fun sendNotification(info: NotificationInfo)
}
