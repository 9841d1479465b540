package com.mm.android.mobilecommon.widget;

/**
 * Edge number index of a detection-area polygon as a segment between two points on its line:
 * extendPointA just beyond its start vertex and extendPointB just beyond its end vertex.
 */
public class EdgeBinding {
    private int index;
    private ChoosePoint extendPointA;
    private ChoosePoint extendPointB;

    public void setIndex(int index) {
        this.index = index;
    }

    public ChoosePoint getExtendPointA() {
        return extendPointA;
    }

    public void setExtendPointA(ChoosePoint extendPointA) {
        this.extendPointA = extendPointA;
    }

    public ChoosePoint getExtendPointB() {
        return extendPointB;
    }

    public void setExtendPointB(ChoosePoint extendPointB) {
        this.extendPointB = extendPointB;
    }
}
