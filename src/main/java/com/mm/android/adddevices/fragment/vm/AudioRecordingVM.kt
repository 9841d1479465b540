/*
 * Turns an ability switch on or off for the device being added, using the AECV3 switch when the
 * device reports that ability and audioEncodeControl otherwise. setAudioRecording finds the device
 * by the serial number held in AddDeviceCache and sends the switch through the SaaS provider
 * inside a coroutine. Hub-added cameras get a per-channel write keyed by channelId, and other
 * devices get a device-wide write. Callers set channelId and isHubAddCamera before calling. The
 * loading and saveResult LiveData report progress to the UI.
 */
package com.mm.android.adddevices.fragment.vm

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.config.ServiceProviders
import com.mm.android.adddevices.cache.AddDeviceCache
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch

class AudioRecordingVM:BaseViewModel(){
    /**
     * Starts false and is set true after each attempt, whether it succeeded or not.
     */
    val saveResult:MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Only read for hub-added cameras, where it must parse as an integer because it becomes the
     * SparseArray key.
     */
    var channelId = ""
    var isHubAddCamera = false
    init {
        saveResult.value=false
    }

    fun setAudioRecording(isOpen:Boolean){
        viewModelScope.launch {
            loading.value = true
            var device = ServiceProviders.getDeviceCacheManager().getDeviceBySn(AddDeviceCache.instance().deviceInfo.deviceSN)
            var result = KtCoroutineHelper.safeCall {
                // Cameras added through a hub are switched per channel, other devices device-wide
                if (isHubAddCamera){
                    val info = AbilityStatusInfo()
                    val switchMap = SparseArray<HashMap<String, String>>()
                    val map = HashMap<String, String>()
                    if (device.hasAbility("AECV3")){
                        map[DHDevice.AbilitysSwitch.aecv3.name] = if (isOpen)"on" else "off"
                        // For channelId "2" with isOpen true, channelArray becomes {2: {aecv3:
                        // "on"}}, and "2" is also passed as the channel argument.
                        switchMap.put(Integer.parseInt(channelId), map)
                        info.channelArray = switchMap
                        ServiceProviders.getSaasProvider().setAbilityStatus(device.getDeviceId(),channelId, info, 15000)
                    }else {
                        map[DHDevice.AbilitysSwitch.audioEncodeControl.name] = if (isOpen)"on" else "off"
                        switchMap.put(Integer.parseInt(channelId), map)
                        info.channelArray = switchMap
                        ServiceProviders.getSaasProvider().setAbilityStatus(device.getDeviceId(),channelId, info, 15000)
                    }
                } else{
                    var abilityInfo = AbilityStatusInfo()
                    val map = HashMap<String, String>()
                    if (device.hasAbility("AECV3")){
                        map[DHDevice.AbilitysSwitch.aecv3.name] = if (isOpen)"on" else "off"
                        abilityInfo.deviceMap = map
                        // Device-wide writes pass an empty channel and put the switch in deviceMap
                        // instead of channelArray.
                        ServiceProviders.getSaasProvider().setAbilityStatus(device.getDeviceId(),"", abilityInfo, 15000)
                    }else {
                        map[DHDevice.AbilitysSwitch.audioEncodeControl.name] = if (isOpen)"on" else "off"
                        abilityInfo.deviceMap = map
                        ServiceProviders.getSaasProvider().setAbilityStatus(device.getDeviceId(),"", abilityInfo, 15000)

                    }
                }
            }
            saveResult.value = true
            // A failure shows a toast naming the requested state, for example "Failed to turn
            // off".
            if (!result.isSuccess) {
                ToastUtils.showToast("Failed to turn ${if (isOpen) "on" else "off"}")
            }
            loading.value = false
        }
    }
}
