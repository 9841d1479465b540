/*
 * Holds one doorbell linked to a chime, with that link's ringtone and online state, and treats two
 * beans as the same link whenever their doorbellId values match.
 */
package com.mm.android.mobilecommon.entity.device

import com.mm.android.mobilecommon.entity.deleteSuffix

data class ChimeLinkedDoorbellBean(var doorbellId: String = "") {

    var doorbellName: String? = null
    var chimeId: String? = null
    var chimeName: String? = null

    var ringtoneIndex: String? = "0"

    var ringtoneName: String? = null

    var online: Boolean = false

    val ringtoneNameDisplay: String?
        get() = ringtoneName?.deleteSuffix()

    /**
     * Only doorbellId is compared, so beans that differ in names, chime or ringtone are still
     * equal; this replaces the data class equality over doorbellId alone, and hashCode below uses
     * the same single field.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ChimeLinkedDoorbellBean -> this.doorbellId == other.doorbellId
            else -> false
        }
    }

    override fun hashCode(): Int {
        return doorbellId.hashCode()
    }
}
