package com.mm.android.ralbera.appstart.task

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.startup.task.BaseInitTask

/**
 * Restores the stored account, so the account and user providers answer for the signed-in user
 * from the first page on. The tasks that read account data list this one as a dependency.
 */
class AccountInit : BaseInitTask() {
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(AppInit::class.java)
    }

    override fun isRunOnMainThread(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        ServiceProviders.getAccountProvider().reloadAccountInfo()
    }
}
