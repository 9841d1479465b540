/*
 * Holds the current mode, the list of available modes and a type string, with toString used for
 * readable output.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class ModeQueryInfo extends DataInfo {
    private String      mode;
    private List<String> modes;
    private String      type;

    public String getMode() {
        return this.mode;
    }

    public List<String> getModes() {
        return this.modes;
    }

    public String getType() {
        return this.type;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModes(List<String> modes) {
        this.modes = modes;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints as "{type=..., mode=..., modes=[...]}". Null fields appear as "null", and the list
     * uses its own toString.
     */
    public String toString() {
        return "{type=" + this.type + ", mode=" + this.mode + ", modes=" + this.modes + "}";
    }
}
