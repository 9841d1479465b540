package com.mm.android.ralbera.utils

import com.mm.android.ralbera.share.ForegroundMonitor
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.messagemodule.utils.AlarmMessageUtil

/**
 * Used while an add-device flow or a full-screen page is in front: the hanging notification is
 * shown in a popup window above that page instead of inside its layout.
 */
object ForegroundNotifier : Notifier {
    override suspend fun sendNotification(info: NotificationInfo) {
        LogUtils.debug("testHomePageAlarmCoverTag", "ForegroundNotifier doNotify：$info")
        NotificationHelper.HangingPushMsgNotificationByPopupWindow.showSuspend(ForegroundMonitor.getCurrentActivity(),
            AlarmMessageUtil.pushEventIcon(
                ((info as? NotificationInfo.AlarmNotificationInfo)?.uniMessageInfo
                    as? UniAlarmMessageInfo)?.alarmMessageTypeForDisplay),
            info.getNotificationContent()) {
            info.onCustomNotificationClick(it)
        }
    }
}
