package com.mm.android.ralbera.entity;

/**
 * One step of a tap-through guide: the image shown, where it is placed over the screen, and the
 * preference key that records the step as seen.
 */
public class GuideItem {
    private final String key;
    private final int imageRes;
    private final int gravity;
    private final int topMargin;

    public GuideItem(String key, int imageRes, int gravity, int topMargin) {
        this.key = key;
        this.imageRes = imageRes;
        this.gravity = gravity;
        this.topMargin = topMargin;
    }

    public String getKey() {
        return key;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getGravity() {
        return gravity;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
