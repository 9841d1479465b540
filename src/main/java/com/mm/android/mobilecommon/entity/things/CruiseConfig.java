/*
 * Holds a cruise setup: an on/off flag, a name and path, a mode, a stay time, a list of time
 * slices and a list of names. clone() is the only method with logic. It rebuilds both lists, so a
 * copy's lists can be changed without touching the source's lists.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class CruiseConfig extends DataInfo {
    private boolean cruiseEnable;
    private String  cruiseName;
    private String  cruisePath;
    private List<TimeSlice> cruises;
    private List<String> currentCollectionName;
    private int mode;
    private int stayTime;

    /**
     * Clones the object, then gives the copy a fresh name list and a list of cloned TimeSlice
     * items. A null cruises or currentCollectionName list throws NullPointerException, which is
     * not caught. On CloneNotSupportedException the stack trace is printed and null is returned.
     */
    public CruiseConfig clone() {
        CruiseConfig config = null;
        try {
            config = (CruiseConfig) super.clone();
            List<String> copyCurrentCollectionName = new ArrayList<>();
            // Copies the name strings into a new list, so adding or removing names on the copy
            // leaves this object's list unchanged.
            copyCurrentCollectionName.addAll(currentCollectionName);
            config.setCurrentCollectionName(copyCurrentCollectionName);
            List<TimeSlice> cruiseList = new ArrayList<>();
            for (TimeSlice slice : cruises) {
                // Each slice is cloned, so editing a slice in the copy does not change the
                // original's slices.
                cruiseList.add(slice.clone());
            }
            config.setCruises(cruiseList);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return config;
    }

    public String getCruiseName() {
        return cruiseName;
    }

    public String getCruisePath() {
        return cruisePath;
    }

    public List<TimeSlice> getCruises() {
        return cruises;
    }

    public List<String> getCurrentCollectionName() {
        return currentCollectionName;
    }

    public int getMode() {
        return mode;
    }

    public int getStayTime() {
        return stayTime;
    }

    public boolean isCruiseEnable() {
        return cruiseEnable;
    }

    public void setCruiseEnable(boolean cruiseEnable) {
        this.cruiseEnable = cruiseEnable;
    }

    public void setCruiseName(String cruiseName) {
        this.cruiseName = cruiseName;
    }

    public void setCruisePath(String cruisePath) {
        this.cruisePath = cruisePath;
    }

    public void setCruises(List<TimeSlice> cruises) {
        this.cruises = cruises;
    }

    public void setCurrentCollectionName(List<String> currentCollectionName) {
        this.currentCollectionName = currentCollectionName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }
}
