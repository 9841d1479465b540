package com.mm.android.ralbera.appstart.task

import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.LogUtils
import com.velvara.mobile.utility.log.DHLog
import com.velvara.mobile.utility.log.FileLogger
import java.io.File

/**
 * Gives DHLog its configuration, which it needs before any logging call. It follows the app's
 * log switch (set by AppInit): when logging is on, lines also go to files under the app's
 * external files folder.
 */
class LoggerInit : BaseInitTask() {
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(AppInit::class.java)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        val logEnabled = LogUtils.isLoggable()
        val logDir = File(application.getExternalFilesDir(null) ?: application.filesDir, "log")
        DHLog.setConfig(
            FileLogger.Builder()
                .setTag("DHLog")
                .setEnabled(logEnabled)
                .setFileLogging(logEnabled)
                .setLogDir(logDir.absolutePath)
                .build()
        )
    }
}
