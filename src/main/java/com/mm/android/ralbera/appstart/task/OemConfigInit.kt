package com.mm.android.ralbera.appstart.task

import com.mm.android.ralbera.config.ServerConfigLoader
import com.mm.android.mobilecommon.startup.task.BaseInitTask

/**
 * Reads the app's server configuration (the raw config file, or the one the tool settings pick)
 * into OEMMoudle, which the server, P2P and push tasks read.
 */
class OemConfigInit : BaseInitTask() {
    override fun isRunOnMainThread(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        ServerConfigLoader.loadConfig(application)
    }
}
