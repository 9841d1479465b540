/*
 * Startup task that runs after AccountInit and passes the account provider's email, lowercased
 * with the device's default locale, plus the user ID as a string, to AppPreferences.init along
 * with the application.
 */
package com.mm.android.ralbera.appstart.task

import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.AppPreferences
import app.api.config.ServiceProviders
import java.util.Locale

class AccountInfoSaver : BaseInitTask() {
    /**
     * Lists AccountInit as the only task this one depends on, so the providers are read after it.
     */
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(AccountInit::class.java)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        val email = ServiceProviders.getAccountProvider().getUserEmail()
        val userId = ServiceProviders.getUserProvider().getUserId().toString()
        AppPreferences.init(email.lowercase(Locale.getDefault()), userId, application)
    }
}
