/*
 * Runs every processor on one shared NotificationInfo in list order, finishing each suspending
 * call before the next starts.
 */
package com.mm.android.ralbera.utils

class ProcessorChain(private val notificationInfo: NotificationInfo, private val processors:List<NotifyProcessor>) {

    suspend fun doProcess(){
        for (processor in processors) {
            processor.processNotification(notificationInfo)
        }
    }

}
