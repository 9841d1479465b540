/*
 * Shows one deterrence light setting as a vertical group: a title row with a switch and, below it,
 * colour, mode, brightness and optional schedule rows inflated from one layout. updateStatus reads
 * a DeterrenceLightConfigWrapper and rewrites each row's text, visibility and click handler, so it
 * must run again after the wrapper or showScheduleSetting changes. User actions are not applied to
 * the config here; they are passed to settingListener with the config, and the new state shows
 * only after updateStatus runs again.
 */
package com.mm.android.mobilecommon.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.dialog.convertToVirtualColorInt
import com.mm.android.mobilecommon.entity.ChannelInfoWithDetail
import com.mm.android.mobilecommon.entity.DeterrenceLightConfigWrapper
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig
import com.mm.android.mobilecommon.extension.convertRgbToColorInt
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.ResProvider

class LightStripSettingItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    val eventDetectionTitleView: SettingItemWithSwitch
    val eventDetectionExpandArea: View
    val lightColorSetting: SettingItemWithColorBlock
    val lightModeSetting: BaseSettingItem
    val lightBrightnessSetting: SettingItemWithGearPicker
    val lightScheduleSetting: BaseSettingItem

    /** 是否显示定时设置 */
    var showScheduleSetting: Boolean = false

    /**
     * Receives every user action from the rows; when null, taps do nothing except the fail-hint
     * retry's local loading redraw.
     */
    var settingListener: LightStripSettingListener? = null

    init {
        orientation = VERTICAL
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.light_strip_setting_item, this)
        eventDetectionTitleView = findViewById(R.id.si_event_detection)
        eventDetectionExpandArea = findViewById(R.id.ll_event_light_setting_expand_area)

        lightColorSetting = findViewById(R.id.si_light_color)
        lightModeSetting = findViewById(R.id.si_light_mode)
        lightBrightnessSetting = findViewById(R.id.si_light_brightness)
        lightScheduleSetting = findViewById(R.id.si_light_schedule)
    }

    fun updateStatus(configWrapper: DeterrenceLightConfigWrapper) {
        val config = configWrapper.config
        // A null enable counts as off, which hides every row below the title.
        val enable = config.enable ?: false
        // 更新标题、开关状态
        eventDetectionTitleView.run {
            nameText = configWrapper.titleStrings?.switchTitle()
            switchOpened = enable
            showLoading = configWrapper.isLoading
            // Loading, fail hint and switch never show together: while loading only the spinner
            // shows, and afterwards loadFail picks either the hint or the switch.
            showFailHint = configWrapper.isLoading.not() && config.loadFail
            showSwitch = configWrapper.isLoading.not() && config.loadFail.not()
            // The switch reports its state before the click.
            switchClickListener = { _, wasOpened ->
                settingListener?.onEnableChanged(config, wasOpened)
            }
            // The whole row is clickable only in the fail state: a tap marks the wrapper loading
            // and redraws at once, so the spinner replaces the hint, then asks the listener to
            // reload that type. Otherwise the click handler is cleared so an earlier retry handler
            // does not linger.
            setOnClickListener(
                if (showFailHint) {
                    OnClickListener {
                        configWrapper.isLoading = true
                        updateStatus(configWrapper)
                        settingListener?.onFailHintClick(config.type)
                    }
                } else {
                    null
                }
            )
            // The divider shows only when the switch is on, which is when rows below it are
            // visible.
            showBottomDivider = switchOpened
        }

        // 更新调色板的显示状态以及内容
        lightColorSetting.visibility = if (enable && config is DeterrenceLightStripConfig) VISIBLE else GONE
        // Only strip configs have a colour row; an enabled plain light config still hides it.
        if (enable && config is DeterrenceLightStripConfig) {
            lightColorSetting.apply {
                nameText = (configWrapper.titleStrings as? ChannelInfoWithDetail)?.colorTitle()
                // A null RGB makes updateColor return early, so the swatch keeps its previous
                // colour.
                updateColor(config.lightColorRGB?.convertRgbToColorInt()?.convertToVirtualColorInt())
                setOnClickListener { settingListener?.onColorClick(config) }
            }
        }

        // 更新二级设置项的显示状态以及内容
        eventDetectionExpandArea.visibility = if (enable) VISIBLE else GONE
        if (enable) {
            // 更新模式内容
            lightModeSetting.apply {
                nameText = configWrapper.titleStrings?.modeTitle()
                // An unknown or null lightMode has no entry in lightStyles and leaves the value
                // text null.
                valueText = DeviceConstant2.lightStyles[config.lightMode]?.let { ResProvider.getString(it) }
                setOnClickListener { settingListener?.onModeClick(config) }
            }

            // 更新亮度内容
            lightBrightnessSetting.apply {
                nameText = configWrapper.titleStrings?.brightnessTitle()
                // brightRange is inclusive at both ends; for example (1, 5) gives the options "1"
                // to "5", and a null range gives a null list.
                gearPicker.gearDescList = config.brightRange?.run {
                    (first..second).mapTo(ArrayList<String>()) { it.toString() }
                }
                gearPicker.pickByDesc(config.brightness?.toString())
                // The picked text is parsed back to an int; null or non-numeric text falls back to
                // 1.
                gearPicker.setUserPickListener { _, desc ->
                    settingListener?.onBrightnessChanged(config, desc?.toIntOrNull() ?: 1)
                }
                // The line under the brightness picker shows only when the schedule row follows
                // it.
                showGearBottomLine = showScheduleSetting
            }

            // 更新定时设置内容
            lightScheduleSetting.run {
                visibility = if (showScheduleSetting) VISIBLE else GONE
                if (showScheduleSetting) {
                    nameText = configWrapper.titleStrings?.scheduleTitle()
                    setOnClickListener { settingListener?.onScheduleClick(config) }
                }
            }
        }
    }
}
