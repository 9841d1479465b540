/*
 * Holds the progress of an upgrade as version, percent and status strings. The constants list the
 * status and result strings that can be compared with status. Two helpers sort the idle state by
 * whether percent is "100".
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UpgradeStatusInfo extends DataInfo {
    public static final String DOWNLOADING = "downloading";
    public static final String IDLE = "idle";
    public static final String REBOOT = "reboot";
    public static final String REBOOT_OFFLINE = "rebootOffline";
    public static final String RESULT_UPDATE_CONFLICT = "RESULT_UPDATE_CONFLICT";
    public static final String RESULT_UPDATE_FAIL = "RESULT_UPDATE_FAIL";
    public static final String RESULT_UPDATE_SUCCESS = "RESULT_UPDATE_SUCCESS";
    public static final String RESULT_UPDATE_TIMEOUT = "RESULT_UPDATE_TIMEOUT";
    public static final String UPGRADING = "upgrading";
    public static final String WAITING = "waiting";

    /**
     * A percentage as text. The helpers compare it only to the exact string "100".
     */
    private String  percent;
    private String  status;
    private String  version;

    public String getPercent() {
        return this.percent;
    }

    public String getStatus() {
        return this.status;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * True only when status is exactly "idle" and percent is exactly "100". A percent such as
     * "100.0" gives false. It returns a boxed Boolean that is never null.
     */
    public Boolean isIdleAnd100 () {
        return (IDLE.equals(this.status) && "100".equals(this.percent)) ? true : false;
    }

    /**
     * True when status is "idle" and percent is set but is not "100". For example, "idle" with
     * percent "45" gives true. With a null percent, both helpers return false.
     */
    public Boolean isIdleAndNot100 () {
        return (IDLE.equals(this.status) && this.percent != null && !"100".equals(this.percent)) ? true : false;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toString() {
        return "UpgradeStatusInfo{version='" + this.version + '\'' + ", percent='" + this.percent + '\'' + ", status='" + this.status + '\'' + '}';
    }
}
