package com.mm.android.mobilecommon.entity.ring

import com.mm.android.mobilecommon.common.CommonSelectorBean

/**
 * One notification sound offered for selection: its shown name, the sound value saved to the
 * cloud (a ".caf" name) and the raw resource previewed (0 for the system default, -1 for none).
 */
data class AlertToneBean(
    val name: String?,
    val value: String?,
    val resId: Int
) : CommonSelectorBean {
    override var selectStatus: Boolean = false
    override val content: String
        get() = name ?: ""
}
