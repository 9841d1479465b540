package com.mm.android.mobilecommon.entity

/**
 * The row titles of a light strip setting: those of a deterrence light and the colour row's.
 * Java callers name them by position: title (switch row), mode title, second title (brightness)
 * and third title (colour).
 */
open class ChannelInfoWithDetail : DeterrenceLightStrings() {
    private var colorText: String? = null

    fun setColorText(text: String?) {
        colorText = text
    }

    fun colorTitle(): String? = colorText

    fun setTitle(text: String?) = setEventName(text)

    fun setModeTitle(text: String?) = setModeText(text)

    fun setSecondTitle(text: String?) = setBrightnessText(text)

    fun setThirdTitle(text: String?) = setColorText(text)

    public override fun clone(): ChannelInfoWithDetail = super.clone() as ChannelInfoWithDetail
}

/** The light strip's row titles as the setting screen names them. */
typealias DeterrenceLightStripStrings = ChannelInfoWithDetail
