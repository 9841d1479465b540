/*
 * Holds a map from integer keys to integer siren durations, plus a selected index. Unlike
 * ResponseMapInfo it has no lookup method, so callers must read the map with the index themselves.
 */
package com.mm.android.mobilecommon.entity;

import java.util.TreeMap;

public class SirenDurationInfo extends DataInfo{
    private int index;

    private TreeMap<Integer, Integer> mSirenDurationMap;

    public int getIndex() {
        return index;
    }

    public TreeMap<Integer, Integer> getSirenDurationMap() {
        return mSirenDurationMap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSirenDurationMap(TreeMap<Integer, Integer> sirenDurationMap) {
        mSirenDurationMap = sirenDurationMap;
    }

    @Override
    public String toString() {
        return "SirenDurationInfo{" + "index=" + index + ", mSirenDurationMap=" + mSirenDurationMap + '}';
    }
}
