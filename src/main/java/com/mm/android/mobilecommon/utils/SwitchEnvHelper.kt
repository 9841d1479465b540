/*
 * Looks up a tools receiver class by name at runtime and, when it is present, reads its test
 * address and registers it for local broadcasts. If Class.forName fails, the build counts as
 * shipping, the address is empty and nothing is registered.
 */
package com.mm.android.mobilecommon.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.ReflectUtils

object SwitchEnvHelper {
    const val NAME = "com.mm.android.ralbera.receiver.RalberaToolsReceiver"

    fun getTestServerAddress(): String {
        val clazz: Class<*>? = try {
            Class.forName(NAME)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        var address: Any = ""
        if (clazz != null) {
            // newInstance needs a public no-argument constructor on the receiver class.
            val instance = clazz.newInstance()
            address = ReflectUtils.reflect(instance).field("TEST_ADDRESS").get()
        }
        // TEST_ADDRESS must hold a String for this cast to succeed.
        return address as String
    }

    fun isShippingVersion(): Boolean {
        try {
            Class.forName(NAME)
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
        return false
    }

    fun startListen(context: Context) {
        val clazz: Class<*>? = try {
            Class.forName(NAME)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (clazz != null) {
            val instance = clazz.newInstance()
            val receiver = instance as BroadcastReceiver
            val intentFilter = IntentFilter("RALBERA_TOOLS_ACTION_ADDRESS_CONFIG")
            // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
            // with that action reach it.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
        }
    }
}
