package app.message.alarm;

import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.n.MemoryCache;

import java.util.Iterator;

/**
 * In-memory list of the latest message of each channel or AP, keyed by the info's uuid
 * (deviceId$childId$childType). Adding an entry whose uuid is already listed replaces the old one.
 */
public class ChannelMessageListCache extends MemoryCache<Object, UniChannelLatestMessageInfo> {

    @Override
    public boolean prepareItem(UniChannelLatestMessageInfo item, boolean bFirst) {
        return removeByUuid(item.getUuid());
    }

    private UniChannelLatestMessageInfo find(String uuid) {
        for (UniChannelLatestMessageInfo info : items) {
            if (info.getUuid().equalsIgnoreCase(uuid)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds delta to the unread count of the entry (a negative delta counts one more unread
     * message) and returns the new count, or 0 when no entry has that uuid.
     */
    public synchronized int incrementUnread(String uuid, int delta) {
        UniChannelLatestMessageInfo info = find(uuid);
        if (info == null) {
            return 0;
        }
        int count = info.getUnReadCount() + Math.abs(delta);
        info.setUnReadCount(count);
        return count;
    }

    /**
     * Marks the entry read: its unread count becomes 0, which is returned.
     */
    public synchronized int decrementUnread(String uuid) {
        UniChannelLatestMessageInfo info = find(uuid);
        if (info != null) {
            info.setUnReadCount(0);
        }
        return 0;
    }

    public synchronized void update(UniChannelLatestMessageInfo info) {
        removeByUuid(info.getUuid());
        items.add(info);
    }

    public synchronized boolean removeByUuid(String uuid) {
        boolean removed = false;
        Iterator<UniChannelLatestMessageInfo> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getUuid().equalsIgnoreCase(uuid)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Clears the unread count of every entry of the device.
     */
    public synchronized void clearUnreadByUuid(String deviceId) {
        for (UniChannelLatestMessageInfo info : items) {
            if (deviceId != null && deviceId.equalsIgnoreCase(info.getDeviceId())) {
                info.setUnReadCount(0);
            }
        }
    }
}
