/*
 * Returns true only when bit 16 (65536) of the work status is set, so 65537 gives true.
 */
package com.mm.android.ralbera.devices.adddevices.controller

internal object AfterUpdateFinishCheck : (Int) -> Boolean {

    override fun invoke(workStatus: Int): Boolean {
        return workStatus and (1 shl 16) == (1 shl 16)
    }
}
