/*
 * Holds hover-detection settings: whether it is on, how long a target stays, and the detection
 * distance. The only logic is a default distance when none is set.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * 悬停检测配置信息
 * @see HoverAlarmInfo#enable
 * @see HoverAlarmInfo#stayLong
 * @see HoverAlarmInfo#distance
 */
public class HoverAlarmInfo extends DataInfo {
    private boolean             enable;
    /**
     * A plain int with no unit or range check here. It defaults to 0 when never set.
     */
    private int                 stayLong;
    private DHDevice.Distance   distance;

    /**
     * A null distance reads back as DHDevice.Distance.remote, but the field itself stays null.
     */
    public DHDevice.Distance getDistance() {
        if (this.distance == null) {
            return DHDevice.Distance.remote;
        }
        return this.distance;
    }

    public int getStayLong() {
        return this.stayLong;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public void setDistance(DHDevice.Distance distance) {
        this.distance = distance;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStayLong(int stayLong) {
        this.stayLong = stayLong;
    }
}
