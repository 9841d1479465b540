/*
 * A plain mutable holder for one record entry, with a time, thumbnail and picture URLs, a channel
 * type, a name and a checked flag, and no persistence annotations or validation.
 */
package com.mm.android.mobilecommon.entity.r;

public class RecordInfo2 {
    long time;
    String thumbUrl;
    String picUrl;
    int channelType;
    String name;
    /**
     * Defaults to false until setChecked is called; no other method here reads or changes it.
     */
    boolean checked;

    public long getTime() {
        return time;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
