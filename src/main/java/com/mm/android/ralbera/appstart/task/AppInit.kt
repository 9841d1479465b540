/*
 * Sets up the app-wide services on the main thread at start: utilities and the resource context,
 * foreground tracking, the file cache, the image loader, the logic and common helpers, and then
 * the log switch. AccountInit and LoggerInit list this task as a dependency, so they run only
 * after it has set the log switch they read.
 */
package com.mm.android.ralbera.appstart.task

import app.api.config.ServiceProviders
import app.filecache.FileCacheHolder
import com.mm.android.ralbera.share.EncryptedImageDownloader
import com.mm.android.ralbera.share.ForegroundMonitor
import com.mm.android.ralbera.share.helper.CommonHelper
import com.mm.android.logic.utility.LogicHelper
import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.image.ImageLoaderConfig
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.PrefsStore
import com.mm.android.mobilecommon.utils.Utils

class AppInit : BaseInitTask() {

    override fun isRunOnMainThread(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        Utils.init(application)
        ResProvider.appContext = application

        ForegroundMonitor.registerMonitor(application)

        FileCacheHolder.init(application)
        // The memory cache gets an eighth of the VM's maximum heap, so a 256 MB heap gives
        // 33554432 bytes; images are fetched through EncryptedImageDownloader.
        ServiceProviders.getImageLoader().init(
            ImageLoaderConfig.builder(application)
                .memoryCacheSize((Runtime.getRuntime().maxMemory() / 8).toInt())
                .imageDownloader(EncryptedImageDownloader(application)) // 自定义下载
                .threadPoolSize(4) // 同时下载线程最多4个
                .build())

        LogicHelper.init(application)

        CommonHelper.init(application)

        // Logging is on only when the stored isStartRalberaFromTool flag is true. It is off when
        // the flag is unset.
        LogUtils.setLogEnabled(PrefsStore.getInstance(application).getBooleanOrDefault("isStartEasy4ipFromTool", false))


        // The screen's display metrics are logged once, after the log switch is set.
        val dm = application.resources.displayMetrics
        LogUtils.log("DoOnMain", "displayMetrics:$dm")

    }
}
