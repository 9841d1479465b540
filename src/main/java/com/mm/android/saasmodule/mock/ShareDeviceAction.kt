/*
 * Marks a device as shared with the complete share-function set, then renames every network access
 * point and every channel with a " share" suffix and gives each the device's share functions.
 */
package com.mm.android.saasmodule.mock

import com.mm.android.mobilecommon.entity.device.DHDevice

object ShareDeviceAction : (DHDevice) -> Unit {

    override fun invoke(deepDevice: DHDevice) {
        //shared device
        deepDevice.apply {
            shareStatus = DHDevice.ShareStatus.share.name
            shareFunctions = DeviceListMock.getCompleteShareFunction()
            for (dhAp in netAps) {
                dhAp.apply {
                    apName = "$apName share"
                    this.shareStatus = "share"
                    // Reads the value just assigned to the device, so the access points, the
                    // channels and the device all hold that same value.
                    this.shareFunctions = deepDevice.shareFunctions
                }
            }
            for (dhChannel in channels) {
                dhChannel.apply {
                    channelName = "$channelName share"
                    // Channels get the share status offline, while the access points above get
                    // share.
                    this.shareStatus = "offline"
                    this.shareFunctions = deepDevice.shareFunctions
                }
            }
        }
    }
}
