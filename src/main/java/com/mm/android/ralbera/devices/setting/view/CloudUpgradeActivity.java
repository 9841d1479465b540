/*
 * Runs a device firmware upgrade screen, reachable by its router path, from the device serial,
 * UpgradeInfo, status and percent in the intent extras. UpgradePresenter2 receives title and
 * button clicks, and the activity asks it to query missing upgrade info, start the upgrade and arm
 * 20-second timeouts. The FirmwareView callback showFirmwareDetail takes status strings and moves
 * the screen through download, upgrade and reboot states. downloadFinished freezes the screen
 * after completion, while upgradeStarted and upgradeTargetVersion decide at idle whether success
 * or failure is shown. Leaving after a rebootOffline report returns to the main activity.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.UpgradePresenter2;
import com.mm.android.ralbera.devices.setting.view.contract.FirmwareView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import app.ui.inject.BindView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.utils.NetworkUtils;

@Route(path = "/app/activity/CloudUpgradeActivity")
public class CloudUpgradeActivity extends BaseActivity implements FirmwareView {

    /**
     * Status values compared exactly by the switch in showFirmwareDetail and case-insensitively by
     * viewFinish.
     */
    public static final String DOWNLOADING_STATUS = "downloading";
    public static final String UPGRADING_STATUS = "upgrading";
    public static final String IDLE_STATUS = "idle";
    public static final String REBOOT_STATUS = "reboot";
    public static final String REBOOT_OFFLINE_STATUS = "rebootOffline";

    private Device device;
    private UpgradeInfo upgradeInfo;
    private UpgradePresenter2 presenter;
    @BindView(R.id.title)
    private CommonTitle title;

    @BindView(R.id.device_name_text)
    private TextView deviceNameText;

    @BindView(R.id.current_version)
    private TextView currentVersionText;

    @BindView(R.id.latest_version)
    private TextView latestVersionText;

    @BindView(R.id.upgrage_description)
    private TextView descriptionText;

    @BindView(R.id.upgrade_msg)
    private TextView messageText;

    @BindView(R.id.progress_panel)
    private View progressPanel;

    @BindView(R.id.progressbar)
    private ProgressBar progressBar;

    @BindView(R.id.progress_text)
    private TextView progressText;

    @BindView(R.id.upgrade)
    private TextView upgradeButton;

    @BindView(R.id.cloud_upgrade_content)
    private ScrollView contentScrollView;

    /**
     * Set once an idle report completes the flow; later showFirmwareDetail calls return
     * immediately until onFirmwareCheck or handleUpgradeState clears it.
     */
    private boolean downloadFinished;
    /**
     * Marks that an upgrade or reboot phase was seen; at idle it separates a real upgrade from one
     * that never began.
     */
    private boolean upgradeStarted = false;
    private String devSN;
    private String upgradeStatus;
    /**
     * Version passed with download or upgrade progress; at idle, a different reported version
     * counts as a completed upgrade.
     */
    private String upgradeTargetVersion;
    String progressString = "";
    String tipString = "";

    /**
     * Cancels outstanding presenter requests and drops the reference; the null check makes
     * repeated calls do nothing.
     */
    private void releasePresenter() {
        if (presenter != null) {
            presenter.cancelRequests();
            presenter = null;
        }
    }

    /**
     * Strips a build suffix and a leading "V" part: "V2.1.0 build" splits on the space to
     * "V2.1.0", whose first dot part "V2" holds V at 0, leaving "2.1.0". Null or empty input is
     * returned as given, and a version with no dot keeps any prefix.
     */
    private String trimVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return version;
        }

        if (version.contains(" ")) {
            version = version.split(" ")[0];
        }

        if (version.contains(".")) {
            String[] versions = version.split("\\.");
            if (versions[0].contains("V")) {
                // The index found in the first part is also valid in the whole string because that
                // part is its prefix.
                version = version.substring(versions[0].indexOf("V") + 1, version.length());
            }
        }
        return version;
    }

    /**
     * stop is the haveData flag from showFirmwareInfo and only re-arms the 20000 ms timeout.
     * Otherwise only downloading or upgrading switch to the progress panel; other statuses leave
     * the screen as showFirmwareInfo set it.
     */
    private void handleUpgradeState(boolean stop, String status, String percent) {
        if (stop) {
            presenter.startTimeout(20000);
            return;
        }

        if (status != null && (DOWNLOADING_STATUS.equals(status)
                || UPGRADING_STATUS.equals(status))) {
            downloadFinished = false;
            upgradeButton.setVisibility(View.GONE);
            progressPanel.setVisibility(View.VISIBLE);
            presenter.startTimeout(20000);
            if (TextUtils.isEmpty(percent)) {
                return;
            }
            // Renders the extras' progress with an empty version, which then becomes the target
            // version.
            showFirmwareDetail("", status, percent);
        }
    }

    private void initViews() {
        // Without extras or a serial this returns before the presenter and listeners are set up.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        devSN = bundle.getString("devSN");
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        device = DeviceManager.getInstance().getDevice(devSN);
        presenter = new UpgradePresenter2(this, device);
        title.setOnTitleClickListener(presenter);
        upgradeButton.setOnClickListener(presenter);

        if (null != device) {
            deviceNameText.setText(device.getDeviceName());
        }
        // A null UpgradeInfo here makes showFirmwareInfo show loading and ask the presenter to
        // query it.
        upgradeInfo = (UpgradeInfo) getIntent().getExtras().getSerializable("deviecVersion");
        String upgradeStatus = getIntent().getExtras().getString("upgradeStatus");
        String upgradePercent = getIntent().getExtras().getString("upgradePercent");
        showFirmwareInfo(upgradeInfo, false, upgradeStatus, upgradePercent);
    }

    /**
     * Dereferences device and upgradeInfo, so both must already be set; the panel is reset to a 0%
     * download before the presenter starts the upgrade from the info's URL.
     */
    @Override
    public void onFirmwareCheck() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showShortToast(R.string.common_network_exception);
            return;
        }
        downloadFinished = false;
        upgradeButton.setVisibility(View.GONE);
        progressPanel.setVisibility(View.VISIBLE);
        progressText.setText(getResources().getString(R.string.device_settings_cloud_upgrade_download));
        progressBar.setProgress(0);
        presenter.startUpgrade(device.getSN(), upgradeInfo.getUpgradeUrl());
    }

    @Override
    public void updateFirmwareState(int errorCode, int netErrorCode) {
        showToast(errorCode, netErrorCode);
    }

    @Override
    public void setFirmwareEnabled(boolean enabled) {
        upgradeButton.setClickable(enabled);
    }

    @Override
    public void onFirmwareStart() {
        // The presenter is the dialog's button listener, so confirming goes back to it.
        showConfirmDialog(this, getString(R.string.common_cancel), getString(R.string.common_confirm), getString(R.string.device_settings_cloud_upgrade_hints), presenter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            // Back is routed through viewFinish so the rebootOffline return to the main activity
            // also applies, and the event is consumed.
            case KeyEvent.KEYCODE_BACK:
                viewFinish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void viewFinish() {
        // Compares the last status recorded by showFirmwareDetail.
        if (REBOOT_OFFLINE_STATUS.equalsIgnoreCase(upgradeStatus)) {
            CommonHelper.gotoMainActivity(this);
        }
        finish();
    }

    @Override
    public void setFirmwareVisible(boolean visible) {
        if (visible) {
            upgradeButton.setVisibility(View.VISIBLE);
            progressPanel.setVisibility(View.GONE);
        } else {
            upgradeButton.setVisibility(View.GONE);
            progressPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For every status except idle, percent must be a decimal integer string, since it is parsed
     * for the progress bar after the switch.
     */
    @Override
    public void showFirmwareDetail(String version, String status, String percent) {
        if (downloadFinished) {
            return;
        }
        upgradeStatus = status;
        switch (status) {
            case DOWNLOADING_STATUS:
                upgradeTargetVersion = version;
                progressString = getString(R.string.device_settings_cloud_upgrade_download) + percent + "%";
                tipString = getString(R.string.device_manager_upgrade_network_tip);
                break;
            case UPGRADING_STATUS:
                upgradeTargetVersion = version;
                progressString = getString(R.string.device_settings_cloud_upgrade_upgrading) + percent + "%";
                tipString = getString(R.string.device_manager_upgrade_network_tip);
                upgradeStarted = true;
                break;
            case IDLE_STATUS:
                // An idle report at 100 percent only marks the upgrade as started and changes
                // nothing shown, because the block after the switch skips idle.
                if ("100".equals(percent)) {
                    upgradeStarted = true;
                    break;
                }
                progressString = getString(R.string.device_settings_cloud_upgrade_complete);
                progressPanel.setVisibility(View.GONE);
                downloadFinished = true;
                // Example: a download report with version "1.0" sets the target; a later idle
                // report with "2.0" differs, so the new version is shown as current and the
                // content hidden. The same "1.0", or no started phase, restores the button with a
                // failure toast.
                if (upgradeStarted && !TextUtils.equals(version, upgradeTargetVersion)) {
                    currentVersionText.setText(trimVersion(upgradeInfo.getUpgradeVersion()));
                    contentScrollView.setVisibility(View.GONE);
                } else {
                    upgradeButton.setVisibility(View.VISIBLE);
                    showShortToast(R.string.device_settings_cloud_upgrade_faild);
                }
                messageText.setVisibility(View.GONE);
                upgradeStarted = false;
                break;
            case REBOOT_STATUS:
                progressPanel.setVisibility(View.VISIBLE);
                progressString = getString(R.string.device_manager_finishing_update) + percent + "%";
                tipString = getString(R.string.device_manager_upgrade_reboot_tip);
                upgradeStarted = true;
                break;
            case REBOOT_OFFLINE_STATUS:
                // The text always reads 100% here, while the bar still takes the reported percent
                // below.
                progressString = getString(R.string.device_manager_finishing_update) + "100%";
                tipString = getString(R.string.device_manager_finishing_tip);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(tipString);
                upgradeStarted = false;
                break;
            default:
                break;
        }
        // Idle reports set their own views above; every other status pushes progress text, bar
        // value and tip here.
        if (!IDLE_STATUS.equalsIgnoreCase(status)) {
            progressText.setText(progressString);
            progressBar.setProgress(Integer.parseInt(percent));
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(tipString);
        }
    }

    @Override
    public void onMessageEvent(EventPayload event) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.device_settings_cloud_upgrade);
        super.onCreate(bundle);
        initViews();
    }

    @Override
    public boolean isViewActive() {
        boolean result = true;
        // Activity.isDestroyed exists only from API 17, so older versions check finishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = !isFinishing() && !isDestroyed();
        } else {
            result = !isFinishing();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending presenter requests once the screen is destroyed.
        releasePresenter();
    }

    /**
     * haveData is passed on as the stop flag of handleUpgradeState.
     */
    @Override
    public void showFirmwareInfo(UpgradeInfo upgradeInfo, boolean haveData, String upgradeStatus, String percent) {
        this.upgradeInfo = upgradeInfo;
        if (null != this.upgradeInfo) {
            currentVersionText.setText(trimVersion(this.upgradeInfo.getCurrentVersion()));
            setFirmwareEnabled(this.upgradeInfo.isCanBeUpgrade());
            // Upgradeable info fills both versions and the description and shows the button first;
            // handleUpgradeState may then swap it for the progress panel.
            if (this.upgradeInfo.isCanBeUpgrade()) {
                latestVersionText.setText(trimVersion(this.upgradeInfo.getUpgradeVersion()));
                descriptionText.setText(this.upgradeInfo.getUpgradeDescription());
                upgradeButton.setVisibility(View.VISIBLE);
                contentScrollView.setVisibility(View.VISIBLE);
                handleUpgradeState(haveData, upgradeStatus, percent);
            } else {
                hideProgressDialog();
                descriptionText.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.device_settings_cloud_upgrade_no_version);
                upgradeButton.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.GONE);
            }
        } else {
            // Missing info shows loading and asks the presenter to query it instead of drawing
            // anything.
            showLoading(false);
            presenter.queryUpgradeInfo();
        }
    }
}
