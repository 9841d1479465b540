/*
 * Describes one ringtone choice: its file name, a selected flag and an index, with a display form
 * of the name and a field-for-field copy.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class RingsInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private String ringsName;
    private boolean isChecked;
    private int index;

    public int getIndex() {
        return index;
    }

    public String getRingsName() {
        return ringsName;
    }

    /** The name as shown: without a file suffix, words split at "_". */
    public String getRingtoneNameDisplay() {
        if (ringsName == null) {
            return null;
        }
        int dot = ringsName.lastIndexOf('.');
        // dot > 0 keeps a leading dot: "soft_bell.mp3" becomes "soft bell", while ".tone" stays
        // ".tone".
        String name = dot > 0 ? ringsName.substring(0, dot) : ringsName;
        return name.replace('_', ' ').trim();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRingsName(String ringsName) {
        this.ringsName = ringsName;
    }

    @Override
    public RingsInfo clone() {
        try {
            // All three fields are a String or primitives, so the shallow copy can be changed with
            // setters without affecting the original.
            return (RingsInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
