package app.device.netinfo

import com.mm.android.mobilecommon.entity.device.DHChannel

/**
 * One row of the hub camera list: a group header (no channel) or a camera of the hub.
 * type: 0/2 headers of the first/second group, 1/3 cameras of the first/second group.
 */
class HubCameraDisplayBean {
    var channel: DHChannel? = null
    var type: Int = 0
    var isSelected: Boolean = false
}
