/*
 * Posts a system notification for an alarm message, showing the image at the extras' launchImage
 * URL as both large icon and big picture, or a shared bundled background when loading fails.
 * show() suspends while the image is fetched, so it must run in a coroutine.
 */
package com.mm.android.ralbera.utils

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LongSparseArray
import androidx.core.app.NotificationCompat
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.image.DisplayImageOptions
import com.mm.android.mobilecommon.utils.AlarmMessageUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.unifiedapimodule.extension.tryLoadPic

class AlarmMsgSystemNotification(val info: NotificationInfo.AlarmNotificationInfo) {
  private val mLargeIconTimeArray = LongSparseArray<Int>()
  private val mDisplayImageOptions = DisplayImageOptions.builder()
      .timeout(3000)
      .build()

  suspend fun show() {
    val context = info.context
    // Without a click intent nothing is posted; show() just returns.
    val intent = info.createSystemNotificationClickIntent(context) ?: return
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val uniInfo = info.uniMessageInfo
    val extraInfo = info.extraInfo
    // A missing launchImage key gives an empty URL, which still goes to tryLoadPic.
    val url = extraInfo.getString("launchImage", "")
    LogUtils.debug("launchImage", "缩略图url$url")
    val result = tryLoadPic(url)
    val builder = NotificationHelper.initNormalMsgSystemNTBuilder(context, extraInfo, uniInfo.sound,
        uniInfo.isShowSnooze, intent)
    // If loading reports success but yields no bitmap, the notification is posted with no picture;
    // the default image is used only when first is false.
    if (result.first) {
      result.second?.let { bitmap ->
        LogUtils.debug("缩略图下载成功", "")
        // bigLargeIcon(null) hides the large icon while expanded, so the picture is not shown
        // twice.
        builder.setLargeIcon(bitmap).setStyle(
            NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null)
        )
      }
    } else {
      builder.setLargeIcon(defaultBgBitmap).setStyle(
          NotificationCompat.BigPictureStyle().bigPicture(defaultBgBitmap).bigLargeIcon(null)
      ).build()
    }

    manager.notify(AlarmMessageUtils.nextId(), builder.build())
  }

  companion object {
    /**
     * Decoded once when the companion is first touched and shared by all instances.
     */
    var defaultBgBitmap: Bitmap =
        BitmapFactory.decodeResource(ResProvider.appContext.resources, R.drawable.default_bg)
  }
}
