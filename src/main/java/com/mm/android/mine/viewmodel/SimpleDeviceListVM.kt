package com.mm.android.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mine.isDevice
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.device.DHDevice
import java.io.Serializable

/**
 * The cached devices as a flat list (each device, then its channels and its aps), filtered by the
 * search text.
 */
class SimpleDeviceListVM : BaseViewModel() {

    /**
     * One entry of the list: a device ([isDevice]), one of its channels ([channelId]) or one of its
     * aps ([apId]), with the device it belongs to.
     */
    class SimpleDeviceInfo(
        val name: String?,
        val dhDevice: DHDevice?,
        val channelId: String? = null,
        val apId: String? = null
    ) : Serializable {
        val isDevice: Boolean
            get() = channelId == null && apId == null
    }

    private val searchText = MutableLiveData("")

    private val deviceList = MediatorLiveData<List<SimpleDeviceInfo>>().apply {
        addSource(searchText) { value = filter(it) }
    }

    fun searchText(): MutableLiveData<String> = searchText

    fun deviceList(): LiveData<List<SimpleDeviceInfo>> = deviceList

    private fun filter(text: String?): List<SimpleDeviceInfo> {
        val all = ArrayList<SimpleDeviceInfo>()
        ServiceProviders.getDeviceCacheManager().allDevices?.forEach { device ->
            all.add(SimpleDeviceInfo(device.name, device))
            device.channels?.forEach { channel ->
                // The channel standing for the device itself is the device entry above.
                if (!channel.isDevice()) {
                    all.add(SimpleDeviceInfo(channel.channelName, device, channelId = channel.channelId))
                }
            }
            device.netAps?.forEach { ap ->
                all.add(SimpleDeviceInfo(ap.apName, device, apId = ap.apId))
            }
        }
        val key = text?.trim().orEmpty()
        if (key.isEmpty()) return all
        return all.filter { it.name?.contains(key, ignoreCase = true) == true }
    }
}
