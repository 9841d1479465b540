/*
 * Process-wide singleton that coordinates alarm messages and per-channel latest messages between
 * two in-memory caches and persistent storage. The latest-channel cache is guarded by latestLock
 * and the alarm cache by alarmLock; every method that changes memory does so under the matching
 * lock and calls storage outside it. Latest entries are stored through LatestMessageCache, while
 * alarm methods pick AlarmMessageRepository or AlarmMessageRepository2 from childType. Reads
 * either filter and sort an in-memory list or build an Observable that tries memory first and
 * falls back to storage.
 */
package com.mm.android.messagemodule.provider;

import app.message.alarm.AlarmMessageCache;
import app.message.alarm.AlarmMessageRepository;
import app.message.alarm.AlarmMessageRepository2;
import app.message.alarm.ChannelMessageListCache;
import app.message.alarm.LatestMessageCache;
import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.n.Cache;
import com.mm.android.mobilecommon.n.MemoryCache;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MessageManager {
    /**
     * volatile makes the fully built instance visible to threads that read it outside the
     * synchronized block in getInstance.
     */
    private static volatile MessageManager instance;
    private final Cache latestStore = new ChannelMessageListCache();
    private final Cache alarmStore = new AlarmMessageCache();
    private final Object latestLock = new Object();
    private final Object alarmLock = new Object();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        // The unlocked check skips locking once the instance exists, and the second check inside
        // the class lock keeps two racing threads from both constructing one.
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds delta to the uuid's unread count in memory, then writes the count incrementUnread
     * returns to LatestMessageCache so both hold the same number.
     */
    public void refreshUnreadCount(String uuid, int delta) {
        int incrementUnread;
        synchronized (this.latestLock) {
            incrementUnread = ((ChannelMessageListCache) this.latestStore).incrementUnread(uuid, delta);
        }
        LatestMessageCache.getInstance().setUnreadCount(uuid, incrementUnread);
    }

    public void addLatestChannels(List<UniChannelLatestMessageInfo> list) {
        synchronized (this.latestLock) {
            this.latestStore.addAll(list);
        }
        LatestMessageCache.getInstance().addAll(list);
    }

    public void addAlarmMessages(int childType, List<UniAlarmMessageInfo> list) {
        synchronized (this.alarmLock) {
            this.alarmStore.addAll(list);
        }
        // A childType equal to ChildType.Ap's ordinal routes to AlarmMessageRepository, and any other
        // value routes to AlarmMessageRepository2. The other repository-facing methods route the
        // same way.
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            AlarmMessageRepository.getInstance().saveAlarms(list);
        } else {
            AlarmMessageRepository2.getInstance().saveMessages(list);
        }
    }

    public void replaceAlarmMessages(List<UniAlarmMessageInfo> list) {
        // The clear and the add hold the lock together, so pages loading at once never see an
        // empty store nor leave both their lists in it. Only memory is touched.
        synchronized (this.alarmLock) {
            // clearAlarmMessages takes alarmLock again; Java monitors are reentrant, so this
            // nested entry does not block.
            clearAlarmMessages();
            this.alarmStore.addAll(list);
        }
    }

    public void clearLatestMessages(boolean alsoStored) {
        // alsoStored also clears LatestMessageCache, and the in-memory store is always cleared.
        if (alsoStored) {
            LatestMessageCache.getInstance().clearAll();
        }
        synchronized (this.latestLock) {
            this.latestStore.clearAll();
        }
    }

    public void updateLatestChannel(UniChannelLatestMessageInfo uniChannelLatestMessageInfo) {
        // Deletes the entry from LatestMessageCache, then updates it in memory; storage is not
        // rewritten with the new value here.
        LatestMessageCache.getInstance().deleteMessage(uniChannelLatestMessageInfo);
        synchronized (this.latestLock) {
            ((ChannelMessageListCache) this.latestStore).update(uniChannelLatestMessageInfo);
        }
    }

    public void removeChannelLatest(String key) {
        LatestMessageCache.getInstance().removeByKey(key);
        synchronized (this.latestLock) {
            ((ChannelMessageListCache) this.latestStore).removeByUuid(key);
        }
    }

    public void clearDeviceUnreadCount(String deviceId) {
        LatestMessageCache.getInstance().clearUnread(deviceId);
        synchronized (this.latestLock) {
            ((ChannelMessageListCache) this.latestStore).clearUnreadByUuid(deviceId);
        }
    }

    public void clearAlarmMessages() {
        synchronized (this.alarmLock) {
            this.alarmStore.clearAll();
        }
    }

    /**
     * Writes the count returned by decrementUnread back to LatestMessageCache, in the same way
     * refreshUnreadCount does.
     */
    public void clearUnreadCount(String uuid) {
        int decrementUnread;
        synchronized (this.latestLock) {
            decrementUnread = ((ChannelMessageListCache) this.latestStore).decrementUnread(uuid);
        }
        LatestMessageCache.getInstance().setUnreadCount(uuid, decrementUnread);
    }

    /**
     * Touches storage only, leaving the in-memory alarm cache as it is, and returns the
     * repository's result.
     */
    public boolean deleteChildMessages(int childType, String deviceId, String childId) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return AlarmMessageRepository.getInstance().deleteByGatewayAndDevice(deviceId, childId);
        }
        return AlarmMessageRepository2.getInstance().deleteByDeviceAndChannel(deviceId, childId);
    }

    public boolean deleteDeviceMessages(int childType, String deviceId) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return AlarmMessageRepository.getInstance().deleteByGateway(deviceId);
        }
        return AlarmMessageRepository2.getInstance().deleteByDevice(deviceId);
    }

    public void removeAlarmMessages(int childType, List<UniAlarmMessageInfo> list) {
        synchronized (this.alarmLock) {
            ((AlarmMessageCache) this.alarmStore).removeAll(list);
        }
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            AlarmMessageRepository.getInstance().deleteByMessageIds(list);
        } else {
            AlarmMessageRepository2.getInstance().deleteMessages(list);
        }
    }

    /**
     * The whole in-memory alarm cache is emptied, while storage loses only the rows matching the
     * device, child and begin and end times.
     */
    public void purgeAlarmMessages(int childType, String deviceId, String childId, String beginTime, String endTime) {
        synchronized (this.alarmLock) {
            this.alarmStore.clearAll();
        }
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            AlarmMessageRepository.getInstance().deleteByTimeRange(deviceId, childId, beginTime, endTime);
        } else {
            AlarmMessageRepository2.getInstance().deleteInRange(deviceId, childId, beginTime, endTime);
        }
    }

    public List<UniChannelLatestMessageInfo> getChannelLatestList(boolean sortNewestFirst, boolean dropUnknownChannels) {
        synchronized (this.latestLock) {
            List<UniChannelLatestMessageInfo> items = ((MemoryCache) this.latestStore).getItems();
            // dropUnknownChannels removes channel entries whose channel the channel cache does not know. The list
            // from getItems is filtered in place.
            if (dropUnknownChannels) {
                ArrayList arrayList = new ArrayList();
                for (UniChannelLatestMessageInfo uniChannelLatestMessageInfo : items) {
                    try {
                        // Only Channel-type entries are checked; a BusinessException from the
                        // lookup is printed and that entry is kept.
                        if (uniChannelLatestMessageInfo.getChildType() == UniChannelLatestMessageInfo.ChildType.Channel.ordinal()
                                && ServiceProviders.getChannelCacheProvider().getChannelInfo(uniChannelLatestMessageInfo.getDeviceId(), uniChannelLatestMessageInfo.getChildId()) == null) {
                            arrayList.add(uniChannelLatestMessageInfo);
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
                items.removeAll(arrayList);
            }
            // Drop entries whose device does not allow alarm messages.
            Iterator<UniChannelLatestMessageInfo> it = items.iterator();
            while (it.hasNext()) {
                if (!DeviceHelper.isDeviceFunctionAllowed(ServiceProviders.getDeviceCacheManager().getDeviceById(it.next().getDeviceId()), DHDevice.Function.alarmMsg.name())) {
                    it.remove();
                }
            }
            if (sortNewestFirst) {
                Collections.sort(items, new Comparator<UniChannelLatestMessageInfo>() {
                    @Override
                    public int compare(UniChannelLatestMessageInfo uniChannelLatestMessageInfo2, UniChannelLatestMessageInfo uniChannelLatestMessageInfo3) {
                        // Compares the second argument to the first, giving descending time:
                        // entries at 5 and 9 sort as 9, then 5.
                        return Long.valueOf(uniChannelLatestMessageInfo3.getTime()).compareTo(Long.valueOf(uniChannelLatestMessageInfo2.getTime()));
                    }
                });
            }
            return items;
        }
    }

    public UniAlarmMessageInfo getAlarmMessageById(int childType, long messageId) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return AlarmMessageRepository.getInstance().findInfoById(messageId);
        }
        return AlarmMessageRepository2.getInstance().findInfoById(messageId);
    }

    // Emits the cached messages when there are any, otherwise the stored query result.
    public Observable<List<UniAlarmMessageInfo>> observeAlarmMessages(final int childType, final String deviceId, final String childId, final String beginTime, final String endTime) {
        // Built here but run only on subscription, and only after the cache observable completes
        // without emitting.
        Observable create = Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                List<UniAlarmMessageInfo> list;
                if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
                    list = AlarmMessageRepository.getInstance().queryPendingRange(deviceId, childId, beginTime, endTime);
                } else {
                    list = AlarmMessageRepository2.getInstance().queryMessagesInRangeInfo(deviceId, childId, beginTime, endTime);
                }
                subscriber.onNext(list);
            }
        });
        // concat subscribes to the storage query only after the cache observable completes, and
        // first() takes the first emitted list and unsubscribes; an empty cache calls onCompleted,
        // which lets the query run.
        return Observable.concat(Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                List<UniAlarmMessageInfo> cachedAlarmMessages = MessageManager.this.getCachedAlarmMessages(true);
                if (cachedAlarmMessages.size() != 0) {
                    subscriber.onNext(cachedAlarmMessages);
                } else {
                    subscriber.onCompleted();
                }
            }
        }), create).first();
    }

    /**
     * Returns the list the alarm cache's getItems gives, sorted in place when sortNewestFirst is
     * set; alarmLock covers only the fetch and the sort.
     */
    public List<UniAlarmMessageInfo> getCachedAlarmMessages(boolean sortNewestFirst) {
        synchronized (this.alarmLock) {
            List<UniAlarmMessageInfo> items = ((MemoryCache) this.alarmStore).getItems();
            if (sortNewestFirst) {
                Collections.sort(items, new Comparator<UniAlarmMessageInfo>() {
                    @Override
                    public int compare(UniAlarmMessageInfo uniAlarmMessageInfo, UniAlarmMessageInfo uniAlarmMessageInfo2) {
                        // Sorts the newest messages first when sortNewestFirst is set.
                        return Long.valueOf(uniAlarmMessageInfo2.getTime()).compareTo(Long.valueOf(uniAlarmMessageInfo.getTime()));
                    }
                });
            }
            return items;
        }
    }

    /**
     * Ap child types use findLatestPending and all others findLatestActiveInfo.
     */
    public UniAlarmMessageInfo queryAlarmMessage(int childType, String deviceId, String childId, String beginTime, String endTime) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return AlarmMessageRepository.getInstance().findLatestPending(deviceId, childId, beginTime, endTime);
        }
        return AlarmMessageRepository2.getInstance().findLatestActiveInfo(deviceId, childId, beginTime, endTime);
    }

    public List<UniAlarmMessageInfo> queryAlarmMessages(int childType, String deviceId, String childId, String beginTime, String endTime) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return AlarmMessageRepository.getInstance().queryPendingRange(deviceId, childId, beginTime, endTime);
        }
        return AlarmMessageRepository2.getInstance().queryMessagesInRangeInfo(deviceId, childId, beginTime, endTime);
    }

    public Observable<List<UniChannelLatestMessageInfo>> observeChannelLatest() {
        Observable<List<UniChannelLatestMessageInfo>> first;
        synchronized (this.latestLock) {
            // The lock covers only building the Observable; subscriptions happen after this
            // returns, outside it. first() keeps the first list emitted, trying the memory store
            // before LatestMessageCache.
            first = Observable.concat(this.latestStore.get(), LatestMessageCache.getInstance().get()).first();
        }
        return first;
    }

    /**
     * Saves a stub carrying only the id, child id "0" and the read state to
     * AlarmMessageRepository2 for any message type; the in-memory alarm cache is not changed.
     */
    public void markMessageRead(UniMessageInfo uniMessageInfo) {
        UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
        uniAlarmMessageInfo.setId(uniMessageInfo.getId());
        uniAlarmMessageInfo.setChildId("0");
        uniAlarmMessageInfo.setReadType(UniMessageInfo.ReadType.Readed);
        AlarmMessageRepository2.getInstance().save(uniAlarmMessageInfo);
    }

    public void markAlarmMessagesRead(int childType, List<Long> ids) {
        synchronized (this.alarmLock) {
            ((AlarmMessageCache) this.alarmStore).markRead(ids);
        }
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            AlarmMessageRepository.getInstance().markIdsRead(ids);
        } else {
            AlarmMessageRepository2.getInstance().markAsRead(ids);
        }
    }

    /**
     * Reads storage, then replaces the in-memory alarm cache with the result, so the returned list
     * and the cache hold the same messages.
     */
    public List<UniAlarmMessageInfo> loadAndCacheAlarmMessages(int childType, String deviceId, String childId, String beginTime, String endTime) {
        List<UniAlarmMessageInfo> queryAlarmMessages = queryAlarmMessages(childType, deviceId, childId, beginTime, endTime);
        getInstance().replaceAlarmMessages(queryAlarmMessages);
        return queryAlarmMessages;
    }

    /**
     * Sets the flag in the in-memory cache first, then in the repository chosen by childType.
     */
    public void updateQueryFlag(int childType, long messageId, int queryFlag) {
        synchronized (this.alarmLock) {
            ((AlarmMessageCache) this.alarmStore).setQueryFlag(messageId, queryFlag);
        }
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            AlarmMessageRepository.getInstance().updateQueryFlag(messageId, queryFlag);
        } else {
            AlarmMessageRepository2.getInstance().updateQueryFlag(messageId, queryFlag);
        }
    }

    /**
     * Releases LatestMessageCache and empties both alarm repositories; the two in-memory caches
     * held here keep their contents.
     */
    public void clearAllCaches() {
        LatestMessageCache.getInstance().release();
        AlarmMessageRepository.getInstance().clearAll();
        AlarmMessageRepository2.getInstance().clearAll();
    }
}
