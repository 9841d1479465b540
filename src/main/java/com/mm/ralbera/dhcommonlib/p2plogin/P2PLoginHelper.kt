/*
 * Initializes a P2P login SDK and its REST API client from the current user's account, and handles
 * the SDK's callbacks. init and loginAsyncWithListener register a listener, falling back to this
 * object. If the username and phone are both non-empty, they run the network login with the given
 * server info, either directly or in the background. When this object is the listener and the
 * login succeeds, it reinitializes the SDK with the provider's P2P and PSS servers and sets up the
 * REST API. Log callbacks are written locally and reported when non-empty.
 */
package com.mm.ralbera.dhcommonlib.p2plogin

import android.text.TextUtils
import app.api.config.ServiceProviders
import com.lorreno.lcsdk.LCSDK_Login
import com.lorreno.lcsdk.LCSDK_LoginListener
import com.lorreno.lcsdk.LCSDK_RestApi
import com.mm.android.mobilecommon.base.TaskExecutor
import com.mm.android.mobilecommon.jjevent.EventReporter
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.RxSchedulerUtils
import com.mm.android.unifiedapimodule.commonApi.IUser
import com.mm.ralbera.dhcommonlib.oem.ServerInfo2
import rx.Subscriber

/**
 * Serves as the default login listener when init or loginAsyncWithListener is given none.
 */
object P2PLoginHelper: LCSDK_LoginListener {
    const val LOGIN_ERROR_203 = 203
    const val LOGIN_ERROR_204 = 204
    const val LOGIN_ERROR_205 = 205
    const val LOGIN_ERROR_206 = 206
    const val LOGIN_ERROR_207 = 207
    const val LOGIN_ERROR_210 = 210
    const val LOGIN_ERROR_217 = 217
    const val LOGIN_ERROR_202 = 202
    const val LOGIN_ERROR_201 = 201

    /**
     * Each matching entry overwrites the previous one, so the last "p2p" and "pss" entries win. A
     * type with no entry stays as "" and port 0. The server init is skipped unless the username
     * and phone are both non-empty, but the REST API init at the end always runs.
     */
    private fun initP2PServers() {
        val p2PParamInfos = ServiceProviders.getP2pProvider().getServerList()
        val userProvider = ServiceProviders.getUserProvider()
        LCSDK_Login.getInstance().setClientId(userProvider.getSessionId())
        var pssIp = ""
        var pssPort = 0
        var p2pIp = ""
        var p2pPort = 0
        if (p2PParamInfos != null) {
            for (info in p2PParamInfos) {
                if ("p2p" == info.type) {
                    p2pIp = info.ip
                    p2pPort = info.port
                } else if ("pss" == info.type) {
                    pssIp = info.ip
                    pssPort = info.port
                }
            }
        }
        LCSDK_Login.getInstance().initSDK()
        val userName = userProvider.getUsername()
        val phone = userProvider.getUserPhone()


        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phone)) {
            val platPassword =
                ServiceProviders.getAppProvider().convertUserName(userName)

            LCSDK_Login.getInstance().initP2PSeverAfterSDK(
                p2pIp,
                p2pPort,
                pssIp,
                pssPort,
                platPassword,
                phone,
                false
            )
        }
        init_Md5(ServiceProviders.getAppProvider().getRestApiDomain(), userProvider.getUsername(), userProvider.getUserPhone())
    }

    /**
     * Brings up the network component, then logs in to the given host and port. The second address
     * is left empty with port 0. The device limit is set to 100 afterwards; the subscriber is not
     * used here.
     */
    private fun loginWithP2PInfo(
        p2PInfo: ServerInfo2,
        platName: String,
        userProvider: IUser,
        subscriber: Subscriber<*>?
    ) {
        LCSDK_Login.getInstance().initNetWorkComponent()
        LCSDK_Login.getInstance()
            .init(p2PInfo.host, p2PInfo.port, "", 0, platName, userProvider.getUserPhone(), false)
        LCSDK_Login.getInstance().setMaxDeviceNum(100)
    }

    fun init_Md5(host: String, userName: String, token: String?) {
        // Only a host ending in ":443" selects HTTPS, so "host:443" gives 1 and "host:8080" gives
        // 0.
        val useHttps = if (host.endsWith(":443")) 1 else 0
        // Convert the account prefix to the form the REST API expects
        var loginName = userName
        // For example, "token/abc" becomes "uuid\abc" and "default/abc" becomes "default\abc".
        // replace removes every occurrence of the prefix text, not only the leading one.
        if (loginName.startsWith("token/")) {
            loginName = "uuid\\" + loginName.replace("token/", "")
        } else if (loginName.startsWith("default/")) {
            loginName = "default\\" + loginName.replace("default/", "")
        }
        LCSDK_RestApi.getInstance()
                .init(host, useHttps, loginName, token)
    }

    /**
     * The listener is set before the empty-account check, so it stays registered even when the
     * login is skipped.
     */
    @JvmOverloads
    fun init(p2PInfo: ServerInfo2, loginListener: LCSDK_LoginListener? = null) {
        val userProvider = ServiceProviders.getUserProvider()
        val userName = userProvider.getUsername()
        LCSDK_Login.getInstance()
            .setListener(loginListener ?: this)

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userProvider.getUserPhone())) {

            val platName = ServiceProviders.getAppProvider().convertUserName(userName)
            loginWithP2PInfo(p2PInfo, platName, userProvider, null)
        }
    }

    @JvmOverloads
    fun loginAsyncWithListener(p2PInfo: ServerInfo2, loginListener: LCSDK_LoginListener? = null) {
        val userProvider = ServiceProviders.getUserProvider()
        val userName = userProvider.getUsername()
        LCSDK_Login.getInstance()
            .setListener(loginListener ?: this)
        val phone = userProvider.getUserPhone()


        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phone)) {

            val platName = ServiceProviders.getAppProvider().convertUserName(userName)
            // Same login as init, but run on a background scheduler.
            RxSchedulerUtils.runInBackground<Any> { subscriber : Subscriber<*>? ->
                loginWithP2PInfo(p2PInfo, platName, userProvider, subscriber)
            }
        }
    }

    override fun onP2PLogInfo(info: String?) {
        LogUtils.logFormatted("cacheLog",
            "_",
            P2PLoginHelper::class.java.simpleName,
            Thread.currentThread().id, "onP2PLogInfo ", info)
        // A null or empty message is still logged above but never reported as an event.
        if (TextUtils.isEmpty(info)) {
            return
        }
        EventReporter.reportClientEvent("P2PLogInfo", info);
    }

    override fun onLoginResult(loginState: Int, deviceId: String, result: Int) {
        // A state of 1 with an empty device id and a result of 0 is the only case that triggers
        // server setup. That setup runs on TaskExecutor rather than on the callback's thread.
        if (loginState == 1 && TextUtils.isEmpty(deviceId) && result == 0) {
            TaskExecutor.execute {
                initP2PServers()
            }
        }

    }

    override fun onNetSDKDisconnect(deviceSn: String?) {
    }
}
