package com.mm.android.mobilecommon.widget.setting

/**
 * What a setting item hears of its loading state: showing the loading icon starts it, hiding the
 * icon finishes it.
 */
interface SettingItemContract {
    fun onLoadingStart()

    fun onLoadingFinish()
}
