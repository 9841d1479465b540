package com.mm.android.ralbera.appstart.task

import com.lorreno.lcsdk.LCSDK_Utils
import com.mm.android.mobilecommon.startup.task.BaseInitTask

/**
 * Loads the device SDK's native libraries (netsdk, CommonSDK). NetSDKInit and P2pInit depend on
 * it, as every call into those libraries needs them loaded.
 */
class DeviceInit : BaseInitTask() {
    override fun isRunOnMainThread(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        LCSDK_Utils.initSDK()
    }
}
