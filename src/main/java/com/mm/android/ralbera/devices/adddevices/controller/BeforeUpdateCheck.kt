/*
 * Returns true only for a work status of exactly 1, so null gives false.
 */
package com.mm.android.ralbera.devices.adddevices.controller

internal object BeforeUpdateCheck : (Int?) -> Boolean {

    override fun invoke(workStatus: Int?): Boolean {
        return workStatus == 1
    }
}
