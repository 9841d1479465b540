package com.mm.android.mobilecommon.widget;

/**
 * Edge number index of a detection-area polygon, running from vertex startIndex to vertex
 * endIndex.
 */
public class EdgeIndex {
    private int index;
    private int startIndex;
    private int endIndex;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
