package com.mm.android.ralbera.appstart.task

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.LogUtils

/**
 * Sets up the P2P server list before the P2P login (LcsdkLoginInit): the saved list, or on first
 * start the defaults built from the OEM server configuration, which the provider then saves.
 */
class P2pInit : BaseInitTask() {
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(OemConfigInit::class.java, DeviceInit::class.java)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        val servers = ServiceProviders.getP2pProvider().serverList
        LogUtils.debug("P2pInit", "p2p servers: ${servers?.size ?: 0}")
    }
}
