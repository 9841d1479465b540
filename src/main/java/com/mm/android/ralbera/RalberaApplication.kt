/*
 * The application class. On creation it hands a fixed set of startup tasks to TaskDispatcher,
 * sorts and runs them, and logs the total time taken. It also lazily builds one shared video cache
 * proxy, stored in a "video-cache" folder under the external cache directory. On low memory it
 * clears the image loader's in-memory cache.
 */
package com.mm.android.ralbera

import android.content.Context
import app.api.config.ServiceProviders
import androidx.multidex.MultiDex
import com.danikula.videocache.HttpProxyCacheServer
import com.mm.android.ralbera.appstart.task.AccountInfoSaver
import com.mm.android.ralbera.appstart.task.AccountInit
import com.mm.android.ralbera.appstart.task.AppInit
import com.mm.android.ralbera.appstart.task.ApplyCaToTelberenClient
import com.mm.android.ralbera.appstart.task.ApplyCaToOldSaasSdk
import com.mm.android.ralbera.appstart.task.ConfigServerInfo
import com.mm.android.ralbera.appstart.task.CopyCaFromAssets
import com.mm.android.ralbera.appstart.task.DeviceInit
import com.mm.android.ralbera.appstart.task.RalbeRaSdkInit
import com.mm.android.ralbera.appstart.task.FirebasePushInit
import com.mm.android.ralbera.appstart.task.TelberenClientInit
import com.mm.android.ralbera.appstart.task.JjEventInit
import com.mm.android.ralbera.appstart.task.LcsdkLoginInit
import com.mm.android.ralbera.appstart.task.LoggerInit
import com.mm.android.ralbera.appstart.task.NetSDKInit
import com.mm.android.ralbera.appstart.task.OemConfigInit
import com.mm.android.ralbera.appstart.task.P2pInit
import com.mm.android.ralbera.appstart.task.SwitchEnvTask
import com.mm.android.flutterproxy.FlutterInit
import com.mm.android.mobilecommon.base.BaseApplication
import com.mm.android.mobilecommon.startup.dispatcher.TaskDispatcher
import com.mm.android.mobilecommon.utils.LogUtils
import java.io.File

class RalberaApplication : BaseApplication() {

    companion object {
        /**
         * This stays null until the first getProxy call and holds the built proxy after that.
         */
        private var proxy: HttpProxyCacheServer? = null

        @JvmStatic
        fun getProxy(context: Context): HttpProxyCacheServer {
            // The context's application must be an RalberaApplication, or this cast throws.
            val application = context.applicationContext as RalberaApplication
            // The first call builds and stores the proxy, and later calls return the stored one.
            return proxy ?: application.newProxy().also { proxy = it }
        }

        /**
         * If externalCacheDir is null, File(null, child) yields the relative path "video-cache".
         */
        fun getVideoCacheDir(context: Context) = File(context.externalCacheDir, "video-cache")

        /**
         * This is set when the companion object is first initialized; logCost uses its own local
         * pre, not this field.
         */
        var pre: Long = System.currentTimeMillis()
    }

    /**
     * Times the call in milliseconds, logs the elapsed time with the label, and returns the call's
     * result unchanged; if the call throws, nothing is logged.
     */
    private fun <T> logCost(tag: String, call: ()->T):T{
        val pre = System.currentTimeMillis()
        val r = call()
        LogUtils.debug("238643", "$tag cost:${System.currentTimeMillis() - pre} ms.")
        return r
    }

    private fun newProxy(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(this)
            .cacheDirectory(getVideoCacheDir(this))
            .build()
    }

    fun runStartupTasks() {
        // This runs before any task so that classes in secondary dex files can be loaded by the
        // tasks.
        MultiDex.install(this)
        // All tasks are added first, then sort() is called, then run(); the list order here is
        // what sort() receives.
        TaskDispatcher.getInstance().setApplication(this)
            .addTask(AppInit())
            .addTask(ApplyCaToTelberenClient())
            .addTask(AccountInfoSaver())
            .addTask(AccountInit())
            .addTask(ConfigServerInfo())
            .addTask(FirebasePushInit())
            .addTask(JjEventInit())
            .addTask(LcsdkLoginInit())
            .addTask(P2pInit())
            .addTask(NetSDKInit())
            .addTask(DeviceInit())
            .addTask(OemConfigInit())
            .addTask(RalbeRaSdkInit())
            .addTask(TelberenClientInit())
            .addTask(ApplyCaToOldSaasSdk())
            .addTask(CopyCaFromAssets())
            .addTask(SwitchEnvTask())
            .addTask(FlutterInit())
            .addTask(LoggerInit())
            .sort()
            .run()
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.debug("TAG", "application 启动")
        // The logged cost covers only the time until runStartupTasks returns.
        logCost("onCreate"){ runStartupTasks() }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        LogUtils.debug("238643", " onLowMemory")
        // Only the image loader's memory cache is cleared; the video proxy and its disk cache are
        // left as they are.
        ServiceProviders.getImageLoader().clearMemoryCache()
    }
}
