/*
 * Presenter for a device home list that connects a ChannelContract.View2 view, held weakly through
 * viewRef, with a DeviceListModel built by createModel and with the shared caches behind
 * ServiceProviders. Most operations hand the model or a provider a MessageCallback whose
 * handleBusiness treats msg.what == 1 as success, casts msg.obj to the expected payload (or to a
 * BusinessException on failure), and then updates the view. State is shared across calls and
 * callbacks: groupId selects the group, sortState is recomputed from device counts, advertiseList
 * and advertiseIndex track the advert rotation, and newestMsgManager holds the newest alarm
 * messages. Rendering always reads devices back from the device cache, merges in the newest
 * messages, and puts chime devices into one leading DHChimeList entry ahead of the other devices.
 * unInit releases the model, the message manager and any pending requestHandle.
 */
package com.mm.android.devicemodule.apsettings.presenter;

import android.os.Message;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract.ChannelContract;
import com.mm.android.devicemodule.device.model.DeviceListManager;
import com.mm.android.devicemodule.device.model.DeviceListModel;
import com.mm.android.devicemodule.apsettings.presenter.advertise.AdvertiseCache;
import com.mm.android.devicemodule.base.cache.NewestHomeMsgManager;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChimeList;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the view type and F the model type. The cast in createModel is not checked against F at run
 * time, so a subclass that declares another F must override createModel to build an instance of
 * that type.
 */
public class DeviceListPresenter<T extends ChannelContract.View2, F extends DeviceListModel> extends BasePresenter<T> implements ChannelContract.Presenter {
    /**
     * Group whose devices are shown. It keeps Java's default of 0 until seekTo sets it.
     * DeviceMainPageHelper.INVALID_TIME selects the path that goes through loadAllDevices and
     * isDefaultGroupLoading.
     */
    private long groupId;
    /**
     * Replaced on every call to loadDeviceLites or setAlarmEnabled, so it refers only to the most
     * recent of those requests.
     */
    protected MessageCallback deviceListCallback;
    protected MessageCallback messageDisplayCallback;
    protected MessageCallback subscribeCallback;
    protected F model;
    protected final int pageSize;
    private MessageCallback renameCallback;
    /**
     * Recomputed from a device count by getSortState and by the success path of setAlarmEnabled.
     * It is passed to renderDeviceList along with the rendered list.
     */
    DeviceMainPageHelper.ListSortState sortState;
    protected DeviceMainPageHelper.ListMode listMode;
    /**
     * Starts at 0; setAlarmEnabled sets it to 1 before issuing its request.
     */
    protected int refreshType;
    /**
     * Position of the current entry in advertiseList. refreshAll and setMuted(true) reset it to 0,
     * and setMuted(false) advances it with wrap-around.
     */
    protected int advertiseIndex;
    protected boolean loadFlag;
    /**
     * Source of advert entries for refreshAll and hasChannels. advertiseList holds the local
     * snapshot that advertiseIndex walks.
     */
    AdvertiseCache advertiseRepository;
    protected List<AdvertiseInfo> advertiseList;
    /**
     * Cancelled and set to null by unInit when present.
     */
    private MessageCallback requestHandle;

    /**
     * Assigned in the constructor after createModel. It annotates devices with their newest alarm
     * messages for every render, and it is updated by showAlarm, handleAlarm and
     * loadMessageDisplay.
     */
    private NewestHomeMsgManager newestMsgManager;

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public boolean hasChannels() {
        // The answer comes from the advert cache, not from any device or channel data.
        return this.advertiseRepository.hasAdvertise();
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public boolean isChannelsEmpty() {
        // pause and renderDeviceList both pass this flag to showDataList.
        return this.groupId == DeviceMainPageHelper.INVALID_TIME;
    }

    /**
     * Fills in the defaults before calling createModel, so an override can rely on listMode,
     * sortState, pageSize, the advert fields and advertiseRepository already being set.
     */
    public DeviceListPresenter(T view) {
        super(view);
        this.listMode = DeviceMainPageHelper.ListMode.DEVICE;
        this.sortState = DeviceMainPageHelper.ListSortState.SORT_ENABLE;
        this.refreshType = 0;
        this.pageSize = 3;
        this.advertiseIndex = 0;
        this.loadFlag = false;
        this.advertiseRepository = new AdvertiseCache();
        this.advertiseList = new ArrayList();
        // createModel runs before newestMsgManager is assigned, and before any subclass field
        // initialisers. An override must not touch newestMsgManager or its own fields.
        createModel();
        this.newestMsgManager = new NewestHomeMsgManager();
    }

    private AdvertiseInfo getCurrentAdvertise() {
        // Bounds-checked read. For example, with two entries and advertiseIndex 2 it returns null
        // instead of throwing; a null slot also yields null.
        if (this.advertiseList != null && this.advertiseList.size() > this.advertiseIndex && this.advertiseList.get(this.advertiseIndex) != null) {
            return this.advertiseList.get(this.advertiseIndex);
        }
        return null;
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void refreshAll() {
        // Replaces the snapshot with the cache's current entries and restarts at 0, so the index
        // cannot point past the end of a shorter new list.
        this.advertiseList.clear();
        this.advertiseList.addAll(this.advertiseRepository.getAdvertiseList());
        this.advertiseIndex = 0;
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public synchronized void setMuted(boolean unMuted) {
        if (unMuted) {
            this.advertiseIndex = 0;
        } else if (this.advertiseList != null&& !this.advertiseList.isEmpty()) {
            if (this.advertiseIndex == this.advertiseList.size() - 1) {
                this.advertiseIndex = 0;
            }else{
                this.advertiseIndex++;
            }
        }
    }

    private boolean shouldRefreshAlarm() {
        // Returns false in every case.
        return false;
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public List<DHDevice> getDevices() {
        // Reads the shared device cache rather than the model. The result is whatever the most
        // recent load stored there.
        return ServiceProviders.getDeviceCacheManager().getDeviceList();
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void unInit() {
        // The model cache is cleared before the model is uninitialised. requestHandle is set to
        // null after cancel, so a second unInit skips the cancel.
        this.model.clearCache();
        this.model.unInit();
        this.newestMsgManager.unload();
        if (this.requestHandle != null) {
            this.requestHandle.cancel();
            this.requestHandle = null;
        }
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public DeviceMainPageHelper.ListSortState getSortState() {
        // Thresholds: a null list or at most one device hides sorting, more than PAGE_SIZE devices
        // disables it, and anything in between enables it. For example, with PAGE_SIZE n, n
        // devices enable sorting and n+1 disable it.
        List<DHDeviceLite> deviceLites = this.model.getDeviceLites();
        if (deviceLites == null || deviceLites.size() <= 1) {
            this.sortState = DeviceMainPageHelper.ListSortState.SORT_HIDE;
        } else if (deviceLites.size() > DeviceMainPageHelper.PAGE_SIZE) {
            this.sortState = DeviceMainPageHelper.ListSortState.SORT_DISABLE;
        } else {
            this.sortState = DeviceMainPageHelper.ListSortState.SORT_ENABLE;
        }
        return this.sortState;
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void loadDeviceLites() {
        this.deviceListCallback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message msg) {
                int what = msg.what;
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
                // Sets the model's loading flag when the request starts. The check below then
                // skips further loadAllDevices calls for as long as the model reports that flag.
                if (DeviceMainPageHelper.INVALID_TIME == DeviceListPresenter.this.groupId) {
                    DeviceListPresenter.this.model.setDefaultGroupLoading(true);
                }
            }
        };
        // The INVALID_TIME group loads through loadAllDevices, at most one request at a time. Any
        // other group id goes straight to queryDeviceList with no in-flight guard.
        if (DeviceMainPageHelper.INVALID_TIME == this.groupId) {
            if (!this.model.isDefaultGroupLoading()) {
                LogUtils.debug("baseDeviceList--Tag", "开始获取我的分组轻量列表: " + System.currentTimeMillis() + " " + DateUtils.format(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                this.model.loadAllDevices(this.deviceListCallback);
            }
        } else {
            LogUtils.debug("baseDeviceList--Tag", "开始获取自定义分组轻量列表: " + System.currentTimeMillis() + " " + DateUtils.format(System.currentTimeMillis(), "HH:mm:ss.SSS"));
            this.model.queryDeviceList(this.groupId, this.deviceListCallback);
        }
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void showAlarm(UniAlarmMessageInfo push) {
        // Passes the message to the manager as read. handleAlarm instead replaces the stored
        // message.
        this.newestMsgManager.readMsg(push);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void deleteChannel(String channelId) {
        // The channelId is not read. The current group is re-rendered from the cache through
        // pause.
        pause();
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public boolean isChannelMatch(String deviceId, String channelId) {
        // Matches only when the cached AP exists, its type is not AlarmBell and its IO type is
        // "in"; both comparisons ignore case. An unknown device or channel pair gives false.
        DHAp ap = ServiceProviders.getDeviceCacheManager().getAp(deviceId, channelId);
        return ap != null && !ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name()) && DHAp.IoType.in.name().equalsIgnoreCase(ap.getIoType());
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void updateChannel(String channelId, String name, boolean value) {
        MessageCallback callback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message m) {
                // On failure the view shows its no-channel state and an error toast built from the
                // BusinessException in obj. On success the toast text depends on the captured
                // value.
                if (m.what != 1) {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showNoChannel();
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) m.obj));
                } else if (value) {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.camera_switch_on_success);
                } else {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.camera_switch_off_success);
                }
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };

        // The callback captures value, so the success toast reflects the switch state that was
        // requested, not whatever the device reports.
        this.model.setCameraSwitch(channelId, name, value, callback);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void renameChannel(String channelId, String name) {
        // Stored in a field, replacing any earlier rename callback. On success the list is
        // re-rendered from the cache through pause; on failure only an error toast is shown.
        this.renameCallback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message msg) {
                if (msg.what != 1) {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                } else {
                    DeviceListPresenter.this.pause();
                }
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };
        // Called with a device id and a channel id: the channel's state is fetched again into the
        // cache.
        ServiceProviders.getChannelProvider().refreshChannel(DeviceHelper.buildKey(channelId, name, 4), this.renameCallback);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public DHChimeList getChimeList(DHDeviceDisplayWrapper wrapper) {
        // Null-safe accessor: a null wrapper gives null, not an exception.
        if (wrapper == null) {
            return null;
        }
        return wrapper.getChimeListDevice();
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public DHDevice getDeviceOf(DHDeviceDisplayWrapper device) {
        if (device == null) {
            return null;
        }
        return device.getDhDevice();
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public DHChannel getChannelAt(DHDeviceDisplayWrapper device, int position) {
        DHDevice dhDevice = getDeviceOf(device);
        // Returns null for a missing device, a missing channel list, or a position at or past the
        // list size. For example, position 2 on a device with two channels gives null.
        if (dhDevice == null || dhDevice.getChannels() == null || position >= dhDevice.getChannels().size()) {
            return null;
        }
        return dhDevice.getChannels().get(position);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void setSortReversed(boolean isReversed) {
        // isReversed is not read. The list is re-rendered from the cache at once, and
        // setAlarmEnabled(false) then requests the group again, with a second render when the
        // model answers.
        pause();
        setAlarmEnabled(false);
    }

    protected void createModel() {
        // Called from the constructor, before newestMsgManager exists.
        this.model = (F) new DeviceListManager();
    }

    /**
     * Gives the view the locally stored push status without a request. syncChannels, called right
     * after this in seekTo, later replaces it with the server's snooze status.
     */
    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void loadChannels() {
        ((ChannelContract.View2) this.viewRef.get()).setProgress(ServiceProviders.getPushConfigProvider().getPushStatus());
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void resume() {
        // Only the model cache is cleared; nothing is reloaded or rendered here.
        this.model.clearCache();
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void pause() {
        // Synchronous render from the cache: the devices of groupId, annotated with their newest
        // messages and grouped by buildDataInfos. The changed flag passed to the view is always
        // false on this path.
        List<DHDevice> devices = ServiceProviders.getDeviceCacheManager().getDevicesByGroup(this.groupId);
        List<DHDevice> devicesWithMessages = this.newestMsgManager.requestNewestAPMsgProperty(devices);
        ((ChannelContract.View2) this.viewRef.get()).showDataList(buildDataInfos(devicesWithMessages), isChannelsEmpty(), false);
    }

    /**
     * Output order: a single DHChimeList holding every chime device, if there are any, followed by
     * the non-chime devices. For example, two chimes and one camera become [DHChimeList(two
     * chimes), camera] before toDisplayList runs.
     */
    public List<DataInfo> buildDataInfos(List<DHDevice> devices) {
        DHChimeList chimeList = null;
        List<DHDevice> chimeDevices = ServiceProviders.getDeviceCacheManager().getChimeDevices(devices);
        List<DHDevice> normalDevices = ServiceProviders.getDeviceCacheManager().getNonChimeDevices(devices);
        List<DataInfo> infos = new ArrayList<>();
        if (chimeDevices != null && !chimeDevices.isEmpty()) {
            chimeList = new DHChimeList();
            chimeList.setChimes(chimeDevices);
        }
        if (chimeList != null) {
            infos.add(chimeList);
        }
        if (normalDevices != null && !normalDevices.isEmpty()) {
            infos.addAll(normalDevices);
        }
        // Copied into a new ArrayList, so the caller gets its own modifiable list.
        return new ArrayList<>(ServiceProviders.getDeviceCacheManager().toDisplayList(infos));
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void removeChannel(DHChannel channel) {
        ((ChannelContract.View2) this.viewRef.get()).showProgressDialog();
        // The progress dialog shown above is dismissed in onFinish, whichever way handleBusiness
        // ends.
        MessageCallback callback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message m) {
                if (1 == m.what) {
                    UniPublicLiveInfo liveInfo = (UniPublicLiveInfo) m.obj;
                    if (liveInfo != null) {
                        // A successful detail query stores the returned token with an expiry of 0.
                        DeviceListPresenter.this.saveLiveToken(channel, liveInfo.getToken(), 0L);
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.public_live_detail_success);
                        return;
                    }
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.public_live_detail_failed);
                } else {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getDetailedErrorMessage((BusinessException) m.obj));
                }
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
                ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).cancelProgressDialog();
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };

        // The channel id must parse as a decimal int, because it is passed as the numeric channel
        // number alongside the channel key.
        this.model.queryChannelDetail(DeviceHelper.buildChannelKey(channel), Integer.parseInt(channel.getChannelId()), 0, callback);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void setChannelSelected(boolean connect, DHChannel channel) {
        ((ChannelContract.View2) this.viewRef.get()).showProgressDialog();
        // The connect flag is not read; only the reply decides which view method runs.
        MessageCallback callback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message m) {
                if (1 == m.what) {
                    UniPublicLiveInfo liveInfo = (UniPublicLiveInfo) m.obj;
                    // A share counts as valid only with a page that is neither null nor empty and
                    // an expiry above 0. For example, an expiry of 0 falls through to the branch
                    // below.
                    if (!(liveInfo == null || liveInfo.getPage() == null || liveInfo.getPage().equals("") || liveInfo.getPublicExpire() <= 0)) {
                        DeviceListPresenter.this.saveLiveToken(channel, liveInfo.getToken(), liveInfo.getPublicExpire());
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showChannel(channel);
                        return;
                    }
                    // Passing a null token makes saveLiveToken write only the expiry, here 0. The
                    // view is then told the channel changed instead of being shown the share.
                    DeviceListPresenter.this.saveLiveToken(channel, null, 0L);
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).onChannelChanged(channel);
                    return;
                }
                ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getDetailedErrorMessage((BusinessException) m.obj));
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
                ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).cancelProgressDialog();
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }

        };
        this.model.loadChannelInfo(DeviceHelper.buildChannelKey(channel), Integer.parseInt(channel.getChannelId()), callback);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void seekTo(long groupId) {
        // groupId must be assigned first, because later calls to pause, isChannelsEmpty,
        // loadDeviceLites and setAlarmEnabled read it. The value returned by getDeviceLites is
        // discarded.
        this.groupId = groupId;
        loadChannels();
        syncChannels();
        this.model.getDeviceLites();
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void openChannelAt(DHChannel channel, long seekTo) {
        ((ChannelContract.View2) this.viewRef.get()).showProgressDialog();
        // On success, showEmptyChannels runs whether or not a page came back. On failure, arg1 2
        // shows only the rejection toast; any other code shows the empty state and the error
        // toast.
        MessageCallback callback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message m) {
                if (1 == m.what) {
                    UniPublicLiveInfo liveInfo = (UniPublicLiveInfo) m.obj;
                    // A missing page only shows a toast here. The stored token is left as it is,
                    // unlike in playChannel.
                    if (liveInfo == null || liveInfo.getPage() == null) {
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.public_live_page_empty);
                    } else {
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showPlayTime(liveInfo.getPage(), channel.getPicUrl(), seekTo);
                        // The view is handed the page before the token is saved, so both happen on
                        // the same callback.
                        DeviceListPresenter.this.saveLiveToken(channel, liveInfo.getToken(), liveInfo.getPublicExpire());
                    }
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showEmptyChannels();
                } else if (2 == m.arg1) {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.public_live_request_rejected);
                } else {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showEmptyChannels();
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getDetailedErrorMessage((BusinessException) m.obj));
                }
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
                ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).cancelProgressDialog();
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };

        this.model.queryChannelStatus(DeviceHelper.buildChannelKey(channel), Integer.parseInt(channel.getChannelId()), seekTo, callback);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void playChannel(DHChannel channel, long seekToTime) {
        ((ChannelContract.View2) this.viewRef.get()).showProgressDialog();
        // Unlike openChannelAt, this path sends the cached live token with the query and clears it
        // again when the reply has no page or carries error 3015.
        MessageCallback callback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message m) {
                // Set to viewRef on every branch that reaches the closing showEmptyChannels call.
                WeakReference weakReference;
                if (1 == m.what) {
                    UniPublicLiveInfo liveInfo = (UniPublicLiveInfo) m.obj;
                    if (liveInfo == null || liveInfo.getPage() == null) {
                        DeviceListPresenter.this.saveLiveToken(channel, null, 0L);
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.share_live_page_empty);
                    } else {
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showPlayTime(liveInfo.getPage(), channel.getPicUrl(), seekToTime);
                        DeviceListPresenter.this.saveLiveToken(channel, liveInfo.getToken(), liveInfo.getPublicExpire());
                    }
                    weakReference = DeviceListPresenter.this.viewRef;
                }else{
                    // Code 3015 clears the stored token, and since it is not 2, the generic error
                    // toast below still follows.
                    if (m.arg1 == 3015) {
                        DeviceListPresenter.this.saveLiveToken(channel, null, 0L);
                    }
                    // Code 2 returns early, so this is the only path that skips showEmptyChannels.
                    if (m.arg1 == 2) {
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.public_live_request_rejected);
                        return;
                    } else {
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getDetailedErrorMessage((BusinessException) m.obj));
                        weakReference = DeviceListPresenter.this.viewRef;
                    }
                }
                ((ChannelContract.View2) weakReference.get()).showEmptyChannels();
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
                ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).cancelProgressDialog();
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };
        // The token sent is the cached one if the channel has an extra record; otherwise an empty
        // string is sent.
        DHChannelExtra extra = ServiceProviders.getDeviceCacheManager().getChannelExtra(channel.getDeviceId(), channel.getChannelId());
        this.model.queryApStatus(DeviceHelper.buildChannelKey(channel), extra != null ? extra.getLiveToken() : "", Integer.parseInt(channel.getChannelId()), seekToTime, callback);
    }

    public void saveLiveToken(DHChannel channel, String liveToken, long publicExpire) {
        // A non-null token is stored together with its expiry. A null token updates only the
        // expiry and leaves the token field to the cache's own handling.
        if (liveToken != null) {
            ServiceProviders.getDeviceCacheManager().updateLiveToken(channel.getDeviceId(), channel.getChannelId(), publicExpire, liveToken);
        } else {
            ServiceProviders.getDeviceCacheManager().updateChannelLivePublicExpire(channel.getDeviceId(), channel.getChannelId(), publicExpire);
        }
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void syncChannels() {
        MessageCallback callback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void handleBusiness(Message msg) {
                // On success the push config is saved before the view reads its snooze status. A
                // failure whose arg1 is 23029 is ignored without a toast; any other failure shows
                // one.
                if (msg.what == 1) {
                    UniPushConfigInfo pushConfig = (UniPushConfigInfo) msg.obj;
                    ServiceProviders.getPushConfigProvider().savePushConfig(pushConfig);
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).setProgress(pushConfig.getSnoozeStatus());
                } else if (23029 != msg.arg1) {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };
        this.model.queryDeviceState(callback);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void stopTalk() {
        // Fetches a URL through the account provider and, on success, stores the string from obj
        // under "H5URL" in the view's prefs. A failure leaves the stored value unchanged.
        ServiceProviders.getAccountProvider().getH5Url(new MessageHandler() {
            @Override // com.mm.android.mobilecommon.base.MessageHandler
            public void onResult(Message m) {
                if (1 == m.what) {
                    PrefsStore.getInstance(((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).getContextInfo()).putString("H5URL", (String) m.obj);
                }
            }
        });
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void handleAlarm(UniAlarmMessageInfo push) {
        // Replaces the manager's stored message for this push. The change appears at the next
        // render.
        this.newestMsgManager.replaceMsg(push);
    }

    @Override // com.mm.android.devicemodule.contract.ChannelContract.Presenter
    public void setAlarmEnabled(final boolean enabled) {
        // Main paged load for groupId: refreshType is set to 1, deviceListCallback is replaced,
        // and setDeviceSwitch passes the enabled flag to the model.
        this.refreshType = 1;
        this.deviceListCallback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void handleBusiness(Message msg) {
                // Both branches end by hiding the loading indicator. Only the success branch
                // updates prefs, the sort state, messages, rendering and the broadcast event.
                if (msg.what == 1) {
                    PrefsStore.getInstance(((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).getContextInfo()).putBoolean("LOGIN_NEED_TO_REFRESH", false);
                    List<DHDevice> devices = (List) msg.obj;
                    // Alias of enabled. With false and an empty or null reply the view gets the
                    // empty-list toast; with true no toast is shown.
                    boolean refresh = enabled;
                    if (!refresh && (devices == null || devices.isEmpty())) {
                        ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(R.string.device_list_empty);
                    }
                    if (refresh) {
                        if (devices == null || devices.size() <= 1) {
                            DeviceListPresenter.this.sortState = DeviceMainPageHelper.ListSortState.SORT_HIDE;
                        } else {
                            // The sort state uses the same thresholds as getSortState but counts
                            // the reply, not the model's lite list. It is recomputed only when
                            // enabled is true.
                            DeviceListPresenter.this.sortState = devices.size() > DeviceMainPageHelper.PAGE_SIZE ? DeviceMainPageHelper.ListSortState.SORT_DISABLE : DeviceMainPageHelper.ListSortState.SORT_ENABLE;
                        }
                    }
                    List<DHDevice> deviceList = DeviceListPresenter.this.getDevices();
                    boolean changed = false;
                    // With enabled true, changed is set when the reply holds between 1 and
                    // PAGE_SIZE devices. Otherwise isListChanged compares the cache against the
                    // model's lite list.
                    if (enabled) {
                        if (devices != null && devices.size() != 0 && devices.size() <= DeviceMainPageHelper.PAGE_SIZE) {
                            changed = true;
                        }
                    } else {
                        changed = DeviceListPresenter.this.isListChanged(deviceList);
                    }
                    if (!(devices == null || devices.isEmpty())) {
                        // The reply is cut back to PAGE_SIZE when it holds exactly one extra
                        // entry. For example, with PAGE_SIZE n, a reply of n+1 devices becomes n.
                        if (enabled && devices.size() == DeviceMainPageHelper.PAGE_SIZE + 1) {
                            devices.remove(devices.size() - 1);
                        }
                        // Starts a second, asynchronous render that adds messages. It runs only
                        // when the reply was non-empty.
                        DeviceListPresenter.this.loadMessageDisplay(changed);
                    }
                    LogUtils.debug("deviceListTag", "渲染列表--设备详情");
                    // The first render uses the cache list from getDevices, not the reply list.
                    DeviceListPresenter.this.renderDeviceList(deviceList, DeviceListPresenter.this.sortState, changed);
                    if (DeviceListPresenter.this.groupId == DeviceMainPageHelper.INVALID_TIME) {
                        // Runs only when groupId equals INVALID_TIME.
                        DeviceAbilityUtils.onDefaultGroupListLoaded();
                    }
                    // Posted after every successful load so other listeners can refresh from the
                    // device cache.
                    EventBus.getDefault().post(new ActionEvent(ActionEvent.REFRESH_ALL_DEVICE_LIST_CACHE_ACTION));
                } else {
                    ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).showToastInfo(ErrorMessageUtils.getDetailedErrorMessage((BusinessException) msg.obj));
                }
                ((ChannelContract.View2) DeviceListPresenter.this.viewRef.get()).hideLoading();
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };
        LogUtils.debug("deviceListTag", "开始获取分页详细设备列表: " + System.currentTimeMillis() + " " + DateUtils.format(System.currentTimeMillis(), "HH:mm:ss.SSS"));
        this.model.setDeviceSwitch(this.groupId, enabled, this.deviceListCallback);
    }

    /**
     * Skipped entirely when the HOME_DEVICE_LIST_MESSAGE_DISPLAY pref is false; a missing pref
     * counts as true. The flag passed in is forwarded unchanged to the render that follows the
     * messages.
     */
    private void loadMessageDisplay(final boolean isChimeListChanged) {
        if (!PrefsStore.getInstance(((ChannelContract.View2) this.viewRef.get()).getContextInfo()).getBooleanOrDefault("HOME_DEVICE_LIST_MESSAGE_DISPLAY", true)) {
            return;
        }
        // Builds the request list from every cached device with -1L, not from groupId.
        List<BaseDeviceLite> deviceLites = DeviceAbilityUtils.toShowedDeviceList(-1L, ServiceProviders.getDeviceCacheManager().getDevices());
        this.messageDisplayCallback = new MessageCallback(this.viewRef) {
            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void handleBusiness(Message msg) {
                // Only a success with a non-null map updates the manager and triggers a render;
                // every other reply leaves the list as it is.
                if (msg.what == 1) {
                    Map<String, List<UniAlarmMessageInfo>> map = (Map) msg.obj;
                    List<DHDevice> deviceList2 = DeviceListPresenter.this.getDevices();
                    if (map != null) {
                        DeviceListPresenter.this.newestMsgManager.onNewestMsgFromServer(map);
                        LogUtils.debug("deviceListTag", "渲染列表--消息");
                        DeviceListPresenter deviceListPresenter = DeviceListPresenter.this;
                        deviceListPresenter.renderDeviceList(deviceList2, DeviceListPresenter.this.sortState, isChimeListChanged);
                    }
                }
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            protected void onFinish() {
            }

            @Override // com.mm.android.mobilecommon.base.MessageCallback
            public void onStart() {
            }
        };
        // With no devices the request is not sent, so no message render happens.
        if (deviceLites.size() > 0) {
            this.model.loadAlarmMessages(deviceLites, this.messageDisplayCallback);
        }
    }

    /**
     * Returns true on the first multi-channel device found. An empty list gives false.
     */
    private boolean hasSpecialDevice(List<DHDevice> devices) {
        for (DHDevice dhDevice : devices) {
            if (DeviceHelper.isMultiChannelDevice(dhDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the channels of each device that has a non-zero channel count and for which
     * isOnlineDevice returns false. Doorbell devices are included only when their access type is
     * PaaS, compared case-insensitively.
     */
    private List<DHChannel> collectChannels(List<DHDevice> list) {
        List<DHChannel> channelList = new ArrayList<>();
        for (DHDevice device : list) {
            if (device.getChannelNum() != 0 && !DeviceMainPageHelper.isOnlineDevice(device) && (!DeviceHelper.isDoorbellDevice(device) || DHDevice.AccessType.PaaS.name().equalsIgnoreCase(device.getAccessType()))) {
                channelList.addAll(device.getChannels());
            }
        }
        return channelList;
    }

    /**
     * Same render path as pause, but with the caller's list and changed flag, and with timestamps
     * logged before and after. The sortState2 argument is not passed on.
     */
    private void renderDeviceList(List<DHDevice> deviceList, DeviceMainPageHelper.ListSortState sortState2, boolean isListChanged) {
        LogUtils.debug("deviceListTag", "渲染设备列表开始: " + System.currentTimeMillis() + " " + DateUtils.format(System.currentTimeMillis(), "HH:mm:ss.SSS"));
        List<DHDevice> buildlist = this.newestMsgManager.requestNewestAPMsgProperty(deviceList);
        ((ChannelContract.View2) this.viewRef.get()).showDataList(buildDataInfos(buildlist), isChannelsEmpty(), isListChanged);
        LogUtils.debug("deviceListTag", "渲染设备列表结束: " + System.currentTimeMillis() + " " + DateUtils.format(System.currentTimeMillis(), "HH:mm:ss.SSS"));
    }

    private boolean isListChanged(List<DHDevice> deviceList) {
        // Returns true only when both lists exist, the lite list is non-empty and the two sizes
        // are equal. For example, 5 cached and 5 lite gives true, while 0 lite gives false.
        List<BaseDeviceLite> deviceLites = this.model.getLiteDevices(this.groupId);
        if (deviceList == null || deviceLites == null) {
            return false;
        }
        if (deviceLites.size() == 0) {
            return false;
        }
        return deviceList.size() == deviceLites.size();
    }

    /**
     * Builds one row per channel. A device with no channels gets a synthetic channel "0", unless
     * it is a shared Ax device; a shared Ax device adds its own channel list instead.
     */
    private List<DHChannel> buildChannelList(List<DHDevice> deviceList) {
        List<DHChannel> shwList = new ArrayList<>();
        for (DHDevice item : deviceList) {
            if (((DeviceAbilityUtils.isAxDevice(item) && !item.isShare()) || !DeviceAbilityUtils.isAxDevice(item))
                    && (item.getChannelNum() == 0 || item.getChannels().size() == 0)) {
                DHChannel defaultChannel = new DHChannel();
                defaultChannel.setDeviceId(item.getDeviceId());
                defaultChannel.setDhDevice(item);
                defaultChannel.setChannelId("0");
                shwList.add(defaultChannel);
            } else {
                shwList.addAll(item.getChannels());
            }
            // A synthetic channel "-1" is appended for every Ax device except a shared one with no
            // APs. For example, an unshared Ax device with no channels yields "0" then "-1".
            if (!DeviceAbilityUtils.isAxDevice(item) || (item.isShare() && item.getAps().size() == 0)) {
            } else {
                DHChannel apChannel = new DHChannel();
                apChannel.setDeviceId(item.getDeviceId());
                apChannel.setDhDevice(item);
                apChannel.setChannelId("-1");
                shwList.add(apChannel);
            }
        }
        return shwList;
    }
}
