package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.Collection;

public class ChannelAlarmMessageFactory extends ArrayList<UniChannelLatestMessageInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * A zero-length array is used only as a monitor. Just addAll, clear and getLastMessage hold
     * it.
     */
    private final byte[] lock = new byte[0];

    public boolean addAll(Collection<? extends UniChannelLatestMessageInfo> c) {
        synchronized (lock) {
            return super.addAll(c);
        }
    }

    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    /**
     * Resets only the first entry whose device and child ids match. If nothing matches, it does
     * nothing.
     */
    public void clearUnreadCount(String srcId, String chnId) {
        for (UniChannelLatestMessageInfo info : this) {
            if (info.getDeviceId().equals(srcId) && info.getChildId().equals(chnId)) {
                info.setUnReadCount(0);
                break;
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public UniChannelLatestMessageInfo getLastMessage() {
        synchronized (lock) {
            return super.get(super.size() - 1);
        }
    }

    /**
     * The match is removed after the loop ends, because removing during the for-each would throw
     * ConcurrentModificationException.
     */
    public void removeChannel(String srcId, String chnId) {
        UniChannelLatestMessageInfo tmp = null;
        for (UniChannelLatestMessageInfo info : this) {
            if (info.getDeviceId().equals(srcId) && info.getChildId().equals(chnId)) {
                tmp = info;
                break;
            }
        }
        if (tmp != null) {
            this.remove(tmp);
        }
    }

    /**
     * Adds one to the first matching entry. If nothing matches, it does nothing.
     */
    public void updateUnreadCount(String srcId, String chnId) {
        for (UniChannelLatestMessageInfo info : this) {
            if (info.getDeviceId().equals(srcId) && info.getChildId().equals(chnId)) {
                info.setUnReadCount(info.getUnReadCount() + 1);
                break;
            }
        }
    }
}
