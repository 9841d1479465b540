/*
 * Adds an RGB colour triple to the light config and includes it in equality and hashing on top of
 * the parent's four fields.
 */
package com.mm.android.mobilecommon.entity.device

class DeterrenceLightStripConfig(type : String)  : DeterrenceLightConfig(type) {

	var lightColorRGB : Triple<Int, Int, Int> ? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		// The parent check compares class plus the base fields before the colour is compared.
		if (!super.equals(other)) return false

		other as DeterrenceLightStripConfig

		if (lightColorRGB != other.lightColorRGB) return false

		return true
	}

	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + (lightColorRGB?.hashCode() ?: 0)
		return result
	}
}
