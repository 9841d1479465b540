/*
 * Builds a reorderable snapshot of the cached devices and saves a new order through the SaaS
 * provider. Devices that DeviceHelper.isAcchmDevice flags are skipped, and channels are copied
 * only for multi-channel devices. saveSort turns the caller's ordered list into DHDeviceSort
 * entries, then sends them in a coroutine while loading is shown. On success it sets saveReq and
 * posts a device-list refresh event; on failure it shows a toast.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mine.R
import com.mm.android.mine.bean.ChannelItem
import com.mm.android.mine.bean.RearrangeDevice
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.device.DHDeviceSort
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RearrangeDevicesVM : BaseViewModel() {
    val enabledSave: MutableLiveData<Boolean> = MutableLiveData(false)
    val saveReq: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Filled once when the view model is built, so later changes to the device cache do not show
     * up here.
     */
    val dhDevices: List<RearrangeDevice> =
        mutableListOf<RearrangeDevice>().apply {
            ServiceProviders.getDeviceCacheManager().allDevices.forEach { device ->
                if (!DeviceHelper.isAcchmDevice(device)) {
                    val rearrangeDevice = RearrangeDevice(device.deviceId, device.name, device.bindId)
                    // Single-channel devices keep an empty channel list, so saveSort sends empty
                    // channelIds for them.
                    if (device.isMultiDevice) {
                        device.channels.forEach {
                            rearrangeDevice.channels.add(
                                ChannelItem(
                                    it.channelName,
                                    it.channelId
                                )
                            )
                        }
                    }
                    add(rearrangeDevice)
                }
            }
        }

    fun saveSort(saveDevice: List<RearrangeDevice>) {
        val list = ArrayList<DHDeviceSort>()
        saveDevice.forEach { device ->
            list.add(DHDeviceSort().apply {
                deviceId = device.deviceId
                // Every entry gets the same groupId, currently -1.
                groupId = this@RearrangeDevicesVM.groupId
                val channelList = ArrayList<String>()
                device.channels.forEach {
                    channelList.add(it.channelId)
                }
                channelIds = channelList
                bindId = device.bindId
            })
        }
        // The list is built before launching, so the coroutine only does the network call and the
        // UI updates.
        scope.launch {
            loading.value = true
            val result: CallResult<Boolean> = KtCoroutineHelper.safeCall {
                ServiceProviders.getSaasProvider().saveDeviceSort(list)
            }
            loading.value = false
            if (result.isSuccess) {
                saveReq.value = true
                EventBus.getDefault().post(ActionEvent(ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST))
            } else {
                // Falls back to the generic set_failed text when the error has no mapped message.
                if (ErrorMessageUtils.getErrorMessage(result.error) == null) {
                    ToastUtils.showShortRes(R.string.set_failed)
                } else {
                    ToastUtils.showShort(ErrorMessageUtils.getErrorMessage(result.error))
                }
            }
        }
    }

    /**
     * Initializers run in declaration order, so this is set after dhDevices; it is only read in
     * saveSort, after construction has finished.
     */
    val groupId = -1L
}
