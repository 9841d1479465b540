/*
 * Serves the "lorex/http" Flutter method channel by running cloud requests for Dart and returning
 * the results as plain maps and lists. Each call starts a coroutine on the main dispatcher and
 * picks a branch by method name. Dart arguments become request objects through a gson JSON round
 * trip, and responses go back through ObjectAdapter. runCatchBusinessException wraps each request,
 * so request failures also reach Dart as success values rather than channel errors.
 */
package com.mm.android.flutterproxy.bridge

import app.api.config.ServiceProviders
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.telberen.client.api.cloud.message.SetUserFeedback
import com.telberen.client.api.user.push.GetSuggestFeature
import com.mm.android.flutterproxy.ObjectAdapter
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HttpChannel(dartExecutor: DartExecutor) {

    var channel = MethodChannel(dartExecutor, "lorex/http")

    // A device's channels and aps point back to the device: that link stays out of the JSON.
    val gson: Gson = GsonBuilder().registerTypeAdapter(Any::class.java, ObjectAdapter())
        .setExclusionStrategies(object : ExclusionStrategy {
            // Compared by exact declared class, so only fields typed as DHDevice itself are
            // dropped.
            override fun shouldSkipField(f: FieldAttributes) = f.declaredClass == DHDevice::class.java
            override fun shouldSkipClass(clazz: Class<*>) = false
        }).create()

    /**
     * Responses go through ObjectAdapter before being returned to Dart (Gson keeps its own adapter
     * for Any, so fromJson(.., Any) would turn whole numbers into Doubles).
     */
    private val objects = ObjectAdapter()

    init {
        channel.setMethodCallHandler { call, result ->
            CoroutineScope(Dispatchers.Main).launch {
                when (call.method) {
                    "deviceList" -> {
                        runCatchBusinessException(result) {
                            val devices = ServiceProviders.getSaasProvider().getDeviceList(-1L, 50, "bindAndShare", "true", 20000)
                            // The device list is written to JSON with the exclusion rule above,
                            // then read back by ObjectAdapter into structures the channel codec
                            // can send.
                            result.success(objects.fromJson(gson.toJson(devices)))
                        }
                    }
                    "feedback" -> {
                        // The Dart arguments are re-encoded as JSON and parsed into the request
                        // type. This step runs before runCatchBusinessException takes over.
                        val data: SetUserFeedback.RequestData =
                            gson.fromJson(gson.toJson(call.arguments), SetUserFeedback.RequestData::class.java)
                        runCatchBusinessException(result) {
                            result.success(objects.fromJson(ServiceProviders.getSaasProvider().setUserFeedback(data, 20000).body))
                        }

                    }
                    "suggest" -> {
                        val data: GetSuggestFeature.RequestData =
                            gson.fromJson(gson.toJson(call.arguments), GetSuggestFeature.RequestData::class.java)
                        runCatchBusinessException(result) {
                            // The account from the account provider overwrites any value Dart put
                            // in the arguments.
                            data.account = ServiceProviders.getAccountProvider().getAccount()
                            val response = ServiceProviders.getSaasProvider().getSuggestFeature(data, 20000)
                            result.success(objects.fromJson(response.body))
                        }

                    }
                    else -> result.error("-1", "not implemented", "")
                }
            }
        }

    }

    /**
     * Builds the map Dart receives on a business failure: the raw error code under "code", and
     * under "desc" a message that ErrorMessageUtils picks from that code and the server
     * description.
     */
    fun BusinessException.covertToMap(): Map<Any, Any> {
        val map: MutableMap<Any, Any> = mutableMapOf()
        map["code"] = errorCode
        map["desc"] = ErrorMessageUtils.getErrorMessage(errorCode, errorDescription)
        return map
    }

    /**
     * The block's return value is ignored, so the block must answer callback itself when it
     * succeeds. A BusinessException becomes a success carrying the covertToMap result, and any
     * other Exception becomes a success with null. Dart tells the outcomes apart by the shape of
     * the value.
     */
    inline fun <T> runCatchBusinessException(callback: MethodChannel.Result, httpRequest: () -> T) {
        try {
            httpRequest()
        } catch (e: BusinessException) {
            val map: Map<Any, Any> = e.covertToMap()
            callback.success(map)
        } catch (e: Exception) {
            callback.success(null)
        }
    }
}
