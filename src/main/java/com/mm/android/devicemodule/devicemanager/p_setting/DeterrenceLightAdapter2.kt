/*
 * Renders one card per deterrence light config wrapper and passes user actions out through
 * itemListener. onBindViewHolder turns each wrapper's loading state, load failure and enable flag
 * into the switch row, and into the color, mode, brightness and schedule rows below it. The list
 * lives in configWrapperList, and callers change it through replaceItem and
 * onAnyEventSwitchOpenChange, both of which trigger rebinds. The shared anyConfigEnable flag
 * decides whether each row is drawn as its own rounded card with a bottom margin or flush with a
 * divider.
 */
package com.mm.android.devicemodule.devicemanager.p_setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicemodule.R
import com.mm.android.mobilecommon.dialog.convertToVirtualColorInt
import com.mm.android.mobilecommon.entity.ChannelInfoWithDetail
import com.mm.android.mobilecommon.entity.DeterrenceLightConfigWrapper
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig
import com.mm.android.mobilecommon.extension.BindMarginBottom
import com.mm.android.mobilecommon.extension.toColorInt
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.widget.GearPicker
import com.mm.android.mobilecommon.widget.dp2px
import com.mm.android.mobilecommon.widget.setting.BaseSettingItem
import com.mm.android.mobilecommon.widget.setting.SettingItemWithColorBlock
import com.mm.android.mobilecommon.widget.setting.SettingItemWithGearPicker
import com.mm.android.mobilecommon.widget.setting.SettingItemWithSwitch

class DeterrenceLightAdapter2 : RecyclerView.Adapter<DeterrenceLightAdapter2.DeterrenceLightVH>() {

	class DeterrenceLightVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

		private val rootView = itemView

		/**
		 * 侦测总开关
		 */
		val eventDetectionTitleView = itemView.findViewById<SettingItemWithSwitch>(R.id.si_event_detection)

		/**
		 * 侦测总开关下方区域，如果侦测总开关打开，该区域出现，关闭时消失
		 */
		val eventDetectionExpandArea = itemView.findViewById<View>(R.id.light_setting_expand_area)

		private val marginBottomBinder = BindMarginBottom(itemView)

		/**
		 * 彩光颜色设置
		 */
		val lightColorSetting = itemView.findViewById<SettingItemWithColorBlock>(R.id.si_light_color)

		/**
		 * 彩光模式设置
		 */
		val lightModeSetting = itemView.findViewById<BaseSettingItem>(R.id.si_light_mode)

		/**
		 * 彩光亮度设置
		 */
		val lightBrightnessSetting = itemView.findViewById<SettingItemWithGearPicker>(R.id.si_light_brightness)

		/**
		 * 灯光定时-自动《-》定时设置
		 */
		val lightScheduleSetting = itemView.findViewById<BaseSettingItem>(R.id.si_light_schedule)

		//如果下一个 要隔开 则 marginBottom > 0.
		var itemViewMarginBottom by marginBottomBinder

		//是否是孤立的，即不是一个item被包含在其他item中（侦测总开关下方的区域），而是显示再其他的上面
		var splitOff: Boolean = false
			set(isSplit) {
				// Background and margin change together, so a split row is a rounded card with a
				// 16 dp gap below it, and an unsplit row has neither.
				if (isSplit) {
					rootView.background = AppCompatResources.getDrawable(rootView.context, R.drawable.def_bk_corners_10_fff_2d)
				} else {
					rootView.background = null
				}
				itemViewMarginBottom = if (isSplit) 16.dp2px() else 0
				field = isSplit
			}
	}

	var itemListener: DeterrenceLightSettingItemListener? = null

	/**
	 * Assigning a new list here does not notify the adapter, so the caller must trigger a refresh
	 * itself.
	 */
	var configWrapperList: MutableList<DeterrenceLightConfigWrapper> = mutableListOf()

	/**
	 * Builds a new list on each read, holding the unwrapped configs in adapter order.
	 */
	val configList: List<DeterrenceLightConfig>
		get() {
			val list = mutableListOf<DeterrenceLightConfig>()
			configWrapperList.forEach {
				list.add(it.config)
			}
			return list
		}

	/**
	 * Every row is rebound because the card style and divider rule in onBindViewHolder both depend
	 * on this flag.
	 */
	fun onAnyEventSwitchOpenChange(anyOpen: Boolean) {
		configWrapperList.forEach {
			it.anyConfigEnable = anyOpen
		}
		notifyDataSetChanged()
	}

	override fun onBindViewHolder(holder: DeterrenceLightVH, position: Int) {
		val wrapper = configWrapperList[position]
		val config = wrapper.config
		// A null enable is treated as off, which hides every detail row.
		val switchOpen = config.enable ?: false

		holder.eventDetectionTitleView.apply {
			nameText = wrapper.titleStrings?.switchTitle()
			// Loading takes precedence, so a loading row shows only the spinner; once loaded, the
			// row shows either the fail hint or the switch, never both.
			showFailHint = !wrapper.isLoading && config.loadFail
			showLoading = wrapper.isLoading
			showSwitch = !wrapper.isLoading && !config.loadFail
			switchOpened = switchOpen

			// The position captured at bind time is the index reported to the listener.
			switchClickListener = { _, isOpen ->
				itemListener?.onSwitchClick(position, config, isOpen)
			}

			// The row click is set to null when no fail hint shows, so a recycled holder does not
			// keep an old reload handler.
			setOnClickListener(
				if (showFailHint) {
					View.OnClickListener {
						onFailHintClick(this@DeterrenceLightAdapter2, position, config, it)
					}
				} else null
			)
			// When anyConfigEnable is false, every row except the last gets a divider; with 3
			// rows, positions 0 and 1 get one and 2 does not. When it is true, a divider shows
			// only under an open switch, above its expanded area.
			showBottomDivider = (
				(wrapper.anyConfigEnable && switchOpened)
						|| (!wrapper.anyConfigEnable && position != itemCount - 1)
			)
		}

		holder.splitOff = wrapper.anyConfigEnable

		//彩光颜色
		holder.lightColorSetting.apply<SettingItemWithColorBlock> {
			// The color row shows only for strip configs whose switch is open.
			visibility = if (switchOpen && (config is DeterrenceLightStripConfig)) View.VISIBLE else View.GONE
			if (visibility == View.VISIBLE) {
				nameText = (wrapper.titleStrings as? ChannelInfoWithDetail)?.colorTitle()
				// A null at any step of the RGB-to-color conversion passes null to updateColor.
				updateColor((config as? DeterrenceLightStripConfig)?.lightColorRGB?.toColorInt()?.convertToVirtualColorInt())
				setOnClickListener {
					onColorClick(this@DeterrenceLightAdapter2, position, config, it)
				}
			}
		}

		//侦测细节设置
		holder.apply {
			eventDetectionExpandArea.visibility = if (switchOpen) View.VISIBLE else View.GONE

			if (switchOpen) {
				//彩光模式
				lightModeSetting.apply {
					nameText = wrapper.titleStrings?.modeTitle()
					// A lightMode with no entry in lightStyles leaves valueText null.
					val id = DeviceConstant2.lightStyles[config.lightMode]
					val modeName = id?.let { ResProvider.getString(it) }
					valueText = modeName
					setOnClickListener {
						onModeClick(this@DeterrenceLightAdapter2, position, config, it)
					}
				}

				//彩光亮度
				lightBrightnessSetting.apply {
					nameText = wrapper.titleStrings?.brightnessTitle()
					// The range is inclusive, so (1, 5) gives "1" to "5". If first is greater than
					// second the list is empty, and a null range gives a null list.
					gearPicker.gearDescList = config.brightRange?.let {
						val result = arrayListOf<String>()

						for (i in it.first..it.second) {
							result.add(i.toString())
						}

						result
					}
					// The current value is selected by matching its text against the list entries.
					gearPicker.pickByDesc(config.brightness?.toString())
					gearPicker.userPickListener = object : GearPicker.UserPickListener {

						override fun onPicked(index: Int, desc: String?) {
							// A null or non-numeric description falls back to brightness 1.
							val value = desc?.toIntOrNull() ?: 1
							itemListener?.onBrightnessChange(position, config, value)
						}
					}
				}

				//灯光定时
				lightScheduleSetting.apply {
					nameText = wrapper.titleStrings?.scheduleTitle()
					setOnClickListener {
						onScheduleClick(this@DeterrenceLightAdapter2, position, config, it)
					}
				}
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeterrenceLightVH {
		return DeterrenceLightVH(
			LayoutInflater.from(parent.context)
				.inflate(R.layout.device_setting_item_of_deterrence_light_2, parent, false)
		)
	}

	/**
	 * Matches by config.type and replaces only the first match, keeping its index. A wrapper with
	 * no match is ignored, not appended.
	 */
	fun replaceItem(newConfigWrapper: DeterrenceLightConfigWrapper) {
		val index = configWrapperList.indexOfFirst {
			it.config.type == newConfigWrapper.config.type
		}
		if (index != -1) {
			configWrapperList.removeAt(index)
			configWrapperList.add(index, newConfigWrapper)
			notifyItemChanged(index)
		}
	}

	override fun getItemCount(): Int {
		return configWrapperList.size
	}

	/**
	 * These click handlers only forward to the given adapter's listener, and they do nothing while
	 * itemListener is null.
	 */
	private fun onScheduleClick(
		adapter: DeterrenceLightAdapter2,
		position: Int,
		config: DeterrenceLightConfig,
		v: View
	) {
		adapter.itemListener?.onScheduleClick(position, config)
	}

	private fun onModeClick(
		adapter: DeterrenceLightAdapter2,
		position: Int,
		config: DeterrenceLightConfig,
		v: View
	) {
		adapter.itemListener?.onLightModeClick(position, config)
	}

	private fun onFailHintClick(
		adapter: DeterrenceLightAdapter2,
		position: Int,
		config: DeterrenceLightConfig,
		v: View
	) {
		// A reload passes only the config type, not the whole config.
		adapter.itemListener?.onReloadClick(position, config.type)
	}

	private fun onColorClick(
		adapter: DeterrenceLightAdapter2,
		position: Int,
		config: DeterrenceLightConfig,
		v: View
	) {
		adapter.itemListener?.onLightColorClick(position, config)
	}

}
