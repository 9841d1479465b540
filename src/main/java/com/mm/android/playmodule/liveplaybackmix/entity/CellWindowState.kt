/*
 * Holds what one playback window cell shows: its id plus an optional device and channel;
 * NORMAL_SPEED is the default play speed.
 */
package com.mm.android.playmodule.liveplaybackmix.entity

import com.mm.android.mobilecommon.entity.UniChannelInfo
import com.mm.android.mobilecommon.entity.UniDeviceInfo

class CellWindowState(
        val winId: Int,
        val device: UniDeviceInfo?,
        val channel: UniChannelInfo?,
        playSpeed: Float? = NORMAL_SPEED) {
    
    companion object {
        const val NORMAL_SPEED: Float = 1f
    }
}
