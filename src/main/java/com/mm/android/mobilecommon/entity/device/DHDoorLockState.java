package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * 门锁状态
 */
public class DHDoorLockState extends DataInfo {
    /**
     * 门锁是否开/关  data < state > 门锁状态，0：关；1：开
     */
    public String state;
    /**
     * 对象类型  data < objectType >  AirProductDoorLock:门锁设备
     */
    public String objectType;
}
