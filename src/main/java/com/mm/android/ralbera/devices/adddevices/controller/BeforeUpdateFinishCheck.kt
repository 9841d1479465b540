/*
 * Returns true whenever bit 16 of the work status is clear, so 1 gives true and 65536 false.
 */
package com.mm.android.ralbera.devices.adddevices.controller

internal object BeforeUpdateFinishCheck : (Int) -> Boolean {

    override fun invoke(workStatus: Int): Boolean {
        return workStatus and (1 shl 16) != (1 shl 16)
    }
}
