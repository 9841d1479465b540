/*
 * Holds video messages in memory keyed by id, in LinkedHashMap insertion order, and every method
 * locks on the map itself. Re-adding an id replaces its message while keeping its position.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoMessageFactory extends LinkedHashMap<Long, VideoMessageInfo> {
    private static final long serialVersionUID = 1;
    private volatile List<VideoMessageInfo> list = new ArrayList();

    public void add(List<VideoMessageInfo> list) {
        synchronized (this) {
            for (VideoMessageInfo videoMessageInfo : list) {
                super.put(Long.valueOf(videoMessageInfo.getId()), videoMessageInfo);
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            super.clear();
            this.list.clear();
        }
    }

    /**
     * Returns the value at the end of insertion order, or null when the map is empty.
     */
    public VideoMessageInfo getLastMsg() {
        synchronized (this) {
            if (isEmpty()) {
                return null;
            }
            int size = size();
            return (VideoMessageInfo) values().toArray()[size - 1];
        }
    }

    /**
     * Returns a copy of the shared list, which is refilled on each call.
     */
    public List<VideoMessageInfo> getList() {
        // The shared list serves only as a staging buffer; callers get a fresh ArrayList that
        // later calls leave unchanged.
        synchronized (this) {
            this.list.clear();
            this.list.addAll(values());
            return new ArrayList<VideoMessageInfo>(this.list);
        }
    }

    /**
     * An absent id leaves the map unchanged.
     */
    public void remove(long messageId) {
        synchronized (this) {
            if (super.containsKey(Long.valueOf(messageId))) {
                super.remove(Long.valueOf(messageId));
            }
        }
    }
}
