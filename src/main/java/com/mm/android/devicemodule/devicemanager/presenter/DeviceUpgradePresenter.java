/*
 * Runs the firmware upgrade screen logic for three kinds of target: a whole device, a channel
 * upgraded through its parent device ("remote"), or an access point. onNewIntent reads the ids
 * from the intent extras, loads the cached entity and sets deviceKind. Nearly every later method
 * branches on deviceKind to choose the query, upgrade and polling calls. Results come back through
 * MessageCallback handlers, which forward status to the view and re-issue polls. The polling
 * handlers share lastStatus, lastPercent, lastVersion, mCanReboot and the reboot CountDownTimer,
 * so their order and reset points matter.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.contract.device.upgrade.IUpgradePresenter;
import com.mm.android.devicemodule.contract.device.upgrade.IUpgradeView;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class DeviceUpgradePresenter<T extends IUpgradeView, F extends DeviceManageModel> extends BasePresenter<T> implements IUpgradePresenter {
    /**
     * These three values match the literals that deviceKind is set to in onNewIntent and compared
     * against case-insensitively throughout.
     */
    public static final String EXTRA_AP_TYPE = "apType";
    public static final String EXTRA_DEVICE_TYPE = "deviceType";
    public static final String EXTRA_REMOTE_DEVICE_TYPE = "remoteDeviceType";

    protected DHAp ap;
    /**
     * A status string for the access point. When it is non-empty, queryUpgradeInfo shows it
     * directly instead of querying. startApUpgrade sets it to the apUpgrading name once the
     * upgrade request is accepted.
     */
    private String apUpgradeInfo;
    protected String channelId;
    protected DHChannel channel;
    /**
     * Starts true and is set false only for a remote channel in onNewIntent. It turns true again
     * when a remote poll reports downloading or upgrading.
     */
    protected boolean canUpgrade = true;
    private MessageCallback apUpgradeCallback;
    private String apId;
    private MessageCallback apPollCallback;
    private MessageCallback checkDeviceUpgradeCallback;
    /**
     * Non-null only while a reboot countdown runs; startRebootCountdown refuses to start a second
     * one until stopPolling clears it.
     */
    private CountDownTimer countDownTimer;
    private MessageCallback deviceUpgradeCallback;
    protected String deviceId;
    private MessageCallback devicePollCallback;
    /**
     * One of "deviceType", "remoteDeviceType" or "apType", set in onNewIntent. It stays null if
     * the intent had no extras, and then the kind-based branches do nothing.
     */
    protected String deviceKind;

    protected DHDevice device;

    protected F model;

    private MessageCallback remoteUpgradeCallback;
    private MessageCallback remoteUpgradeInfoCallback;
    private MessageCallback remotePollCallback;
    /**
     * The latest upgrade info from any query. startUpgrade, startPollProgress, displayVersion and
     * skipUpgrade do nothing while it is null.
     */
    protected UpgradeInfo upgradeInfo;
    private MessageCallback upgradeInfoCallback;

    public DeviceUpgradePresenter(T view) {
        super(view);
        // The model is always a DeviceModelImpl, and the cast to F is unchecked.
        this.model = (F) new DeviceModelImpl();
    }

    /**
     * The access point's electric value must be numeric before parsing. The limit is inclusive:
     * "20" counts as low and "21" does not.
     */
    private boolean isApBatteryLow() {
        return ap != null && ap.getApState() != null && StringCryptoUtils.isNumeric(ap.getApState().getElectric()) && Integer.parseInt(ap.getApState().getElectric()) <= 20;
    }

    private boolean isDeviceBatteryLow() {
        // A device counts as low at 20 or below only when its electric type is null or "battery".
        // For any other type it never counts as low, whatever the level.
        return device != null && !TextUtils.isEmpty(device.getElectric()) && Integer.parseInt(device.getElectric()) <= 20 && (device.getElectricType() == null || "battery".equals(device.getElectricType()));
    }

    /**
     * Chooses the battery check for the current kind and returns false for an unknown or null
     * kind.
     */
    private boolean isBatteryLow() {
        if ("deviceType".equalsIgnoreCase(deviceKind)) {
            return isDeviceBatteryLow();
        } else if ("remoteDeviceType".equalsIgnoreCase(deviceKind)) {
            return isRemoteChannelBatteryLow();
        } else if ("apType".equalsIgnoreCase(deviceKind)) {
            return isApBatteryLow();
        }
        return false;
    }

    private boolean isRemoteChannelBatteryLow() {
        return channel != null && StringCryptoUtils.isNumeric(channel.getElectric()) && Integer.parseInt(channel.getElectric()) <= 20;
    }

    /**
     * The message object must be a BusinessException. Error code 13010 gets the low-battery
     * dialog, and any other code gets a toast with the mapped error text.
     */
    private void handleUpgradeError(Message msg) {
        if (((BusinessException) msg.obj).errorCode == 13010) {
            viewRef.get().showLowBatteryDialog();
        } else {
            viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
        }
    }

    /**
     * Sends the access point upgrade request. On acceptance it marks the AP as upgrading and
     * switches to status polling. The progress dialog is left open so the poll callback's onFinish
     * can close it.
     */
    private void startApUpgrade(String url) {
        this.apUpgradeCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
                DeviceUpgradePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message message) {
                // Failure closes the dialog and reports the error. A success whose payload is
                // false neither polls nor closes the dialog.
                if (message.what != 1) {
                    DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
                    DeviceUpgradePresenter.this.handleUpgradeError(message);
                } else if ((Boolean) message.obj) {
                    DeviceUpgradePresenter.this.setApUpgradeInfo(UniAlarmMessageType.apUpgrading.name());
                    DeviceUpgradePresenter.this.pollApUpgradeProgress();
                }
            }
        };
        this.model.upgradeAp(this.deviceId, this.apId, url, this.apUpgradeCallback);
    }

    /**
     * Sends the whole-device upgrade request and, once the request is accepted, starts
     * pollDeviceUpgradeProgress.
     */
    private void startDeviceUpgrade(String url) {
        this.deviceUpgradeCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
                DeviceUpgradePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message message) {
                if (message.what != 1) {
                    DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
                    // Code 3064 in arg1 is reported as an offline error. The check uses the
                    // channel's model, or an empty string when no channel is loaded.
                    if (message.arg1 == 3064) {
                        DeviceUpgradePresenter.this.viewRef.get().showOfflineError(DeviceHelper.isChannelModelMatched(DeviceUpgradePresenter.this.channel == null ? "" : DeviceUpgradePresenter.this.channel.getChannelDevModel()));
                        return;
                    }
                    DeviceUpgradePresenter.this.handleUpgradeError(message);
                } else if ((Boolean) message.obj) {
                    DeviceUpgradePresenter.this.pollDeviceUpgradeProgress();
                }
            }
        };
        this.model.upgradeDevice(this.deviceId, url, this.deviceUpgradeCallback);
    }

    /**
     * Same flow as startDeviceUpgrade, but it targets one channel of the device by channel code.
     * An empty code is sent when no channel is loaded.
     */
    private void startRemoteUpgrade(String url) {
        this.remoteUpgradeCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
                DeviceUpgradePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message message) {
                if (message.what != 1) {
                    DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
                    if (message.arg1 == 3064) {
                        DeviceUpgradePresenter.this.viewRef.get().showOfflineError(DeviceHelper.isChannelModelMatched(DeviceUpgradePresenter.this.channel == null ? "" : DeviceUpgradePresenter.this.channel.getChannelDevModel()));
                        return;
                    }
                    DeviceUpgradePresenter.this.handleUpgradeError(message);
                } else if ((Boolean) message.obj) {
                    DeviceUpgradePresenter.this.pollRemoteUpgradeProgress();
                }
            }
        };
        String channelCode = this.channel == null ? "" : this.channel.getChannelCode();
        this.model.upgradeChannel(this.deviceId, channelCode, url, this.remoteUpgradeCallback);
    }

    /**
     * Asks for the AP status and re-issues itself after any failure other than code 3064. It keeps
     * no error count, so failures retry without limit.
     */
    private void pollApUpgradeProgress() {
        this.apPollCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
            }

            @Override
            protected void onFinish() {
                DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (message.what == 1) {
                    UpgradeStatusInfo upgradeStatusInfo = (UpgradeStatusInfo) message.obj;
                    if (upgradeStatusInfo != null) {
                        LogUtils.debug("33084", " saas getApUpgradeProgress = " + upgradeStatusInfo.toString());
                        String status = upgradeStatusInfo.getStatus();
                        String percent = upgradeStatusInfo.getPercent();
                        // Shows a report only when it moves forward. That means the status
                        // changed, the percent did not drop, or the status is idle. Example: with
                        // lastStatus "upgrading" and lastPercent 40, a report of "upgrading" at 35
                        // is dropped and one at 45 is shown.
                        if (!DeviceUpgradePresenter.this.lastStatus.equals(status) || DeviceUpgradePresenter.this.lastPercent <= Integer.parseInt(percent) || "idle".equalsIgnoreCase(status)) {
                            DeviceUpgradePresenter.this.viewRef.get().updateUpgradeStatus(upgradeStatusInfo);
                            DeviceUpgradePresenter.this.lastStatus = status;
                            DeviceUpgradePresenter.this.lastPercent = Integer.parseInt(percent);
                        }
                    }
                } else if (message.arg1 == 3064 || message.what == 3064) {
                    DeviceUpgradePresenter.this.viewRef.get().onDeviceOffline();
                } else {
                    DeviceUpgradePresenter.this.pollApUpgradeProgress();
                }
            }
        };
        ServiceProviders.getApProvider().getApStatus(this.deviceId, this.apId, this.apPollCallback);
    }

    /**
     * Polls the whole-device upgrade status. Successful reports update the view and decide between
     * a reboot countdown and stopping. Failures are counted and retried.
     */
    private void pollDeviceUpgradeProgress() {
        this.devicePollCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
            }

            @Override
            protected void onFinish() {
                DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (message.what == 1) {
                    // Any successful reply resets the failure count, so only consecutive failures
                    // reach the threshold below.
                    DeviceUpgradePresenter.this.pollErrorCount = 0;
                    UpgradeStatusInfo upgradeStatusInfo = (UpgradeStatusInfo) message.obj;
                    LogUtils.debug("33084", " saas UpgradeStatusInfo = " + upgradeStatusInfo);
                    if (upgradeStatusInfo != null) {
                        String status = upgradeStatusInfo.getStatus();
                        String percent = upgradeStatusInfo.getPercent();
                        if (!DeviceUpgradePresenter.this.lastStatus.equals(status) || DeviceUpgradePresenter.this.lastPercent <= Integer.parseInt(percent) || "idle".equalsIgnoreCase(status)) {
                            DeviceUpgradePresenter.this.viewRef.get().updateUpgradeStatus(upgradeStatusInfo);
                            DeviceUpgradePresenter.this.lastStatus = status;
                            DeviceUpgradePresenter.this.lastPercent = Integer.parseInt(percent);
                            // Seeing "upgrading" arms mCanReboot. A later idle-at-100 report, or
                            // repeated failures while the device is presumably rebooting, can then
                            // start the countdown.
                            if (TextUtils.equals("upgrading", status)) {
                                DeviceUpgradePresenter.this.mCanReboot = true;
                            }
                        }
                        // An idle status ends the cycle. At "100" it starts the reboot countdown.
                        // Any other percent disarms the reboot and stops polling.
                        if ("idle".equals(status)) {
                            LogUtils.debug("33084", " saas mCanReboot = " + DeviceUpgradePresenter.this.mCanReboot);
                            // A successful report that is not idle issues no new request here, so
                            // continued polling depends on the device provider.
                            if ("100".equalsIgnoreCase(percent)) {
                                DeviceUpgradePresenter.this.mCanReboot = true;
                                DeviceUpgradePresenter.this.startRebootCountdown();
                            } else {
                                DeviceUpgradePresenter.this.mCanReboot = false;
                                DeviceUpgradePresenter.this.stopPolling();
                            }
                        }
                    }
                } else if (message.arg1 == 3064 || message.what == 3064) {
                    DeviceUpgradePresenter.this.viewRef.get().onDeviceOffline();
                } else {
                    // Example: after the device has reported "upgrading", the third consecutive
                    // failed poll starts the countdown. Polling still re-issues itself each time.
                    DeviceUpgradePresenter.this.pollErrorCount++;
                    if (DeviceUpgradePresenter.this.mCanReboot && DeviceUpgradePresenter.this.pollErrorCount >= 3) {
                        DeviceUpgradePresenter.this.startRebootCountdown();
                    }
                    DeviceUpgradePresenter.this.pollDeviceUpgradeProgress();
                }
            }
        };
        ServiceProviders.getDeviceProvider().queryUpgradeStatus(this.deviceId, this.devicePollCallback);
    }

    /**
     * Fetches upgrade info for a device. It stores the result and shows it, and on failure closes
     * the dialog and shows the error text.
     */
    private void queryDeviceUpgradeInfo() {
        this.checkDeviceUpgradeCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
                DeviceUpgradePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message message) {
                if (message.what == 1) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
                    if (upgradeInfo != null) {
                        DeviceUpgradePresenter.this.upgradeInfo = upgradeInfo;
                        DeviceUpgradePresenter.this.viewRef.get().showUpgradeInfo(upgradeInfo);
                        return;
                    }
                    return;
                }
                DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
                DeviceUpgradePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) message.obj));
            }
        };
        this.model.checkUpgrade(this.deviceId, this.checkDeviceUpgradeCallback);
    }

    /**
     * Does nothing when no channel is loaded, so the dialog never appears and no request is sent.
     */
    private void queryRemoteUpgradeInfo() {
        if (this.channel != null) {
            this.remoteUpgradeInfoCallback = new MessageCallback(this.viewRef) {
                @Override
                public void onStart() {
                    DeviceUpgradePresenter.this.viewRef.get().showProgressDialog();
                }

                @Override
                protected void onFinish() {
                }

                @Override
                protected void handleBusiness(Message message) {
                    if (message.what == 1) {
                        UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
                        if (upgradeInfo != null) {
                            DeviceUpgradePresenter.this.upgradeInfo = upgradeInfo;
                            DeviceUpgradePresenter.this.viewRef.get().showUpgradeInfo(upgradeInfo);
                        }
                    } else {
                        DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
                        DeviceUpgradePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) message.obj));
                    }
                }
            };
            this.model.getUpgradeStatus(this.channel.getChannelCode(), this.remoteUpgradeInfoCallback);
        }
    }

    /**
     * Polls a remote channel's upgrade status. Besides the shared forward-only filter, it tracks
     * the version being installed in lastVersion. It uses skipFirstStatusReport to leave out the
     * idle handling for the first report after a start or reset.
     */
    private void pollRemoteUpgradeProgress() {
        this.remotePollCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
            }

            @Override
            protected void onFinish() {
                DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message message) {
                int what = message.what;
                if (what == 1) {
                    UpgradeStatusInfo upgradeStatusInfo = (UpgradeStatusInfo) message.obj;
                    if (upgradeStatusInfo == null) {
                        return;
                    }
                    // Any active report re-enables canUpgrade for a remote channel that
                    // onNewIntent had disabled.
                    if (!TextUtils.isEmpty(upgradeStatusInfo.getStatus()) && (upgradeStatusInfo.getStatus().equalsIgnoreCase("downloading")
                            || upgradeStatusInfo.getStatus().equalsIgnoreCase("upgrading"))) {
                        DeviceUpgradePresenter.this.canUpgrade = true;
                    }
                    String status = upgradeStatusInfo.getStatus();
                    String percent = upgradeStatusInfo.getPercent();
                    if (!DeviceUpgradePresenter.this.lastStatus.equals(status) || DeviceUpgradePresenter.this.lastPercent <= Integer.parseInt(percent) || "idle".equalsIgnoreCase(status)) {
                        // The first report that is not at 100 records its version as the one being
                        // tracked. A later 100 with a different version then does not count as
                        // this upgrade finishing.
                        if (TextUtils.isEmpty(DeviceUpgradePresenter.this.lastVersion) && !upgradeStatusInfo.getPercent().equals("100")) {
                            DeviceUpgradePresenter.this.lastVersion = upgradeStatusInfo.getVersion();
                            LogUtils.debug("33084", " saas \u521d\u59cb\u5316\u7684mLastVersion = " + DeviceUpgradePresenter.this.lastVersion);
                        }
                        // a finished report of another version than the tracked one is shown as not started
                        if (!TextUtils.equals(upgradeStatusInfo.getVersion(), DeviceUpgradePresenter.this.lastVersion) && upgradeStatusInfo.getPercent().equals("100")) {
                            upgradeStatusInfo.setPercent("0");
                        }
                        DeviceUpgradePresenter.this.viewRef.get().updateUpgradeStatus(upgradeStatusInfo);
                        DeviceUpgradePresenter.this.lastStatus = status;
                        DeviceUpgradePresenter.this.lastPercent = Integer.parseInt(percent);
                        if (TextUtils.equals("upgrading", status)) {
                            DeviceUpgradePresenter.this.mCanReboot = true;
                        }
                    }
                    // The first successful report only updates the view. It skips both the idle
                    // handling and the re-request at the end of this method.
                    if (DeviceUpgradePresenter.this.skipFirstStatusReport) {
                        DeviceUpgradePresenter.this.skipFirstStatusReport = false;
                        return;
                    }
                    // A report that is not idle returns without a new request.
                    if (!"idle".equals(status)) {
                        return;
                    }
                    LogUtils.debug("33084", " saas mCanReboot = " + DeviceUpgradePresenter.this.mCanReboot);
                    // Idle at 100 starts the countdown, provided mCanReboot is armed. Idle below
                    // 100 stops polling and resets lastVersion and skipFirstStatusReport, so the
                    // next poll cycle starts fresh.
                    if ("100".equalsIgnoreCase(percent)) {
                        DeviceUpgradePresenter.this.startRebootCountdown();
                    } else {
                        DeviceUpgradePresenter.this.mCanReboot = false;
                        DeviceUpgradePresenter.this.stopPolling();
                        DeviceUpgradePresenter.this.lastVersion = "";
                        DeviceUpgradePresenter.this.skipFirstStatusReport = true;
                    }
                    LogUtils.debug("33084", " saas mLastVersion = " + DeviceUpgradePresenter.this.lastVersion);
                    LogUtils.debug("33084", " saas info.getVersion() = " + upgradeStatusInfo.getVersion());
                    // The re-request at the end is reached from a success only when the idle
                    // report's version equals the tracked version and a reboot is still armed.
                    // Otherwise the cycle ends here.
                    if (!TextUtils.equals(upgradeStatusInfo.getVersion(), DeviceUpgradePresenter.this.lastVersion) || !DeviceUpgradePresenter.this.mCanReboot) {
                        return;
                    }
                } else {
                    // Code 3064 in arg1 or in what is treated as the device going offline, and no
                    // new request is sent. Every other failure falls through to a new request.
                    if (message.arg1 == 3064 || what == 3064) {
                        DeviceUpgradePresenter.this.viewRef.get().onDeviceOffline();
                        return;
                    }
                    LogUtils.debug("33084", " saas \u8d85\u65f6\u91cd\u65b0\u8bf7\u6c42");
                }
                DeviceUpgradePresenter.this.pollRemoteUpgradeProgress();
            }
        };
        this.model.pollUpgradeStatus(this.deviceId, this.channel == null ? "" : this.channel.getChannelCode(), this.remotePollCallback);
    }

    /**
     * Runs only when a reboot is armed and no countdown is active. Repeated idle-at-100 reports or
     * failure thresholds therefore cannot start parallel timers.
     */
    private void startRebootCountdown() {
        if (this.mCanReboot && this.countDownTimer == null) {
            LogUtils.debug("33084", "saas handleCountdownTime 开始倒计时");
            // Runs for 300000 ms in total and ticks every 3000 ms. The view receives synthetic
            // "reboot" statuses.
            this.countDownTimer = new CountDownTimer(300000, 3000) {
                @Override
                public void onFinish() {
                    LogUtils.debug("33084", "saas handleCountdownTime 倒计时结束了");
                    UpgradeStatusInfo upgradeStatusInfo = new UpgradeStatusInfo();
                    upgradeStatusInfo.setStatus("rebootOffline");
                    upgradeStatusInfo.setPercent(String.valueOf(100));
                    // When the time runs out, the view gets a final "rebootOffline" status at 100.
                    // Then the reboot is disarmed and polling stops, which also clears the timer
                    // field.
                    DeviceUpgradePresenter.this.viewRef.get().updateUpgradeStatus(upgradeStatusInfo);
                    DeviceUpgradePresenter.this.mCanReboot = false;
                    DeviceUpgradePresenter.this.stopPolling();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.debug("33084", "saas handleCountdownTime millisUntilFinished = " + millisUntilFinished);
                    UpgradeStatusInfo upgradeStatusInfo = new UpgradeStatusInfo();
                    upgradeStatusInfo.setStatus("reboot");
                    // Turns the time remaining into elapsed percent. Example: 240000 ms left gives
                    // 240000 / 300000 × 100 = 80, so 100 − 80 = 20 is shown.
                    upgradeStatusInfo.setPercent(String.valueOf(100 - ((int) ((((double) millisUntilFinished) * 1.0d) / 300000.0d * 100.0d))));
                    DeviceUpgradePresenter.this.viewRef.get().updateUpgradeStatus(upgradeStatusInfo);
                }
            }.start();
        }
    }

    @Override
    public String getApUpgradeInfo() {
        return this.apUpgradeInfo;
    }

    /**
     * Fetches AP upgrade info for this device and AP id. It stores and shows the result, and on
     * failure closes the dialog and shows the error text.
     */
    @Override
    public void queryApUpgradeInfo() {
        this.upgradeInfoCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
                DeviceUpgradePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message message) {
                if (message.what == 1) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
                    if (upgradeInfo != null) {
                        DeviceUpgradePresenter.this.upgradeInfo = upgradeInfo;
                        DeviceUpgradePresenter.this.viewRef.get().showUpgradeInfo(upgradeInfo);
                    }
                    return;
                }
                DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
                DeviceUpgradePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) message.obj));
            }
        };
        this.model.getUpgradeInfo(this.deviceId, this.apId, this.upgradeInfoCallback);
    }

    @Override
    public void onNewIntent(Intent intent) {
        String channelName;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.deviceId = extras.getString("device_id", "");
            if (extras.containsKey("ap_id")) {
                this.apId = extras.getString("ap_id", "");
                this.ap = ServiceProviders.getDeviceCacheManager().getAp(this.deviceId, this.apId);
                this.deviceKind = "apType";
                if (extras.containsKey("ap_upgrade_info")) {
                    this.apUpgradeInfo = extras.getString("ap_upgrade_info");
                }
                if (this.ap != null) {
                    // For an AP, the display name is the parent device name and the AP name joined
                    // by "-". The name stays null if the AP is not in the cache.
                    this.name = this.ap.getDhDevice().getName() + "-" + this.ap.getApName();
                }
            } else if (extras.containsKey("channel_id")) {
                this.channelId = extras.getString("channel_id", "");
                this.channel = ServiceProviders.getDeviceCacheManager().getChannel(this.deviceId, this.channelId);
                if (this.channel != null && this.channel.getDhDevice() != null) {
                    // A channel of a single device, or one without the "CU" ability, is upgraded
                    // as the whole device. Only a multi-device channel with that ability becomes a
                    // remote channel. Upgrading a remote channel is held off until polling reports
                    // activity.
                    if (!this.channel.getDhDevice().isMultiDevice() || !this.channel.hasAbility("CU")) {
                        this.device = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
                        this.deviceKind = "deviceType";
                    } else {
                        this.deviceKind = "remoteDeviceType";
                        this.canUpgrade = false;
                    }
                    // Multi-device channels are named "device-channel". Otherwise the name comes
                    // from the device, which the branch above has just loaded for non-multi
                    // devices.
                    if (this.channel.getDhDevice().isMultiDevice()) {
                        channelName = this.channel.getDhDevice().getName() + "-" + this.channel.getChannelName();
                    } else {
                        channelName = this.device.getName();
                    }
                    this.name = channelName;
                }
            } else {
                // This branch is the default when the intent carries neither an AP id nor a
                // channel id.
                this.device = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
                this.deviceKind = "deviceType";
                if (this.device != null) {
                    this.name = this.device.getName();
                }
            }
        }
    }

    @Override
    public String formatVersion(String version) {
        if (version != null && !TextUtils.isEmpty(version)) {
            String upperCase = version.toUpperCase();
            StringBuilder sb = new StringBuilder();
            String[] split = upperCase.split("\\.");
            if (split.length >= 4) {
                String firstPart = split[0];
                if (firstPart.contains("V")) {
                    String prefixedPart = split[0];
                    split[0] = prefixedPart.replace("V", "");
                }
                String majorPart = split[0];
                // Keeps only the last character of the first part after the "V" is removed, so
                // "V12" contributes "2".
                String substring = majorPart.substring(majorPart.length() - 1, split[0].length());
                String minorPart = split[1];
                String lastPart = split[split.length - 1];
                String[] lastPieces = lastPart.split(" ");
                // The final part is reused as the tail. Text after its first space is discarded
                // before the tail is appended at the end.
                upperCase = lastPieces[0];
                String secondLastPart = split[split.length - 2];
                if (split.length > 4) {
                    String thirdLastPart = split[split.length - 3];
                    if (split.length > 5) {
                        String fourthLastPart = split[split.length - 4];
                        sb.append(substring);
                        sb.append(".");
                        sb.append(minorPart);
                        sb.append(".");
                        sb.append(fourthLastPart);
                    } else {
                        sb.append(substring);
                        sb.append(".");
                        sb.append(minorPart);
                    }
                    sb.append(".");
                    sb.append(thirdLastPart);
                } else {
                    sb.append(substring);
                    sb.append(".");
                    sb.append(minorPart);
                }
                sb.append(".");
                sb.append(secondLastPart);
                sb.append(".");
            }
            sb.append(upperCase);
            version = sb.toString();
        }
        return version;
    }

    @Override
    public void displayVersion(boolean isUpgradeVersion) {
        if (this.upgradeInfo != null) {
            this.viewRef.get().showVersion(isUpgradeVersion ? this.upgradeInfo.getUpgradeVersion() : this.upgradeInfo.getCurrentVersion());
        }
    }

    @Override
    public void startPollProgress() {
        if (this.upgradeInfo != null && this.upgradeInfo.isCanBeUpgrade()) {
            this.viewRef.get().setUpgradingState(true);
            if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
                pollDeviceUpgradeProgress();
            } else if ("apType".equalsIgnoreCase(this.deviceKind)) {
                pollApUpgradeProgress();
            } else if ("remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
                pollRemoteUpgradeProgress();
            }
        }
    }

    @Override
    public String getDeviceKind() {
        return this.deviceKind;
    }

    @Override
    public void setApUpgradeInfo(String apUpgradeInfo) {
        this.apUpgradeInfo = apUpgradeInfo;
    }

    @Override
    public void cancelAllRequests() {
        if (this.model != null) {
            this.model.stopPolling();
        }
        ServiceProviders.getDeviceProvider().clearDeviceCache();
    }

    @Override
    public void displayUpgradeVersion() {
        if (this.upgradeInfo != null) {
            this.viewRef.get().showUpgradeVersion(this.upgradeInfo.getUpgradeVersion());
        }
    }

    @Override
    public boolean isRemoteDeviceMatched() {
        return this.deviceKind.equals("remoteDeviceType") && this.channel != null && (DeviceHelper.isDeviceMatched(this.device) || DeviceHelper.isDeviceMatched(this.channel.getDhDevice()));
    }

    @Override
    public String getApId() {
        return this.apId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public void refreshApUpgradeInfo(final String messageType) {
        this.upgradeInfoCallback = new MessageCallback(this.viewRef) {
            @Override
            public void onStart() {
                DeviceUpgradePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (message.what == 1) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
                    if (upgradeInfo != null) {
                        DeviceUpgradePresenter.this.upgradeInfo = upgradeInfo;
                        if (UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(messageType)) {
                            DeviceUpgradePresenter.this.viewRef.get().onApUpgradeSuccess();
                        } else if (UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(messageType)) {
                            DeviceUpgradePresenter.this.viewRef.get().onApUpgradeFail();
                        }
                    }
                    return;
                }
                DeviceUpgradePresenter.this.viewRef.get().cancelProgressDialog();
                DeviceUpgradePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) message.obj));
            }
        };
        this.model.getUpgradeInfo(this.deviceId, this.apId, this.upgradeInfoCallback);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void checkUpgradeCondition() {
        if (isBatteryLow() && ServiceProviders.getAppProvider().getUpgradeBatteryMode() == 1) {
            this.viewRef.get().showLowBatteryDialog();
        } else if ("apType".equalsIgnoreCase(this.deviceKind)) {
            this.viewRef.get().showApUpgradeConfirm();
        } else {
            this.viewRef.get().showUpgradeConfirm();
        }
    }

    @Override
    public DHDevice getDevice() {
        if (this.device == null) {
            this.device = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
        }
        return this.device;
    }

    @Override
    public void startUpgrade() {
        if (this.upgradeInfo == null || this.upgradeInfo.getUpgradeUrl() == null) {
            LogUtils.debug("CloudUpgrade", "mUpgradeInfo == null || mUpgradeInfo.getUpgradeUrl() == null");
        } else if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
            startDeviceUpgrade(this.upgradeInfo.getUpgradeUrl());
        } else if ("remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
            startRemoteUpgrade(this.upgradeInfo.getUpgradeUrl());
        } else if ("apType".equalsIgnoreCase(this.deviceKind)) {
            startApUpgrade(this.upgradeInfo.getUpgradeUrl());
        }
    }

    @Override
    public boolean isOnline() {
        String status;
        if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
            if (this.channel == null) {
                if (this.device == null) {
                    return false;
                }
                status = this.device.getStatus();
            } else {
                status = this.channel.getStatus();
            }
        } else if ("apType".equalsIgnoreCase(this.deviceKind)) {
            if (this.ap == null) {
                return false;
            }
            status = this.ap.getApStatus();
        } else if (!"remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
            return false;
        } else {
            if (this.channel == null) {
                return false;
            }
            status = this.channel.getStatus();
        }
        return !"offline".equals(status);
    }

    @Override
    public void stopPolling() {
        ServiceProviders.getDeviceProvider().clearDeviceCache();
        if (this.checkDeviceUpgradeCallback != null) {
            this.checkDeviceUpgradeCallback.removeCallbacksAndMessages((Object) null);
            this.checkDeviceUpgradeCallback.release();
            this.checkDeviceUpgradeCallback = null;
        }
        if (this.devicePollCallback != null) {
            this.devicePollCallback.removeCallbacksAndMessages((Object) null);
            this.devicePollCallback.release();
            this.devicePollCallback = null;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    @Override
    public void queryUpgradeInfo() {
        if (isOnline()) {
            if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
                queryDeviceUpgradeInfo();
            } else if ("apType".equalsIgnoreCase(this.deviceKind)) {
                if (!TextUtils.isEmpty(this.apUpgradeInfo)) {
                    this.viewRef.get().showApUpgradeInfo(this.apUpgradeInfo);
                } else {
                    queryApUpgradeInfo();
                }
            } else if ("remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
                queryRemoteUpgradeInfo();
            }
        }
    }

    private String name;
    /**
     * Counts consecutive failed device polls. It is reset by any successful reply and compared
     * with 3 to start the reboot countdown.
     */
    private int        pollErrorCount = 0;
    /**
     * Armed by an "upgrading" report or by idle at 100, and disarmed by idle below 100 or by the
     * end of the countdown. startRebootCountdown does nothing while it is false.
     */
    private boolean    mCanReboot;
    /**
     * lastStatus and lastPercent are shared by all three poll handlers and hold the last report
     * that was shown. They are never reset, so the forward-only filter carries over between
     * upgrade runs on the same presenter.
     */
    private String     lastStatus     = "";
    private int        lastPercent    = 0;
    /**
     * The version recorded from the first remote report below 100. It is cleared after an idle
     * report below 100 so the next run records a new one.
     */
    private String     lastVersion;
    /**
     * True means the next successful remote report only updates the view. It starts true and
     * becomes true again after an idle report below 100.
     */
    private boolean    skipFirstStatusReport = true;
    private final long COUNTDOWN_MILLIS     = 300000;

    @Override
    public String getChannelCode() {
        return this.channel == null ? "" : this.channel.getChannelCode();
    }

    @Override
    public void skipUpgrade() {
        if (this.upgradeInfo != null) {
            this.viewRef.get().onUpgradeSkipped(this.upgradeInfo.getUpgradeVersion());
            if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
                ServiceProviders.getDeviceCacheManager().updateDeviceUpgradeFlag(this.deviceId, false, this.upgradeInfo.getUpgradeVersion());
            } else if ("apType".equalsIgnoreCase(this.deviceKind)) {
                ServiceProviders.getDeviceCacheManager().updateApUpgradeFlag(this.deviceId, this.apId, false, this.upgradeInfo.getUpgradeVersion());
            }
        }
    }

    @Override
    public boolean canUpgrade() {
        return this.canUpgrade;
    }

    @Override
    public void unInit() {
        if (this.model != null) {
            cancelAllRequests();
            this.model.unInit();
            this.model = null;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.checkDeviceUpgradeCallback != null) {
            this.checkDeviceUpgradeCallback.release();
            this.checkDeviceUpgradeCallback = null;
        }
        if (this.upgradeInfoCallback != null) {
            this.upgradeInfoCallback.release();
            this.upgradeInfoCallback = null;
        }
        if (this.remoteUpgradeInfoCallback != null) {
            this.remoteUpgradeInfoCallback.release();
            this.remoteUpgradeInfoCallback = null;
        }
        if (this.deviceUpgradeCallback != null) {
            this.deviceUpgradeCallback.release();
            this.deviceUpgradeCallback = null;
        }
        if (this.apUpgradeCallback != null) {
            this.apUpgradeCallback.release();
            this.apUpgradeCallback = null;
        }
        if (this.remoteUpgradeCallback != null) {
            this.remoteUpgradeCallback.release();
            this.remoteUpgradeCallback = null;
        }
        if (this.devicePollCallback != null) {
            this.devicePollCallback.release();
            this.devicePollCallback = null;
        }
        if (this.apPollCallback != null) {
            this.apPollCallback.release();
            this.apPollCallback = null;
        }
        if (this.remotePollCallback != null) {
            this.remotePollCallback.release();
            this.remotePollCallback = null;
        }
    }

    @Override
    public boolean supportChannelUpgrade() {
        boolean result = false;
        if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
            if (this.device != null && this.device.getChannelNum() > 1 && !DeviceHelper.isDeviceExcluded(this.device)) {
                result = true;
            }
            return result;
        } else if (!"remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
            return false;
        } else {
            if ((this.channel != null && DeviceHelper.isChannelModelMatched(this.channel.getChannelDevModel())) || (this.channel != null && DeviceHelper.isDeviceMatched(this.channel.getDhDevice()))) {
                result = true;
            }
            return result;
        }
    }
}
