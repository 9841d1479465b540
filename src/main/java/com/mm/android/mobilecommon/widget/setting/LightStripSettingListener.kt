package com.mm.android.mobilecommon.widget.setting

import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig

/** What the user does on a LightStripSettingItem; the listener changes the config itself. */
interface LightStripSettingListener {
    /** A brightness was picked. */
    fun onBrightnessChanged(config: DeterrenceLightConfig, brightness: Int)

    /** The switch was clicked; oldEnable is its state before the click. */
    fun onEnableChanged(config: DeterrenceLightConfig, oldEnable: Boolean)

    /** The colour row was clicked (strip configs only). */
    fun onColorClick(config: DeterrenceLightConfig)

    /** The mode row was clicked. */
    fun onModeClick(config: DeterrenceLightConfig)

    /** The load-failed hint was clicked: load the config of that type again. */
    fun onFailHintClick(channelId: String)

    /** The schedule row was clicked; it shows only with showScheduleSetting, so a listener of an item without it has nothing to do. */
    fun onScheduleClick(config: DeterrenceLightConfig) {}
}
