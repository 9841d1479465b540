/*
 * Starts the environment-switch listener on the main thread at app start, but only when
 * SwitchEnvHelper reports a non-shipping build; shipping builds skip it.
 */
package com.mm.android.ralbera.appstart.task

import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.SwitchEnvHelper

class SwitchEnvTask : BaseInitTask() {
    override fun isRunOnMainThread() = true

    override fun isEnabled() = true

    override fun execute() {
        if (!SwitchEnvHelper.isShippingVersion()) {
            LogUtils.verbose("DoOnMain", "init switch env listener")
            SwitchEnvHelper.startListen(application)
        }
    }
}
