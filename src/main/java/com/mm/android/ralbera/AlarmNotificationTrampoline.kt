/*
 * Handles a notification tap as a short-lived activity. While a logout is in progress, it forwards
 * push extras as a broadcast. If an existing task is found, it brings that task to the front and
 * posts the tap's extras on EventBus. If no task is found, it reuses the intent to start
 * PushDispatcherActivity. In every case it ends by finishing and removing its own task.
 */
package com.mm.android.ralbera

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.mm.android.ralbera.message.PushDispatcherActivity
import com.mm.android.mobilecommon.CommonModuleBridge
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent
import com.mm.android.mobilecommon.utils.SystemHelper
import org.greenrobot.eventbus.EventBus

class AlarmNotificationTrampoline : FragmentActivity() {
    /**
     * This is the action set on the broadcast sent when a push tap arrives during logout.
     */
    val ACTION: String = "com.mm.android.ralbera.PushMsgClickReceiver"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskId = SystemHelper.getRecentTaskIdExcludingTrampoline(this)
        val isPush = intent.getBooleanExtra("isPush", false)
        if (CommonModuleBridge.isGoingLogout() && isPush) {
            val broadcast = Intent()
            broadcast.putExtras(intent)
            broadcast.action = ACTION
            sendBroadcast(broadcast)
        }
        // A task id of -1 takes the cold-start branch below.
        if (taskId != -1) {
            am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            // During logout no event is posted, so the tap reaches receivers only through the
            // broadcast above, and only when isPush is set.
            if (!CommonModuleBridge.isGoingLogout()) {
                intent.putExtra("isPushStart", true)
                EventBus.getDefault().post(
                    FingerprintEvent(
                        FingerprintEvent.NOTIFICATION_CLICK_INTENT,
                        intent.extras
                    )
                )
            }
        } else {
            //启动APP
            intent.putExtra("isPushStart", true)
            // The same intent is retargeted, so all of the notification's extras, plus
            // isPushStart, reach PushDispatcherActivity.
            intent.setClass(this, PushDispatcherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // This also takes the trampoline's task out of the recent-apps list.
        finishAndRemoveTask()
    }
}
