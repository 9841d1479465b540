/*
 * Groups the settings of one playback session so they can be stored and passed as a single
 * Serializable object. These are a c_2 value, a channel, start and end times as NET_TIME, and
 * integer playback and record types. Each field has a plain getter and setter and stays null or 0
 * until set. Serializing an instance also serializes c_2, Channel and NET_TIME, so those types
 * must be serializable for writing to succeed.
 */
package com.mm.android.logic.utility;

import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.play.control.b.c_2;

import java.io.Serializable;

public class PlaybackDeviceCache implements Serializable {

    private c_2 mCell;
    private NET_TIME mEndTime;
    private int mPlaybackType;
    private int mRecordType;
    private NET_TIME mStartTime;
    private Channel mChannel;

    public c_2 getCell() {
        return mCell;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public NET_TIME getEndTime() {
        return mEndTime;
    }

    public int getPlaybackType() {
        return mPlaybackType;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public NET_TIME getStartTime() {
        return mStartTime;
    }

    public void setCell(c_2 mCell) {
        this.mCell = mCell;
    }

    public void setChannel(Channel mChannel) {
        this.mChannel = mChannel;
    }

    public void setEndTime(NET_TIME mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setPlaybackType(int mPlaybackType) {
        this.mPlaybackType = mPlaybackType;
    }

    public void setRecordType(int mRecordType) {
        this.mRecordType = mRecordType;
    }

    public void setStartTime(NET_TIME mStartTime) {
        this.mStartTime = mStartTime;
    }

    /**
     * Builds a debug string from each field's own toString, with the times before the two types
     * and the channel last.
     */
    public String toString() {
        return "PlaybackDeviceCache{mCell=" + this.mCell + ", mStartTime=" + this.mStartTime + ", mEndTime=" + this.mEndTime + ", mPlaybackType=" + this.mPlaybackType + ", mRecordType=" + this.mRecordType + ", mChannel=" + this.mChannel + '}';
    }
}
