/*
 * Holds a map from integer keys to response strings, plus a selected index, so that callers can
 * fetch the string for the chosen key.
 */
package com.mm.android.mobilecommon.entity;

import java.util.TreeMap;

public class ResponseMapInfo extends DataInfo{
    private int index;

    private TreeMap<Integer, String> mResponseMap;

    /**
     * The index is used as a map key, not as a position. The result is null when the map is unset,
     * when the index is -1, or when no entry has that key.
     */
    public String getCurrentIndexInfo(){
        if(null != mResponseMap && -1 != index){
            return mResponseMap.get(index);
        }

        return null;
    }

    public int getIndex() {
        return index;
    }

    public TreeMap<Integer, String> getResponseMap() {
        return mResponseMap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResponseMap(TreeMap<Integer, String> responseMap) {
        mResponseMap = responseMap;
    }

    @Override
    public String toString() {
        return "ResponseMapInfo{" + "index=" + index + ", mResponseMap=" + mResponseMap + '}';
    }
}
