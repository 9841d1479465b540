/*
 * Models pushed messages that become notifications as a sealed hierarchy. Each subtype can supply
 * the notification text, the Intent fired when the system notification is tapped, and what happens
 * when the in-app notification is tapped. The base class returns null for the first two and does
 * nothing for the third. Alarm messages also carry a run-once processor that downloads the alarm
 * thumbnail, saves it as the device cover and posts a cover-changed event. Call events reuse the
 * alarm data, but both kinds of tap go to video-call handlers with the message attached under
 * "videoDoorMsg".
 */
package com.mm.android.ralbera.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.api.config.ServiceProviders
import com.mm.android.ralbera.AlarmNotificationTrampoline
import com.mm.android.ralbera.VideoCallNotificationTrampoline
import com.mm.android.ralbera.receiver.NotificationClickReceiver
import com.mm.android.logic.utility.AppUtils
import com.mm.android.messagemodule.provider.MessageManager
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.entity.message.UniMessageInfo
import com.mm.android.mobilecommon.entity.message.VideoDoorMsgInfo
import com.mm.android.mobilecommon.eventbus.event.postChannelCoverChanged
import com.mm.android.mobilecommon.image.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mm.android.mobilecommon.utils.BitmapUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.playmodule.MediaPlayActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 抽象推送消息对象
 */
sealed class NotificationInfo(val context: Context) {

    /**
     * Only the text is overridden, so both tap hooks keep the base no-op behaviour.
     */
    open class SimpleNotificationInfo(context: Context, val content: String?) : NotificationInfo(context) {
        override fun getNotificationContent(): String? {
            return content
        }
    }

    open class AlarmNotificationInfo(context: Context, val uniMessageInfo: UniMessageInfo, val extraInfo: Bundle) : NotificationInfo(context) {

        /**
         * The listener is shared by all alarm notifications. It marks the message read before
         * handing it to the message provider's push handling, which calls back with the alarm.
         */
        companion object {
            // 点击通知：标记消息，必要时跳转到对应设备的播放页
            val alarmCustomNotificationClickListener : (Context?, AlarmNotificationInfo) -> Unit  = { context: Context?, alarmNotificationInfo: AlarmNotificationInfo ->
                MessageManager.getInstance().markMessageRead(alarmNotificationInfo.uniMessageInfo)
                ServiceProviders.getMessageProvider().handlePushMessage(alarmNotificationInfo.uniMessageInfo, alarmNotificationInfo.extraInfo.getBoolean("isAp", false), { alarmMsg: UniAlarmMessageInfo ->
                    if (context !is MediaPlayActivity || !context.forwardToLivePreview(alarmMsg.deviceId, alarmMsg.childId)) {
                    	// We reach here when the context is not a MediaPlayActivity, or when one
                    	// refused to forward to live preview. In that case the activity is
                    	// finished before playback is started again for the same device and
                    	// channel.
                    	context?.let {
							if(it is MediaPlayActivity) { it.finish() }
						}
                        ServiceProviders.getAppProvider().startMediaPlay(context, alarmMsg.deviceId, alarmMsg.childId)
                    }
                })
            }
        }

        /**
         * compareAndSet flips this flag only once, so later calls on the same instance do nothing,
         * even from other threads.
         */
        val disposed: AtomicBoolean = AtomicBoolean(false)

        // 只处理一次：加载告警缩略图并保存为设备封面
        val alarmMsgDisposableProcessor: (Context?) -> Unit = { _: Context? ->
			 if (disposed.compareAndSet(false, true) && !extraInfo.getBoolean("isAp", false) && !TextUtils.isEmpty(uniMessageInfo.thumbUrl) && uniMessageInfo is UniAlarmMessageInfo) {
				 // The load runs only on the first call, outside AP mode ("isAp" false), with a
				 // non-empty thumbUrl and an alarm-type message. It uses a 3000 timeout and caches
				 // in both memory and disk.
				 ServiceProviders.getImageLoader().loadImage(
					 uniMessageInfo.thumbUrl,
					 DisplayImageOptions.builder().timeout(3000).cacheInMemory(true).cacheOnDisk(true).build(),
					 object : ImageLoadingListener {
						 override fun onLoadingStarted(imageUri: String?, view: View?) {}

						 // A failed load still posts the cover-changed event, just as completion
						 // does, but saves no file.
						 override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
							 postChannelCoverChanged(uniMessageInfo.deviceId, uniMessageInfo.childId)
						 }

						 override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
							 // A null bitmap skips the save, but the event below is still posted.
							 if (bitmap != null) {
								 LogUtils.debug("testHomePageAlarmCoverTag", "saveImageToLocal ")
								 BitmapUtils.saveBitmap(AppUtils.getDeviceCoverPath(uniMessageInfo.deviceId, uniMessageInfo.childId), bitmap)

							 }
							 postChannelCoverChanged(uniMessageInfo.deviceId, uniMessageInfo.childId)
						 }

						 override fun onLoadingCancelled(imageUri: String?, view: View?) {}
					 }
				 )

				 // This runs right after the load is started, without waiting for it. It records
				 // the message id and thumbUrl as the alarm cover.
				 ServiceProviders.getDeviceCacheManager().updateAlarmCover(uniMessageInfo.deviceId, uniMessageInfo.childId, uniMessageInfo.id.toString(), uniMessageInfo.thumbUrl)

				 LogUtils.debug("testHomePageAlarmCoverTag", "receive messageInfo:$uniMessageInfo")
			 }
        }

        /**
         * The !! throws on a null context. Every extra from the push bundle is copied onto the
         * trampoline intent.
         */
        override fun createSystemNotificationClickIntent(context: Context?): Intent? {
            val intent = Intent()
            intent.putExtras(extraInfo)
            intent.setClass(context!!, AlarmNotificationTrampoline::class.java)

            return intent
        }

        override fun getNotificationContent(): String? {
            // The text comes from the extras bundle, not from uniMessageInfo.
            return NotificationHelper.getNotificationText(extraInfo)
        }

        override fun onCustomNotificationClick(context: Context?) {
            alarmCustomNotificationClickListener(context, this)
        }

        override fun toString(): String {
            return "AlarmNotificationInfo(uniMessageInfo=$uniMessageInfo, extraInfo=$extraInfo)"
        }
    }

    /**
     * messageInfo becomes the inherited uniMessageInfo, so the one-shot processor and the text
     * come from the alarm class.
     */
    class CallEventNotificationInfo(context: Context, val messageInfo : VideoDoorMsgInfo, extraInfo: Bundle) : AlarmNotificationInfo(context, messageInfo, extraInfo) {


        /**
         * Unlike the parent, this intent copies no extraInfo. It carries only the message and the
         * action.
         */
        override fun createSystemNotificationClickIntent(context: Context?): Intent {
            return Intent(context, VideoCallNotificationTrampoline::class.java).apply {
                putExtra("videoDoorMsg", uniMessageInfo)

                setAction("video_door_call_event")
            }
        }

        /**
         * The context argument is ignored and the instance's own context sends the broadcast. The
         * shared alarm listener is not called, so the message is not marked read here.
         */
        override fun onCustomNotificationClick(context: Context?) {
            this@CallEventNotificationInfo.context.sendBroadcast(
                Intent(this@CallEventNotificationInfo.context, NotificationClickReceiver::class.java).apply {
                    putExtra("videoDoorMsg", uniMessageInfo)

                    setAction("video_door_call_event")
                }
            )
        }
    }

    open fun getNotificationContent() : String? {
        return null
    }

    open fun createSystemNotificationClickIntent(context: Context?) : Intent? {
        return null
    }

    open fun onCustomNotificationClick(context: Context?) {

    }

}
