/*
 * Tracks a firmware upgrade for one device serial number. queryUpgradeInfo loads the upgrade
 * details, startUpgrade hands the job to UpgradeManager, and a 20000 result in onUpgradeResult
 * starts status queries through the upgrade service. Status replies update the view: an idle
 * status at 100 percent starts a five-minute reboot countdown, and an idle status below 100 stops
 * everything. cancelRequests cancels the service calls, the timer and both handler providers.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.contract.FirmwareView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

import app.api.config.ServiceProviders;
import app.device.upgrade.UpgradeDeviceTask;
import app.device.upgrade.UpgradeManager;

public class UpgradePresenter2 extends BaseSubscriptionHandler implements LCDialog.DialogClickListener, UpgradeDeviceTask.UpgradeCallback {

    private FirmwareView view;
    private HandlerProvider infoCallback;
    private HandlerProvider statusCallback;
    private String sn;
    /**
     * lastPercent and lastStatus hold the last values shown, so a lower percent under an unchanged
     * non-idle status is not displayed. The empty initial status lets the first reply through.
     */
    private int lastPercent = 0;
    private String lastStatus = "";
    private CountDownTimer countDownTimer;
    /**
     * The length of the reboot countdown, which is 300000 ms.
     */
    private final long timeoutMillis = 5 * 60 * 1000;
    /**
     * Set when an upgrading status is seen, or when idle arrives at 100. A null status reply goes
     * on to the countdown only when this is already true.
     */
    private boolean upgrading;

    public UpgradePresenter2(FirmwareView view, Device device) {
        this.view = view;
        this.sn = device.getSN();
    }

    private void queryUpgradeStatus() {
        if (statusCallback != null) {
            statusCallback.setListener(null);
            statusCallback.release();
            statusCallback = null;
        }

        statusCallback = new HandlerProvider() {
            @Override
            public void onHandleMessage(Message msg) {
                // Replies that arrive after the view is inactive are dropped without hiding the
                // dialog.
                if (!view.isViewActive()) {
                    return;
                }

                view.hideProgressDialog();
                if (msg.what == 1) {
                    UpgradeStatusInfo statusInfo = (UpgradeStatusInfo) msg.obj;
                    if (statusInfo != null) {
                        String status = statusInfo.getStatus();
                        String value = statusInfo.getPercent();
                        // Example: the last shown value is upgrading at 40. A reply of upgrading
                        // 35 is skipped, while upgrading 60 is shown and stored. The percent
                        // string is parsed as a decimal integer.
                        if (!lastStatus.equals(status) || lastPercent <= Integer.parseInt(value) || "idle".equalsIgnoreCase(status)) {
                            view.showFirmwareDetail(statusInfo.getVersion(), status, value);
                            lastStatus = status;
                            lastPercent = Integer.parseInt(value);
                            if (TextUtils.equals("upgrading", status)) {
                                upgrading = true;
                            }
                        }

                        // Replies that are not idle end here; only an idle status reaches the
                        // completion check below.
                        if (!status.equals("idle")) {
                            return;
                        }

                        // Idle below 100 means no finished upgrade, so all requests stop. Idle at
                        // exactly "100" counts as done and leads to the countdown.
                        if (!"100".equalsIgnoreCase(value)) {
                            upgrading = false;
                            cancelRequests();
                            return;
                        } else {
                            upgrading = true;
                        }
                    } else {
                        if (!upgrading) {
                            return;
                        }
                    }

                    startRebootCountdown();
                } else {
                    // Any reply code other than 1 sends the status query again.
                    queryUpgradeStatus();
                }
            }
        };
        ServiceProviders.getUpgradeService().queryUpgradeStatus(sn, statusCallback.getHandler());
    }

    /**
     * Starts at most one timer, and only while upgrading. Every 3 s it reports reboot progress as
     * the elapsed share of the timeout: with 120000 ms left of 300000, 120000/300000*100 = 40, so
     * 60 is shown.
     */
    private void startRebootCountdown() {
        if (upgrading && countDownTimer == null) {
            countDownTimer = new CountDownTimer(timeoutMillis, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String progress = String.valueOf(100 - (int) (millisUntilFinished * 1.0 / timeoutMillis * 100));
                    view.showFirmwareDetail("", "reboot", progress);
                }

                @Override
                public void onFinish() {
                    view.showFirmwareDetail("", "rebootOffline", "100");
                    cancelRequests();
                }
            }.start();
        }
    }

    @Override
    public void onDialogButtonClick(LCDialog dialog, int buttonId) {
        view.onFirmwareCheck();
    }

    @Override
    public void onUpgradeResult(int code) {
        if (code == 20000) {
            queryUpgradeStatus();
        } else {
            view.updateFirmwareState(R.string.device_settings_cloud_upgrade_faild, code);
            view.setFirmwareVisible(true);
        }
    }

    /**
     * The timer is cancelled but its field keeps the reference, so startRebootCountdown will not
     * create another timer for this presenter. Both providers have their listeners cleared before
     * release.
     */
    public void cancelRequests() {
        ServiceProviders.getUpgradeService().cancelAll();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (infoCallback != null) {
            infoCallback.setListener(null);
            infoCallback.release();
            infoCallback = null;
        }

        if (statusCallback != null) {
            statusCallback.setListener(null);
            statusCallback.release();
            statusCallback = null;
        }
    }

    public void startUpgrade(String sn, String url) {
        UpgradeManager.getInstance().upgradeDevice(this, sn, url);
    }

    /**
     * Failure replies hide the dialog and disable the firmware control even when the view is
     * inactive, while success replies only touch an active view.
     */
    public void queryUpgradeInfo() {
        if (infoCallback != null) {
            infoCallback.setListener(null);
            infoCallback.release();
            infoCallback = null;
        }

        infoCallback = new HandlerProvider() {
            @Override
            public void onHandleMessage(Message msg) {
                if (msg.what == 1) {
                    if (view.isViewActive()) {
                        UpgradeInfo info = (UpgradeInfo) msg.obj;
                        if (info != null) {
                            view.showFirmwareInfo(info, true, null, null);
                        } else {
                            view.hideProgressDialog();
                        }
                    }

                } else {
                    view.hideProgressDialog();
                    view.setFirmwareEnabled(false);
                }
            }
        };
        ServiceProviders.getUpgradeService().queryUpgradeInfo(sn, infoCallback.getHandler());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.upgrade:
                view.onFirmwareStart();
                break;
            default:
                break;
        }

    }

}
