/*
 * Groups chime devices, as a list of DHDevice, into one object that is not persisted.
 * DHDeviceDisplayWrapper shows it as a single display entry.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class DHChimeList extends DataInfo {
    /**
     * Starts as "Chime" and keeps that value unless setType replaces it.
     */
    private String type = "Chime";
    private List<DHDevice> chimes;

    public List<DHDevice> getChimes() {
        return chimes;
    }


    public String getType() {
        return type;
    }

    public void setChimes(List<DHDevice> chimes) {
        this.chimes = chimes;
    }

    public void setType(String type) {
        this.type = type;
    }
}
