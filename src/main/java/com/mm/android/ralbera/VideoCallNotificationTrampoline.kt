/*
 * Handles a notification tap. For a video door call it forwards the message to
 * PushDispatcherActivity, either as a live call or, when it is too old to answer, as an ordinary
 * message. For any other action it brings the most recent task other than this one to the front,
 * then finishes and removes its own task.
 */
package com.mm.android.ralbera

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.mm.android.ralbera.message.PushDispatcherActivity
import com.mm.android.mobilecommon.entity.message.VideoDoorMsgInfo
import com.mm.android.mobilecommon.utils.DateUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.SystemHelper

class VideoCallNotificationTrampoline: FragmentActivity() {
    val ACTION: String = "com.mm.android.ralbera.PushMsgClickReceiver"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if ("video_door_call_event" == intent.action) {
            // This is cleared before the extra is read, so it is cleared even when no message is
            // attached. With no message the method returns before finishing.
            CallMessage.INSTANCE.videoDoorMsgInfo = null
            val videoDoorMsg = intent.getSerializableExtra("videoDoorMsg") as VideoDoorMsgInfo?
            if (videoDoorMsg == null) return
            val msgArriveTime = videoDoorMsg.msgArriveTime
            // Gives the age in whole seconds. For example, 45 000 ms since arrival gives 45 and
            // takes the message branch, while exactly 30 still counts as answerable.
            val timeDiff = (System.currentTimeMillis() - msgArriveTime).toInt() / 1000
            LogUtils.debug("32752","currentTime-> ${DateUtils.getCurrentTime("%04d%02d%02d%02d%02d%02d")}" +
                    "   currentTime - msgArriveTime-> ${timeDiff}s")
            val bundle = Bundle()
            val dispatchIntent = Intent()
            bundle.putBoolean("isPush", true)
            if (timeDiff > 30) {
                //超过30s不接听了
                bundle.putSerializable("message", videoDoorMsg)
            }else{
                // devSN and talkCallId go straight onto the intent. putExtras later merges the
                // bundle in, so the dispatcher receives them together with channelID and the ring
                // name.
                dispatchIntent.putExtra("devSN",videoDoorMsg.deviceId)
                bundle.putSerializable("channelID", videoDoorMsg.childId)
                bundle.putString("NOTIFICATION_RING_NAME", videoDoorMsg.sound)
                dispatchIntent.putExtra("talkCallId",true)
            }
            dispatchIntent.putExtras(bundle)
            dispatchIntent.setClass(this@VideoCallNotificationTrampoline, PushDispatcherActivity::class.java)
            dispatchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(dispatchIntent)
        }else {
            //moveTaskToFront
            val mActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val recentTaskIdExcludingTrampoline = SystemHelper.getRecentTaskIdExcludingTrampoline(this)
            // A value of -1 means no other recent task was found, so nothing is moved.
            if (recentTaskIdExcludingTrampoline != -1)
                mActivityManager.moveTaskToFront(recentTaskIdExcludingTrampoline, ActivityManager.MOVE_TASK_WITH_HOME)
        }

        finishAndRemoveTask()
    }
}
