/*
 * Repoints an access point at a cloned device by setting both its device reference and its device
 * id.
 */
package com.mm.android.saasmodule.mock

import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.entity.device.DHDevice

class CopyDeepApAction(private val cloned: DHDevice) : (DHAp) -> Unit {
    override fun invoke(it: DHAp) {
        it.dhDevice = cloned
        it.deviceId = cloned.deviceId
    }
}
