/*
 * Holds four values for a playback window (channel, window index, quality and title) plus a speed
 * that is set separately. The guide dialog reuses the same slots through alias getters.
 */
package com.mm.android.playmodule.dialog;

public class PlayParams {
    private int    channelIndex;
    private int    quality;
    private String title;
    private int    windowIndex;
    private int    speed;

    /**
     * Argument order differs from field order: window index comes second and quality third,
     * matching top margin and image in the alias reading.
     */
    public PlayParams(int channelIndex, int windowIndex, int quality, String title) {
        this.channelIndex = channelIndex;
        this.windowIndex = windowIndex;
        this.quality = quality;
        this.title = title;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getQuality() {
        return quality;
    }

    public String getTitle() {
        return title;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    /**
     * Speed has no constructor argument, so it reads 0 until setSpeed is called.
     */
    public int getSpeed() {
        return speed;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /*
     * The guide dialog builds its entries as (gravity, top margin, image, preference key) in the
     * four constructor slots and reads them back under these names.
     */
    public int getGravity() {
        return channelIndex;
    }

    public int getTopMargin() {
        return windowIndex;
    }

    public int getImageRes() {
        return quality;
    }

    public String getKey() {
        return title;
    }
}
