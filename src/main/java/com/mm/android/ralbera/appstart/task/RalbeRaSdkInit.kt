/*
 * Turns the server settings that OemConfigInit loaded into OEMMoudle into the JSON start
 * configuration of RalbeRaComponentApi. It then makes four SDK calls in order: the server JSON,
 * the SSL switch, the client info and the user agent. One boolean flag chooses between two getters
 * for each of three ports. Every port is read from text and put into the JSON as an int. Any
 * exception ends the remaining calls, and a JSONException is only printed.
 */
package com.mm.android.ralbera.appstart.task

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.ralbeRaApi.RalbeRaComponentApi
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle
import org.json.JSONException
import org.json.JSONObject

class RalbeRaSdkInit : BaseInitTask() {
    /**
     * Listing OemConfigInit makes it run first, so OEMMoudle already holds the values that execute
     * reads.
     */
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf<Class<out BaseInitTask>>(OemConfigInit::class.java)
    }

    override fun isRunOnMainThread(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        val oemModule = OEMMoudle.getInstance()
        // Each server appears as an address key and a port key. Ports are put as JSON numbers, so
        // the text "443" is sent as 443, not as "443".
        val config = JSONObject()
        try {
            // Boolean.valueOf is true only for "true" in any case; null or other text gives false
            // and selects the HTTP ports below.
            val httpsEnable = java.lang.Boolean.valueOf(oemModule.getSessionKey())
            config.put("usaddr", oemModule.getRegionCode())
            // Integer.valueOf throws NumberFormatException on non-numeric text, which the
            // JSONException handler does not catch, so the task fails.
            config.put("usport", if (httpsEnable) Integer.valueOf(oemModule.getDeviceType()) else Integer.valueOf(oemModule.getUsServerAddrPortHttp()))
            config.put("tokenSvrAddr", oemModule.getMediaServer())
            config.put("tokenSvrPort", if (httpsEnable) Integer.valueOf(oemModule.getRelayServer()) else Integer.valueOf(oemModule.getTokenSvrAddrPortHttp()))
            config.put("thirdAccessSvrAddr", oemModule.getSdkVersion())
            config.put("thirdAccessSvrPort", if (httpsEnable) Integer.valueOf(oemModule.getChannelName()) else Integer.valueOf(oemModule.getThirdAccessSvrAddrPortHttp()))

            config.put("dusaddr", oemModule.getOsVersion())
            // These ports have only one getter and do not depend on httpsEnable.
            config.put("dusport", Integer.valueOf(oemModule.getDusServerAddrPort()))

            config.put("deviceaddr", oemModule.getLocale())
            config.put("deviceport", Integer.valueOf(oemModule.getDeviceServerAddrPort()))

            config.put("mssDataCenterAddr", oemModule.getUuid())
            config.put("mssDataCenterPort", Integer.valueOf(oemModule.getMssDataCenterAddrPort()))

            config.put("mtsLBaddr", oemModule.getIp())
            config.put("mtsLBport", Integer.valueOf(oemModule.getTslbAddrPort()))

            config.put("WebServerAddr", oemModule.getModel())
            config.put("WebServerPort", Integer.valueOf(oemModule.getShareWebServerPort()))
            // These two servers come from fixed values here, not from OEMMoudle.
            config.put("dhsAddr", "mobileapi.vendor.example")
            config.put("dhsPort", 443)
            config.put("fcvAddr", "fcv-show.cloud.example")
            config.put("fcvPort", 18008)
            // The SDK receives the whole server JSON in a single call, before the SSL switch,
            // client info and user agent are set.
            RalbeRaComponentApi.instance().InitRalbeRaSDK(config.toString())
            // Uses the same flag that chose the ports, keeping the scheme matched to each port.
            RalbeRaComponentApi.instance().SetUseSSL(httpsEnable)

            // This second JSON carries identity fields taken from OEMMoudle and the app's version
            // name.
            val clientInfo = JSONObject()
            clientInfo.put("fakeUsername", oemModule.getAppName())
            clientInfo.put("fakePasswd", oemModule.getAppSecret())
            clientInfo.put("clientId", oemModule.getCloudUser())
            // Fallback sent as the version if the package lookup fails.
            var versionName = "2.22.000"
            try {
                val manager: PackageManager = application.getPackageManager()
                val packageInfo: PackageInfo = manager.getPackageInfo(application.getPackageName(), 0)
                // Replaces the fallback with the versionName of the installed package.
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            clientInfo.put("version", versionName)
            RalbeRaComponentApi.instance().SetClientInfo(clientInfo.toString())

            val userAgent = JSONObject()
            userAgent.put("clientType", "phone")
            // Reuses the same versionName as the client info, so both objects report the same
            // value, the fallback included.
            userAgent.put("clientVersion", versionName)
            userAgent.put("clientOV", Build.VERSION.RELEASE)
            userAgent.put("terminalModel", Build.MODEL)
            // The user agent also describes the device through values from android.os.Build.
            userAgent.put("terminalId", Build.SERIAL)
            RalbeRaComponentApi.instance().SetUserAgent(userAgent.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
