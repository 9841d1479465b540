/*
 * Picks which Notifier delivers a message from the foreground state, and creates a channel used
 * while asking for the post-notification permission. When ForegroundMonitor reports enabled, a
 * DeviceAddProcess or full-screen current activity gets ForegroundNotifier and any other activity
 * gets CustomHangingNotifier. Otherwise SystemApiNotifier posts through the system.
 */
@file:JvmName("NotifierKt")

package com.mm.android.ralbera.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context.NOTIFICATION_SERVICE
import android.os.Build
import androidx.annotation.RequiresApi
import com.mm.android.ralbera.share.ForegroundMonitor
import com.mm.android.mobilecommon.DeviceAddProcess
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.isFullScreen
import com.mm.android.mobilecommon.utils.LogUtils

/**
 * Serves as both the channel id and the user-visible channel name.
 */
const val permissionChannelSuffix = "ForRequestPostNotificationPermission"

fun getNotifier() : Notifier{
    LogUtils.debug("testHomePageAlarmCoverTag", "getMessageNotifier isForeGround:${ForegroundMonitor.isUtilsEnabled()},foregroundAct:${ForegroundMonitor.getCurrentActivity()?.javaClass?.simpleName} ")

    return if (ForegroundMonitor.isUtilsEnabled()) {
        val currentActivity = ForegroundMonitor.getCurrentActivity()
        if (currentActivity is DeviceAddProcess || currentActivity.isFullScreen()) ForegroundNotifier else CustomHangingNotifier
    } else SystemApiNotifier
}

/**
 * Needs API 26 because NotificationChannel exists only from Android O; nothing is created if the
 * service lookup yields null.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun createTmpChannelForRequestPostNotificationPermission(){
    (ResProvider.appContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)?.createNotificationChannel(
        NotificationChannel(
            permissionChannelSuffix,
            permissionChannelSuffix,
            NotificationManager.IMPORTANCE_HIGH
        )
    )
}
