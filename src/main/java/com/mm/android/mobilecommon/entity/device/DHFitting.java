package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

/** An accessory (fitting) of a device in a device list, known by its uuid. */
public class DHFitting extends DataInfo {
}
