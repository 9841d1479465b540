/*
 * Builds system notifications for ordinary event messages and for incoming doorbell calls, and
 * shows an in-app banner view for pushed messages. On Android O and later each sound gets its own
 * channel, whose id is a prefix plus the sound value. Before a builder is returned, channels other
 * than the one about to be used that have no active notifications are deleted, and then the
 * channel is created with the chosen sound. Before O, sound and vibration are set on the builder
 * itself. Both paths read one sound code: -1 means no sound, 0 means the default sound, and any
 * other value is a raw resource. Each of the three nested banner objects inflates one layout once,
 * from the application context, and reuses that view for every show call.
 */
package com.mm.android.ralbera.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.mm.android.ralbera.SnoozeActionTrampoline
import com.mm.android.ralbera.share.helper.CommonHelper
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.entity.NotificationSoundConfig
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.HangingNotification
import com.mm.android.mobilecommon.widget.dp2px
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NotificationHelper {
    /**
     * Bundle key for the notification body, read by getNotificationText; the title uses the
     * literal key "notificationTitle".
     */
    const val notificationText = "notificationText"
    const val CHANNEL_ID = "channel_id"
    const val CHANNEL_NAME = "Notifications"
    /**
     * The two prefixes keep doorbell and other channels apart even when they use the same sound
     * value: buildNotificationChannelId(true, "ring1") gives "_doorbell_msg_ring1", and
     * buildNotificationChannelId(false, "ring1") gives "_other_msg_ring1".
     */
    const val CHANNEL_ID_PREFIX_WITH_DOORBELL_SOUND = "_doorbell_msg_"
    const val CHANNEL_ID_PREFIX_WITH_OTHER_SOUND = "_other_msg_"

    /**
     * Counts this app's active status-bar notifications posted to channelId. Returns -1 for a null
     * manager or an empty id, so the == 0 check in deleteUselessNTChannel never deletes a channel
     * in that case.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getNotificationNumbers(mNotificationManager: NotificationManager?, channelId: String): Int {
        if (mNotificationManager == null || TextUtils.isEmpty(channelId)) {
            return -1
        }
        var numbers = 0
        val statusBarNotifications = mNotificationManager.activeNotifications
        for (notification in statusBarNotifications) {
            val statusBarNotification = notification.notification
            if (statusBarNotification != null && channelId == statusBarNotification.channelId) {
                ++numbers
            }
        }
        return numbers
    }

    /**
     * Builds the builder for a non-call event message. The notification is posted by the caller,
     * who gets back a builder whose channel already exists on O and later.
     */
    @JvmStatic
    fun initNormalMsgSystemNTBuilder(context: Context, bundle: Bundle, soundValue: String?, showSnooze: Boolean?, intent: Intent): NotificationCompat.Builder {
        // The request code is the current time truncated to Int, so each call normally gets its
        // own PendingIntent instead of sharing one with an earlier notification.
        val pi = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        var builder: NotificationCompat.Builder? = null
        // The ring code is interpreted by createNTChannel or configNTSoundApiBeforeO as -1, 0 or a
        // raw resource.
        val soundResId = NotificationSoundConfig.getRingResId(soundValue, "otherEvent")
        var channelId = CHANNEL_ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An empty sound value falls back to the shared CHANNEL_ID; "chime" becomes
            // "_other_msg_chime".
            channelId = if (TextUtils.isEmpty(soundValue)) CHANNEL_ID else buildNotificationChannelId(false, soundValue)
            // Cleanup runs before creation and skips channelId, so the channel this builder is
            // about to use is never removed here.
            deleteUselessNTChannel(context, channelId)
            builder = NotificationCompat.Builder(context, channelId)
            createNTChannel(context, channelId, CHANNEL_NAME, soundResId)
        } else {
            builder = NotificationCompat.Builder(context)
                .setVibrate(longArrayOf(100, 250, 100, 500))
            configNTSoundApiBeforeO(builder, soundResId)
        }

        val bigTextStyle = NotificationCompat.BigTextStyle()
            .setBigContentTitle(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getNotificationTitle(bundle)
            } else {
                ""
            })
            .bigText(getNotificationText(bundle))

        builder.setStyle(bigTextStyle)
            .setSubText(getNotificationTitle(bundle))
            .setWhen(System.currentTimeMillis())
            .setContentTitle(getNotificationTitle(bundle))
            .setContentIntent(pi)
            .setContentText(getNotificationText(bundle))
            .setSmallIcon(R.drawable.small_icon)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)

        // showSnooze is nullable, and only an explicit true adds the action.
        if(showSnooze == true){

            val stopIntent = Intent()
            // The snooze intent carries the same extras as the message, so the trampoline activity
            // receives the message data.
            stopIntent.putExtras(bundle)
            stopIntent.setClass(context, SnoozeActionTrampoline::class.java)
            val stopPendingIntent = PendingIntent.getActivity(
                context,
                System.currentTimeMillis().toInt(),
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            builder.addAction(
                R.color.transparent, "Snooze",
                stopPendingIntent
            )
        }

        return builder
    }

    /**
     * 初始化来电通知样式
     * @param content    通知内容
     * @param soundValue    音效名
     */
    @JvmStatic
    fun initCallMsgSystemNTBuilder(
        context: Context,
        content: String?,
        soundValue: String?,
        intent: Intent
    ): NotificationCompat.Builder {
        // An empty sound value keeps the shared CHANNEL_ID. The id is only used on O and later,
        // where the channel is created further down.
        var channelId = CHANNEL_ID
        if (!TextUtils.isEmpty(soundValue)) {
            channelId = buildNotificationChannelId(true, soundValue)
        }

        var builder: NotificationCompat.Builder? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationCompat.Builder(context, channelId)
        } else {
            builder = NotificationCompat.Builder(context)
            builder.setVibrate(longArrayOf(100, 250, 100, 500))
        }

        // The request code is fixed at 0, so call notifications share one PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras with each new intent, and FLAG_ONE_SHOT lets it
        // fire only once.
        val activity = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setContentIntent(activity)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.small_icon)
            .setContentTitle("Sample Viewer")
            .setContentText(content)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)

        // Resolution order: an unknown sound (0) falls back to R.raw.vto. If ring sound is
        // disabled, the code becomes -1 (silent), whatever sound was chosen.
        var soundResId = NotificationSoundConfig.getRingResId(soundValue, "callBellEvent")
        if (soundResId == 0) {
            soundResId = R.raw.vto
        }
        if (!CommonHelper.isRingSoundEnabled()) {
            soundResId = -1
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            configNTSoundApiBeforeO(builder, soundResId)
        } else {
            deleteUselessNTChannel(context, channelId)
            createNTChannel(context, channelId, CHANNEL_NAME, soundResId)
        }

        return builder
    }

    /**
     * On older versions: -1 leaves the builder without any sound, 0 asks for the system default
     * sound, and any other code is turned into a raw resource URI.
     */
    fun configNTSoundApiBeforeO(builder: NotificationCompat.Builder, ringResId: Int) {
        when (ringResId) {
            -1 -> return                                    // do nothing
            0 -> builder.setDefaults(Notification.DEFAULT_SOUND)
            else -> builder.setSound(ResProvider.getRawUri(ringResId))
        }
    }

    fun buildNotificationChannelId(isDoorbell: Boolean, soundValue: String?): String {
        return (if (isDoorbell) CHANNEL_ID_PREFIX_WITH_DOORBELL_SOUND else CHANNEL_ID_PREFIX_WITH_OTHER_SOUND) + soundValue
    }

    /**
     * Removes every channel except newChannelId that currently has no active notification, so
     * channels left behind by earlier sound choices do not pile up. A channel that still has a
     * visible notification is kept.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun deleteUselessNTChannel(context: Context, newChannelId: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return

        val channels = notificationManager.notificationChannels
        if (null == channels || channels.isEmpty()) {
            return
        }

        for (notification in channels) {
            // Channels with a null id cannot be counted or deleted by id, so they are skipped.
            if (null == notification.id) {
                continue
            }
            // keep the channel in use, drop other channels without active notifications
            if (newChannelId != notification.id && getNotificationNumbers(
                    notificationManager,
                    notification.id
                ) == 0
            ) {
                notificationManager.deleteNotificationChannel(notification.id)
            }
        }
    }

    /**
     * Creates or refreshes the channel. Because the system fixes a channel's sound once the
     * channel has been created, each sound gets its own channel id rather than changing the sound
     * on a shared one. Returns null when the notification service is unavailable.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNTChannel(context: Context,
                        channelId: String,
                        channelName: String,
                        ringResId: Int): NotificationChannel? {

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            ?: return null

        // High importance together with lights, badge and the same vibration pattern used for
        // pre-O builders makes both paths alert in a similar way.
        val mChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            enableLights(true)
            lightColor = Color.RED
            setShowBadge(true)
            enableVibration(true)
            vibrationPattern = longArrayOf(100, 250, 100, 500)
        }

        when(ringResId) {
            -1 -> {
                mChannel.setSound(null, null);
            }
            0 -> {
                // do nothing will use default sound
            }
            else -> {
                // Unlike the pre-O path, the resource id is first mapped through getRingResPath
                // before it is turned into a URI.
                mChannel.setSound(ResProvider.getRawUri(NotificationSoundConfig.getRingResPath(ringResId)), Notification.AUDIO_ATTRIBUTES_DEFAULT)
            }
        }

        notificationManager.createNotificationChannel(mChannel)
        return mChannel
    }

    /**
     * Returns "" when the bundle has no title. Used both as the content title and as the sub text.
     */
    fun getNotificationTitle(bundle: Bundle) : String? {
        return bundle.getString("notificationTitle", "")
    }

    fun getNotificationText(bundle: Bundle) : String? {
        return bundle.getString(notificationText, "")
    }

    /**
     * The banner view is inflated with a null root when this object is first used, and it is
     * shared by every show call. Only one banner's content exists at a time, so a new call
     * overwrites the icon, the text and the click action.
     */
    object HangingPushMsgNotification {
        private const val heightDp = 70

        private val hangingNotification: HangingNotification =
            LayoutInflater.from(ResProvider.appContext)
                .inflate(
                    R.layout.common_layout_custom_hanging_notification, null
                ) as HangingNotification

        /**
         * The child views are looked up on first access and then cached for the life of the
         * object.
         */
        private val eventTypeViewDelegate = lazy {
            hangingNotification.findViewById<ImageView>(R.id.hanging_notification_event_icon)
        }
        private val eventTypeView by eventTypeViewDelegate

        private val eventDetailViewDelegate = lazy {
            hangingNotification.findViewById<TextView>(R.id.hanging_notification_event_detail)
        }
        private val eventDetailView by eventDetailViewDelegate

        /**
         * Sets the content and the click action synchronously, then starts suspendShow on the main
         * thread in a new scope. The try block covers the view updates and the launch call, not
         * the later display work.
         */
        fun show(attachAct: Activity?, @DrawableRes eventIcon: Int, eventDetail: String?, clickAction: ((context: Context?) -> Unit)? = null) {
            try {
                eventTypeView.setImageResource(eventIcon)
                eventDetailView.text = eventDetail
                hangingNotification.clickAction = clickAction
                // Banner height is 70 dp, converted to pixels by dp2px.
                CoroutineScope(Dispatchers.Main).launch { hangingNotification.suspendShow(attachAct, dp2px(heightDp)) }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.debug("testHomePageAlarmCoverTag", "show HangingPushMsgNotification happen exception")
            }
        }
    }


    /**
     * Same banner as above, but inflated against a throwaway FrameLayout with attach set to false,
     * so the root's layout parameters from the XML are kept without attaching the view anywhere.
     */
    object HangingPushMsgNotification2 {
        private val hangingNotification: HangingNotification =
            LayoutInflater.from(ResProvider.appContext)
                .inflate(
                    R.layout.common_layout_custom_hanging_notification, FrameLayout(ResProvider.appContext), false
                ) as HangingNotification

        private val eventTypeViewDelegate = lazy {
            hangingNotification.findViewById<ImageView>(R.id.hanging_notification_event_icon)
        }
        private val eventTypeView by eventTypeViewDelegate

        private val eventDetailViewDelegate = lazy {
            hangingNotification.findViewById<TextView>(R.id.hanging_notification_event_detail)
        }
        private val eventDetailView by eventDetailViewDelegate

        fun show(attachAct: Activity?, @DrawableRes eventIcon: Int, eventDetail: String?, clickAction: ((context: Context?) -> Unit)? = null) {
            try {
                eventTypeView.setImageResource(eventIcon)
                eventDetailView.text = eventDetail
                hangingNotification.clickAction = clickAction
                CoroutineScope(Dispatchers.Main).launch { hangingNotification.suspendShow(attachAct, dp2px(heightDp)) }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.debug("testHomePageAlarmCoverTag", "show HangingPushMsgNotification happen exception")
            }
        }

        /**
         * Unlike show, this suspends the caller and sets the icon, text and click action only
         * after suspendShow returns, so the view first appears with whatever content it already
         * held.
         */
        suspend fun showSuspend(attachAct: Activity?, @DrawableRes eventIcon: Int, eventDetail: String?, clickAction: ((context: Context?) -> Unit)? = null) {
            try {
                hangingNotification.suspendShow(attachAct, dp2px(heightDp))
                eventTypeView.setImageResource(eventIcon)
                eventDetailView.text = eventDetail
                hangingNotification.clickAction = clickAction
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.debug("testHomePageAlarmCoverTag", "show HangingPushMsgNotification happen exception")
            }
        }

        private const val heightDp = 70
    }


    /**
     * Same setup as HangingPushMsgNotification2, with its own single inflated view and cached
     * child views.
     */
    object HangingPushMsgNotificationByPopupWindow {
        private val hangingNotification: HangingNotification =
            LayoutInflater.from(ResProvider.appContext)
                .inflate(
                    R.layout.common_layout_custom_hanging_notification, FrameLayout(ResProvider.appContext), false
                ) as HangingNotification

        private val eventTypeViewDelegate = lazy {
            hangingNotification.findViewById<ImageView>(R.id.hanging_notification_event_icon)
        }
        private val eventTypeView by eventTypeViewDelegate

        private val eventDetailViewDelegate = lazy {
            hangingNotification.findViewById<TextView>(R.id.hanging_notification_event_detail)
        }
        private val eventDetailView by eventDetailViewDelegate

        /**
         * Updates the content first, then launches the display on the main thread without waiting
         * for it.
         */
        fun show(attachAct: Activity?, @DrawableRes eventIcon: Int, eventDetail: String?, clickAction: ((context: Context?) -> Unit)? = null) {
            try {
                eventTypeView.setImageResource(eventIcon)
                eventDetailView.text = eventDetail
                hangingNotification.clickAction = clickAction
                CoroutineScope(Dispatchers.Main).launch { hangingNotification.suspendShow(attachAct, dp2px(heightDp)) }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.debug("testHomePageAlarmCoverTag", "show HangingPushMsgNotification happen exception")
            }
        }

        /**
         * Shows the view first and fills in the content afterwards, in the same order as
         * HangingPushMsgNotification2.showSuspend.
         */
        suspend fun showSuspend(attachAct: Activity?, @DrawableRes eventIcon: Int, eventDetail: String?, clickAction: ((context: Context?) -> Unit)? = null) {
            try {
                hangingNotification.suspendShow(attachAct, dp2px(heightDp))
                eventTypeView.setImageResource(eventIcon)
                eventDetailView.text = eventDetail
                hangingNotification.clickAction = clickAction
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.debug("testHomePageAlarmCoverTag", "show HangingPushMsgNotification happen exception")
            }
        }

        private const val heightDp = 70
    }
}
