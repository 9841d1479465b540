/*
 * Links this app with the Alexa app. It checks that the installed Alexa app is recent enough,
 * reads a linking request from an incoming intent, and creates and checks a one-time state token.
 * generateState saves the token in AppPrefs and validateState compares a returned state against
 * it, so generateState must run first.
 */
package com.mm.android.mobilecommon.thirdPart

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import com.mm.android.mobilecommon.utils.AppPrefs
import com.mm.android.mobilecommon.utils.LogUtils
import java.util.UUID

object AlexaAppUtil {
    private const val ALEXA_PACKAGE_NAME = "com.amazon.dee.app"
    private const val REQUIRED_MINIMUM_VERSION_CODE = 866607211
    private const val ALEXA_APP_TARGET_ACTIVITY_NAME =
        ALEXA_PACKAGE_NAME + ".ui.main.MainActivity"
    /**
     * State lifetime in milliseconds: 5 × 60 × 1000 = 300000, which is five minutes.
     */
    private const val STATE_VALID_FOR = 5 * 60 * 1000
    val QUERY_PARAMETER_KEY_CLIENT_ID = "client_id"
    val QUERY_PARAMETER_KEY_STATE = "state"
    val QUERY_PARAMETER_KEY_CODE = "code"
    val QUERY_PARAMETER_KEY_SCOPE = "scope"
    val QUERY_PARAMETER_KEY_REDIRECT_URI = "redirect_uri"
    val QUERY_PARAMETER_KEY_RESPONSE_TYPE = "response_type"

    /**
     * Only Alexa app versions with a version code above [REQUIRED_MINIMUM_VERSION_CODE]
     * support the AppToApp feature.
     */
    @JvmStatic
    fun doesAlexaAppSupportAppToApp(context: Context): Boolean {
        return try {
            val packageManager = context.packageManager
            val packageInfo =
                packageManager.getPackageInfo(ALEXA_PACKAGE_NAME, 0)
            // On API 28 and above the version code is compared; on older releases finding the
            // package is enough. A missing package goes to the catch and yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode > REQUIRED_MINIMUM_VERSION_CODE
            } else {
                packageInfo != null
            }
        } catch (ex: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun String.decodeFromURISafeBase64(): String? {
        // Reverses the character mapping in encodeToURISafeBase64; any decode failure returns null
        // instead of throwing.
        val modeFriendly =
            this.replace(".", "+").replace("_", "/").replace("-", "=")
        return try {
            val decodedByte = Base64.decode(modeFriendly, Base64.DEFAULT)
            String(decodedByte, Charsets.UTF_8)
        } catch (e: Throwable) {
            null
        }
    }

    fun String.encodeToURISafeBase64(): String {
        val encodeToString =
            Base64.encodeToString(this.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        // NO_WRAP avoids line breaks, and '+', '/' and '=' become '.', '_' and '-' so the value
        // fits in a URI.
        return encodeToString.replace("+", ".").replace("/", "_").replace("=", "-")
    }

    fun generateState(session: String): String {
        // The decoded state has the form android.<millis>.<uuid>, so validateState can read the
        // creation time from its second dot-separated part.
        val state = "android.${System.currentTimeMillis()}.${UUID.randomUUID()}"
        val encodeState = state.encodeToURISafeBase64()
        LogUtils.debug("238643", "generateState:$encodeState")
        AppPrefs.setAlexaLinkingState(encodeState)
        return encodeState
    }

    fun tryExtraFromAlexaLinkingIntent(intent: Intent): RequestFromAlexa? {
        intent.data ?: return null
        return RequestFromAlexa().apply {
            clientId = intent.data!!.getQueryParameter(QUERY_PARAMETER_KEY_CLIENT_ID)
            responseType = intent.data!!.getQueryParameter(QUERY_PARAMETER_KEY_RESPONSE_TYPE)
            state = intent.data!!.getQueryParameter(QUERY_PARAMETER_KEY_STATE)
            scope = intent.data!!.getQueryParameter(QUERY_PARAMETER_KEY_SCOPE)
            redirectUri = intent.data!!.getQueryParameter(QUERY_PARAMETER_KEY_REDIRECT_URI)
        }.takeIf { !it.state.isNullOrEmpty() }
    }

    fun validateState(state: String?): Boolean {
        state ?: return false
        val originalState = AppPrefs.getAlexaLinkingState()
        LogUtils.debug(
            "238643",
            "validateState ,originalState :" + originalState + ",statePendingCheck:" + state
        )
        var now: Long? = null
        if (originalState == state) {
            // The creation timestamp is the second dot-separated part of the decoded state
            now = originalState.let { it.decodeFromURISafeBase64()?.split(".")?.getOrNull(1)?.toLongOrNull() }
            LogUtils.debug(
                "238643",
                "validateState ,createTimeStamp:" + now + ""
            )
        }
        // Fails when the state is missing, does not match, or cannot be decoded, or is older than
        // five minutes; e.g. a state created at 1,000,000 passes at 1,300,000 but not at
        // 1,300,001.
        if (now == null || (now + STATE_VALID_FOR < System.currentTimeMillis())) {
            return false
        }
        // Clearing the stored state means each generated state passes at most once.
        AppPrefs.setAlexaLinkingState("")
        return true
    }
}
