/*
 * Keeps in-memory lists of alarm, system, system-notice, user-push and video messages in one
 * lazily created singleton, and fills them through the SaaS provider. Each list has its own lock
 * object. Refresh methods fetch the first page with id -1, then clear and refill the list inside
 * its lock. Load-more methods read the last cached message's id under the lock, fetch the next
 * page with the lock released, then append it under the lock again. Channel latest messages,
 * linkage messages, push-center messages and single-message details go straight to the provider
 * and are not cached.
 */
package com.mm.android.messagemodule.provider;

import android.text.TextUtils;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.MessageTargets;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.device.IDeviceCache;

import java.util.ArrayList;
import java.util.List;

public class MessageCacheManager {
    /**
     * Number of devices sent in each getChannelLatestMessages request.
     */
    public static final int BATCH_SIZE = 10;
    /**
     * Passed as the timeout on every SaaS provider call in this class.
     */
    public static int TIMEOUT_MS = 15000;
    public static final int MAX_CACHE_SIZE = 128;
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Guards alarmMessages; every alarm mark and clear happens inside it.
     */
    private volatile Object alarmLock = new Object();

    /**
     * Guards systemMessages.
     */
    private byte[] systemLock = new byte[0];

    /**
     * Guards systemNotices; it is kept apart from systemLock so notices and system messages can be
     * refreshed independently.
     */
    private byte[] systemBufferLock = new byte[0];

    private byte[] userPushLock = new byte[0];

    private byte[] extraLock = new byte[0];

    /**
     * Guards videoMessages, including the read of the last id used as the paging cursor.
     */
    private volatile Object videoLock = new Object();

    /**
     * Page size sent with the video, system and user-push page queries.
     */
    private int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * Volatile so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile MessageCacheManager instance = null;

    private AlarmMessageFactory alarmMessages = new AlarmMessageFactory();

    /**
     * systemMessages and systemNotices are separate instances of the same factory type, so the two
     * lists never share contents.
     */
    private SystemMessageFactory systemMessages = new SystemMessageFactory();

    private SystemMessageFactory systemNotices = new SystemMessageFactory();

    private UserPushMessageFactory userPushMessages = new UserPushMessageFactory();

    private volatile VideoMessageFactory videoMessages = new VideoMessageFactory();

    private MessageCacheManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a second thread that also saw null from creating another instance.
     */
    public static MessageCacheManager getInstance() {
        if (instance == null) {
            synchronized (MessageCacheManager.class) {
                if (instance == null) {
                    instance = new MessageCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty type means a plain channel; "BoxChild" (any case) means a box child, anything else an AP.
     */
    public static UniChannelLatestMessageInfo.ChildType parseChildType(String childType) {
        if (TextUtils.isEmpty(childType)) {
            return UniChannelLatestMessageInfo.ChildType.Channel;
        }
        UniChannelLatestMessageInfo.ChildType boxChild = UniChannelLatestMessageInfo.ChildType.BoxChild;
        // The match is case-insensitive against the enum constant's name, so "boxchild" also
        // returns BoxChild; null and "" were already handled as Channel.
        if (!childType.equalsIgnoreCase(boxChild.name())) {
            return UniChannelLatestMessageInfo.ChildType.Ap;
        }
        return boxChild;
    }

    public void markAlarmRead(UniAlarmMessageInfo msg) {
        synchronized (alarmLock) {
            alarmMessages.mark(msg.getId());
        }
    }

    public void markAlarmReadById(long id, String productId, String deviceId) {
        synchronized (alarmLock) {
            alarmMessages.mark(id);
        }
    }

    public void markAlarmsRead(List<Long> alarmMessageIds) {
        synchronized (alarmLock) {
            alarmMessages.mark(alarmMessageIds);
        }
    }

    /**
     * Each lock is released before the next is taken, so this method never holds two locks at
     * once.
     */
    public void clearAll() {
        synchronized (alarmLock) {
            alarmMessages.clear();
        }

        synchronized (systemLock) {
            systemMessages.clear();
        }

        synchronized (systemBufferLock) {
            systemNotices.clear();
        }

        synchronized (userPushLock) {
            userPushMessages.clear();
        }
        synchronized (videoLock) {
            videoMessages.clear();
        }
    }


    /**
     * The cache is pruned only when the server reports success; if the call throws, the exception
     * propagates and the cache is untouched.
     */
    public boolean deleteVideoMessages(List<Long> idList) throws BusinessException {
        boolean result = ServiceProviders.getSaasProvider().deleteVideoMessages(idList, TIMEOUT_MS);
        if (result) {
            videoMessages.remove(idList);
        }
        return result;
    }

    public void updateAlarmMessage(long id, long startTime, String productId, String deviceId) {
    }


    /**
     * Looks up each cached device's channel snapshot by serial code, passing whether the device is
     * cached, and requests the latest messages one batch at a time. With no devices it returns an
     * empty list, and if a batch fails it returns what earlier batches gathered.
     */
    public List<UniChannelLatestMessageInfo> getChannelLatestMessages() {
        IDeviceCache<UniDeviceInfo> deviceCache = ServiceProviders.getDeviceCacheProvider();
        List<UniDeviceInfo> history = deviceCache.getDeviceList(true, true);
        List<UniChannelLatestMessageInfo> list = new ArrayList<UniChannelLatestMessageInfo>();
        if (null == history || history.isEmpty()) {
            return list;
        }
        // Devices are queried in batches of BATCH_SIZE
        int numCount = history.size();
        // Ceiling division: 25 devices give 2 + 1 = 3 batches, and 20 devices give exactly 2.
        int count = numCount / BATCH_SIZE + (numCount % BATCH_SIZE == 0 ? 0 : 1);
        for (int i = 0; i < count; i++) {
            int fromIndex = i * BATCH_SIZE;
            int toIndex = (i + 1) * BATCH_SIZE;
            // Clamps the last batch: with 25 devices, i = 2 gives from 20, and to 30 is cut to 25.
            if (toIndex >= numCount) {
                toIndex = numCount;
            }
            List<UniDeviceInfo> subList = history.subList(fromIndex, toIndex);
            List<MessageTargets> plain = new ArrayList<MessageTargets>();
            for (int j = 0; j < subList.size(); j++) {
                UniDeviceInfo relation = subList.get(j);
                boolean isOnline = ServiceProviders.getDeviceCacheProvider().isDeviceCached(relation);
                MessageTargets messageTargets = ServiceProviders.getChannelCacheProvider().getChannelSnapshot(relation.getSnCode(), isOnline);
                plain.add(messageTargets);
            }

            try {
                List<UniChannelLatestMessageInfo> result = ServiceProviders.getSaasProvider().getChannelLatestMessages(plain, TIMEOUT_MS);
                list.addAll(result);
            } catch (BusinessException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * The cache is cleared before the empty check, so an empty first page leaves the notice list
     * empty and throws error 4003; otherwise the cache object itself is returned.
     */
    public List<UniSystemMessageInfo> refreshSystemNotices() throws BusinessException {
        List<UniSystemMessageInfo> refresh = loadSystemNotices(-1);
        synchronized (systemBufferLock) {
            systemNotices.clear();
            if (refresh != null && refresh.isEmpty()) {
                throw new BusinessException(4003);
            }
            systemNotices.addAll(refresh);
            return systemNotices;
        }
    }

    /**
     * Same pattern as refreshSystemNotices: fetch page -1, clear, throw 4003 on an empty page,
     * else refill and return the cache.
     */
    public List<UniSystemMessageInfo> refreshSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> refresh = fetchSystemMessages(-1);
        synchronized (systemLock) {
            systemMessages.clear();
            if (refresh != null && refresh.isEmpty()) {
                throw new BusinessException(4003);
            }
            systemMessages.addAll(refresh);
            return systemMessages;
        }
    }

    public List<UniUserPushMessageInfo> refreshUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> refresh = fetchUserPushMessages(-1);
        synchronized (userPushLock) {
            userPushMessages.clear();
            if (refresh != null && refresh.isEmpty()) {
                throw new BusinessException(4003);
            }
            userPushMessages.addAll(refresh);
            return userPushMessages;
        }
    }

    /**
     * The video cache takes the whole page through add and is read back through getList, unlike
     * the other caches, which are used directly as lists.
     */
    public List<VideoMessageInfo> refreshVideoMessages(String deviceId, String channelId) throws BusinessException {
        List<VideoMessageInfo> refresh = queryVideoMessages(-1, deviceId, channelId);
        synchronized (videoLock) {
            videoMessages.clear();
            if (refresh != null && refresh.isEmpty()) {
                throw new BusinessException(4003);
            }
            videoMessages.add(refresh);
            return videoMessages.getList();
        }
    }

    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long alarmId) throws BusinessException {
        return ServiceProviders.getSaasProvider().getLinkageMessages(deviceId, apId, alarmId, TIMEOUT_MS);
    }

    /**
     * A null or empty next page throws 4003 before the lock is taken, so the cached notices stay
     * as they were.
     */
    public List<UniSystemMessageInfo> loadMoreSystemNotices() throws BusinessException {
        List<UniSystemMessageInfo> load = loadNewSystemNotices();
        if (load == null || load.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (systemBufferLock) {
            systemNotices.addAll(load);
            return systemNotices;
        }
    }

    public List<UniSystemMessageInfo> loadMoreSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> load = loadNewSystemMessages();
        if (load == null || load.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (systemLock) {
            systemMessages.addAll(load);
            return systemMessages;
        }
    }


    public List<UniUserPushMessageInfo> loadMoreUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> load = loadNewUserPushMessages();
        if (load == null || load.isEmpty()) {
            throw new BusinessException(4003);
        }

        synchronized (userPushLock) {
            userPushMessages.addAll(load);
            return userPushMessages;
        }
    }

    /**
     * The cursor comes from the last cached video message; an empty or null page throws 4003 and
     * leaves the cache unchanged.
     */
    public List<VideoMessageInfo> loadMoreVideoMessages(String deviceId, String channelId) throws BusinessException {
        List<VideoMessageInfo> load = queryVideoMessagesFromLast(deviceId, channelId);
        if (load == null || load.isEmpty()) {
            throw new BusinessException(4003);
        }

        synchronized (videoLock) {
            videoMessages.add(load);
            return videoMessages.getList();
        }
    }



    public void onAlarmMessage(UniAlarmMessageInfo msg) {
    }

    public void onAlarmMessages(List<UniAlarmMessageInfo> msgs) {
    }


    public void removeSystemMessage(long id) {
    }

    public List<UniPushCenterMessageInfo> getPushCenterMessages() throws BusinessException {

        // App type 1 sends SystemMessage, UserPushMessage, VideoMessage in that order, because
        // sharedType is switched to VideoMessage and appended last; any other type sends only
        // SystemMessage.
        List<String> msgTypeList = new ArrayList<String>();
        UniMessageInfo.MsgType sharedType = UniMessageInfo.MsgType.SystemMessage;
        // This app's type (1) gets SystemMessage, UserPushMessage and VideoMessage.
        // Otherwise only SystemMessage is sent.
        if (ServiceProviders.getAppConfigProvider().getAppType() == 1) {
            msgTypeList.add(UniMessageInfo.MsgType.SystemMessage.name());
            msgTypeList.add(UniMessageInfo.MsgType.UserPushMessage.name());
            sharedType = UniMessageInfo.MsgType.VideoMessage;
        }
        msgTypeList.add(sharedType.name());
        return ServiceProviders.getSaasProvider().getPushCenterMessages(msgTypeList, TIMEOUT_MS);
    }

    public List<UniPushCenterMessageInfo> getPushCenterBacklog() throws BusinessException {
        return null;
    }

    public UniSystemMessageInfo getSystemMessage(long messageId) throws BusinessException {
        return ServiceProviders.getSaasProvider().getSystemMessageDetail(messageId, TIMEOUT_MS);
    }

    public UniUserPushMessageInfo getUserPushMessage(long messageId) throws BusinessException {
        return ServiceProviders.getSaasProvider().getUserPushMessageDetail(messageId, TIMEOUT_MS);
    }

    private List<VideoMessageInfo> queryVideoMessages(long lastId, String deviceId, String channelId) throws BusinessException {
        return ServiceProviders.getSaasProvider().getVideoMessages(lastId, deviceId, channelId, pageSize, TIMEOUT_MS);
    }

    /**
     * Reads the cursor under videoLock but makes the network call after releasing it, so other
     * video operations are not blocked during the request.
     */
    private List<VideoMessageInfo> queryVideoMessagesFromLast(String deviceId, String channelId) throws BusinessException {
        long lastId;
        synchronized (videoLock) {
            UniMessageInfo lastMsg;
            if (!videoMessages.isEmpty() && (lastMsg = videoMessages.getLastMsg()) != null) {
                lastId = lastMsg.getId();
            } else {
                // An empty cache or a null last message falls back to -1, the same id the refresh
                // path uses for the first page.
                lastId = -1L;
            }
        }
        return queryVideoMessages(lastId, deviceId, channelId);
    }

    private List<UniAlarmMessageInfo> checkAlarmMessages(List<UniAlarmMessageInfo> list) {
        list.get(0).getDeviceId();
        list.get(0).getChildId();
        list.get(0).getId();
        list.get(list.size() - 1).getId();
        return list;
    }

    private List<UniAlarmMessageInfo> queryAlarmMessages(String productId, String deviceId, long startId, long endId) {
        return null;
    }

    private void deleteAlarmMessages(List<Long> ids, String productId, String deviceId) {
    }

    private void clearDeviceAlarmMessages(String productId, String deviceId) {
    }

    /**
     * The last cached notice's id is the paging cursor; an empty cache gives -1, which asks for
     * the first page again.
     */
    private List<UniSystemMessageInfo> loadNewSystemNotices() throws BusinessException {
        long lastId;
        synchronized (systemBufferLock) {
            lastId = !systemNotices.isEmpty() ? systemNotices.getLastMessage().getId() : -1L;
        }
        return loadSystemNotices(lastId);
    }

    private List<UniSystemMessageInfo> loadSystemNotices(long lastId) throws BusinessException {
        return null;
    }

    private List<UniSystemMessageInfo> loadNewSystemMessages() throws BusinessException {
        long lastId;
        synchronized (systemLock) {
            lastId = !systemMessages.isEmpty() ? systemMessages.getLastMessage().getId() : -1L;
        }
        return fetchSystemMessages(lastId);
    }

    /**
     * lastId -1 asks for the first page; any other value asks for the page that follows that
     * message, pageSize entries long.
     */
    private List<UniSystemMessageInfo> fetchSystemMessages(long lastId) throws BusinessException {
        return ServiceProviders.getSaasProvider().getSystemMessages(lastId, pageSize, TIMEOUT_MS);
    }

    /**
     * Same cursor rule as loadNewSystemMessages, read under userPushLock.
     */
    private List<UniUserPushMessageInfo> loadNewUserPushMessages() throws BusinessException {
        long lastId;
        synchronized (userPushLock) {
            lastId = !userPushMessages.isEmpty() ? userPushMessages.getLastMessage().getId() : -1L;
        }
        return fetchUserPushMessages(lastId);
    }

    private List<UniUserPushMessageInfo> fetchUserPushMessages(long lastId) throws BusinessException {
        return ServiceProviders.getSaasProvider().getUserPushMessages(lastId, pageSize, TIMEOUT_MS);
    }

}
