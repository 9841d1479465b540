package com.mm.android.devicemodule.devicemanager.vm

import android.net.Uri
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends a picture to the device as its screensaver: the picture is uploaded first (the cloud
 * answers its url), then the url is added to the device's screensaver list for the channel.
 */
class SendScreensaverVM : BaseViewModel() {

    /**
     * Posted when the picture could not be read or uploaded, before anything reached the device.
     */
    private val sendFailed = MutableLiveData<Boolean>()

    /**
     * Outcome of adding the uploaded picture to the device.
     */
    private val sendResult = MutableLiveData<CallResult<Boolean>?>()

    fun getLoadingState(): LiveData<Boolean> = loading

    fun getSendFailed(): LiveData<Boolean> = sendFailed

    fun getSendResult(): LiveData<CallResult<Boolean>?> = sendResult

    fun sendScreensaver(uri: Uri, deviceSN: String?, channelId: String?) {
        val deviceId = deviceSN ?: return
        loading.value = true
        scope.launch {
            val pictureData = withContext(Dispatchers.IO) {
                try {
                    ResProvider.appContext.contentResolver.openInputStream(uri)?.use {
                        Base64.encodeToString(it.readBytes(), Base64.NO_WRAP)
                    }
                } catch (e: Exception) {
                    null
                }
            }
            if (pictureData == null) {
                loading.value = false
                sendFailed.value = true
                return@launch
            }
            val upload = withContext(Dispatchers.IO) {
                KtCoroutineHelper.doCall {
                    ServiceProviders.getSaasProvider().addDeviceScreen(deviceId, pictureData, KtCoroutineHelper.DEFAULT_TIMEOUT)
                }
            }
            val picUrl = upload.data
            if (!upload.isSuccess || picUrl.isNullOrEmpty()) {
                if (ifAuthFailLogout(upload)) return@launch
                loading.value = false
                sendFailed.value = true
                return@launch
            }
            // The entry is named after the picture file and typed by its extension.
            val name = uri.lastPathSegment?.substringAfterLast('/')
            val type = name?.substringAfterLast('.', "")
            val result = withContext(Dispatchers.IO) {
                KtCoroutineHelper.doCall {
                    ServiceProviders.getSaasProvider().addScreen(deviceId, channelId, name, picUrl, type, KtCoroutineHelper.DEFAULT_TIMEOUT)
                }
            }
            if (ifAuthFailLogout(result)) return@launch
            loading.value = false
            sendResult.value = result
        }
    }
}
