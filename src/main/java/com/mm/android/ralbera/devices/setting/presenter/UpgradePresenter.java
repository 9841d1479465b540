/*
 * Starts a firmware upgrade for one device and then polls its status every 2 seconds on a Timer
 * until the upgrade is done. startUpgrade's handler calls startPolling on success. The timer task
 * requests the status with statusCallback, which passes each report to updateStatus, and
 * updateStatus calls stopPolling once the device reports "upgrading" at "100" or "idle". The
 * polling flag, the timer and both handlers are shared between these steps.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.contract.FirmwareView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.api.config.ServiceProviders;

public class UpgradePresenter extends BaseSubscriptionHandler implements LCDialog.DialogClickListener {

    private FirmwareView view;
    private Timer pollTimer;
    /**
     * Starts true and is set false only by stopPolling, after which the timer task makes no
     * further requests.
     */
    private boolean polling = true;
    private String deviceId;
    private String deviceSn;
    /**
     * These start at 0 and "", so a first report with a non-empty status is always shown.
     */
    private int lastPercent = 0;
    private String lastStatus = "";
    /**
     * Handles the upgrade request. Success begins polling; failure shows the upgrade-failed state
     * with the code from arg1 and makes the firmware section visible again.
     */
    private BaseMessageHandler upgradeCallback = new BaseMessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                startPolling();
            } else {
                view.updateFirmwareState(R.string.device_settings_cloud_upgrade_faild, msg.arg1);
                view.setFirmwareVisible(true);
            }
        }
    };

    private BaseMessageHandler statusCallback = new BaseMessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                UpgradeStatusInfo upgradeInfo = (UpgradeStatusInfo) msg.obj;
                // A success message without an UpgradeStatusInfo is ignored, and polling
                // continues.
                if (upgradeInfo != null) {
                    updateStatus(upgradeInfo.getVersion(), upgradeInfo.getStatus(), upgradeInfo.getPercent());
                }
            }
        }
    };

    public UpgradePresenter(FirmwareView view, String deviceId, String deviceSn) {
        this.view = view;
        this.deviceId = deviceId;
        this.deviceSn = deviceSn;
    }

    public void updateStatus(String version, String status, String percent) {
        LogUtils.verbose("info", "  status=" + status + ",  percent=" + percent);
        // The view is updated when the status changes or when the percent has not gone down. For
        // example, after "upgrading" at 40, a report of 30 with the same status is skipped, while
        // 40 or higher is shown. percent must parse as an int.
        if (!lastStatus.equals(status) || (lastPercent <= Integer.parseInt(percent))) {
            view.showFirmwareDetail(version, status, percent);
            lastStatus = status;
            lastPercent = Integer.parseInt(percent);
        }
        if ((status.equals("upgrading") && percent.equals("100")) ||
                status.equals("idle")) {
            stopPolling();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.upgrade:
                view.onFirmwareStart();
                break;
            case R.id.title_left:
                view.viewFinish();
                break;
        }
    }

    @Override
    public void onDialogClick(LCDialog dialog, int which) {
        view.onFirmwareCheck();
    }

    public void stopPolling() {
        // Clearing the flag stops any timer tick that has already been scheduled from sending a
        // request. The timer and both handlers are then cancelled.
        polling = false;
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (upgradeCallback != null) {
            upgradeCallback.cancel();
        }
        if (statusCallback != null) {
            statusCallback.cancel();
        }
    }

    public void startUpgrade(String webUrl) {
        ServiceProviders.getApProvider().upgradeDevice(deviceId, deviceSn, webUrl, upgradeCallback);
    }

    public void startPolling() {
        pollTimer = new Timer();
        // The first status request runs at once (delay 0) and then every 2000 ms on the Timer's
        // own thread.
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (polling) {
                    ServiceProviders.getApProvider().getApStatus(deviceId, deviceSn, statusCallback);
                }
            }
        }, 0, 2000);
    }
}
