/*
 * Runs a device's main page. It binds a DHDevice and decides whether the device shows as offline.
 * It builds the channel, repeater and AP groups for the view. It forwards camera, alarm, siren,
 * delete and upgrade requests to the talk manager or to the service providers, and MessageCallback
 * results drive the view. It also runs two-way talk: toggleTalk starts a session and reports a
 * start event, the SDK answers through onTalkResult, and that method reports the outcome and
 * queues a message that handleTalkState turns into UI state and flow accounting. The device,
 * isTalking and isCountDown are shared across these paths, one-second handler messages drive the
 * siren countdown, and unInit empties the handler and stops any talk.
 */
package com.mm.android.devicemodule.apsettings.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.talk.TalkControl;
import com.mm.android.devicemodule.talk.TalkControlImpl;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper.ChildType;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfo;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfoGroup;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.jjevent.bean.AndroidTalkResult;
import com.mm.android.mobilecommon.jjevent.bean.AndroidTalkStart;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.HandlerUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ReportParams;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the page view contract and F the talk control type. F comes from initTalkManager through an
 * unchecked cast, so a subclass that needs a different F must override that method.
 */
public class DeviceTalkPresenter<T extends DeviceMainPageContract.View2, F extends TalkControl> extends BasePresenter<T> implements DeviceMainPageContract.Presenter, LCSDK_TalkerListener {
    /**
     * The what codes read by the handler built in initHandler: MSG_TICK and MSG_TICK_END drive the
     * siren countdown, and the last three carry the talk outcome chosen in onTalkResult.
     */
    static final int MSG_TICK = 1001;
    static final int MSG_TICK_END = 1002;
    static final int MSG_TALK_READY = 1003;
    static final int MSG_TALK_ERROR = 1004;
    static final int MSG_STOP_TALK = 1005;

    /**
     * Seconds left on the siren countdown. It is set from the device status, lowered once per
     * tick, and set to -1 by resetCountDown, which the view receives as "no countdown".
     */
    private int countDownTime = 0;
    /**
     * True while a countdown is running. It also picks the stopSiren or startSiren branch in
     * toggleSiren.
     */
    protected boolean isCountDown = false;
    /**
     * Set only once the SDK reports talk as ready (handleTalkState). It is cleared on stop, on
     * failure and in unInit.
     */
    protected boolean isTalking = false;
    protected DHDevice device;
    /**
     * Single handler for tick and talk-state messages. It is null after unInit.
     */
    protected MessageCallback handler;
    /**
     * Callback of the pending upgrade-status query. It is released before a new query and in
     * unInit.
     */
    private MessageHandler upgradeCallback;
    /**
     * Name given to the last toggleTalk call. When not empty it serves as the SIP id and is used
     * to rename the device once talk is ready.
     */
    private String deviceName;
    protected F talkManager;

    /**
     * Request id of the talk attempt in progress. onTalkResult reports a result event only while
     * this is non-empty, and both handleTalkState paths clear it.
     */
    private String talkReqId = "";
    /**
     * Time the start event was stamped, used to work out the result's cost.
     */
    private long talkReqStartTime = 0;
    /**
     * Time talk became ready. Zero means no flow is being measured, so onDataLength ignores data
     * and stopTalkFlowReport sends nothing.
     */
    long flowStartTime = 0;
    /**
     * Bytes counted by onDataLength since flowStartTime.
     */
    long flowSize = 0;

    /**
     * Channel description attached to both the start and the result events of the current request.
     */
    TalkChannelInfo channelInfo;

    /**
     * Serialized as a JSON object with the one-letter keys below and embedded in the talk start
     * and result events.
     */
    class TalkChannelInfo {
        // Serialized keys are kept as the reported event format expects them
        @SerializedName("a")
        String deviceId;
        @SerializedName("b")
        int channelType;
        @SerializedName("c")
        boolean audioEncodeControl;
        @SerializedName("d")
        boolean talkSecure;
        @SerializedName("e")
        boolean isNonPaas;
        @SerializedName("f")
        boolean hsEncrypt;

        @Override
        public String toString() {
            // HTML escaping is turned off, so characters such as '<' or '=' stay literal in the
            // JSON rather than becoming unicode escapes.
            return new GsonBuilder().disableHtmlEscaping().create().toJson(this).toString();
        }
    }

    /**
     * Groups last built by getChannelItems. deleteChild edits them in place, and each
     * getChannelItems call clears them and fills them again.
     */
    protected List<ChildInfoGroup> childGroups = new ArrayList<>();

    /**
     * initTalkManager runs before initHandler. Both run from the base-class side of construction,
     * so an override of initTalkManager sees subclass fields not yet initialised.
     */
    public DeviceTalkPresenter(T view) {
        super(view);
        initTalkManager();
        initHandler();
    }

    /**
     * Starts the countdown from a device status reply. The remaining time is the device's
     * countdown minus half the seconds elapsed since the reply's client local time.
     */
    private void onCountDownMessage(Message msg) {
        SoundCameraStatusInfo result = (SoundCameraStatusInfo) msg.obj;
        if (result != null) {
            // The millisecond difference is cast to int, then divided by 1000 and by 2. For
            // example, 6000 ms elapsed gives 6000/1000/2 = 3, so a device countdown of 60 shows as
            // 57.
            int time = (int) (System.currentTimeMillis() - result.getClientLocalTime()) / 1000 / 2;
            countDownTime = result.getCountDownTime() - time;
            T view = viewRef.get();
            view.showCountdown(countDownTime);
            // At zero or below the view still shows the value, but no tick is scheduled and
            // isCountDown stays as it was.
            if (countDownTime > 0) {
                isCountDown = true;
                HandlerUtils.sendDelayedMessage(handler, MSG_TICK, 1000, true);
            }
        }
    }

    /**
     * Tick messages keep the countdown moving, and the three talk messages sent by onTalkResult
     * all go to handleTalkState.
     */
    private void initHandler() {
        handler = new MessageCallback(viewRef) {
            @Override
            protected void onResult(Message msg) {
                switch (msg.what) {
                    case MSG_TICK:
                        tickCountDown();
                        break;
                    case MSG_TICK_END:
                        resetCountDown();
                        break;
                    case MSG_TALK_READY:
                    case MSG_TALK_ERROR:
                    case MSG_STOP_TALK:
                        handleTalkState(msg.what);
                        break;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            protected void onFinish() {

            }
        };
    }

    /**
     * Only true for a C26EI device when the account's country equals "CA", ignoring case.
     * showUpgradeInfo uses it to force one specific upgrade.
     */
    private boolean isC26EIInCountry(DHDevice dhDevice) {
        return null != dhDevice && DHDevice.DeviceType.C26EI == dhDevice.getType() && ("CA".equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserInfo().getCountry()));
    }

    /**
     * True when a custom-encrypt device has no cached talk credential. toggleTalk then asks for a
     * password instead of starting.
     */
    private boolean isTalkTargetMissing(String talkId) {
        return DeviceHelper.isCustomEncryptDevice(device) && TextUtils.isEmpty(talkId);
    }

    /**
     * Clears the request tracking in every case. A flow event is sent only if talk had become
     * ready and the SDK stream mode is 0, which onTalkResult reports as P2P.
     */
    private void stopTalkFlowReport() {
        talkReqId = "";
        talkReqStartTime = 0;
        channelInfo = null;
        if (flowStartTime != 0 && LCSDK_Talk.getCurStreamMode() == 0) {
            long flowEndTime = System.currentTimeMillis();
            // Duration is in milliseconds and size in whole mebibytes by integer division. For
            // example, 3,000,000 bytes gives 3000000/1024/1024 = 2.
            EventReporter.reportRaw(EventBean.EventType.flow.type, flowStartTime, flowEndTime, ReportParams.buildOperationQuery(device.getDeviceId(), "0", "p2pTalk", "" + (flowEndTime - flowStartTime), "" + flowSize / 1024 / 1024, "rtsp"));
            flowStartTime = 0;
            flowSize = 0;
        }
    }

    /**
     * Binding a device redraws the page and expands every child group.
     */
    @Override
    public void bindDevice(DHDevice device) {
        this.device = device;
        refreshDeviceView(true);
    }

    /**
     * On success, a firmware upgrade is offered unless the user chose never to be reminded about
     * this exact version for this device. On failure, the error tip is shown.
     */
    private void checkFirmwareUpgrade() {
        ServiceProviders.getDeviceProvider().checkDeviceUpgrade(device.getDeviceId(), new MessageCallback(viewRef) {
            @Override
            public void onResult(Message msg) {
                if (msg.what == 1) {
                    UpgradeInfo info = (UpgradeInfo) msg.obj;
                    if (info != null && info.isCanBeUpgrade()) {
                        // The never-remind preference is kept per device id. It is compared with
                        // the version offered, so a newer version is offered again.
                        String lastUpdateVersion = PrefsStore.getInstance(viewRef.get().getContextInfo()).getString("FIRMWARE_UPDATE_NEVER_REMIND_" + device.getDeviceId());
                        if (lastUpdateVersion.equals(info.getUpgradeVersion())) {
                            return;
                        }
                        showUpgradeInfo(info);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
                }
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        });
    }

    /**
     * A device is shown offline when its status is "offline", except that a P2P recorder device is
     * always treated as online. The same flag enables the camera switch and scene mode. The
     * argument is passed to refreshChildren to decide whether the groups are expanded.
     */
    private void refreshDeviceView(boolean refresh) {
        boolean isOffline = "offline".equalsIgnoreCase(device.getStatus());
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType()) && DeviceHelper.isRecorderDevice(device)) {
            isOffline = false;
        }
        boolean canClickable = !isOffline;
        T deviceMainPageView = viewRef.get();
        deviceMainPageView.showDeviceName(device.getName());
        deviceMainPageView.showStatusIcons();
        deviceMainPageView.showOffline(isOffline);
        // hasCameraOff tells the view whether any channel's camera is not on.
        deviceMainPageView.setCameraSwitchEnabled(canClickable, hasCameraOff());
        if (canClickable) {
            showSceneMode();
        }
        refreshChildren(refresh);
    }

    /**
     * Only checked while the status is "online", and skipped for shared, non-PaaS and L871
     * devices, for devices that can't be upgraded, and outside senior mode.
     */
    @Override
    public void checkForUpgrade() {
        if ("online".equalsIgnoreCase(device.getStatus())) {
            boolean checkUpgrade = !device.isShare() && device.isCanBeUpgrade() && !device.isNonPaasDevice()
                    && DeviceAbilityUtils.isSeniorMode()
                    && !DeviceHelper.isL871Device(device);
            if (checkUpgrade) {
                checkFirmwareUpgrade();
            }
        }
    }

    /**
     * Guards refreshDevice so that a second request is ignored until the first result arrives.
     */
    protected boolean isDoingLoadNewInfo = false;

    @Override
    public void refreshDevice(boolean pullToRefresh) {
        // Overlapping refreshes return at once. The flag is cleared in onResult on both success
        // and failure.
        if (isDoingLoadNewInfo) {
            return;
        }
        isDoingLoadNewInfo = true;
        viewRef.get().setLoading(true);
        // Without pull-to-refresh, the progress indicator is hidden here and the progress dialog
        // is cancelled in onFinish.
        if (!pullToRefresh) {
            viewRef.get().hideProgress();
        }
        MessageCallback callback = new MessageCallback(viewRef) {
            @Override
            protected void onResult(Message msg) {
                if (msg.what == 1) {
                    DHDevice tempDevice = (DHDevice) msg.obj;
                    if (tempDevice != null) {
                        // The fetched device replaces the bound one, and the page is redrawn
                        // without expanding the groups.
                        device = tempDevice;
                        refreshDeviceView(false);
                    }

                } else {
                    viewRef.get().showToastInfo(R.string.device_module_device_is_offline);
                }
                isDoingLoadNewInfo = false;
                viewRef.get().setLoading(false);
                viewRef.get().hideLoading();
            }

            @Override
            public void onStart() {

            }

            @Override
            protected void onFinish() {
                viewRef.get().hideLoading();
                if (!pullToRefresh) {
                    viewRef.get().cancelProgressDialog();
                }
            }
        };
        // The third argument is passed as true to the talk manager's refreshDevice.
        talkManager.refreshDevice(device.getDeviceId(), callback, true);
    }

    @Override
    public boolean isCountingDown() {
        return isCountDown;
    }

    /**
     * True only for a cached AP whose type is not AlarmBell and whose IO type is "in", ignoring
     * case. A missing AP gives false.
     */
    @Override
    public boolean isInputAp(String deviceId, String apId) {
        DHAp ap = ServiceProviders.getDeviceCacheManager().getAp(deviceId, apId);
        return ap != null && !ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name()) && DHAp.IoType.in.name().equalsIgnoreCase(ap.getIoType());
    }

    /**
     * Returns true when there is no device, when there are no channels, or when any one channel's
     * camera status is not "on". For example, channels with statuses on and off give true.
     */
    @Override
    public boolean hasCameraOff() {
        if (device == null) {
            return true;
        }
        List<DHChannel> channels = device.getChannels();
        if (channels == null || channels.size() == 0) {
            return true;
        }

        for (DHChannel channel : channels) {
            if (!DHChannel.CameraStatus.on.name().equalsIgnoreCase(channel.getCameraStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds childGroups from the bound device. The groups are added in the order channel group,
     * repeater group, AP group, and any empty group is left out. deleteChild relies on this order
     * when it treats the first group as the main one.
     */
    @Override
    public List<ChildInfoGroup> getChannelItems() {
        childGroups.clear();
        List<DHChannel> channels = device.getChannels();
        List<DHAp> aps = device.getAps();
        // Ax devices build channel items too, but only a multi-channel device adds the channel
        // group (see below).
        boolean isMultiChannel = DeviceHelper.isMultiChannelDevice(device) || DeviceAbilityUtils.isAxDevice(device);
        if (isMultiChannel) {
            ChildInfoGroup groupItem = new ChildInfoGroup(ChildType.CHANNEL);
            if (channels != null && channels.size() > 0) {
                List<ChildInfo> children = new ArrayList<>();
                for (DHChannel channel : channels) {
                    ChildInfo item = new ChildInfo();
                    item.setChildType2(ChildType.CHANNEL);
                    // Position holds the total channel count, not the item's index.
                    item.setPosition(channels.size());
                    item.setParentId(channel.getChannelName());
                    item.setSerialNumber(channel.getStatus());
                    item.setId(channel.getChannelId());
                    item.setName(channel.getDeviceId());
                    // The serial number is set a second time here: "offline" when the whole device
                    // is offline, otherwise the channel status.
                    if ("offline".equalsIgnoreCase(device.getStatus())) {
                        item.setSerialNumber("offline");
                    } else {
                        item.setSerialNumber(channel.getStatus());
                    }
                    // The channel count field carries the lowest electric value, or -1 when the
                    // channel has no electric info.
                    item.setChannelCount(channel.getElectricInfo() != null ? channel.getElectricInfo().getMinElectric() : -1);
                    item.setDescription(channel.getElectricType());
                    item.setVersion(channel.getWifiIntensity());
                    item.setUrl(channel.getWifiSigStrength());
                    item.setModel(channel.getWifiLinkEnable());
                    item.setMac(channel.getSnoozeStatus());
                    item.setStarred(channel.isShared());
                    item.setStatus(channel.getChannelDevModel());
                    item.setAddress(device.getCatalog());
                    item.setUuid(TextUtils.isEmpty(channel.getAbility()) ? "" : channel.getAbility());
                    children.add(item);
                }
                groupItem.setChildren(children);
            }
            if (DeviceHelper.isMultiChannelDevice(device)) {
                if (null != groupItem.getChildren() && groupItem.getChildren().size() > 0) {
                    childGroups.add(groupItem);
                }
            }
        }
        // AP rows are built for AGW, Ax or multi-channel devices. An AP whose model is an Ax AP
        // model goes to the repeater group, and all other APs go to the AP group.
        if ((DeviceAbilityUtils.isAgwDevice(device) || DeviceAbilityUtils.isAxDevice(device) || DeviceHelper.isMultiChannelDevice(device))) {
            ChildInfoGroup groupItem = new ChildInfoGroup(ChildType.AP);
            // Both groups start as AP type. The repeater group is retyped to REPEATER only when
            // the device has APs.
            ChildInfoGroup RepeaterItem = new ChildInfoGroup(ChildType.AP);
            if (aps != null && aps.size() > 0) {
                List<ChildInfo> children = new ArrayList<>();
                List<ChildInfo> repeaters = new ArrayList<>();
                for (DHAp ap : aps) {
                    ChildInfo item = new ChildInfo();
                    item.setApInfo(ap);
                    item.setChildType2(ChildType.AP);
                    item.setPosition(aps.size());
                    item.setParentId(ap.getApName());
                    item.setSerialNumber(ap.getApStatus());
                    item.setId(ap.getApId());
                    item.setName(ap.getDeviceId());
                    if ("offline".equalsIgnoreCase(device.getStatus())) {
                        item.setSerialNumber("offline");
                    } else {
                        item.setSerialNumber(ap.getApStatus());
                    }
                    item.setAddress(device.getCatalog());
                    item.setStatus(device.getDeviceModelName());
                    item.setEnabled(DHAp.ApEnable.on.name().equalsIgnoreCase(ap.getApEnable()));
                    item.setTitle(ap.getApType());
                    item.setUuid(TextUtils.isEmpty(ap.getApCapacity()) ? "" : ap.getApCapacity());
                    if (DeviceHelper.isAxApModel(ap.getApModel())) {
                        repeaters.add(item);
                    } else {
                        children.add(item);
                    }
                }
                groupItem.setChildren(children);
                groupItem.setChildType(ChildType.AP);
                RepeaterItem.setChildren(repeaters);
                RepeaterItem.setChildType(ChildType.REPEATER);
            }
            // The repeater group is added before the AP group under the same condition. A device
            // matched above only by isMultiChannelDevice, without multiple channels, builds these
            // rows but adds neither group.
            if (((DeviceAbilityUtils.isAgwDevice(device) && !DeviceAbilityUtils.isAxDevice(device)) || (DeviceAbilityUtils.isAxDevice(device)) || DeviceAbilityUtils.hasMultipleChannels(device))) {
                if (null != RepeaterItem.getChildren() && RepeaterItem.getChildren().size() > 0) {
                    childGroups.add(RepeaterItem);
                }
            }
            if (((DeviceAbilityUtils.isAgwDevice(device) && !DeviceAbilityUtils.isAxDevice(device)) || (DeviceAbilityUtils.isAxDevice(device)) || DeviceAbilityUtils.hasMultipleChannels(device))) {
                if (null != groupItem.getChildren() && groupItem.getChildren().size() > 0) {
                    childGroups.add(groupItem);
                }
            }
        }
        return childGroups;
    }

    /**
     * The argument comes from the caller of refreshDeviceView: true from bindDevice and
     * reloadDevice, false after a refresh or a delete.
     */
    protected void refreshChildren(boolean isSelectedFirst) {
        viewRef.get().showChannelList(getChannelItems());
        if (isSelectedFirst) {
            viewRef.get().expandAllGroups();
        }
    }

    /**
     * The progress dialog is shown before the request and cancelled in onFinish. A failure shows
     * the error tip from the BusinessException.
     */
    @Override
    public void setChannelCloseCamera(String deviceId, String channelId, boolean enable) {
        viewRef.get().showProgressDialog();
        MessageCallback callback = new MessageCallback(viewRef) {

            @Override
            protected void onResult(Message msg) {
                if (msg.what != 1) {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
                } else {
                    viewRef.get().showToastInfo(enable ? R.string.ib_cancel_success : R.string.ib_cancel_failed);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        talkManager.setCloseCamera(deviceId, channelId, enable, callback);
    }

    /**
     * The scene mode control is only shown for devices with the SceneMode ability. It gets the
     * online flag and the current mode.
     */
    protected void showSceneMode() {
        if (device.hasAbility("SceneMode")) {
            viewRef.get().showSceneMode(device.isOnline(), device.getSceneMode());
        }
    }

    /**
     * Each getChannelItems call here rebuilds childGroups. Returns the child count of the first
     * REPEATER group, or 0 when there is none or its children are null.
     */
    @Override
    public int getRepeaterCount() {
        if (getChannelItems().size() == 0) {
            return 0;
        }
        int count = 0;
        for (ChildInfoGroup item : getChannelItems()) {
            if (item.getChildType() == ChildType.REPEATER) {
                if (null != item.getChildren()) {
                    count = item.getChildren().size();
                }
                break;
            }
        }
        return count;
    }

    /**
     * Same approach as getRepeaterCount, for the first group typed AP.
     */
    @Override
    public int getApCount() {
        if (getChannelItems().size() == 0) {
            return 0;
        }
        int count = 0;
        for (ChildInfoGroup item : getChannelItems()) {
            if (item.getChildType() == ChildType.AP) {
                if (null != item.getChildren()) {
                    count = item.getChildren().size();
                }
                break;
            }
        }
        return count;
    }

    /**
     * Counts channels whose ability set includes CloseCamera. Returns 0 without a device.
     */
    @Override
    public int getCloseCameraChannelCount() {
        if (device == null) {
            return 0;
        }
        int count = 0;
        List<DHChannel> channels = device.getChannels();
        for (DHChannel icon : channels) {
            if (icon.hasAbilityInDevice("CloseCamera")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Called on each MSG_TICK. For example, from 2 the view shows 1, and the next tick reaches 0,
     * ends the countdown and queues MSG_TICK_END one second later.
     */
    protected void tickCountDown() {
        countDownTime--;
        if (countDownTime <= 0) {
            isCountDown = false;
            // The view does not get 0. It gets -1 from resetCountDown once MSG_TICK_END arrives.
            HandlerUtils.sendDelayedMessage(handler, MSG_TICK_END, 1000, true);
        } else {
            T view = viewRef.get();
            view.showCountdown(countDownTime);
            HandlerUtils.sendDelayedMessage(handler, MSG_TICK, 1000, true);
        }
    }

    /**
     * The default control is TalkControlImpl, cast unchecked to F.
     */
    protected void initTalkManager() {
        talkManager = (F) new TalkControlImpl();
    }

    /**
     * Turns off the alarm of the bound device's APs. Success is silent. Error codes 12 and 11 show
     * the server's error tip, and any other error shows the generic offline message.
     */
    @Override
    public void silenceAlarm() {
        MessageCallback queryOneCallback = new MessageCallback(viewRef) {

            @Override
            public void onResult(Message msg) {
                if (msg.what != 1) {
                    if (msg.arg1 == 12 || msg.arg1 == 11) {
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
                    } else {
                        viewRef.get().showToastInfo(R.string.device_module_offline_error);
                    }
                }
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        talkManager.setApAlarmEnable(device.getDeviceId(), false, queryOneCallback);
    }

    /**
     * Both tick expiry and a successful stopSiren end here. The value -1 tells the view there is
     * no countdown.
     */
    protected void resetCountDown() {
        countDownTime = -1;
        viewRef.get().showCountdown(countDownTime);
    }

    @Override
    public boolean isSharedDevice() {
        return device.isShare();
    }

    /**
     * Runs on the handler for the message chosen in onTalkResult.
     */
    protected void handleTalkState(int state) {
        if (state == MSG_TALK_READY) {
            talkReqId = "";
            talkReqStartTime = 0;
            channelInfo = null;
            // Clearing the request tracking first means later SDK results for this request are not
            // reported again.
            LCSDK_Talk.playSound();
            LCSDK_Talk.startSampleAudio();
            viewRef.get().setTalkButtonSelected(true);
            viewRef.get().showToastInfo(R.string.device_module_talk_ok);
            viewRef.get().dismissPasswordDialog();
            // Starts flow measurement. From now on onDataLength adds to flowSize.
            flowStartTime = System.currentTimeMillis();
            // With a countdown running, toggleSiren takes the stopSiren branch, and its
            // success ends the countdown.
            if (isCountDown) {
                toggleSiren();
            }
            // isTalking is set only after toggleSiren, so toggleSiren's stop-talk step is not
            // taken for a session that was not already marked active.
            isTalking = true;
            if (!TextUtils.isEmpty(deviceName)) {
                // A name supplied to toggleTalk is applied to the device once talk succeeds.
                talkManager.renameDevice(device.getDeviceId(), deviceName);
            }
        } else {
            // Both stop and error tear the session down and send any pending flow report before
            // updating the view.
            talkManager.stopAllTalk();
            stopTalkFlowReport();
            // MSG_STOP_TALK reopens the password dialog with the talking-status message.
            // MSG_TALK_ERROR passes 0 to showPasswordError.
            if (state == MSG_STOP_TALK) {
                viewRef.get().showPasswordDialog();
                viewRef.get().showPasswordError(R.string.device_module_device_storage_status_talking);
            } else {
                viewRef.get().showPasswordError(0);
            }
            isTalking = false;
            viewRef.get().setTalkButtonSelected(false);
            viewRef.get().showToastInfo(R.string.device_module_talk_fail);
        }
    }

    /**
     * Acts as a toggle: it stops an active session, otherwise it starts one. Starting shows the
     * progress dialog, and onTalkResult cancels it when the SDK answers.
     */
    @Override
    public void toggleTalk(String deviceName) {
        this.deviceName = deviceName;
        // Stopping is local and immediate. No SDK result is waited for.
        if (isTalking) {
            talkManager.stopAllTalk();
            stopTalkFlowReport();
            isTalking = false;
            viewRef.get().setTalkButtonSelected(false);
            viewRef.get().showToastInfo(R.string.device_module_stop_voice);
        } else {
            String encryptPassword = ServiceProviders.getDeviceProvider().getCachedPassword(device.getDeviceId());
            // A custom-encrypt device with no cached credential and no name given opens the
            // password dialog and does not start.
            if (isTalkTargetMissing(encryptPassword) && TextUtils.isEmpty(deviceName)) {
                viewRef.get().showPasswordDialog();
                return;
            }
            // A non-empty name wins. Otherwise a custom-encrypt device uses its cached credential
            // and any other device uses its id. This value reaches the SDK only for HSEncrypt
            // devices.
            String deviceSipId = TextUtils.isEmpty(this.deviceName) ? (DeviceHelper.isCustomEncryptDevice(device) ? encryptPassword : device.getDeviceId()) : deviceName;
            viewRef.get().showProgressDialog();
            boolean isHsEncrypted = device.hasAbility("HSEncrypt");
            boolean hasAudioEncodeControlV2 = device.hasAbility("AudioEncodeControlV2");
            // Passed to the SDK and the event as multiChannel when the device has more than one
            // channel.
            boolean multiChannel = device.getChannelNum() > 1;
            // The same request id is used for the start event, the SDK and the later result event.
            String requestId = ServiceProviders.getStatisticsProvider().getRequestId();
            AndroidTalkStart start = new AndroidTalkStart();
            start.requestid = requestId;
            talkReqId = requestId;
            start.networkType = NetworkUtils.isWifiConnected(viewRef.get().getContextInfo().getApplicationContext()) ? "WIFI" : "WWAN";
            start.talkProtocolOnStart = "P2P";
            start.time = System.currentTimeMillis();


            // Channel type is 0 and talkSecure is false for every request built here.
            TalkChannelInfo info = new TalkChannelInfo();
            info.channelType = 0;
            info.deviceId = device.getDeviceId();
            info.audioEncodeControl = hasAudioEncodeControlV2;
            info.hsEncrypt = isHsEncrypted;
            info.talkSecure = false;
            info.isNonPaas = device.isNonPaasDevice();

            channelInfo = info;
            start.channelInfo = channelInfo;

            start.isOptHandleOk = false;
            start.talkToChannel = "device";
            start.call = "talk";
            start.isMultiChannel = multiChannel;

            LogUtils.logFormatted("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "startTalk requestid = ", requestId);

            // Stored so that onTalkResult can work out the cost of the attempt.
            talkReqStartTime = start.time;
            EventReporter.reportClientEvent(EventBean.EventType.AndroidTalkStart.type, start.toString());

            LCSDK_Talk.setRequestId(requestId);
            // The stored RTSP username and password are decrypted with the device id as the second
            // argument. This presenter is passed as the listener, so SDK callbacks arrive in the
            // listener methods below.
            talkManager.startTalk(device.isNonPaasDevice(), device.getDeviceId(),
                    StringCryptoUtils.decryptRtspAuth(device.getDeviceUsername(), device.getDeviceId()),
                    StringCryptoUtils.decryptRtspAuth(device.getDevicePassword(), device.getDeviceId()),
                    isHsEncrypted,
                    isHsEncrypted ? deviceSipId : "",
                    false, hasAudioEncodeControlV2, multiChannel, device.getStreamEntryAddr(), this);
        }
    }

    @Override
    public void startUpgrade() {
        boolean isWifi = DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType());

    }

    /**
     * Only one status query stays pending, because the previous callback is released first.
     */
    @Override
    public void showUpgradeInfo(UpgradeInfo info) {
        if (upgradeCallback != null) {
            upgradeCallback.release();
            upgradeCallback = null;
        }
        upgradeCallback = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (msg.what == 1) {
                    UpgradeStatusInfo tempInfo = (UpgradeStatusInfo) msg.obj;
                    if (tempInfo != null) {
                        if ("idle".equalsIgnoreCase(tempInfo.getStatus())) {

                            // An idle device gets the forced dialog if the app marks the upgrade
                            // as forced, or for that version marker on a C26EI device whose user's
                            // country is CA. Otherwise it gets the optional dialog. A non-idle
                            // status shows nothing.
                            if ("true".equalsIgnoreCase(info.getIsAppForced()) || (info.getUpgradeVersion().contains("191031") && isC26EIInCountry(device))) {
                                viewRef.get().showUpgradeDialog(device.getDeviceId(), info);
                                return;
                            }
                            viewRef.get().showOptionalUpgradeDialog(info.getUpgradeDescription(), info.getUpgradeVersion());

                        }
                    }
                } else {
                    // Error code 3064 returns without a toast.
                    if (msg.arg1 == 3064) {
                        return;
                    }
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };
        ServiceProviders.getDeviceProvider().queryUpgradeStatus(device.getDeviceId(), upgradeCallback);
    }

    /**
     * Clears the stored name, stops any talk with its flow report, drops queued ticks and talk
     * messages, and releases the pending upgrade callback.
     */
    @Override
    public void unInit() {
        deviceName = "";
        if (isTalking) {
            talkManager.stopAllTalk();
            stopTalkFlowReport();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // 释放msg 和 callback
            handler = null;
        }
        if (upgradeCallback != null) {
            // Pending callbacks are removed before release, and the field is nulled so that a
            // later showUpgradeInfo starts fresh.
            upgradeCallback.removeCallbacks(null);
            upgradeCallback.release();
            upgradeCallback = null;
        }
    }

    /**
     * On success the device is read again from the cache. position -1 clears the first group.
     * Otherwise the item at that index is removed from the first group of the matching type. An
     * empty first group then shows the success view.
     */
    @Override
    public void deleteChild(int position, String childId, String deviceId, boolean deleteCloudRecords, ChildType childType) {
        MessageCallback callback = new MessageCallback(viewRef) {
            @Override
            protected void onResult(Message msg) {
                if (msg.what == 1) {
                    DHDevice rebindDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                    if (rebindDevice != null) {
                        device = rebindDevice;
                        if (position != -1) {
                            for (int i = 0; i < childGroups.size(); i++) {
                                // Matches the group by the enum name and removes by index from the
                                // first matching group only. A position outside that group's list
                                // is not checked here.
                                if (childGroups.get(i).getChildType().name().equals(childType.name())) {
                                    childGroups.get(i).getChildren().remove(position);
                                    break;
                                }
                            }
                            viewRef.get().notifyChildrenChanged();
                        } else {
                            childGroups.get(0).getChildren().clear();
                            viewRef.get().notifyChildrenChanged();
                        }
                        if (childGroups.get(0).getChildren().isEmpty()) {
                            viewRef.get().refreshChildStates();
                            viewRef.get().showAddHubButton(true);
                        }
                    }
                    // Runs on every success, even when the cache has no device. It rebuilds
                    // childGroups, so the in-place removal above only affects the view until this
                    // redraw.
                    refreshDeviceView(false);
                } else {
                    viewRef.get().showToastInfo(R.string.device_module_operation_failed);
                }
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        // Channels go through unbindRemoteDevice, and every other child type through deleteAp.
        if (childType == ChildType.CHANNEL) {
            talkManager.unbindRemoteDevice(deviceId, childId, deleteCloudRecords, callback);
        } else {
            talkManager.deleteAp(deviceId, childId, callback);
        }
    }

    /**
     * Swaps in the control's copy of the device and redraws with groups expanded. An unknown id
     * leaves the page unchanged.
     */
    @Override
    public void reloadDevice(String deviceId) {
        DHDevice newDevice = talkManager.getDeviceById(deviceId);
        if (newDevice != null) {
            device = newDevice;
            refreshDeviceView(true);
        }
    }

    @Override
    public void onAudioReceive(byte[] buffer, int bufferLength, int audioType, int audioSampleRate, int audioCodecId) {

    }

    @Override
    public void onAudioRecord(byte[] buffer, int bufferLength, int reserved, int audioSampleRate, int audioCodecId) {

    }

    /**
     * Bytes are only counted after talk is ready. Before that, flowStartTime is 0.
     */
    @Override
    public void onDataLength(int dataLength) {
        if (flowStartTime != 0) {
            flowSize += dataLength;
        }
    }

    @Override
    public void onIVSInfo(String s, long l, long l1, long l2) {

    }

    @Override
    public void onTalkLogMessage(String s) {
        LogUtils.logFormatted("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onTalkLogMessage ", s);
    }

    @Override
    public void onTalkPlayReady() {

    }

    /**
     * Called by the SDK for the outcome of startTalk. It reports the result event for the current
     * request, cancels the progress dialog, and queues a state message for handleTalkState.
     */
    @Override
    public void onTalkResult(String code, int type) {
        // Nothing is reported or queued once the view is gone or inactive.
        if (viewRef == null || viewRef.get() == null || !viewRef.get().isViewActive()) {
            return;
        }
        // Only the first result handled for a request is reported, because handleTalkState clears
        // talkReqId on every path.
        if (!TextUtils.isEmpty(talkReqId)) {
            long talkReqEndTime = talkReqStartTime;

            AndroidTalkResult result = new AndroidTalkResult();
            result.requestid = talkReqId;
            result.talkProtocolOnBegin = LCSDK_Talk.getCurStreamMode() != 0 ? "MTS" : "P2P";
            result.time = System.currentTimeMillis();
            result.channelInfo = channelInfo;
            result.type = type;
            result.code = code;
            // Cost is the result time minus the start event time. For example, a start at 1000 and
            // a result at 3500 give 2500 ms.
            result.cost = result.time - talkReqEndTime;

            LogUtils.logFormatted("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onTalkResult requestid = ", talkReqId);
            EventReporter.reportClientEvent(EventBean.EventType.AndroidTalkResult.type, result.toString());
        }
        viewRef.get().cancelProgressDialog();
        Message msg;
        // Ready when code "4" comes with type 0 or code "0" with type 3. Stop when code "7" comes
        // with type 0, for code "209009" with any type, or when code "209000" comes with type 14.
        // Every other pair is an error.
        if ((TextUtils.equals(code, "4") && type == 0) || (TextUtils.equals(code, "0") && type == 3)) {
            msg = this.handler.obtainMessage(MSG_TALK_READY);
        } else if ((TextUtils.equals(code, "7") && type == 0)
                || TextUtils.equals(code, "209009")
                || (TextUtils.equals(code, "209000") && type == 14)) {
            msg = this.handler.obtainMessage(MSG_STOP_TALK);
        } else {
            msg = this.handler.obtainMessage(MSG_TALK_ERROR);
        }
        // The outcome is queued on the handler rather than handled inline, so the view changes
        // happen in handleTalkState through onResult.
        msg.sendToTarget();
    }

    @Override
    public void onTalkStreamLogInfo(String s) {

    }

    /**
     * Reads the device's siren status, stamped with the current local time as a compact
     * year-month-day 'T' hour-minute-second string. A successful reply starts or resumes the
     * countdown.
     */
    @Override
    public void querySirenCountdown() {
        MessageCallback callback = new MessageCallback(viewRef) {
            @Override
            protected void onResult(Message msg) {
                if (msg.what == 1) {
                    onCountDownMessage(msg);
                }
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        talkManager.getSoundCameraStatus(device.getDeviceId(), DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"), callback);
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    /**
     * False for an empty id or when no device is bound.
     */
    @Override
    public boolean isCurrentDevice(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && device != null && deviceId.equals(device.getDeviceId());
    }

    /**
     * Any active talk is stopped first through toggleTalk(""), which also clears the stored
     * name. With no countdown, startSiren is sent and success starts the countdown. With a
     * countdown, stopSiren is sent and success ends it.
     */
    @Override
    public void toggleSiren() {
        if (isTalking) {
            // stop talk
            toggleTalk("");
        }
        MessageCallback callback = new MessageCallback(viewRef) {

            @Override
            protected void onResult(Message msg) {
                if (msg.what == 1) {
                    if (!isCountDown) {
                        onCountDownMessage(msg);
                    } else {
                        isCountDown = false;
                        resetCountDown();
                    }
                } else {
                    // Error codes 23030 and 12 show the server's message. Other failures show the
                    // wake-failure or shut-failure tip, chosen by isCountDown when the result
                    // arrives.
                    if (msg.arg1 == 23030 || msg.arg1 == 12) {
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    } else {
                        viewRef.get().showToastInfo(!isCountDown ? R.string.device_module_wake_fail_tip : R.string.device_module_shut_fail_tip);
                    }
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

        };
        if (!isCountDown) {
            talkManager.startSiren(device.getDeviceId(), DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"), callback);
        } else {
            talkManager.stopSiren(device.getDeviceId(), callback);
        }
    }

    /**
     * The channel ids come from the bound device. The list is empty when no device is bound, and
     * the request goes to the deviceId argument.
     */
    @Override
    public void setAllChannelsCloseCamera(String deviceId, boolean enable) {
        List<String> channelIds = new ArrayList<>();
        if (device != null) {
            for (DHChannel channel : device.getChannels()) {
                channelIds.add(channel.getChannelId());
            }
        }
        viewRef.get().showProgressDialog();
        MessageCallback callback = new MessageCallback(viewRef) {
            @Override
            protected void onResult(Message msg) {
                if (msg.what != 1) {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
                } else {
                    viewRef.get().showToastInfo(enable ? R.string.ib_cancel_success : R.string.ib_cancel_failed);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        // All listed channels go in one request, and the same success and failure toasts as
        // setChannelCloseCamera are shown.
        talkManager.setChannelsCloseCamera(deviceId, channelIds, enable, callback);
    }
}
