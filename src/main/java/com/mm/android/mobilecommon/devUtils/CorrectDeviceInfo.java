package com.mm.android.mobilecommon.devUtils;

import java.util.List;

/**
 * Corrected abilities of one device model, read with Gson from the asset
 * devUtils/ability/&lt;model&gt;.json: one entry per host name, each with its abilities as a
 * comma-separated string.
 */
public class CorrectDeviceInfo {

    private List<AbilityBean> changeLogs;

    public List<AbilityBean> getChangeLogs() {
        return changeLogs;
    }

    public static class AbilityBean {
        private String name;
        private String changes;

        public String getName() {
            return name;
        }

        public String getChanges() {
            return changes;
        }
    }
}
