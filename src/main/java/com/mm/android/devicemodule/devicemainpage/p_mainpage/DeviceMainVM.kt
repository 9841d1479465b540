/*
 * Saves a push-alert snooze setting, either globally or for one device channel, and reports the
 * outcome. savePushAlertConfig turns on loading and registers a callback with the app provider
 * that receives a push key array. That callback launches a viewModelScope coroutine, which makes
 * the remote call on the IO dispatcher and wraps the outcome in a KtCoroutineResult. The result is
 * dropped if the coroutine is no longer active or ifAuthFailLogout returns true. Otherwise loading
 * is cleared and a shared handler posts an EventBus event on success or shows a toast on failure.
 */
package com.mm.android.devicemodule.devicemainpage.p_mainpage

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.api.config.ServiceProviders
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.PushAlertStatus
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.KtCoroutineResult
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.unifiedapimodule.commonApi.IApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class DeviceMainVM:BaseViewModel() {

    // Without device and channel the global push setting is saved
    fun savePushAlertConfig(device: DHDevice?, channel:DHChannel?, pushAlertStatus:PushAlertStatus){
        // The global path is chosen only when both are null; if just one is null the per-channel
        // path runs with a possibly null device id or the "0" channel fallback.
        val isGlobal=(device==null&&channel==null)
        // Both branches share this handler. Global success also stores the status in the push
        // config provider and sends an int index under SNOOZE_STATUS, while channel success sends
        // the switch string under the same key, so receivers must read it by event name.
        val handlePushResponse:(response:KtCoroutineResult<Unit>)->Unit={
            if (it.isSuccess()) {
                val bundle = Bundle()
                val actionEvent: ActionEvent
                if (isGlobal){
                    ServiceProviders.getPushConfigProvider().setPushSettings(pushAlertStatus)
                    actionEvent = ActionEvent("UPDATE_GLOBAL_SNOOZE")
                    bundle.putInt("SNOOZE_STATUS",pushAlertStatus.alertSwitchIndex)
                    actionEvent.setBundle(bundle)
                }else{
                    bundle.putString("device_id", device?.deviceId)
                    bundle.putString("SNOOZE_STATUS",pushAlertStatus.alertSwitch)
                    bundle.putInt("SNOOZE_DURATION",pushAlertStatus.alertSnoozeDurationIndex)
                    actionEvent = ActionEvent("update_snooze_status", bundle)
                }
                EventBus.getDefault().post(actionEvent)
            } else {
                // Global failures always show a fixed string, whereas channel failures build the
                // message from the captured BusinessException.
                ToastUtils.showToast(if (isGlobal) ResProvider.getString(R.string.push_setting_failed) else
                    ErrorMessageUtils.getErrorMessage(it.businessException))
            }
        }

        if (!isGlobal){
            val deviceSn = device?.deviceId
            // A null channel is saved and cached as channel "0".
            val channelId = channel?.channelId ?: "0"
            // Loading is raised here and again inside the callback, since the callback can fire
            // later than this call returns.
            loading.value=true
            ServiceProviders.getAppProvider().registerCallback {
                // Element 1 of the key array is used as the client push id, read by direct
                // indexing.
                val clientPushId: String = it[1]
                loading.value=true
                viewModelScope.launch {
                    val response=withContext(Dispatchers.IO){
                        val callResult=  KtCoroutineResult<Unit>()
                        try {
                            val success = ServiceProviders.getSaasProvider().setChannelSnoozeStatus(
                                deviceSn,
                                channelId,
                                clientPushId,
                                "Android",
                                pushAlertStatus!!.alertSnoozeDuration,
                                pushAlertStatus!!.alertSwitch,
                                15000
                            )
                            // The device cache is touched only after the server reports success,
                            // so a false return leaves cached snooze state unchanged.
                            if (success) {
                                (ServiceProviders.getDeviceCacheManager()).updateSnoozeStatus(
                                    deviceSn,
                                    channelId,
                                    pushAlertStatus!!.alertSwitch,
                                    pushAlertStatus!!.alertSnoozeDurationIndex
                                )
                            }
                            // The result's success mirrors the service's return value, so a false
                            // return produces a failure with no error code or exception set.
                            callResult.data=Unit
                            callResult.success=success
                        }catch (e: BusinessException) {
                            // Business errors keep their codes and description so the handler can
                            // build a specific message.
                            callResult.success=false
                            callResult.errorCode=e.errorCode
                            callResult.expandCode=e.expandCode
                            callResult.errorDescription=e.errorDescription
                            callResult.businessException=e
                        }catch (e:Exception){
                            // Any other exception is reported as error code 1, with the exception
                            // kept for inspection.
                            callResult.success=false
                            callResult.errorCode=1
                           callResult.exception=e
                        }
                        callResult
                    }
                    // A cancelled scope, for example after the ViewModel is cleared, discards the
                    // result and leaves loading unchanged.
                    if (!isActive){
                        return@launch
                    }
                    // When ifAuthFailLogout returns true for the error code, the method returns
                    // early, so loading is not cleared and no toast is shown.
                    if (!response.isSuccess()&&ifAuthFailLogout(response.errorCode)){
                        return@launch
                    }
                    loading.value=false
                    handlePushResponse.invoke(response)
                }
            }
        } else {
            loading.value = true
            val appProvider: IApp = ServiceProviders.getAppProvider()
            appProvider.registerCallback { messagekey ->
                loading.value=true
                viewModelScope.launch {
                    val response=withContext(Dispatchers.IO){
                        val callResult = KtCoroutineResult<Unit>()
                        try {
                            // getOrNull means a key array shorter than two elements passes null
                            // type or id to bindPushToken instead of throwing here.
                            val pushType = messagekey.getOrNull(0)
                            val pushId = messagekey.getOrNull(1)
                            ServiceProviders.getPushConfigProvider().bindPushToken(
                                pushType,
                                pushId,
                                pushAlertStatus!!.alertSwitchIndex,
                                pushAlertStatus!!.alertSnoozeDuration
                            )
                            callResult.data=Unit
                            // Success here only means bindPushToken returned without throwing;
                            // unlike the channel call, no boolean is checked.
                            callResult.success=true
                        } catch (e: BusinessException) {
                            callResult.success=false
                            callResult.errorCode=e.errorCode
                            callResult.expandCode=e.expandCode
                            callResult.errorDescription=e.errorDescription
                            callResult.businessException=e
                        } catch (e: Exception) {
                            callResult.success=false
                            callResult.errorCode=1
                            callResult.exception=e
                        }
                        callResult
                    }
                    if (!isActive){
                        return@launch
                    }
                    if (!response.isSuccess()&&ifAuthFailLogout(response.errorCode)){
                        return@launch
                    }
                    // Loading is cleared only after the cancellation and logout checks have
                    // passed, just before the shared handler runs.
                    loading.value=false
                    handlePushResponse.invoke(response)
                }
            }
        }
    }
}
