/*
 * Keeps the latest-message rows in the database as a process-wide DiskCache, converting between
 * ChannelLatestMessage rows and UniChannelLatestMessageInfo entries. Every per-uuid operation
 * finds its row with findRow, which reads the whole table and compares uuids without regard to
 * case. writeDisk uses that lookup to upsert, so a row whose uuid is already stored is updated in
 * place. The DAO is built lazily, the first time any method needs it.
 */
package app.message.alarm;

import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
import com.mm.android.mobilecommon.n.DiskCache;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * Database copy of the latest message of each channel or AP (table ChannelMessage), so the
 * message tab can show its list before the cloud answers. One row per deviceSn, childType and
 * childId.
 */
public class LatestMessageCache extends DiskCache<ChannelLatestMessage, UniChannelLatestMessageInfo> {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LatestMessageCache instance;
    private LatestMessageDao dao;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static LatestMessageCache getInstance() {
        if (instance == null) {
            synchronized (LatestMessageCache.class) {
                if (instance == null) {
                    instance = new LatestMessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build a single DAO, made from the app provider's
     * context.
     */
    private synchronized LatestMessageDao dao() {
        if (dao == null) {
            dao = new LatestMessageDao(ServiceProviders.getAppProvider().getAppContext());
        }
        return dao;
    }

    /**
     * Linear scan of every stored row that returns the first uuid match, or null. A batch of n
     * rows in writeDisk therefore reads the table n times.
     */
    private ChannelLatestMessage findRow(String uuid) {
        for (ChannelLatestMessage row : dao().queryAll()) {
            if (row.getUUID().equalsIgnoreCase(uuid)) {
                return row;
            }
        }
        return null;
    }

    /**
     * A uuid with no stored row changes nothing.
     */
    public void setUnreadCount(String uuid, int count) {
        ChannelLatestMessage row = findRow(uuid);
        if (row != null) {
            row.setUnReadCount(count);
            dao().update(row);
        }
    }

    public void deleteMessage(UniChannelLatestMessageInfo info) {
        ChannelLatestMessage row = findRow(info.getUuid());
        if (row != null) {
            dao().delete(row);
        }
    }

    /**
     * Deletes every row of the device.
     */
    public void removeByKey(String deviceId) {
        // Matches rows on the device serial column against deviceId.
        dao().deleteWhere(ChannelLatestMessage.COL_DEVICESN, deviceId);
    }

    /**
     * Clears the unread count of every row of the device.
     */
    public void clearUnread(String deviceId) {
        // Each row is written back with its own update call.
        for (ChannelLatestMessage row : dao().queryWhere(ChannelLatestMessage.COL_DEVICESN, deviceId)) {
            row.setUnReadCount(0);
            dao().update(row);
        }
    }

    /**
     * Releasing the cache empties the whole table through clearDisk.
     */
    @Override
    public void release() {
        clearDisk();
    }

    @Override
    public void writeDisk(List<ChannelLatestMessage> list) {
        for (ChannelLatestMessage row : list) {
            // Reusing the stored id makes update overwrite that row instead of adding a second
            // one. For example, if the stored row has id 7, an incoming row with the same uuid
            // takes id 7 and replaces it. Rows with no match are created.
            ChannelLatestMessage old = findRow(row.getUUID());
            if (old != null) {
                row.setId(old.getId());
                dao().update(row);
            } else {
                dao().create(row);
            }
        }
    }

    @Override
    public void clearDisk() {
        dao().clearTable(ChannelLatestMessage.class);
    }

    @Override
    public List<ChannelLatestMessage> readDisk() {
        return dao().queryAll();
    }

    @Override
    public List<UniChannelLatestMessageInfo> toMemoryList(List<ChannelLatestMessage> list) {
        // Copies the fields that toDiskList writes, in reverse, so a round trip keeps them. The
        // row's child name becomes the info's name.
        List<UniChannelLatestMessageInfo> result = new ArrayList<>();
        for (ChannelLatestMessage row : list) {
            UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
            info.setDeviceId(row.getDeviceId());
            info.setChildId(row.getChildId());
            info.setChildType(row.getChildType());
            info.setName(row.getChildName());
            info.setAlarmMessageType(row.getAlarmTypeStr());
            info.setApType(row.getApType());
            info.setRemark(row.getReMark());
            info.setUnReadCount(row.getUnReadCount());
            info.setThumbUrl(row.getThumbUrl());
            info.setTime(row.getTime());
            info.setTimeStr(row.getTimeStr());
            result.add(info);
        }
        return result;
    }

    @Override
    public List<ChannelLatestMessage> toDiskList(List<UniChannelLatestMessageInfo> list) {
        List<ChannelLatestMessage> result = new ArrayList<>();
        for (UniChannelLatestMessageInfo info : list) {
            // New rows carry no id. writeDisk gives them one from a matching stored row.
            ChannelLatestMessage row = new ChannelLatestMessage();
            row.setDeviceId(info.getDeviceId());
            row.setChildId(info.getChildId());
            row.setChildType(info.getChildType());
            row.setChildName(info.getName());
            row.setAlarmTypeStr(info.getAlarmMessageType());
            row.setApType(info.getApType());
            row.setReMark(info.getRemark());
            row.setUnReadCount(info.getUnReadCount());
            row.setThumbUrl(info.getThumbUrl());
            row.setTime(info.getTime());
            row.setTimeStr(info.getTimeStr());
            result.add(row);
        }
        return result;
    }
}
