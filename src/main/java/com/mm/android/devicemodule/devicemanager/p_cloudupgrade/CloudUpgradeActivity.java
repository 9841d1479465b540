/*
 * Runs the cloud firmware upgrade screen for one device, AP or channel and turns the presenter's
 * reports into progress, result and retry views. initView posts the first upgrade query, and
 * showUpgradeInfo starts progress polling only when a new version is offered. Each polled report
 * goes through updateUpgradeStatus, and event-bus storage events can also end the flow. The flags
 * mHasUpgrade, mToastShown and mUpgradeStopped, with mLastVersion, carry state between reports and
 * decide whether an idle report means success, no update or a failed attempt. On success the
 * offered version is set as the activity result.
 */
package com.mm.android.devicemodule.devicemanager.p_cloudupgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceUpgradePresenter;
import com.mm.android.devicemodule.contract.device.upgrade.IUpgradePresenter;
import com.mm.android.devicemodule.contract.device.upgrade.IUpgradeView;
import com.mm.android.devicemodule.storage.StorageEvent;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

@Route(path = "/DHDeviceModule/activity/CloudUpgradeActivity")
public class CloudUpgradeActivity<T extends IUpgradePresenter> extends BaseManagerFragmentActivity<T> implements IUpgradeView, CommonTitle.OnTitleClickListener, View.OnClickListener {
    private TextView mStatusText, mActionButton, mCancelView;
    private TextView mApTip, mRetryTip, mCurrentVersionText, mUpgradeDescText, mUpgradeVersionText, mUpgradeHintText, mStatusHintText, mDeviceNameText;
    private LinearLayout mUpgradeInfoLayout;
    private FrameLayout mUpgradeButtonLayout;
    private ProgressBar mProgressBar;
    /**
     * Set through setUpgradingState. While true, an idle report shows the retry UI instead of the
     * latest-version idle screen. Downloading and upgrading reports clear it, and so do the failed
     * and idle screens.
     */
    boolean mToastShown = false;
    private CommonTitle mCommonTitle;
    //是否有升级
    private boolean mHasUpgrade = false;


    /**
     * Status-line text rebuilt by each report in updateUpgradeStatus and written to the view only
     * after the switch, so an idle or stopped report never shows it.
     */
    private String mProgressMessage = "";
    /**
     * Hint under the progress bar, kept across reports; rebootOffline and waiting reuse whatever
     * an earlier report left here.
     */
    private String mStatusHint = "";
    /**
     * Set by showUpgradeIdle and by the success branch, and cleared only by the action button.
     * While set, non-idle reports stop redrawing progress and idle reports skip the button
     * handling.
     */
    private boolean mUpgradeStopped = false;
    /**
     * Version from the latest downloading, upgrading or waiting report, compared with an idle
     * report's version to detect that a new firmware is running.
     */
    private String mLastVersion;
    // Kept for an AP whose upgrade failed, so a later upgrading status keeps the retry action.
    private String mUpgradeState;
    /**
     * Offered version from showUpgradeInfo, returned as the UPGRADE_INFO result on success; stays
     * null if nothing was offered.
     */
    private String mNewVersion;

    private void closeActivity() {
        finish();
    }

    /**
     * Hiding the button also hides the description, but showing it leaves the description's
     * visibility as it was.
     */
    private void setActionVisible(boolean visible) {
        mActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            mUpgradeDescText.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from an idle report while mToastShown is set, meaning an offered or started upgrade
     * returned to idle. It switches the button to retry and resets the bar without stopping
     * polling.
     */
    private void showUpgradeFailedUi() {
        setActionVisible(true);
        if (!mToastShown) {
            showToastInfo(R.string.common_has_latest_version);
        }
        // Cleared so the next idle report takes the idle-screen path instead of repeating this
        // one.
        mToastShown = false;
        mActionButton.setText(R.string.device_cloud_upgrade_retry);
        mProgressBar.setProgress(0);
        mUpgradeDescText.setVisibility(View.VISIBLE);

        //ap升级失败时不显示描述
        if ("apType".equalsIgnoreCase(mPresenter.getDeviceKind())) {
            mUpgradeDescText.setVisibility(View.GONE);
            mUpgradeHintText.setVisibility(View.VISIBLE);
            mUpgradeHintText.setText(R.string.dev_auto_upgrade_retry_hint);
        }
    }

    @Override
    public void showVersion(String currentVersion) {
        mCurrentVersionText.setText(currentVersion == null ? "" : currentVersion);
    }

    /**
     * Only sets the result; the caller receives it when the activity finishes, for example through
     * the back button.
     */
    private void returnUpgradeInfo(String upgradeInfo) {
        Intent intent = new Intent();
        intent.putExtra("UPGRADE_INFO", upgradeInfo);
        setResult(RESULT_OK, intent);
    }

    /**
     * Confirming restarts the upgrade through the presenter and hides the cancel view. The left
     * button has no listener.
     */
    @Override
    public void showApUpgradeConfirm() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this).setTitleRes(R.string.device_upgrade_retry_title).setMessageRes(R.string.ap_upgrade_failed_retry);

        builder.setRightTextColor(R.color.n4).setLeftTextColor(R.color.n4)
                .setLeftButton(R.string.device_manager_common_cancel, null)
                .setRightButton(R.string.device_manager_common_ok, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean check) {
                        mStatusText.setVisibility(View.VISIBLE);
                        mStatusText.setText("");
                        mCancelView.setVisibility(View.GONE);
                        mPresenter.startUpgrade();
                    }
                });

        BaseDialogFragment fragment = builder.build();
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }

    private void setDeviceName(String deviceName) {
        if(mDeviceNameText != null){
            mDeviceNameText.setText(deviceName);
        }
    }

    private void setToastShown(boolean shown) {
        this.mToastShown = shown;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Same restart as the AP confirm, but it also shows the button layout again before calling
     * startUpgrade.
     */
    @Override
    public void showUpgradeConfirm() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_tips).setMessageRes(R.string.cancel_upgrade_device);

        builder.setRightTextColor(R.color.n4).setLeftTextColor(R.color.n4)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean check) {
                        mStatusText.setVisibility(View.VISIBLE);
                        mStatusText.setText("");
                        mUpgradeButtonLayout.setVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mPresenter.startUpgrade();
                    }
                });

        BaseDialogFragment fragment = builder.build();
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }

    @Override
    public void showOfflineError(boolean showEmailServer) {
        String message;
        // The caller's flag selects the message with the abstract.
        if (showEmailServer) {
            message = getString(R.string.device_upgrade_failed_contact_and_abstract);
        } else {
            message = getString(R.string.device_upgrade_failed_contact_no_abstract);
        }
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this).setTitleRes(R.string.device_upgrade_fail_tip).setMessage(message);

        builder.setRightTextColor(R.color.n4).setLeftTextColor(R.color.n4)
                .setRightButton(R.string.common_known, null);

        BaseDialogFragment fragment = builder.build();
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }

    @Override
    public void initPresenter() {
        // Builds the presenter with this activity as its view; the cast to T is unchecked.
        mPresenter = (T) new DeviceUpgradePresenter<>(this);
    }

    @Override
    protected void initData() {
        // The presenter reads the device from the launching intent here. getName, getDeviceKind
        // and the delayed query all rely on it.
        mPresenter.onNewIntent(getIntent());
        // The name is known once the presenter has the intent (initView runs before initData).
        mDeviceNameText.setText(mPresenter.getName());
    }

    @Override
    protected void initView() {
        super.initView();
        mCurrentVersionText = findViewById(R.id.upgrade_version);
        mUpgradeInfoLayout = findViewById(R.id.upgrade_info_layout);
        mUpgradeVersionText = findViewById(R.id.upgrade_version_new);
        mUpgradeDescText = findViewById(R.id.upgrade_info_desc);
        mUpgradeHintText = findViewById(R.id.upgrade_info_desc_hint);
        mDeviceNameText = findViewById(R.id.title_device_name);
        mUpgradeButtonLayout = findViewById(R.id.upgrade_button_layout);
        mProgressBar = findViewById(R.id.upgrade_progress);
        mStatusHintText = findViewById(R.id.upgrade_progress_hint);
        mStatusText = findViewById(R.id.upgrade_devinfo);
        mActionButton = findViewById(R.id.action_button);
        mCancelView = findViewById(R.id.cancel_view);
        mRetryTip = findViewById(R.id.retry_tip);
        mApTip = findViewById(R.id.ap_tips);

        mActionButton.setOnClickListener(this);

        // load the upgrade info after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted on the main looper with a 100 ms delay, so it runs after the current
                // setup pass, which includes initData handing over the intent.
                mPresenter.queryUpgradeInfo();
            }
        }, 100L);
        // The button stays hidden until a report or the info result decides what action is
        // possible.
        mActionButton.setVisibility(View.GONE);
    }

    @Override
    public void updateUpgradeStatus(UpgradeStatusInfo info) {
        // A report without a percent is dropped whole, even its status.
        if (info == null || info.getPercent() == null) {
            return;
        }
        switch (info.getStatus()) {
            case "idle":
                // idle with 100% progress
                if ("100".equals(info.getPercent())) {
                    // Marks that an upgrade ran. The button returns only if
                    // setUpgradingState(true) was called, and mUpgradeStopped is left untouched.
                    mHasUpgrade = true;
                    if (mToastShown) {
                        setActionVisible(true);
                    }
                    break;
                } else {
                    LogUtils.debug("33084", " saas mHasUpgrade = " + mHasUpgrade + "--mLastVersion--=" + mLastVersion + "--info.getVersion()--==" + info.getVersion());
                    // True when no upgrade was seen, or for a non-AP device whose version still
                    // equals mLastVersion. For example, after an upgrading report with version
                    // 1.0, an idle report with 2.0 goes to the success branch, and one still at
                    // 1.0 goes to the first branch; AP devices always count as success once
                    // mHasUpgrade is set.
                    if (!mHasUpgrade || !("apType".equalsIgnoreCase(mPresenter.getDeviceKind()) || !TextUtils.equals(info.getVersion(), mLastVersion))) {
                        // After the idle screen or a success, further idle reports in this branch
                        // leave the UI alone until the button is pressed.
                        if (!mUpgradeStopped) {
                            mActionButton.setVisibility(View.VISIBLE);
                            mStatusHintText.setVisibility(View.GONE);
                            // Without the upgrading flag this is the no-update screen, which stops
                            // polling; with it, the retry screen is shown and polling continues.
                            if (!mToastShown) {
                                showUpgradeIdle();
                                mHasUpgrade = false;
                            } else {
                                showUpgradeFailedUi();
                                mHasUpgrade = false;
                            }
                        }
                    } else {
                        // Finishing path: sets the result, stops polling and blocks any later
                        // report from redrawing progress.
                        mProgressMessage = getString(R.string.device_upgrade_success_tips);
                        mUpgradeStopped = true;
                        showUpgradeSuccess();
                        mHasUpgrade = false;
                    }
                }
                break;
            case "downloading":
                mToastShown = false;
                mLastVersion = info.getVersion();
                mProgressMessage = getString(R.string.downloading) + info.getPercent() + "%";
                // Channels of a matched remote device get the new-device hint; every other target
                // gets the common one.
                mStatusHint = getString(isCommonDevice() ? R.string.dev_upgrade_page_hint : R.string.s27_new_device_upgrade_page_hint);
                setActionVisible(false);
                break;
            case "upgrading":
                mToastShown = false;
                mLastVersion = info.getVersion();
                // AP devices use their own upgrading label; the percent is appended as sent, for
                // example 45 gives the label followed by 45%.
                mProgressMessage = ("apType".equalsIgnoreCase(mPresenter.getDeviceKind()) ? getString(R.string.add_device_upgrade_upgrading) : getString(R.string.upgrading)) + info.getPercent() + "%";
                mStatusHint = getString(isCommonDevice() ? R.string.dev_upgrade_page_hint : R.string.s27_new_device_upgrade_page_hint);
                // Both branches set mHasUpgrade, so the next idle report is tested as a possible
                // finish.
                if ("apType".equalsIgnoreCase(mPresenter.getDeviceKind())
                        && (UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(mUpgradeState))) {
                    setActionVisible(true);
                    mHasUpgrade = true;
                } else {
                    setActionVisible(false);
                    mHasUpgrade = true;
                }
                break;
            case "reboot":
                // A reboot leaves the button as the earlier report set it and only refreshes the
                // text and hint.
                mHasUpgrade = true;
                mProgressMessage = getString(R.string.device_cloud_upgrade_devinfo_doing) + info.getPercent() + "%";
                mStatusHint = getString(isCommonDevice() ? R.string.dev_upgrade_reboot_hint : R.string.s27_new_device_upgrade_reboot_hint);
                break;
            case "rebootOffline":
                mProgressMessage = getString(R.string.device_cloud_upgrade_devinfo_doing) + "100%";
                // Cleared so a later idle report is treated as idle or failed, not as a success,
                // since the device went offline during the reboot.
                mHasUpgrade = false;
                // The hint is shown here from whatever an earlier report stored, and it is shown
                // again below unless stopped.
                mStatusHintText.setVisibility(View.VISIBLE);
                mStatusHintText.setText(mStatusHint);
                break;
            case "waiting":
                // Like downloading, except the hint and mToastShown stay as they were.
                mLastVersion = info.getVersion();
                mProgressMessage = getString(R.string.downloading) + info.getPercent() + "%";
                setActionVisible(false);
                break;
        }
        if ("idle".equalsIgnoreCase(info.getStatus())) {
            // Idle reports drew their own screen in the switch, so the shared progress rendering
            // below must not overwrite it.
            return;
        }
        if (mUpgradeStopped) {
            return;
        }
        mStatusText.setText(mProgressMessage);
        mProgressBar.setVisibility(View.VISIBLE);
        // A percent that is not numeric still updates the text but leaves the bar where it was.
        if (StringCryptoUtils.isNumeric(info.getPercent())) {
            mProgressBar.setProgress(Integer.parseInt(info.getPercent()));
        }
        mStatusHintText.setVisibility(View.VISIBLE);
        // For AP devices the running hint replaces whatever hint the switch picked, and the
        // description hint is hidden.
        if ("apType".equalsIgnoreCase(mPresenter.getDeviceKind())) {
            mUpgradeHintText.setVisibility(View.GONE);
            mStatusHint = getString(R.string.dev_auto_upgrade_running_hint);
        }
        mStatusHintText.setText(mStatusHint);
    }

    @Override
    protected View createTitleView() {
        mCommonTitle = (CommonTitle) findViewById(R.id.common_title);
        // Back icon on the left, no right icon (0), and the upgrade title.
        mCommonTitle.initView(R.drawable.common_title_icon_back_above,
                0, R.string.device_setting_upgrade);
        mCommonTitle.setOnTitleClickListener(this);
        mCommonTitle.setVisibleBottom(View.GONE);
        return mCommonTitle;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_upgrade_activity);
    }

    private void showUpgradeSuccess() {
        // The result is set before the views change, so leaving the screen right after a success
        // still reports the new version.
        returnUpgradeInfo(mNewVersion);
        mPresenter.stopPolling();
        cancelProgressDialog();
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mUpgradeButtonLayout.setVisibility(View.GONE);
        mUpgradeDescText.setVisibility(View.GONE);
        // Exact, case-sensitive match here, unlike the ignore-case checks elsewhere, so the tip
        // chosen depends on the kind string's exact case.
        if ("apType".equals(mPresenter.getDeviceKind())) {
            mApTip.setVisibility(View.VISIBLE);
            mRetryTip.setVisibility(View.GONE);
        } else {
            mApTip.setVisibility(View.GONE);
            mRetryTip.setVisibility(View.VISIBLE);
        }
        mStatusHintText.setVisibility(View.GONE);
        mCancelView.setVisibility(View.GONE);
        mUpgradeInfoLayout.setVisibility(View.VISIBLE);
        mUpgradeVersionText.setVisibility(View.GONE);
        mUpgradeHintText.setVisibility(View.GONE);
        setActionVisible(false);
    }

    @Override
    public void showUpgradeVersion(String upgradeVersion) {
        mUpgradeVersionText.setText(upgradeVersion == null ? "" : upgradeVersion);
    }

    private void setUpgradeViewsVisible(boolean visible) {
        // The description hint takes the opposite visibility: it shows when the button and info
        // block are hidden.
        mUpgradeButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mUpgradeInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mUpgradeHintText.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void showUpgradeRemindDialog() {
        LCAlertDialog.Builder builder;
        // AP devices, then remote-device-type H8 devices, get their own message; everything else
        // gets the general tip. Every variant ends with a single acknowledge button.
        if ("apType".equalsIgnoreCase(mPresenter.getDeviceKind())) {
            builder = new LCAlertDialog.Builder(this)
                    .setTitleRes(R.string.device_manager_cloud_upgrade_title)
                    .setMessageRes(R.string.device_manager_cloud_upgrade_tips_ap);
        } else if ("remoteDeviceType".equalsIgnoreCase(mPresenter.getDeviceKind())
                    && DeviceHelper.isH8xxDevice(mPresenter.getDevice())) {
            builder = new LCAlertDialog.Builder(this)
                        .setTitleRes(R.string.device_manager_cloud_upgrade_title)
                        .setMessageRes(R.string.device_manager_cloud_upgrade_tips_h8_rdt);
        } else {
           builder = new LCAlertDialog.Builder(this)
                    .setTitleRes(R.string.device_manager_common_tip)
                    .setMessageRes(R.string.device_manager_cloud_upgrade_tips);
        }

        BaseDialogFragment fragment = builder.setRightButton(R.string.common_known, null).build();
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }

    private void showUpgradeButton() {
        // Used after the device goes offline: the button comes back without changing its text, and
        // mHasUpgrade is cleared so the next idle report is not read as success.
        mActionButton.setVisibility(View.VISIBLE);
        mStatusHintText.setVisibility(View.GONE);
        mHasUpgrade = false;
    }

    private void showUpgradeIdle() {
        // Setting mUpgradeStopped and stopping polling together ends progress updates until the
        // button is pressed again. The button then reads as a recheck.
        mUpgradeStopped = true;
        mPresenter.stopPolling();
        setActionVisible(true);
        if (!mToastShown) {
            showToastInfo(R.string.common_has_latest_version);
        }
        mApTip.setVisibility(View.GONE);
        mRetryTip.setVisibility(View.GONE);
        mCancelView.setVisibility(View.VISIBLE);
        mStatusText.setVisibility(View.GONE);
        mUpgradeInfoLayout.setVisibility(View.VISIBLE);
        mUpgradeVersionText.setVisibility(View.VISIBLE);
        mUpgradeHintText.setVisibility(View.GONE);
        mToastShown = false;
        mActionButton.setText(R.string.quick_app_recheck);
        // The two lines below repeat what setActionVisible and the earlier hint line already set,
        // whatever the device kind.
        if ("apType".equalsIgnoreCase(mPresenter.getDeviceKind())) {
            mActionButton.setVisibility(View.VISIBLE);
            mStatusHintText.setVisibility(View.GONE);
        }
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showUpgradeInfo(UpgradeInfo info) {
        // Current version is shown in both branches. Polling starts only when an upgrade is
        // offered; otherwise the info block shows without the new version, the button layout and
        // the hint.
        mCurrentVersionText.setText(mPresenter.formatVersion(info.getCurrentVersion()));
        if (info.isCanBeUpgrade()) {
            mNewVersion = info.getUpgradeVersion();
            mUpgradeVersionText.setText(mPresenter.formatVersion(info.getUpgradeVersion()));
            mUpgradeDescText.setText(info.getUpgradeDescription());
            mUpgradeDescText.setVisibility(View.VISIBLE);
            setUpgradeViewsVisible(true);
            mPresenter.startPollProgress();
        } else {
            mUpgradeInfoLayout.setVisibility(View.VISIBLE);
            mUpgradeVersionText.setVisibility(View.GONE);
            mUpgradeHintText.setVisibility(View.GONE);
            mUpgradeButtonLayout.setVisibility(View.GONE);
            cancelProgressDialog();
        }
    }

    /**
     * A common device is any target other than a remote channel of a matched device, which gets
     * the hints of the new devices.
     */
    private boolean isCommonDevice() {
        return !mPresenter.isRemoteDeviceMatched();
    }

    /**
     * The presenter's flag, set as it starts watching an offered upgrade: an idle report then
     * means the offer is not taken up yet, not that the device has the latest version.
     */
    @Override
    public void setUpgradingState(boolean upgrading) {
        setToastShown(upgrading);
    }

    @Override
    public void showLowBatteryDialog() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_tips).setMessageRes(R.string.device_upgrade_low_battery_tip);
        BaseDialogFragment fragment = builder.setRightButton(R.string.common_known, null).build();
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }

    @Override
    public void onDeviceOffline() {
        // Polling stops but mUpgradeStopped stays false, so reports delivered later still redraw
        // progress.
        mPresenter.stopPolling();
        showToastInfo(R.string.common_b_error_device_offline);
        showUpgradeButton();
    }

    @Override
    public void onUpgradeSkipped(String version) {
        // Swaps the button and info block for the description hint; the skipped version is not
        // shown.
        setUpgradeViewsVisible(false);
    }

    @Override
    public void onApUpgradeSuccess() {
        showUpgradeSuccess();
    }

    @Override
    public void onApUpgradeFail() {
        // The failure is recorded after the idle screen, so the next upgrading report for this AP
        // keeps the action button visible.
        showUpgradeIdle();
        mUpgradeState = UniAlarmMessageType.apUpgradeFail.name();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_button) {
            // Nothing happens unless the presenter allows an upgrade. Clearing mUpgradeStopped
            // lets the following reports redraw progress again.
            if (mPresenter.canUpgrade()) {
                ServiceProviders.getStatisticsProvider().reportEvent("E13_device_deviceDetail_version_upgrade", "E13_device_deviceDetail_version_upgrade");
                mUpgradeStopped = false;
                mPresenter.checkUpgradeCondition();
            }
        }
    }

    @Override
    public void onCommonTitleClick(int nID) {
        switch (nID) {
            case CommonTitle.ID_LEFT:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Releases the presenter after the base class has torn down; the null check covers
            // destruction before initPresenter ran.
            mPresenter.unInit();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events that arrive while the view is not active are ignored.
        if (!isViewActive()) {
            return;
        }
        if (event instanceof StorageEvent) {
            StorageEvent storageEvent = (StorageEvent) event;
            Bundle bundle = storageEvent.getData();
            if (bundle != null) {
                String deviceId = bundle.getString("device_id");
                // Events without a device id, or for another device, are dropped before the ap and
                // channel ids are read.
                if (TextUtils.isEmpty(deviceId) || !deviceId.equals(mPresenter.getDeviceId())) {
                    return;
                }
                String apId = bundle.getString("ap_id");
                String accessId = bundle.getString("channel_id");
                String event_text = event.getText();
                // Success needs both the event type and a matching id: an AP success must name
                // this AP, and an access success must name this channel code.
                if ((UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(event_text) && apId != null && apId.equalsIgnoreCase(mPresenter.getApId()))
                        || (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(event_text) && accessId != null && accessId.equalsIgnoreCase(mPresenter.getChannelCode()))) {
                    showUpgradeSuccess();
                } else if (UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(event_text) || (UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(event_text) && apId != null && apId.equalsIgnoreCase(mPresenter.getApId()))
                        || (UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(event_text) && accessId != null && accessId.equalsIgnoreCase(mPresenter.getChannelCode()))) {
                    showUpgradeIdle();
                    //记录AP升级失败状态
                    if ("apType".equalsIgnoreCase(mPresenter.getDeviceKind())) {
                        mUpgradeState = UniAlarmMessageType.apUpgradeFail.name();
                    }
                } else if (UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(event_text) && "apType".equalsIgnoreCase(mPresenter.getDeviceKind())) {
                    // An apUpgrading event on an AP screen restarts polling, which lets
                    // updateUpgradeStatus redraw progress if mUpgradeStopped was cleared.
                    mPresenter.startPollProgress();
                }
            }
        }
    }

    @Override
    public void showApUpgradeInfo(String mAlarmType) {
        // An upgrading alarm triggers a new AP query only on AP screens. Any other alarm type is
        // passed to the presenter to refresh, whatever the device kind.
        if (UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(mAlarmType)) {
            if ("apType".equalsIgnoreCase(mPresenter.getDeviceKind())) {
                mPresenter.queryApUpgradeInfo();
            }
        } else {
            mPresenter.refreshApUpgradeInfo(mAlarmType);
        }
    }
}
