/*
 * Describes a PIR area as a SparseBooleanArray of flags keyed by integer, plus an integer radius.
 * Both fields are package-private, so classes in this package can read them directly.
 */
package com.mm.android.mobilecommon.entity;

import android.util.SparseBooleanArray;

public class PIRAreaInfo extends DataInfo {
    SparseBooleanArray boolArray;
    int radius;

    public SparseBooleanArray getBoolArray() {
        return this.boolArray;
    }

    public int getRadius() {
        return this.radius;
    }

    public void setBoolArray(SparseBooleanArray boolArray) {
        this.boolArray = boolArray;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
