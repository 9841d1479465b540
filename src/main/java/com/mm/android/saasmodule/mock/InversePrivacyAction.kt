/*
 * For every network channel of the device, a camera status of on is kept, any other status is set
 * to off, and " privacy" is appended to the name.
 */
package com.mm.android.saasmodule.mock

import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice

object InversePrivacyAction : (DHDevice) -> Unit {

    override fun invoke(deepDevice: DHDevice) {
        for (dhChannel in deepDevice.netChannels) {
            dhChannel.apply {
                // Only the exact enum name on stays unchanged, so null, empty or unknown strings
                // all become off.
                cameraStatus =
                    if (cameraStatus == DHChannel.CameraStatus.on.name) DHChannel.CameraStatus.on.name else DHChannel.CameraStatus.off.name
                channelName = "$channelName privacy"
            }
        }
    }
}
