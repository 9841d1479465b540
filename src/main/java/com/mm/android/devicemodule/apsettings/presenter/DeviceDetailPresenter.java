/*
 * Presents one device's detail page: bindDevice stores the DHDevice, and refreshDeviceView pushes
 * its name, status, scene mode and a child list built by getChannelItems to the view. Device
 * operations go through talkManager with MessageCallback objects whose handleBusiness branches on
 * success (what == 1) or failure. A voice talk starts in toggleTalk, reports analytics events, and
 * comes back through the LCSDK_TalkerListener callbacks, which post MSG_TALK_* messages so that
 * handleTalkState changes the state from handler. The siren countdown is kept locally by MSG_TICK
 * messages one second apart. Upgrade checks chain checkUpgrade into showUpgradeInfo's status
 * query, and unInit stops the talk and clears queued messages.
 */
package com.mm.android.devicemodule.apsettings.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.talk.TalkControl;
import com.mm.android.devicemodule.talk.TalkControlImpl;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfo;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfoGroup;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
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
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.AndroidTalkResult;
import com.mm.android.mobilecommon.jjevent.bean.AndroidTalkStart;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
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

public class DeviceDetailPresenter<T extends DeviceMainPageContract.View2, F extends TalkControl> extends BasePresenter<T> implements DeviceMainPageContract.Presenter, LCSDK_TalkerListener {
    /**
     * True between a handled talk start in handleTalkState and the next stop; toggleTalk,
     * toggleSiren and unInit branch on it.
     */
    protected boolean talking = false;
    /**
     * True while the local siren countdown is ticking; set by onCountDownMessage when the
     * remaining time is positive, cleared by tickCountDown at zero or by the stop path in
     * toggleSiren.
     */
    protected boolean countingDown = false;
    /**
     * Guards refreshDevice against overlapping requests; the request's callback clears it on both
     * success and failure.
     */
    protected boolean loadingDevice = false;
    /**
     * Bound device, set by bindDevice and replaced by refresh, reload and delete results. Most
     * methods read it without a null check, so bindDevice needs to run before them.
     */
    protected DHDevice device;
    /**
     * Performs the device calls (talk, siren, delete, refresh); created by initTalkControl during
     * construction.
     */
    protected F talkManager;
    /**
     * Receives the MSG_* messages below; unInit sets it to null after clearing its queue.
     */
    protected MessageCallback handler;
    /**
     * Remaining siren seconds; -1 after onCountDownEnd marks the countdown as finished.
     */
    private int countDownSeconds = 0;
    /**
     * Request id of the talk start still outstanding; empty when there is none, which stops
     * onTalkResult from reporting a result event.
     */
    private String talkRequestId = "";
    /**
     * Time the start event was reported, used to compute the result event's cost.
     */
    private long talkStartTime = 0;
    /**
     * Bytes received while talking, summed by onDataLength and reported in whole megabytes by
     * reportTalkFlow.
     */
    long talkDataBytes = 0;
    /**
     * Moment the talk opened; zero means no flow is being measured, which both onDataLength and
     * reportTalkFlow check.
     */
    long talkFlowStartTime = 0;
    /**
     * Channel details from the last start in toggleTalk, attached to the result event.
     */
    TalkChannelInfo channelInfo;
    /**
     * The one list getChannelItems returns, cleared and refilled on each call, so holders of the
     * reference see the rebuilt groups; deleteChild edits its first group in place.
     */
    protected List<ChildInfoGroup> childGroups = new ArrayList<>();
    /**
     * Callback of the current upgrade-status query; showUpgradeInfo releases any earlier one
     * before replacing it.
     */
    private HandlerProvider upgradeCallback;
    /**
     * Name passed to toggleTalk, applied as a rename once the talk opens; unInit empties it.
     */
    private String pendingTalkTarget;


    /**
     * What-codes for handler messages: countdown tick, countdown end, and the three talk outcomes
     * produced by onTalkResult.
     */
    static final int MSG_TICK = 1001;
    static final int MSG_COUNTDOWN_END = 1002;
    static final int MSG_TALK_START = 1003;
    static final int MSG_TALK_FAIL = 1004;
    static final int MSG_TALK_STOP = 1005;

    @Override
    public boolean isInputAp(String deviceId, String apId) {
        DHAp ap = ServiceProviders.getDeviceCacheManager().getAp(deviceId, apId);
        return ap != null && !ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name()) && DHAp.IoType.in.name().equalsIgnoreCase(ap.getIoType());
    }

    @Override
    public void setAllChannelsCloseCamera(String deviceId, boolean enable) {

    }

    @Override
    public void showUpgradeInfo(final UpgradeInfo info) {
        // Release the earlier query's callback so only one status reply is handled by a live
        // callback.
        if (upgradeCallback != null) {
            upgradeCallback.release();
            upgradeCallback = null;
        }
        upgradeCallback = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message msg) {
                if (msg.what == 1) {
                    UpgradeStatusInfo statusInfo = (UpgradeStatusInfo) msg.obj;
                    if (statusInfo != null && "idle".equalsIgnoreCase(statusInfo.getStatus())) {
                        // The forced dialog is used when the offer is app-forced, or when the
                        // version string contains "191031" and isC26eiInCa holds; otherwise the
                        // optional dialog gets the description and version.
                        if ("true".equalsIgnoreCase(info.getIsAppForced()) || (info.getUpgradeVersion().contains("191031") && isC26eiInCa(device))) {
                            viewRef.get().showUpgradeDialog(device.getDeviceId(), info);
                        } else {
                            viewRef.get().showOptionalUpgradeDialog(info.getUpgradeDescription(), info.getUpgradeVersion());
                        }
                    }
                } else if (msg.arg1 != 3064) {
                    BusinessException e = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip(e));
                }
            }
        };
        ServiceProviders.getDeviceProvider().queryUpgradeStatus(device.getDeviceId(), upgradeCallback.getHandler());

    }

    @Override
    public boolean hasCameraOff() {
        return false;
    }

    /**
     * Rebuilds the groups through getChannelItems and hands them to the view; clearRef true also
     * expands every group, which bindDevice asks for on first display.
     */
    protected void refreshChildren(boolean clearRef) {
        viewRef.get().showChannelList(getChannelItems());
        if (clearRef) {
            viewRef.get().expandAllGroups();
        }
    }

    /**
     * Shown only for devices with the SceneMode ability; otherwise the view's scene-mode area is
     * left as it was.
     */
    protected void showSceneMode() {
        if (device.hasAbility("SceneMode")) {
            viewRef.get().showSceneMode(device.isOnline(), device.getSceneMode());
        }
    }

    /**
     * Called from the constructor before initHandler; an override runs before a subclass's own
     * field initializers, so it must not rely on them. The cast to F is unchecked.
     */
    protected void initTalkControl() {
        this.talkManager = (F) new TalkControlImpl();
    }

    /**
     * Order matters: talkManager has to exist before any device call, and handler before any
     * countdown or talk message is posted.
     */
    public DeviceDetailPresenter(T view) {
        super(view);
        initTalkControl();
        initHandler();
    }

    /**
     * Turns a siren status reply into the local countdown. The elapsed time is truncated to whole
     * seconds before halving: a countdown of 60 with the client time 4,500 ms ago gives seconds 4
     * and countDownSeconds 60 - 2 = 58. A result of zero or less is shown but starts no ticks and
     * leaves countingDown unchanged.
     */
    private void onCountDownMessage(Message msg) {
        SoundCameraStatusInfo statusInfo = (SoundCameraStatusInfo) msg.obj;
        if (statusInfo != null) {
            int seconds = (int) (System.currentTimeMillis() - statusInfo.getClientLocalTime());
            seconds = seconds / 1000;

            // half of the elapsed seconds is deducted from the countdown
            countDownSeconds = statusInfo.getCountDownTime() - seconds / 2;
            viewRef.get().showCountdown(countDownSeconds);
            if (countDownSeconds > 0) {
                countingDown = true;
                // Starts the one-second tick chain that tickCountDown continues.
                HandlerUtils.sendDelayedMessage(handler, MSG_TICK, 1000, true);
            }
        }
    }

    /**
     * Countdown ticks and talk-state changes all go through this handler, so the state change in
     * handleTalkState runs from the handler's queue rather than inside onTalkResult.
     */
    private void initHandler() {
        handler = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // What-codes not listed here are ignored.
                switch (msg.what) {
                    case MSG_TALK_START:
                    case MSG_TALK_FAIL:
                    case MSG_TALK_STOP:
                        handleTalkState(msg.what);
                        break;
                    case MSG_TICK:
                        tickCountDown();
                        break;
                    case MSG_COUNTDOWN_END:
                        onCountDownEnd();
                        break;
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {

            }
        };
    }

    /**
     * True only for a C26EI device when the signed-in user's country is "CA", ignoring case; a
     * null device gives false.
     */
    private boolean isC26eiInCa(DHDevice device) {
        return device != null && DHDevice.DeviceType.C26EI == device.getType() && "CA".equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserInfo().getCountry());
    }

    /**
     * True when the device uses custom encryption and no password is cached, in which case
     * toggleTalk asks the user for one.
     */
    private boolean isCustomEncryptAndEmpty(String encryptPassword) {
        return DeviceHelper.isCustomEncryptDevice(device) && TextUtils.isEmpty(encryptPassword);
    }

    /**
     * Ends one talk session's bookkeeping. The request fields are always cleared; the flow event
     * is sent only when a start time was recorded and the stream mode is 0. Duration is in
     * milliseconds and data in whole megabytes: 3,500,000 bytes gives 3,500,000 / 1024 / 1024 = 3.
     */
    private void reportTalkFlow() {
        talkRequestId = "";
        talkStartTime = 0;
        channelInfo = null;
        if (talkFlowStartTime != 0 && LCSDK_Talk.getCurStreamMode() == 0) {
            long endTime = System.currentTimeMillis();
            String extData = ReportParams.buildOperationQuery(device.getDeviceId(), "0", "p2pTalk", endTime - talkFlowStartTime + "",
                    talkDataBytes / 1024 / 1024 + "", "rtsp");
            EventReporter.reportRaw(EventBean.EventType.flow.type, talkFlowStartTime, endTime, extData);
            //清理流量资源
            talkFlowStartTime = 0;
            talkDataBytes = 0;
        }
    }

    /**
     * Asks the provider whether the device can be upgraded and, if so, passes the offer to
     * showUpgradeInfo unless the user chose never to be reminded about that exact version, stored
     * in preferences under a key built from the device id.
     */
    private void checkUpgrade() {
        ServiceProviders.getDeviceProvider().checkDeviceUpgrade(device.getDeviceId(), new MessageCallback(viewRef) {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) msg.obj;
                    if (upgradeInfo != null && upgradeInfo.isCanBeUpgrade()) {
                        String remindVersion = PrefsStore.getInstance(viewRef.get().getContextInfo())
                                .getString("FIRMWARE_UPDATE_NEVER_REMIND_" + device.getDeviceId());
                        if (!remindVersion.equals(upgradeInfo.getUpgradeVersion()) &&
                                !remindVersion.equals(upgradeInfo.getUpgradeVersion())) {
                            showUpgradeInfo(upgradeInfo);
                        }

                    }
                } else {
                    // Any failure shows the exception's message as a toast.
                    BusinessException e = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(e));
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
        });
    }

    /**
     * Pushes the bound device's state to the view. A P2P recorder device counts as online even
     * when its status says offline. updateList goes to refreshChildren and decides whether the
     * groups are expanded.
     */
    private void refreshDeviceView(boolean updateList) {
        boolean offline = "offline".equalsIgnoreCase(device.getStatus());
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType())) {
            if (DeviceHelper.isRecorderDevice(device)) {
                offline = false;
            }
        }

        viewRef.get().showDeviceName(device.getName());
        viewRef.get().showStatusIcons();
        viewRef.get().showOffline(offline);
        showSceneMode();
        refreshChildren(updateList);
    }

    @Override
    public void checkForUpgrade() {
        if ("online".equalsIgnoreCase(device.getStatus())){
            if (device != null && !device.isShare() && device.isCanBeUpgrade() && !device.isNonPaasDevice()
                    && DeviceAbilityUtils.isSeniorMode() && !DeviceHelper.isL871Device(device)) {
                checkUpgrade();
            }
        }
    }

    @Override
    public void setChannelCloseCamera(String deviceId, String channelId, boolean enable) {
        
    }

    @Override
    public boolean isCountingDown() {
        return countingDown;
    }

    @Override
    public int getRepeaterCount() {
        return 0;
    }

    @Override
    public int getApCount() {
        return 0;
    }

    @Override
    public boolean isCurrentDevice(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            if (device != null) {
                return deviceId.equals(device.getDeviceId());
            }
        }
        return false;
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void refreshDevice(boolean pullToRefresh) {
        if(loadingDevice){
            return;
        }
        loadingDevice = true;
        viewRef.get().setLoading(true);
        if (!pullToRefresh) {
            viewRef.get().hideProgress();
        }
        MessageCallback callback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    DHDevice newDevice = (DHDevice) msg.obj;
                    if (newDevice != null) {
                        device = newDevice;
                        refreshDeviceView(false);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.device_module_device_is_offline);
                }
                // Reset on both outcomes so the next refreshDevice call is accepted.
                loadingDevice = false;
                viewRef.get().setLoading(false);
                viewRef.get().hideLoading();
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {

            }
        };

        talkManager.refreshDevice(device.getDeviceId(), callback, true);


    }

    @Override
    public void silenceAlarm() {
        MessageCallback handler = new com.mm.android.mobilecommon.base.MessageCallback(viewRef) {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what != 1) {
                    if (msg.arg1 != 12 && msg.arg1 != 11) {
                        viewRef.get().showToastInfo(R.string.device_module_offline_error);
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(e));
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
        talkManager.setApAlarmEnable(device.getDeviceId(), false, handler);

    }


    @Override
    public void toggleSiren() {
        if (talking) {
            toggleTalk("");
        }
        MessageCallback callback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    if (countingDown) {// countdown running, stop it
                        countingDown = false;
                        // A tick already queued then decrements -1 to -2, finds it at or below
                        // zero and posts the end message, so the tick chain stops.
                        onCountDownEnd();
                    } else {// 本地还没有开始倒计时
                        onCountDownMessage(msg);
                    }
                } else {
                    // For arg1 23030 or 12 the exception's tip is shown; other failures get a
                    // message chosen by whether a countdown was running.
                    if (msg.arg1 == 23030 || msg.arg1 == 12) {
                        BusinessException e = (BusinessException) msg.obj;
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip(e));
                    } else {
                        viewRef.get().showToastInfo(countingDown ? R.string.device_module_shut_fail_tip : R.string.device_module_wake_fail_tip);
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
        if (!countingDown) {// countdown is not running
            // The start request carries the phone's current time as a compact date-time string: a
            // four-digit year, then two-digit fields with a T before the time.
            talkManager.startSiren(device.getDeviceId(), DateUtils.getCurrentTimeString("%04d%02d%02dT%02d%02d%02d"), callback);
        } else {
            talkManager.stopSiren(device.getDeviceId(), callback);
        }
    }

    @Override
    public void querySirenCountdown() {
        MessageCallback callback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    onCountDownMessage(msg);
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

        // On success the response starts the local countdown the same way as toggleSiren.
        talkManager.getSoundCameraStatus(device.getDeviceId(), DateUtils.getCurrentTimeString("%04d%02d%02dT%02d%02d%02d"), callback);

    }

    /**
     * One step of the tick chain; each call posts the next message one second later. Example: at 2
     * the first tick shows 1 and schedules another; that tick reaches 0, clears countingDown and
     * posts MSG_COUNTDOWN_END, whose handler shows -1.
     */
    protected void tickCountDown() {
        if (--countDownSeconds <= 0) {
            countingDown = false;
            HandlerUtils.sendDelayedMessage(handler, MSG_COUNTDOWN_END, 1000, true);
        } else {
            viewRef.get().showCountdown(countDownSeconds);
            HandlerUtils.sendDelayedMessage(handler, MSG_TICK, 1000, true);
        }
    }

    /**
     * -1 is the value the view receives once the countdown is over.
     */
    protected void onCountDownEnd() {
        countDownSeconds = -1;
        viewRef.get().showCountdown(countDownSeconds);
    }


    @Override
    public boolean isSharedDevice() {
        if (device.isShare()){

            return true;
        }else {
            return false;
        }

    }

    @Override
    public int getCloseCameraChannelCount() {
        return 0;
    }

    @Override
    public void deleteChild(int position, String childId, String deviceId, boolean deleteCloudRecords, DeviceMainPageHelper.ChildType childType) {
        MessageCallback callback = new MessageCallback(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    DHDevice newDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                    if (newDevice != null) {
                        device = newDevice;
                        // Assumes childGroups has a first group, as built by getChannelItems. position ==
                        // -1 clears all children; any other value removes that index.
                        if (childGroups.get(0).getChildren() != null) {
                            if (position == -1) {
                                childGroups.get(0).getChildren().clear();
                                viewRef.get().notifyChildrenChanged();
                            } else {
                                childGroups.get(0).getChildren().remove(position);
                                viewRef.get().notifyChildrenChanged();
                            }
                        }
                        // When the last child is gone, the view also refreshes its child states.
                        if (childGroups.get(0).getChildren().isEmpty()) {
                            viewRef.get().refreshChildStates();
                        }
                    }
                    // Runs even when the cache returned no device, redrawing from the previous
                    // one.
                    refreshDeviceView(false);


                } else {
                    // Any failure shows a generic operation-failed toast.
                    viewRef.get().showToastInfo(R.string.device_module_operation_failed);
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
        // CHANNEL children go through unbindRemoteDevice; every other child type uses deleteAp.
        if (childType == DeviceMainPageHelper.ChildType.CHANNEL) {
            talkManager.unbindRemoteDevice(deviceId, childId, deleteCloudRecords, callback);
        } else {
            talkManager.deleteAp(deviceId, childId, callback);
        }

    }

    @Override
    public void reloadDevice(String deviceId) {
        DHDevice newDevice = talkManager.getDeviceById(deviceId);
        if (newDevice != null) {
            device = newDevice;
            refreshDeviceView(false);
        }

    }

    @Override
    public void bindDevice(DHDevice device) {
        this.device = device;
        refreshDeviceView(true);

        if ("online".equalsIgnoreCase(device.getStatus())) {
            if (!device.isShare() && device.isCanBeUpgrade() && !device.isNonPaasDevice() && DeviceAbilityUtils.isSeniorMode() && !DeviceHelper.isL871Device(device)) {
                checkUpgrade();
            }
        }
    }

    @Override
    public void unInit() {
        pendingTalkTarget = "";
        if (talking){
            talkManager.stopAllTalk();
            reportTalkFlow();
        }

        // Dropping all queued messages ends the countdown tick chain and discards talk outcomes
        // not yet handled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Detach the upgrade-status callback, as showUpgradeInfo does before a new query.
        if (upgradeCallback!=null){
            upgradeCallback.removeCallbacks(null);
            upgradeCallback.release();
            upgradeCallback =null;
        }
    }

    @Override
    public void onTalkResult(String talkResult, int resultCode) {
        if (null == viewRef || null == viewRef.get() || !viewRef.get().isViewActive()) {
            return;
        }
        // talkRequestId is set by toggleTalk and cleared once a start or stop is handled, so
        // the result event is reported only while a start request is outstanding.
        if (!TextUtils.isEmpty(talkRequestId)){
            AndroidTalkResult androidTalkResult = new AndroidTalkResult();
            androidTalkResult.requestid = talkRequestId;
            androidTalkResult.talkProtocolOnBegin = LCSDK_Talk.getCurStreamMode() == 0 ? "P2P" : "MTS";
            androidTalkResult.time = System.currentTimeMillis();
            androidTalkResult.channelInfo = channelInfo;
            // cost is measured from the time toggleTalk recorded when it reported the start
            // event.
            androidTalkResult.cost = androidTalkResult.time - talkStartTime;
            androidTalkResult.code = talkResult;
            androidTalkResult.type = resultCode;
            LogUtils.logFormatted("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(),"onTalkResult requestid = ", talkRequestId);
            EventReporter.reportClientEvent(EventBean.EventType.AndroidTalkResult.type, androidTalkResult.toString());
        }
        
        // Closes the progress dialog that toggleTalk opened before starting the talk.
        viewRef.get().cancelProgressDialog();
        Message msg;
        // && binds tighter than ||: start for ("4", 0) or ("0", 3); stop for ("7", 0), "209009"
        // with any code, or ("209000", 14); every other pair is a failure.
        if (TextUtils.equals(talkResult, "4") && 0 == resultCode
                || TextUtils.equals(talkResult, "0") && 3 == resultCode) {// 成功
            msg = handler.obtainMessage(MSG_TALK_START);
        } else if (TextUtils.equals(talkResult, "7") && 0 == resultCode
                || TextUtils.equals(talkResult, "209009")
                || TextUtils.equals(talkResult, "209000") && 14 == resultCode) {
            msg = handler.obtainMessage(MSG_TALK_STOP);
        } else {
            msg = handler.obtainMessage(MSG_TALK_FAIL);
        }

        msg.sendToTarget();
    }

    @Override
    public void onIVSInfo(String jsonInfo, long timestamp, long conHandle, long chnId) {

    }

    @Override
    public void onTalkPlayReady() {

    }

    @Override
    public void onAudioRecord(byte[] audioData, int offset, int length, int sampleRate, int channelCount) {

    }

    @Override
    public void onAudioReceive(byte[] audioData, int offset, int length, int sampleRate, int channelCount) {

    }

    @Override
    public void onTalkStreamLogInfo(String json) {

    }

    @Override
    public void onTalkLogMessage(String json) {
        // Copies the talk log lines to the cacheLog tag with the class name and thread id.
        LogUtils.logFormatted("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(),"onTalkLogMessage ", json);
    }

    @Override
    public void onDataLength(int length) {
        // Counts a received length only while a talk flow is being measured, from the start in
        // handleTalkState until reportTalkFlow.
        if (talkFlowStartTime != 0) {
            talkDataBytes += length;
        }
    }

    /**
     * Applies a talk outcome from the handler. A start clears the request fields so no second
     * result event is sent, starts audio sampling and begins flow measurement; every other outcome
     * stops all talk, reports the flow and resets the button.
     */
    protected void handleTalkState(int what) {
        if (what == MSG_TALK_START) {
            talkRequestId = "";
            talkStartTime = 0;
            channelInfo = null;
            LCSDK_Talk.playSound();
            LCSDK_Talk.startSampleAudio();
            viewRef.get().setTalkButtonSelected(true);
            viewRef.get().showToastInfo(R.string.device_module_talk_ok);
            viewRef.get().dismissPasswordDialog();
            talkFlowStartTime = System.currentTimeMillis();
            // Setting talking only after this call keeps toggleSiren from stopping the talk that
            // just opened; with countingDown true it sends the siren stop request.
            if (countingDown) {
                toggleSiren();
            }
            talking = true;
            // A target name given to toggleTalk is applied as a rename once the talk has
            // opened.
            if (!TextUtils.isEmpty(pendingTalkTarget)) {
                talkManager.renameDevice(device.getDeviceId(), pendingTalkTarget);
            }

        } else {
            talkManager.stopAllTalk();
            reportTalkFlow();
            // A stop outcome reopens the password dialog with the talking error; a failure passes
            // 0 to showPasswordError.
            if (what == MSG_TALK_STOP) {
                viewRef.get().showPasswordDialog();
                viewRef.get().showPasswordError(R.string.device_module_device_storage_status_talking);
            } else {
                viewRef.get().showPasswordError(0);
            }
            talking = false;
            viewRef.get().setTalkButtonSelected(talking);
            viewRef.get().showToastInfo(R.string.device_module_talk_fail);
        }
    }

    @Override
    public void toggleTalk(String targetName) {
        pendingTalkTarget = targetName;
        if (!talking) {
            String encryptPassword = ServiceProviders.getDeviceProvider().getCachedPassword(device.getDeviceId());
            // With custom encryption, no cached password and no name given, the user is asked for
            // a password instead of a talk being started.
            if (isCustomEncryptAndEmpty(encryptPassword) && TextUtils.isEmpty(targetName)) {
                viewRef.get().showPasswordDialog();
            } else {
                String target = TextUtils.isEmpty(pendingTalkTarget) ? DeviceHelper.isCustomEncryptDevice(device) ? encryptPassword : device.getDeviceId() : targetName;

                viewRef.get().showProgressDialog();
                boolean encrypt = device.hasAbility("HSEncrypt");
                boolean newAudioEncode = device.hasAbility("AudioEncodeControlV2");
                boolean isMultiDevice = device.getChannelNum() > 1;

                // One request id links the start event, the SDK request and the later result
                // event; onTalkResult reads talkRequestId and talkStartTime back.
                String requestid = ServiceProviders.getStatisticsProvider().getRequestId();
                AndroidTalkStart androidTalkStart = new AndroidTalkStart();
                androidTalkStart.requestid = requestid;
                talkRequestId = requestid;
                // The network type is WIFI when Wi-Fi is connected, otherwise WWAN.
                androidTalkStart.networkType = NetworkUtils.isWifiConnected(viewRef.get().getContextInfo().getApplicationContext())?"WIFI":"WWAN";
                androidTalkStart.talkProtocolOnStart = "P2P";
                androidTalkStart.time = System.currentTimeMillis();
                // The values set here are serialized with the start event and kept in the field
                // for the result event.
                TalkChannelInfo channelInfo = new TalkChannelInfo();
                channelInfo.b = 0;
                channelInfo.a = device.getDeviceId();
                channelInfo.c = newAudioEncode;
                channelInfo.f = encrypt;
                channelInfo.d = false;
                channelInfo.e = device.isNonPaasDevice();
                this.channelInfo = channelInfo;
                androidTalkStart.channelInfo = channelInfo;
                androidTalkStart.isOptHandleOk = false;
                androidTalkStart.talkToChannel = "device";
                androidTalkStart.call = "talk";
                androidTalkStart.isMultiChannel = isMultiDevice;
                LogUtils.logFormatted("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(),"startTalk requestid = ", requestid);
                talkStartTime = androidTalkStart.time;
                EventReporter.reportClientEvent(EventBean.EventType.AndroidTalkStart.type, androidTalkStart.toString());
                LCSDK_Talk.setRequestId(requestid);
                // Username and password are decrypted with the device id; passing this registers
                // the presenter as the talk listener, so results come back through onTalkResult
                // and onDataLength.
                talkManager.startTalk(device.isNonPaasDevice(),
                        device.getDeviceId(),
                        StringCryptoUtils.decryptRtspAuth(device.getDeviceUsername(), device.getDeviceId()),
                        StringCryptoUtils.decryptRtspAuth(device.getDevicePassword(), device.getDeviceId()),
                        encrypt, encrypt ? target : "", false, newAudioEncode,
                        isMultiDevice, device.getStreamEntryAddr(), this);
            }
        } else {
            // Stop path: reportTalkFlow clears the request fields and sends the flow event before
            // the button is reset.
            talkManager.stopAllTalk();
            reportTalkFlow();
            talking = false;
            viewRef.get().setTalkButtonSelected(talking);
            viewRef.get().showToastInfo(R.string.device_module_stop_voice);
        }
    }

    @Override
    public void startUpgrade() {
        boolean bWifiNetwork = DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType());

    }

    @Override
    public List<ChildInfoGroup> getChannelItems() {
        childGroups.clear();
        List<DHChannel> channels = device.getChannels();
        List<DHAp> aps = device.getAps();
        if (DeviceHelper.isMultiChannelDevice(device) || DeviceAbilityUtils.isAxDevice(device)) {
            ChildInfoGroup groups = new ChildInfoGroup(DeviceMainPageHelper.ChildType.CHANNEL);
            if (channels != null && channels.size() > 0) {
                List<ChildInfo> channelList = new ArrayList<ChildInfo>();
                for (DHChannel channel : channels) {
                    ChildInfo child = new ChildInfo();
                    child.setChildType2(DeviceMainPageHelper.ChildType.CHANNEL);
                    // Every child gets the list size as its position, so with three channels each
                    // child stores 3.
                    child.setPosition(channels.size());
                    child.setParentId(channel.getChannelName());
                    child.setSerialNumber(channel.getStatus());
                    child.setId(channel.getChannelId());
                    child.setName(channel.getDeviceId());

                    // A device marked offline forces every child's serial-number field to
                    // "offline", overriding the value set above.
                    if ("offline".equalsIgnoreCase(device.getStatus())) {
                        child.setSerialNumber("offline");
                    } else {
                        child.setSerialNumber(channel.getStatus());
                    }
                    // -1 when the channel has no electric info.
                    child.setChannelCount(channel.getElectricInfo() != null ? channel.getElectricInfo().getMinElectric() : -1);
                    child.setDescription(channel.getElectricType());
                    child.setVersion(channel.getWifiIntensity());
                    child.setUrl(channel.getWifiSigStrength());
                    child.setModel(channel.getWifiLinkEnable());
                    child.setMac(channel.getSnoozeStatus());
                    child.setStarred(channel.isShared());
                    child.setStatus(channel.getChannelDevModel());
                    child.setAddress(device.getCatalog());
                    channelList.add(child);
                }
                groups.setChildren(channelList);
            }
            if (DeviceHelper.isMultiChannelDevice(device) && !DeviceAbilityUtils.isAxDevice(device)){
                childGroups.add(groups);
            }else if (DeviceAbilityUtils.isAxDevice(device) && !device.isShare()){
                childGroups.add(groups);
            }
        }

        if (DeviceAbilityUtils.isAgwDevice(device) || DeviceAbilityUtils.isAxDevice(device)) {
            ChildInfoGroup groups = new ChildInfoGroup(DeviceMainPageHelper.ChildType.AP);
            if (aps != null && aps.size() > 0){
                List<ChildInfo> apList = new ArrayList<ChildInfo>();
                for (DHAp ap : aps) {
                    ChildInfo child = new ChildInfo();
                    child.setApInfo(ap);
                    child.setChildType2(DeviceMainPageHelper.ChildType.AP);
                    child.setPosition(aps.size());
                    child.setParentId(ap.getApName());
                    child.setSerialNumber(ap.getApStatus());
                    child.setId(ap.getApId());
                    child.setName(ap.getDeviceId());
                    if ("offline".equalsIgnoreCase(device.getStatus())) {
                        child.setSerialNumber("offline");
                    } else {
                        child.setSerialNumber(ap.getApStatus());
                    }
                    child.setAddress(device.getCatalog());
                    child.setStatus(device.getDeviceModelName());
                    // Enabled only when the AP's enable value is "on", ignoring case.
                    child.setEnabled(DHAp.ApEnable.on.name().equalsIgnoreCase(ap.getApEnable()));
                    child.setTitle(ap.getApType());
                    apList.add(child);
                }
                groups.setChildren(apList);
            }
            if (DeviceAbilityUtils.isAgwDevice(device) && !DeviceAbilityUtils.isAxDevice(device)){
                childGroups.add(groups);
            }else if (DeviceAbilityUtils.isAxDevice(device) && !device.isShare()){
                childGroups.add(groups);
            }
        }

        return childGroups;
    }

    /**
     * Detail object attached to the talk start and result events; toggleTalk fills a with the
     * device id, b with 0, c with the AudioEncodeControlV2 ability, d with false, e with the
     * non-PaaS flag and f with the HSEncrypt ability.
     */
    class TalkChannelInfo{
        String a;
        int b;
        boolean c;
        boolean d;
        boolean e;
        boolean f;

        @Override
        public String toString() {
            Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
            return mGson.toJson(this).toString();
        }
    }

}
