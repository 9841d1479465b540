/*
 * Shows detection settings for one device: entries for motion and AI detection, plus optional
 * siren and white-light linkage switches, with a DetectionSettingsPresenter handling clicks and
 * loading. initViews looks up the device by the serial in the intent. If no device is found, the
 * presenter stays null and no listeners or linkage rows are set up. Each linkage row appears only
 * when the device has the matching ability. Its switch is preselected from AppPreferences, then
 * disabled behind a progress bar while the presenter loads the current state and reports back
 * through the DetectionSettingsView setters and hide methods.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.module.presenter.DetectionSettingsPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DetectionSettingsView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.ui.inject.BindView;

public class DetectionSettingsActivity extends BaseActivity implements DetectionSettingsView {
    @BindView(R.id.ai_detection_tv)
    TextView aiDetectionText;
    private String deviceSn;
    private Device device;
    @BindView(R.id.motion_detection_tv)
    TextView motionDetectionText;
    private DetectionSettingsPresenter presenter;
    @BindView(R.id.device_settings_alarm_message_linkage_siren_iv)
    private ImageView sirenSwitch;
    @BindView(R.id.device_settings_alarm_message_linkage_siren_ll)
    private LinearLayout sirenLayout;
    @BindView(R.id.device_settings_alarm_message_linkage_siren_pb)
    private ProgressBar sirenProgress;
    @BindView(R.id.detection_settings_title)
    CommonTitle titleBar;
    @BindView(R.id.device_settings_alarm_message_linkage_white_light)
    private ImageView whiteLightSwitch;
    @BindView(R.id.device_settings_alarm_message_linkage_white_light_ll)
    private LinearLayout whiteLightLayout;
    @BindView(R.id.device_settings_alarm_message_linkage_white_light_pb)
    private ProgressBar whiteLightProgress;

    private void updateSirenLinkage() {
        if (CommonHelper.deviceHasAbility(device, "LinkageSiren")) {
            sirenLayout.setVisibility(View.VISIBLE);
            sirenSwitch.setOnClickListener(presenter);
            // The stored preference gives the switch a state while loading runs. showSirenLoading
            // comes before loadSirenLinkage so that a hideSirenLoading call made during the load
            // cannot be undone by a later disable.
            sirenSwitch.setSelected(AppPreferences.isLinkageSirenEnabled(deviceSn));
            showSirenLoading();
            presenter.loadSirenLinkage(device);
            return;
        }
        sirenLayout.setVisibility(View.GONE);
    }

    private void updateWhiteLightLinkage() {
        if (CommonHelper.hasWhiteLightAbility(device)) {
            whiteLightLayout.setVisibility(View.VISIBLE);
            whiteLightSwitch.setOnClickListener(presenter);
            // Same order as the siren row: show the cached state, disable the switch and show its
            // progress bar, then ask the presenter to load.
            whiteLightSwitch.setSelected(AppPreferences.isLinkageWhiteLightEnabled(deviceSn));
            showWhiteLightLoading();
            presenter.loadWhiteLightLinkage(device);
            return;
        }
        whiteLightLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        titleBar.initView(R.drawable.common_title_back, 0, R.string.device_settings_alarm_message);
        titleBar.setVisibleBottom(View.GONE);
        deviceSn = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDevice(deviceSn);
        if (device != null) {
            // The presenter serves as the click listener for the title, both detection entries and
            // both linkage switches, so all click handling lives in the presenter.
            presenter = new DetectionSettingsPresenter(this, this, device);
            titleBar.setOnTitleClickListener(presenter);
            motionDetectionText.setOnClickListener(presenter);
            aiDetectionText.setOnClickListener(presenter);
            TextView textView = aiDetectionText;
            // 0 and 8 are View.VISIBLE and View.GONE, so the AI detection entry is hidden whenever
            // the device lacks the AIConfig ability.
            int i = 0;
            if (!device.hasAbility("AIConfig")) {
                i = 8;
            }
            textView.setVisibility(i);
            updateWhiteLightLinkage();
            updateSirenLinkage();
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void hideSirenLoading() {
        sirenSwitch.setEnabled(true);
        sirenProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideWhiteLightLoading() {
        whiteLightSwitch.setEnabled(true);
        whiteLightProgress.setVisibility(View.GONE);
    }

    /**
     * The switch's selected state is the on/off value the presenter reads. It is set from
     * preferences, by setSirenOn and by the user's click.
     */
    @Override
    public boolean isSirenOn() {
        return sirenSwitch.isSelected();
    }

    @Override
    public boolean isWhiteLightOn() {
        return whiteLightSwitch.isSelected();
    }

    /**
     * A cancelled operation only clears the processing state; the switch states are left
     * unchanged.
     */
    @Override
    public void onOperationCancelled() {
        setProcessing(false);
    }

    @Override
    public void setSirenOn(boolean on) {
        sirenSwitch.setSelected(on);
    }

    @Override
    public void setWhiteLightOn(boolean on) {
        whiteLightSwitch.setSelected(on);
    }

    @Override
    public void showError(int resId) {
        showToast(resId);
    }

    public void showSirenLoading() {
        sirenSwitch.setEnabled(false);
        sirenProgress.setVisibility(View.VISIBLE);
    }

    public void showWhiteLightLoading() {
        whiteLightSwitch.setEnabled(false);
        whiteLightProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.device_settings_detection_settings);
        super.onCreate(bundle);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when the device lookup failed, hence the check. Clearing the field
        // after destroy() drops the activity's reference to it.
        DetectionSettingsPresenter detectionSettingsPresenter = presenter;
        if (detectionSettingsPresenter != null) {
            detectionSettingsPresenter.destroy();
            presenter = null;
        }
    }
}
