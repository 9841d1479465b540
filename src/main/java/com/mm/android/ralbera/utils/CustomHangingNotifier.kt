/*
 * Shows an in-app hanging banner over the current foreground activity rather than a system
 * notification, picking its icon from the alarm's display type and routing banner clicks back to
 * the notification info.
 */
package com.mm.android.ralbera.utils

import com.mm.android.ralbera.share.ForegroundMonitor
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.messagemodule.utils.AlarmMessageUtil

object CustomHangingNotifier :
    Notifier {
  override suspend fun sendNotification(info: NotificationInfo) {
    LogUtils.debug("testHomePageAlarmCoverTag", "CustomHangingNotifier doNotify：$info")
    // The display type is null for non-alarm info or a payload that is not UniAlarmMessageInfo,
    // and pushEventIcon receives that null.
    NotificationHelper.HangingPushMsgNotification2.showSuspend(ForegroundMonitor.getCurrentActivity(),
        AlarmMessageUtil.pushEventIcon(
            ((info as? NotificationInfo.AlarmNotificationInfo)?.uniMessageInfo
                as? UniAlarmMessageInfo)?.alarmMessageTypeForDisplay),
        info.getNotificationContent()) {
      info.onCustomNotificationClick(it)
    }
  }
}
