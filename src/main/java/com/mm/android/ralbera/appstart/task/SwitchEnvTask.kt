package com.mm.android.ralbera.appstart.task

import com.mm.android.mobilecommon.appstart.runnable.AppStartTask
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.SwitchEnvHelper

class SwitchEnvTask : AppStartTask() {
    override fun isRunOnMainThread() = true

    override fun run() {
        // The environment-switch listener is registered only in non-shipping builds.
        if (!SwitchEnvHelper.isShippingVersion()) {
            LogUtils.verbose("DoOnMain", "init switch env listener")
            SwitchEnvHelper.startListen(app)
        }
    }
}
