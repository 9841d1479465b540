/*
 * Startup task that, after CopyCaFromAssets, hands one cache-directory CA file to both
 * TelberenClientEnvironment and LCSDK_RestApi. It returns early when the DigiCert copy did not
 * succeed. Otherwise it chooses DigiCert for the OFFICIAL launch pad or an unset key, and Amazon
 * for any other stored ordinal.
 */
package com.mm.android.ralbera.appstart.task

import com.telberen.client.TelberenClientEnvironment
import com.lorreno.lcsdk.LCSDK_RestApi
import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.PrefsStore
import com.mm.ralbera.dhcommonlib.AppConstant

class ApplyCaToTelberenClient : BaseInitTask() {
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(CopyCaFromAssets::class.java)
    }

    override fun isEnabled(): Boolean {
        return true
    }


    override fun execute() {
        if (!CopyCaFromAssets.caExist) return
        val prefsStore = PrefsStore.getInstance(application)
        val ralberaLaunchPad = prefsStore.getIntOrDefault("easy4ipLaunchPad", AppConstant.AppLaunchPad.OFFICIAL.ordinal)
        // CA 文件由 CopyCaFromAssets 复制到缓存目录
        val caPath =
            application.cacheDir.path + if (ralberaLaunchPad == AppConstant.AppLaunchPad.OFFICIAL.ordinal) "/DigiCertGlobalRootCA.pem" else "/AmazonRootCA1.pem"
        // Both clients receive the same first argument 1 and the same path, so they always end up
        // with the same CA file.
        TelberenClientEnvironment.setCaInfo(1, caPath)
        LCSDK_RestApi.getInstance().setCaInfo(1, caPath);
    }
}
