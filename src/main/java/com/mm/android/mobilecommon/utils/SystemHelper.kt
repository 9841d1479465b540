/*
 * Wraps system calls: collapsing the status bar through reflection, and finding this app's recent
 * task while skipping trampoline activities. Class names passed to registerTrampolineAct fill a
 * shared list that getRecentTaskIdExcludingTrampoline checks, so registration must happen before
 * the lookup.
 */
package com.mm.android.mobilecommon.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build

object SystemHelper {

    fun collapseStatusBar(context: Context) {
        try {
            // The status bar service is reached by reflection on collapsePanels, and any failure
            // is only printed.
            val statusBarService = context.getSystemService("statusbar")
            val statusBarManager = statusBarService.javaClass
            val collapse = statusBarManager.getMethod("collapsePanels")
            collapse.invoke(statusBarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val TrampolineActivitiesList = mutableListOf<String>()

    fun isAndroidQOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * 获取跳板页之外的当前应用最近任务ID
     * @return taskId
     */
    fun getRecentTaskIdExcludingTrampoline(context: Context): Int {
        val taskService =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list =
            taskService.getRecentTasks(Int.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
        list?.forEach {
            try {
                // Tasks without a component throw here and are skipped by the empty catch.
                if (context.applicationContext.packageName == it.baseIntent.component!!.packageName && !TrampolineActivitiesList.contains(
                        it.baseIntent.component?.className
                    )
                ) {
                    // The first match in the order getRecentTasks returns is used, and -1 means
                    // none was found.
                    return it.id
                }
            } catch (e: Exception) {
            }
        }
        return -1
    }

    fun registerTrampolineAct(vararg trampolineAct: String) {
        trampolineAct.forEach {
            SystemHelper.TrampolineActivitiesList.add(it)
        }
    }
}
