package com.mm.android.mobilecommon.entity.ring;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ringtones a device offers and which one is in use, as the cloud's ringtone query returns
 * them (JSON keys "ringIndex" and "list").
 */
public class RingstoneConfig implements Serializable {

    private int ringIndex;
    private List<RingBean> list = new ArrayList<>();

    public int getRingIndex() {
        return ringIndex;
    }

    public void setRingIndex(int ringIndex) {
        this.ringIndex = ringIndex;
    }

    public List<RingBean> getList() {
        return list;
    }

    public void setList(List<RingBean> list) {
        this.list = list;
    }

    /** Ring modes; a custom ringtone is one the user recorded or uploaded. */
    public enum RingType {
        custom
    }

    /** One ringtone: its index on the device, its name and its ring mode. */
    public static class RingBean implements Serializable {
        private int index;
        private String name;
        private String ringMode;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getRingMode() {
            return ringMode;
        }
    }
}
