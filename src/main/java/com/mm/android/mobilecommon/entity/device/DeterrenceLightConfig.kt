/*
 * Holds one light's type, enable flag, mode, brightness with its range, a load-failure flag and
 * the available modes. Equality and hashing use only type, enable, lightMode and brightness, so
 * range, modes and loadFail never affect them.
 */
package com.mm.android.mobilecommon.entity.device

import com.mm.android.mobilecommon.entity.DataInfo

open class DeterrenceLightConfig(var type : String) : DataInfo() {

	var enable : Boolean ? = null

	var lightMode :String ? = null

	//当前灯光亮度值
	var brightness : Int ? = null

	//亮度值范围
	var brightRange : Pair<Int, Int> ? = null

	var loadFail : Boolean = false

	var lightModes : List<String> ? = null

	public override fun clone(): DeterrenceLightConfig {
		val newLightConfig = super.clone() as DeterrenceLightConfig
		if (brightRange?.first != null && brightRange?.second != null) {
			newLightConfig.brightRange = Pair(brightRange?.first!!, brightRange?.second!!)
		}
		// The copy gets its own list even when lightModes is null, so a clone always has a
		// non-null, possibly empty, list.
		newLightConfig.lightModes = ArrayList(lightModes ?: ArrayList())
		return newLightConfig
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as DeterrenceLightConfig

		if (type != other.type) return false
		if (enable != other.enable) return false
		if (lightMode != other.lightMode) return false
		if (brightness != other.brightness) return false

		return true
	}

	/**
	 * Offset from the range's lower bound: brightness 30 in range (10, 100) gives 20. The result
	 * is 0 if brightness or range is missing.
	 */
	val brightnessIndex: Int
		get() {
			val currentVal = brightness ?: return 0
			val range = brightRange ?: return 0
			return currentVal - range.first
		}

	override fun hashCode(): Int {
		var result = type.hashCode()
		result = 31 * result + (enable?.hashCode() ?: 0)
		result = 31 * result + (lightMode?.hashCode() ?: 0)
		result = 31 * result + (brightness ?: 0)
		return result
	}
}
