/*
 * Repoints a channel at a cloned device and copies its device id, then has DeviceListMock create a
 * unique id for the channel.
 */
package com.mm.android.saasmodule.mock

import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice

class CopyDeepChannelAction(private val cloned: DHDevice) : (DHChannel) -> Unit {
    override fun invoke(it: DHChannel) {
        it.dhDevice = cloned
        it.deviceId = cloned.deviceId
        with(DeviceListMock) { it.createUniqueId() }
    }
}
