/*
 * A singleton cache layer for alarm messages that converts between the database entity
 * ChannelAlarmMessage and the in-memory UniAlarmMessageInfo, and hands storage work to one
 * AlarmMessageDao2. It plugs into DiskCache through the readDisk, writeDisk and clearDisk hooks
 * and the toMemoryList and toDiskList converters. The public save, delete and query methods
 * convert their arguments, call the DAO and convert results back. The instance is created lazily
 * with the application context from ServiceProviders, and release drops it so the next getInstance
 * builds a fresh one.
 */
package app.message.alarm;

import android.content.Context;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.n.DiskCache;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageRepository2 extends DiskCache<ChannelAlarmMessage, UniAlarmMessageInfo> {
    /**
     * volatile ensures a fully built instance is seen by threads that pass the unsynchronized
     * first check in getInstance.
     */
    private static volatile AlarmMessageRepository2 instance;
    private AlarmMessageDao2 dao;

    private AlarmMessageRepository2(Context context) {
        dao = new AlarmMessageDao2(context);
    }

    public static AlarmMessageRepository2 getInstance() {
        if (instance == null) {
            synchronized (AlarmMessageRepository2.class) {
                if (instance == null) {
                    instance = new AlarmMessageRepository2(ServiceProviders.getAppProvider().getAppContext());
                }
            }
        }

        return instance;
    }

    /**
     * Null in gives null out, so findInfoById and findLatestActiveInfo pass a missing row through
     * as null. The int channel id becomes the String childId. A checked value of 1 maps to Readed,
     * and any other value maps to Unread.
     */
    private UniAlarmMessageInfo toInfo(ChannelAlarmMessage entity) {
        if (entity == null) {
            return null;
        }

        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        info.setDeviceId(entity.getAlarmDeviceId());
        info.setChildId(String.valueOf(entity.getAlarmChannelId()));
        info.setId(entity.getAlarmMessageId());
        info.setTime((entity.getAlarmTime()));
        info.setTimeStr(entity.getAlarmTimeStr());
        info.setAlarmMessageType(entity.getAlarmTypeStr());
        info.setReadType(entity.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
        info.setQueryFlag(entity.getQueryFlag());
        info.setThumbUrl(entity.getAlarmThumb());
        info.setToken(entity.getAlarmId());
        info.setRemark(entity.getReMark());
        info.typeForDisplay = UniAlarmMessageInfo.covert2DisplayType(entity.getAlarmTypeStr());

        return info;
    }

    /**
     * This inverts toInfo. childId goes through Integer.parseInt, so a null or non-numeric childId
     * throws NumberFormatException. typeForDisplay is not stored; toInfo recomputes it from the
     * type string.
     */
    private ChannelAlarmMessage toEntity(UniAlarmMessageInfo info) {
        if (info == null) {
            return null;
        }

        ChannelAlarmMessage entity = new ChannelAlarmMessage();
        entity.setAlarmDeviceId(info.getDeviceId());
        entity.setAlarmChannelId(Integer.parseInt(info.getChildId()));
        entity.setAlarmMessageId(info.getId());
        entity.setAlarmTime(info.getTime());
        entity.setAlarmTimeStr(info.getTimeStr());
        entity.setAlarmTypeStr(info.getAlarmMessageType());
        entity.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        entity.setQueryFlag(info.getQueryFlag());
        entity.setAlarmThumb(info.getThumbUrl());
        entity.setAlarmId(info.getToken());
        entity.setReMark(info.getRemark());
        return entity;
    }

    @Override
    public void clearDisk() {
        // Empties the ChannelAlarmMessage table while keeping its schema.
        dao.clearTable(ChannelAlarmMessage.class);
    }

    @Override
    public List<ChannelAlarmMessage> readDisk() {
        return dao.queryAll();
    }

    @Override
    public void writeDisk(List<ChannelAlarmMessage> list) {
        for (ChannelAlarmMessage message : list) {
            // createOrUpdate matches on the entity id field. Unlike save, it has no fallback by
            // alarmMessageId and no flag step.
            dao.createOrUpdate(message);
        }
    }

    @Override
    public List<UniAlarmMessageInfo> toMemoryList(List<ChannelAlarmMessage> list) {
        List<UniAlarmMessageInfo> results = new ArrayList<>();
        for (ChannelAlarmMessage message : list) {
            results.add(toInfo(message));
        }
        return results;
    }

    @Override
    public List<ChannelAlarmMessage> toDiskList(List<UniAlarmMessageInfo> list) {
        List<ChannelAlarmMessage> results = new ArrayList<>();
        for (UniAlarmMessageInfo message : list) {
            results.add(toEntity(message));
        }
        return results;
    }

    @Override
    public void release() {
        // Clears only the static reference, so the next getInstance call builds a new repository
        // and DAO.
        instance = null;
    }

    public void save(UniAlarmMessageInfo message) {
        dao.saveMessage(toEntity(message));
    }

    public void saveMessages(List<UniAlarmMessageInfo> messages) {
        // Goes through saveAndUpdateFlags, so messages must be non-empty, and the first one
        // decides which day's flag is refreshed. saveAllMessages stores the same way but without
        // that flag step.
        dao.saveAndUpdateFlags(toDiskList(messages));
    }

    public void saveAllMessages(List<UniAlarmMessageInfo> messages) {
        List<ChannelAlarmMessage> entities = toDiskList(messages);
        dao.saveAll(entities);
        for (UniAlarmMessageInfo info : messages) {
        }
    }

    public boolean deleteByDeviceAndChannel(String deviceId, String channelId) {
        return dao.deleteByDeviceAndChannel(deviceId, channelId);
    }

    public boolean deleteByDevice(String deviceId) {
        return dao.deleteByDevice(deviceId);
    }

    public void deleteMessages(List<UniAlarmMessageInfo> messages) {
        for (UniAlarmMessageInfo message : messages) {
            // Each message is deleted by its own statement, keyed by device, childId and message
            // id together.
            dao.deleteMessage(message.getDeviceId(), message.getChildId(), message.getId());
        }
    }

    public void deleteInRange(String deviceId, String channelId, String beginTimeStr, String endTimeStr) {
        dao.deleteInRange(deviceId, channelId, beginTimeStr, endTimeStr);
    }

    public UniAlarmMessageInfo findInfoById(long id) {
        return toInfo(dao.findById(id));
    }

    public List<ChannelAlarmMessage> queryRecent(String deviceId, String channelId) {
        return dao.queryRecent(deviceId, channelId);
    }

    public UniAlarmMessageInfo findLatestActiveInfo(String deviceId, String channelId, String beginTimeStr, String endTimeStr) {
        return toInfo(dao.findLatestActive(deviceId, channelId, beginTimeStr, endTimeStr));
    }

    public List<UniAlarmMessageInfo> queryMessagesInRangeInfo(String deviceId, String channelId, String beginTimeStr, String endTimeStr) {
        return toMemoryList(dao.queryMessagesInRange(deviceId, channelId, beginTimeStr, endTimeStr));
    }

    public ChannelAlarmMessage findById(long id) {
        return dao.findById(id);
    }

    public void markAsRead(List<Long> messageIds) {
        for (Long messageId : messageIds) {
            // Issues one update statement per id.
            dao.markAsRead(messageId);
        }
    }

    public boolean updateQueryFlag(long messageId, int flag) {
        return dao.updateQueryFlag(messageId, flag);
    }
}
