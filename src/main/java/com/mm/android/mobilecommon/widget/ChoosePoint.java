package com.mm.android.mobilecommon.widget;

/**
 * One corner of a region drawn on the video (motion or AI detection area), in view or device
 * coordinates.
 */
public class ChoosePoint {
    public float x;
    public float y;

    public ChoosePoint() {
    }

    public ChoosePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "ChoosePoint{x=" + x + ", y=" + y + '}';
    }
}
