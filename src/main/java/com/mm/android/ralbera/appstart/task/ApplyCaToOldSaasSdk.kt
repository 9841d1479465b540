/*
 * Startup task that, after CopyCaFromAssets and RalbeRaSdkInit, gives RalbeRaLoginManager the path
 * of one CA file copied into the cache directory. It does nothing unless CopyCaFromAssets.caExist
 * records a successful DigiCert copy. The file is chosen from the stored easy4ipLaunchPad ordinal.
 */
package com.mm.android.ralbera.appstart.task

import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.PrefsStore
import com.mm.ralbera.dhcommonlib.AppConstant
import app.ralbera.session.RalbeRaLoginManager

class ApplyCaToOldSaasSdk : BaseInitTask() {
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(CopyCaFromAssets::class.java, RalbeRaSdkInit::class.java)
    }

    override fun isEnabled(): Boolean {
        return true
    }


    override fun execute() {
        // caExist is set only by CopyCaFromAssets.execute, which is why that task is listed as a
        // dependency; the result of the Amazon copy is never checked here.
        if (CopyCaFromAssets.caExist) {
            val prefsStore = PrefsStore.getInstance(application)
            val ralberaLaunchPad = prefsStore.getIntOrDefault("easy4ipLaunchPad", AppConstant.AppLaunchPad.OFFICIAL.ordinal)
            // Same file choice as ApplyCaToTelberenClient: OFFICIAL, or an unset key, selects
            // DigiCert, and anything else selects Amazon.
            val caPath = application.cacheDir.path + if (ralberaLaunchPad == AppConstant.AppLaunchPad.OFFICIAL.ordinal) {
                "/DigiCertGlobalRootCA.pem"
            } else {
                "/AmazonRootCA1.pem"
            }
            // For example, a stored non-OFFICIAL ordinal gives <cacheDir>/AmazonRootCA1.pem.
            RalbeRaLoginManager.getInstance().setCaInfo(caPath)
        }
    }
}
