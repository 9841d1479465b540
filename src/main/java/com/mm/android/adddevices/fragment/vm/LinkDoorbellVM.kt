/*
 * Loads the ringtones of a chime and the doorbells it can link, and saves the chosen doorbell
 * links, publishing each result through LiveData. Server calls run on the IO dispatcher inside
 * viewModelScope, and the LiveData values are set on the main thread after the IO block returns.
 * ringtoneTaskCache lets only one ringtone load per chime run at a time. ringtoneIsEmpty and
 * loadFailed are plain fields updated by that load before ringtones is set.
 */
package com.mm.android.adddevices.fragment.vm

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl
import androidx.lifecycle.viewModelScope
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LinkDoorbellVM : BaseViewModel() {
    companion object {

        /**Dms超时时间*/
        const val DMS_TIMEOUT = 15 * 1000
    }

    val doorbellList = MutableLiveData<List<DHDevice>>()

    val ringtones = MutableLiveData<ArrayList<RingsInfo>>().apply {
        value = ArrayList()
    }

    var ringtoneIsEmpty = true

    val model = DeviceModelImpl()

    val saveResult = MutableLiveData<Boolean>()

    /**
     * Holds the ids of chimes whose ringtone request is still running; each id is removed when its
     * request ends, so a later call can reload.
     */
    val ringtoneTaskCache = HashSet<String>()
    var loadFailed = false

    fun loadChimeRingtone(chimeId: String) {
        // A repeated call for a chime that is still loading returns here, leaving the current list
        // and flags as they are.
        if (ringtoneTaskCache.contains(chimeId)) {
            return
        }
        ringtoneIsEmpty = true
        loadFailed = false
        // Clears the list in place without setting a value, so observers see no change until the
        // new list is assigned below.
        ringtones.value?.clear()
        ringtoneTaskCache.add(chimeId)
        var list: List<RingsInfo> = ArrayList()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    list = ServiceProviders.getSaasProvider()
                        .getRingsInfoList(chimeId, null, null, DMS_TIMEOUT)
                    // After a successful call, loadFailed is true only for an empty list. After a
                    // BusinessException, the list stays empty, loadFailed stays false and
                    // ringtoneIsEmpty is true.
                    loadFailed = list.isEmpty()
                    ringtoneIsEmpty = false
                } catch (e: BusinessException) {
                    e.printStackTrace()
                    ringtoneIsEmpty = true
                }
            }
            ringtoneTaskCache.remove(chimeId)
            // A new list instance is assigned, so observers are notified even when the request
            // failed and the list is empty.
            ringtones.value = ArrayList(list)
        }
    }

    fun loadDoorbells() {
        val iterable = ServiceProviders.getDeviceCacheManager().getDeviceList()
        // Keeps only devices that pass isModelGroupDevice and are not shared. A null device list
        // gives an empty list.
        doorbellList.value = iterable?.filter {
            DeviceHelper.isModelGroupDevice(it) && !it.isShare
        } ?: ArrayList()
    }

    fun saveLinkedDoorbells(chimeId: String, doorbells: List<ChimeLinkedDoorbellBean>) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                val response = CallResult<Boolean>()
                try {
                    response.data = ServiceProviders.getSaasProvider().setChimeLinkedDoorbells(chimeId, doorbells)
                    response.success = true
                } catch (e: BusinessException) {
                    response.success = false
                    response.errorCode = e.errorCode
                    response.expandCode = e.expandCode
                    response.errorDescription = e.errorDescription
                    response.businessException = e
                } catch (e: Exception) {
                    response.success = false
                    // Other exceptions get error code 1, which still goes through the
                    // ifAuthFailLogout check below.
                    response.errorCode = 1
                    response.exception = e
                }
                return@withContext response
            }
            if (!isActive) {
                return@launch
            }
            // A failure whose code ifAuthFailLogout handles returns here without setting
            // saveResult. Any other failure posts false.
            if (!response.success && ifAuthFailLogout(response.errorCode)) {
                return@launch
            }

            saveResult.value = response.success
        }
    }
}
