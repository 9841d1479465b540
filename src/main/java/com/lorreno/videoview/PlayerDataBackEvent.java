/*
 * Player event that carries stream details: start and end time, bitrate, frame count, duration,
 * and picture width and height. The constructor sets only the base event data, so each value stays
 * zero until its setter is called. toString reports only the base event fields, not these values,
 * so logs of this event show no stream data.
 */
package com.lorreno.videoview;

public class PlayerDataBackEvent extends PlayerEvent {

    private long startTime;
    private long endTime;
    private int bitrate;
    private int frameCount;
    private long duration;
    private int height;
    private int width;

    public PlayerDataBackEvent(EventID eventId, int playerId, int winId) {
        super(eventId, playerId, winId);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        return "PlayerDataBackEvent = " + super.toString();
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
