/*
 * Supplies device list data to its callers, mostly by passing calls on to the services that
 * ServiceProviders returns. Slow work (fetching device pages, grouping alarm messages, building
 * lites) runs as BusinessOnSubscribe tasks on a lazily created RxSubscriptionManager. Each task
 * reports to the caller's Handler as message 1 with its result. Fetched data goes into the device
 * cache before that message is sent. unInit clears pending tasks and drops the manager and
 * deviceNet; a later getSubscriptionManager call creates a fresh manager.
 */
package com.mm.android.devicemodule.device.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessage;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessageIds;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceNet;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceListManager implements DeviceListModel {
    /**
     * This field is null after unInit, and setCameraSwitch reads it, so setCameraSwitch has to be
     * called before unInit.
     */
    private IDHDeviceNet deviceNet;
    /**
     * The field is volatile so that the double-checked creation in getSubscriptionManager
     * publishes a fully built manager to other threads.
     */
    private volatile RxSubscriptionManager subscriptionManager;
    Context context;

    PrefsStore prefsStore;

    public DeviceListManager() {
        // context is assigned inside the argument, so it holds the app context that prefsStore is
        // built from.
        this.prefsStore = PrefsStore.getInstance(context = ServiceProviders.getAppProvider().getAppContext());
        deviceNet = ServiceProviders.getDhDeviceNetProvider();
    }

    public SubscriptionManager getSubscriptionManager() {
        // The field is checked once without the lock and again inside it, so concurrent first
        // calls create only one manager. The lock is the class object, shared by all instances.
        if (subscriptionManager == null)
            synchronized (DeviceListManager.class) {
                if (subscriptionManager == null)
                    subscriptionManager = new RxSubscriptionManager();
            }
        return subscriptionManager;
    }

    @Override
    public boolean isDeviceListLoaded() {
        return ServiceProviders.getDeviceCacheManager().isCacheReady();
    }

    @Override
    public void loadDeviceListPage(final long time, final long lastId, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // For example, the first page (lastId -1) asks for PAGE_SIZE + 1 devices, and
                // every later page asks for PAGE_SIZE.
                int _pageSize = DeviceMainPageHelper.PAGE_SIZE;
                //如果是加载第一页则所获取个数要+1；
                if (lastId == -1) {
                    _pageSize += 1;
                }
                List<DHDevice> dhDevices = null;
                ISaasService saasProvider = ServiceProviders.getSaasProvider();
                //第一次进来传固定时间
                if (time == DeviceMainPageHelper.INVALID_TIME) {
                    // Both branches pass the same page size and 20000 as the last argument. The
                    // full fetch also asks for bound and shared devices with the flag "true".
                    dhDevices = saasProvider.getDeviceList(lastId,
                            _pageSize,
                            DeviceMainPageHelper.DeviceBindType.bindAndShare.name(),
                            "true",
                            20000);
                } else {
                    //非第一次，传入之前的时间拉取变化的数据
                    dhDevices = saasProvider.getDevicesByTime(time, lastId,
                            _pageSize, 20000);
                }
                LogUtils.debug("deviceListTag", "获取详细设备分页列表结束: " + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                List<DHDevice> deviceList = new ArrayList<>();
                // A null result becomes an empty page, which is still saved to the cache and sent
                // to the handler.
                if (dhDevices != null) {
                    deviceList.addAll(dhDevices);
                }
                // The page is written to the cache before the per-device Wi-Fi and battery refresh
                // and before the handler message. A receiver of the message therefore already finds
                // the page cached. The boolean marks the first page.
                ServiceProviders.getDeviceCacheManager().saveDevicePage(time, lastId == -1, deviceList);
                /**
                 * 写库
                 */
                for (DHDevice device : deviceList) {
                    // Runs once per device on this background thread, after the page is cached and
                    // before the handler is told.
                    ServiceProviders.getDhDeviceNetProvider().refreshWifiAndElectricInfo(device);
                }
                LogUtils.debug("deviceListTag", "保存详细设备分页列表结束: " + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                handler.obtainMessage(1, deviceList).sendToTarget();
            }
        };
        // The task runs off the calling thread, and its result comes back only through handler.
        getSubscriptionManager().subscribeInBackground(businessOnSubscribe);
    }

    @Override
    public void setCameraSwitch(String deviceId, String channelId, boolean switches, Handler handler) {
        // The switches value is passed unchanged as the closeCamera ability status of that
        // channel.
        deviceNet.setChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.closeCamera.name(), switches, handler);
    }

    @Override
    public void queryChannelStatus(String deviceId, int channelId, long lastGetTimestamp, Handler handler) {
        // The arguments go straight to the channel provider's seekChannelPlayback, and the result
        // goes to handler.
        ServiceProviders.getChannelProvider().seekChannelPlayback(deviceId, channelId, lastGetTimestamp, handler);
    }

    @Override
    public List<DHDevice> getLocalDevices() {
        return ServiceProviders.getDeviceCacheManager().getDevices();
    }

    @Override
    public void loadAlarmMessages(final List<BaseDeviceLite> deviceList, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<HomeAlarmMessage> homeAlarmMessages = new ArrayList<>();
                // Null entries are skipped. Every other device yields one HomeAlarmMessage, even
                // when it has no channels or aps.
                for (BaseDeviceLite device : deviceList) {
                    if (device == null) {
                        continue;
                    }
                    HomeAlarmMessage homeAlarmMessage = new HomeAlarmMessage();
                    homeAlarmMessage.setDeviceId(device.getDeviceId());

                    List<HomeAlarmMessageIds> ids = new ArrayList<>();
                    // Each channel gets an entry even when it has no stored messages. For example,
                    // channels 0 and 1, where only 0 has alarms a and b, give [0:[a,b], 1:[]].
                    for (String channelId : device.getChannelIdList()) {
                        HomeAlarmMessageIds id = new HomeAlarmMessageIds();
                        List<String> alarmIds = new ArrayList<>();
                        List<ChannelAlarmMessage> mChannelAlarmMessages = ServiceProviders.getMessageProvider().getChannelAlarmMessages(device.getDeviceId(), channelId);
                        if (mChannelAlarmMessages != null) {
                            for (ChannelAlarmMessage channelAlarmMessage : mChannelAlarmMessages) {
                                alarmIds.add(channelAlarmMessage.getAlarmId());
                            }
                        }
                        id.setId(channelId);
                        id.setAlarmId(alarmIds);
                        ids.add(id);
                    }
                    homeAlarmMessage.setChannelIds(ids);
                    List<HomeAlarmMessageIds> ids2 = new ArrayList<>();
                    for (String apId : device.getApIdList()) {
                        HomeAlarmMessageIds id = new HomeAlarmMessageIds();
                        List<String> alarmIds = new ArrayList<>();
                        List<ApAlarmMessage> mApAlarmMessages = ServiceProviders.getMessageProvider().getApAlarmMessages(device.getDeviceId(), apId);
                        if (mApAlarmMessages != null) {
                            for (ApAlarmMessage apAlarmMessage : mApAlarmMessages) {
                                // Ap alarm ids are numbers converted to strings, while channel
                                // alarm ids are already strings.
                                alarmIds.add(String.valueOf(apAlarmMessage.getAlarmMessageId()));
                            }
                        }
                        id.setId(apId);
                        id.setAlarmId(alarmIds);
                        ids2.add(id);
                    }
                    homeAlarmMessage.setApIds(ids2);
                    homeAlarmMessages.add(homeAlarmMessage);
                }
                // A single grouped request covers all devices, and the map it returns becomes
                // message 1.
                Map<String, List<UniAlarmMessageInfo>> homeAlarmMessageInfos = ServiceProviders.getSaasProvider().groupHomeAlarms(homeAlarmMessages, 20000);
                handler.obtainMessage(1, homeAlarmMessageInfos).sendToTarget();
            }
        };
        getSubscriptionManager().subscribeInBackground(businessOnSubscribe);
    }

    @Override
    public void loadChannelInfo(String deviceId, int channelId, Handler handler) {
        ServiceProviders.getChannelProvider().setChannelStreamType(deviceId, channelId, handler);
    }

    @Override
    public void queryDeviceState(Handler handler) {
        ServiceProviders.getPushConfigProvider().refreshPushConfig(handler);
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        // The needRefresh flag is passed straight to clearDeviceCaches.
        ServiceProviders.getDeviceCacheManager().clearDeviceCaches(needRefresh);
    }

    @Override
    public void clearCache() {
        ServiceProviders.getDeviceCacheManager().clearCache();
    }

    @Override
    public void setNeedShowDialog() {
        long userId = ServiceProviders.getUserProvider().getUserId();
        // The key is per user; for example, user 42 stores true under need_show_dialog_42.
        this.prefsStore.putBoolean("need_show_dialog_" + userId, true);
    }

    @Override
    public void queryApStatus(String deviceId, String parentId, int apType, long lastGetTimestamp, Handler handler) {
        // apType is passed through to queryChannelRecords, and the result goes to handler.
        ServiceProviders.getChannelProvider().queryChannelRecords(deviceId, parentId, apType, lastGetTimestamp, handler);
    }

    /**
     * Lites of a custom group, built from the group's cached devices and kept in the cache;
     * message 1 carries them.
     */
    @Override
    public void queryDeviceList(final long groupId, final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The lites are built from cached devices only; no network request is made here.
                List<BaseDeviceLite> lites = DeviceAbilityUtils.toShowedDeviceList(groupId,
                        ServiceProviders.getDeviceCacheManager().getDevicesByGroup(groupId));
                ServiceProviders.getDeviceCacheManager().saveLiteDevices(groupId, lites);
                handler.obtainMessage(1, lites).sendToTarget();
            }
        };
        getSubscriptionManager().subscribeInBackground(task);
    }

    /**
     * Every bound and shared device of the account, fetched page after page; the default group's
     * lites are kept in the cache and sent as message 1. The loading flag is cleared at the end.
     */
    @Override
    public void loadAllDevices(final Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    List<DHDevice> devices = new ArrayList<>();
                    // A cursor of -1 starts at the first page. After each full page, the cursor
                    // becomes the bind id of that page's last device.
                    long lastId = -1;
                    while (true) {
                        List<DHDevice> page = ServiceProviders.getSaasProvider().getDeviceList(lastId,
                                DeviceMainPageHelper.PAGE_SIZE,
                                DeviceMainPageHelper.DeviceBindType.bindAndShare.name(), "true", 20000);
                        if (page == null || page.isEmpty()) {
                            break;
                        }
                        devices.addAll(page);
                        long nextId = page.get(page.size() - 1).getBindId();
                        // The loop stops on a short page or when the cursor would not move, so a
                        // repeating last bind id cannot loop forever. For example, with a page
                        // size of 10 and 23 devices, the pages hold 10, 10 and 3, and the loop
                        // stops after the third.
                        if (page.size() < DeviceMainPageHelper.PAGE_SIZE || nextId == lastId) {
                            break;
                        }
                        lastId = nextId;
                    }
                    // Lites are built only after every page has arrived, and they are stored under
                    // the default group.
                    List<BaseDeviceLite> lites = DeviceAbilityUtils.toShowedDeviceList(DeviceAbilityUtils.DEFAULT_GROUP_ID, devices);
                    ServiceProviders.getDeviceCacheManager().saveLiteDevices(DeviceAbilityUtils.DEFAULT_GROUP_ID, lites);
                    handler.obtainMessage(1, lites).sendToTarget();
                } finally {
                    // finally clears the flag whether the fetch succeeded or threw. Setting it to
                    // true is left to setDefaultGroupLoading.
                    defaultGroupLoading = false;
                }
            }
        };
        getSubscriptionManager().subscribeInBackground(task);
    }

    /** Set while the default group's lites are being loaded. */
    private volatile boolean defaultGroupLoading;

    @Override
    public void setDefaultGroupLoading(boolean loading) {
        defaultGroupLoading = loading;
    }

    @Override
    public boolean isDefaultGroupLoading() {
        return defaultGroupLoading;
    }

    @Override
    public List<BaseDeviceLite> getLiteDevices(long groupId) {
        return ServiceProviders.getDeviceCacheManager().getBaseDevices(groupId);
    }

    @Override
    public List<DHDeviceLite> getDeviceLites() {
        return ServiceProviders.getDeviceCacheManager().getDeviceLites();
    }

    @Override
    public void queryChannelDetail(String deviceId, int channelId, int channelType, Handler handler) {
        ServiceProviders.getChannelProvider().setChannelPosition(deviceId, channelId, channelType, handler);
    }

    @Override
    public void unInit() {
        deviceNet = null;
        if (subscriptionManager != null) {
            // clear() drops the manager's subscriptions. Setting the field to null lets
            // getSubscriptionManager build a new manager if a task is started again.
            subscriptionManager.clear();
            subscriptionManager = null;
        }
    }

    @Override
    public void setDeviceSwitch(long groupId, boolean show, Handler handler) {
        // Passes the group and the show flag to the cache's loadDevicePage, and the result goes to
        // handler.
        ServiceProviders.getDeviceCacheManager().loadDevicePage(groupId, show, handler);
    }
}
