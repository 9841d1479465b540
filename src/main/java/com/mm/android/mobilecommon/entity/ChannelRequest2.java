package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A change to one channel: a configuration key and its value, or a panorama position (x, y) to
 * turn to.
 */
public class ChannelRequest2 implements Serializable {
    private String key;
    private String value;
    private int x;
    private int y;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
