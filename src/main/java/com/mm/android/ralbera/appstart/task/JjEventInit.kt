/*
 * Startup task that, after AccountInit, reads the event upload batch size from the app provider
 * and starts EventSdk with it. The provider receives the current EventConfig.pushCutNumber. If the
 * returned string does not parse as an Int, the old value stays and is used as the SDK's upload
 * batch.
 */
package com.mm.android.ralbera.appstart.task

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.jjevent.EventConfig
import com.mm.android.mobilecommon.jjevent.EventSdk
import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.LogUtils

// 依赖账户信息
class JjEventInit : BaseInitTask() {
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(AccountInit::class.java)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        val tmpStr = ServiceProviders.getAppProvider().getPushCutNumber(EventConfig.pushCutNumber)
        // For example, "50" sets pushCutNumber to 50, while "abc" throws NumberFormatException,
        // which is caught and leaves the value unchanged.
        try {
            EventConfig.pushCutNumber = tmpStr.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtils.log("JJEvent", "EConstant.PUSH_CUT_NUMBER = ${EventConfig.pushCutNumber}")

        // The cache count argument is 1000 * 60 * 60 * 24 = 86,400,000, which fits in an Int.
        EventSdk.Builder(application)
            .setDebug(false)
            .setUploadInterval(15)
            .setCacheDuration(1)
            .setCacheCount(1000 * 60 * 60 * 24)
            .setLogEnabled(ServiceProviders.getAccountProvider().isLogEnabled())
            .setUploadBatch(EventConfig.pushCutNumber)
            .start()
    }
}
