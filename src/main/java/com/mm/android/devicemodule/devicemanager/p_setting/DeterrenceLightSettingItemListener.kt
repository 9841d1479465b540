package com.mm.android.devicemodule.devicemanager.p_setting

import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig

/** What the user does on a row of DeterrenceLightAdapter2; the listener changes the config itself. */
interface DeterrenceLightSettingItemListener {
    /** The schedule row was clicked. */
    fun onScheduleClick(position: Int, lightConfig: DeterrenceLightConfig)

    /** The load-failed row was clicked: load the config of that type again. */
    fun onReloadClick(position: Int, type: String)

    /** A brightness was picked. */
    fun onBrightnessChange(position: Int, lightConfig: DeterrenceLightConfig, brightness: Int)

    /** The switch was clicked; enable is its state before the click. */
    fun onSwitchClick(position: Int, lightConfig: DeterrenceLightConfig, enable: Boolean)

    /** The mode row was clicked. */
    fun onLightModeClick(position: Int, lightConfig: DeterrenceLightConfig)

    /** The colour row was clicked (strip configs only). */
    fun onLightColorClick(position: Int, lightConfig: DeterrenceLightConfig)
}
