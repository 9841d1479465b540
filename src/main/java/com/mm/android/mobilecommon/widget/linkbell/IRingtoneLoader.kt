package com.mm.android.mobilecommon.widget.linkbell

/**
 * Loads the ringtones a doorbell offers, when its row asks for them.
 */
interface IRingtoneLoader {
    fun loadRingtone(doorbellId: String)
}
