/*
 * Request payload holding a list of ApBean entries, each pairing an id with a device id.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class ApRequest extends DataInfo {

    private List<ApBean> aps;

    public List<ApBean> getAps() {
        return aps;
    }

    /**
     * setChannels is the only way to assign aps; the list is stored as given, not copied.
     */
    public void setChannels(List<ApBean> aps) {
        this.aps = aps;
    }

    /**
     * Both ids start null and are stored unchanged by their setters.
     */
    public static class ApBean  extends DataInfo{

        private String apId;
        private String deviceId;

        public String getApId() {
            return apId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setApId(String apId) {
            this.apId = apId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
