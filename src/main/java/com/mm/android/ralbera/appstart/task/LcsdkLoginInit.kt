/*
 * Startup task that, after OemConfigInit, P2pInit and AccountInit, passes the OEM server
 * configuration to P2PLoginHelper.loginAsyncWithListener. execute returns without reading any
 * result from that call.
 */
package com.mm.android.ralbera.appstart.task

import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle
import com.mm.ralbera.dhcommonlib.p2plogin.P2PLoginHelper

class LcsdkLoginInit : BaseInitTask(){
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(OemConfigInit::class.java, P2pInit::class.java, AccountInit::class.java)
    }

    override fun isEnabled(): Boolean {
        return true
    }


    override fun execute() {

        val serverInfo = OEMMoudle.getInstance().serverConfig
        P2PLoginHelper.loginAsyncWithListener(serverInfo)
    }
}
