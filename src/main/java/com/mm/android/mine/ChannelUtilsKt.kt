/*
 * Treats a channel as the whole device when its id is "-1"; a null channel gives false.
 */
package com.mm.android.mine

import com.mm.android.mobilecommon.entity.device.DHChannel

fun DHChannel?.isDevice(): Boolean = this?.channelId == "-1"
