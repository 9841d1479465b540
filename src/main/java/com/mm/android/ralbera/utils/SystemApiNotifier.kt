/*
 * Posts a NotificationInfo through the Android NotificationManager, branching on its subtype.
 * Alarm info is handed to AlarmMsgSystemNotification. Call events are built through
 * NotificationHelper and posted under the fixed id 1002. Simple info is built here, with a
 * high-importance channel on Android O and later. The click intent is created once up front and is
 * used by the call and simple branches.
 */
package com.mm.android.ralbera.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.utils.AlarmMessageUtils
import com.mm.android.mobilecommon.utils.LogUtils

object SystemApiNotifier: Notifier{
    override suspend fun sendNotification(info: NotificationInfo) {
        LogUtils.debug("testHomePageAlarmCoverTag", "SystemApiNotifier doNotify：$info")
        // May be null; the call branch requires it non-null through !!, and the simple branch
        // posts nothing when it is null.
        val mintent: Intent? = info.createSystemNotificationClickIntent(info.context)

        when(info){
            is NotificationInfo.AlarmNotificationInfo -> {
                AlarmMsgSystemNotification(info).show()
            }
            is NotificationInfo.CallEventNotificationInfo ->{
                val builder = NotificationHelper.initCallMsgSystemNTBuilder(
                    info.context,
                    info.getNotificationContent(),
                    info.messageInfo.sound,
                    mintent!!
                )

                val systemNotificationManager = info.context
                    .getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                // Cancelling before notifying under the same id keeps at most one call
                // notification and posts it fresh instead of updating it in place.
                systemNotificationManager.cancel(1002)
                systemNotificationManager.notify(1002,builder.build())
            }
            is NotificationInfo.SimpleNotificationInfo -> {
                mintent ?: return
                // A new request code per notification keeps each PendingIntent distinct, so
                // FLAG_UPDATE_CURRENT does not replace the extras of an earlier notification's
                // intent.
                val pi =
                    PendingIntent.getActivity(
                        info.context,
                        AlarmMessageUtils.nextId(),
                        mintent,
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                val mNotificationManager = info.context
                    .getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val builder: Notification.Builder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the channel for the notification
                    val chan =
                        NotificationChannel("channel_id", "Notifications", NotificationManager.IMPORTANCE_HIGH)
                    // Once the "channel_id" channel exists, Android keeps the user-facing settings
                    // it was first created with, so later edits to these values do not reach it.
                    chan.enableLights(true)
                    chan.lightColor = Color.RED
                    chan.setShowBadge(true)
                    chan.enableVibration(true)
                    chan.vibrationPattern = longArrayOf(100, 250, 100, 500)

                    // Set the Notification Channel for the Notification Manager.
                    mNotificationManager.createNotificationChannel(chan)

                    // Channels will be created as important (showing on screen and
                    // potentially other behaviors).
                    builder = Notification.Builder(info.context, chan.id)
                } else {
                    // Before O there is no channel, so vibration is set on the builder with the
                    // same pattern.
                    builder = Notification.Builder(info.context)
                    builder.setVibrate(longArrayOf(100, 250, 100, 500))
                }
                builder.setTicker(info.context.getString(R.string.app_name))
                    .setContentTitle(info.context.getString(R.string.app_name))
                    .setContentText(info.content)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pi)
                    .setSmallIcon(R.drawable.small_icon)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            info.context.resources,
                            R.drawable.about_icon
                        )
                    ).setAutoCancel(true)
                builder.setShowWhen(true) // API16 以上 才有
                builder.setDefaults(Notification.DEFAULT_SOUND)

                // A fresh id for each simple notification lets them stack instead of replacing one
                // another.
                mNotificationManager.notify(AlarmMessageUtils.nextId(), builder.build())
            }
        }
    }

}
