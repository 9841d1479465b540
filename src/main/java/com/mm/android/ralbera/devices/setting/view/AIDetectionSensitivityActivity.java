/*
 * Lets the user pick one of three AI detection sensitivity levels for a device channel and save
 * it. onCreate reads devSN, channel_id and an optional starting level from the intent. Without a
 * valid starting level, it queries the device through DeviceDataApi, and loadCallback fills in the
 * level. Tapping a level button updates selectedSensitivity and enables Save only when it differs
 * from currentSensitivity. Save sends the level; saveCallback returns it as AI_CURRENT_SENSITIVITY
 * and finishes. Hardware back, title back and swipe all guard against leaving with an unsaved
 * change.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.Sensitivity;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensitivity page
 */

public class AIDetectionSensitivityActivity extends BaseActivity implements CommonTitle.OnTitleClickListener, CommonTitle.OnTitleSaveEnabledListener, View.OnClickListener {

    @BindView(R.id.detection_sensitivity_title)
    private CommonTitle titleBar;

    @BindView(R.id.sensitivity_setting_area)
    private LinearLayout settingArea;

    @BindView(R.id.sensitivity_setting_1)
    private ImageButton sensitivity1Button;
    @BindView(R.id.sensitivity_setting_2)
    private ImageButton sensitivity2Button;
    @BindView(R.id.sensitivity_setting_3)
    private ImageButton sensitivity3Button;
    @BindView(R.id.sensitivity_setting_pb)
    private ProgressBar progressBar;

    @BindView(R.id.sensitivity_setting_exception)
    private TextView exceptionText;

    private String devSn;
    private int channelId;
    /**
     * Level last loaded or passed in; it is compared with selectedSensitivity to detect unsaved
     * changes. It stays 0 when devSN is missing and is -1 when no starting level was passed.
     */
    private int currentSensitivity;
    private int selectedSensitivity;

    /**
     * Created only when devSN is non-empty; when it is null, requestSensitivity shows the error
     * text instead of querying.
     */
    protected DeviceDataApi sensitivityPresenter;

    /**
     * Sensitivity of save callback
     */
    private MessageHandler saveCallback = new MessageHandler() {
        @Override
        public void handleBusiness(Message message) {
            progressBar.setVisibility(View.GONE);
            // what == 1 is treated as success; the chosen level goes back to the caller as
            // AI_CURRENT_SENSITIVITY with RESULT_OK.
            if(message.what == 1) {
                showToast(getResources().getString(R.string.device_settings_wifi_config_save_succeed));
                Intent intent = new Intent();
                intent.putExtra("AI_CURRENT_SENSITIVITY", selectedSensitivity);
                AIDetectionSensitivityActivity.this.setResult(RESULT_OK, intent);
                finish();
            } else {
                progressBar.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.device_settings_wifi_config_save_failed));
            }
        }
    };

    /**
     * Sensitivity of load callback
     */
    private MessageHandler loadCallback = new MessageHandler() {
        @Override
        public void handleBusiness(Message message) {
            progressBar.setVisibility(View.GONE);
            if(message.what == 1) {
                AiDetectionInfo detection = (AiDetectionInfo) message.obj;
                // Only the car value is read, and only 1 to 3 is accepted, matching the three
                // buttons; for example, 4 or a missing sensitivity shows the error text.
                if(detection.getSensitivity() != null && (detection.getSensitivity().getCar() >= 1 && detection.getSensitivity().getCar() <= 3)) {
                    exceptionText.setVisibility(View.GONE);
                    settingArea.setVisibility(View.VISIBLE);
                    currentSensitivity = detection.getSensitivity().getCar();
                    highlightSensitivity(currentSensitivity);
                    // Making both values equal marks the page as unchanged, so Save stays
                    // disabled.
                    selectedSensitivity = currentSensitivity;
                } else {
                    // initSensitivityViews already hid settingArea, so on failure only the error
                    // text is visible.
                    exceptionText.setVisibility(View.VISIBLE);
                }
            } else {
                exceptionText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * highlight Sensitivity view
     */
    private void highlightSensitivity(int sensitivity) {
        // Accepts 1 to 6, but only 1 to 3 have buttons: 4 to 6 clears all three, and out-of-range
        // values leave the current highlight untouched.
        if(sensitivity < 1 || sensitivity > 6) {
            return;
        }
        sensitivity1Button.setSelected(false);
        sensitivity2Button.setSelected(false);
        sensitivity3Button.setSelected(false);

        if(sensitivity == 1) {
            sensitivity1Button.setSelected(true);
        } else if(sensitivity == 2) {
            sensitivity2Button.setSelected(true);
        } else if(sensitivity == 3) {
            sensitivity3Button.setSelected(true);
        }
    }

    /**
     * Ask whether to discard the changes
     */
    private void showDiscardDialog() {
        // The listener finishes the activity without saving, whatever position it receives.
        showConfirmDialog(AIDetectionSensitivityActivity.this, getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.settings_device_share_sure_text),
                getResources().getString(R.string.common_is_abandon_change), new com.mm.android.common.customview.LCDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(com.mm.android.common.customview.LCDialog dialog, int position) {
                        finish();
                    }
                });
    }

    /**
     * Determine whether the Sensitivity is changed
     */
    private boolean isSensitivityChanged() {
        // Example: loaded 2 and tapped 3 gives true; tapping 2 again gives false, and onClick
        // disables Save again.
        return currentSensitivity != selectedSensitivity;
    }

    /**
     * Query the Sensitivity from the device
     */
    private void requestSensitivity() {
        if (sensitivityPresenter == null) {
            progressBar.setVisibility(View.GONE);
            exceptionText.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        AiDetectionReqParams reqParams = new AiDetectionReqParams();
        List<String> params = new ArrayList<>();
        params.add("*");
        reqParams.setSensitivity(params);
        // The reply arrives in loadCallback, which hides the progress bar and shows either the
        // level or the error text.
        sensitivityPresenter.queryAiDetection(devSn,String.valueOf(channelId),reqParams,loadCallback);
    }

    /**
     * Read the intent parameters
     */
    private void readIntentExtras() {
        devSn = getIntent().getStringExtra("devSN");
        channelId = getIntent().getIntExtra("channel_id", 0);
        // With no serial, the method returns before sensitivityPresenter is created, so the later
        // query path shows the error text and currentSensitivity stays 0.
        if (TextUtils.isEmpty(devSn)) {
            return;
        }
        // -1 when the caller passed no level, which makes initSensitivityViews query the device.
        currentSensitivity = getIntent().getIntExtra("AI_CURRENT_SENSITIVITY", -1);
        selectedSensitivity = currentSensitivity;

        sensitivityPresenter = new DeviceApiImpl();
    }

    /**
     *Initialize the title bar
     */
    private void initTitleBar() {
        titleBar.initView(R.drawable.common_title_back, R.string.common_save, R.string.ai_sensitivity);
        // Save starts disabled; only onClick enables it, once the selection differs.
        titleBar.setTitleEnabled(false,CommonTitle.ID_RIGHT);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setOnTitleSaveEnabledListener(this);
    }


    /**
     * Initialize the Sensitivity view
     */
    private void initSensitivityViews() {
        // Values below 1 (the -1 default, or 0 without devSN) mean no known level, so the device
        // is queried; otherwise the passed level is shown at once.
        if (currentSensitivity < 1) {
            progressBar.setVisibility(View.VISIBLE);
            settingArea.setVisibility(View.GONE);
            requestSensitivity();
        } else {
            progressBar.setVisibility(View.GONE);
            settingArea.setVisibility(View.VISIBLE);
            highlightSensitivity(selectedSensitivity);
        }
        // Listeners are set in both branches, so the buttons work once loadCallback reveals the
        // area.
        sensitivity1Button.setOnClickListener(this);
        sensitivity2Button.setOnClickListener(this);
        sensitivity3Button.setOnClickListener(this);
    }

    /**
     * Save sensitivity
     *
     */
    private void saveSensitivity(int sensitivity) {
        progressBar.setVisibility(View.VISIBLE);
        com.mm.android.mobilecommon.entity.AiDetectionInfo info=new AiDetectionInfo();
        Sensitivity sensitivityData=new Sensitivity();
        // The one chosen level is written to both car and human sensitivity, while loading reads
        // only car.
        sensitivityData.setCar(sensitivity);
        sensitivityData.setHuman(sensitivity);
        info.setSensitivity(sensitivityData);
        sensitivityPresenter.saveAiDetection(devSn, String.valueOf(channelId),info,saveCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sensitivity_setting_1:
            case R.id.sensitivity_setting_2:
            case R.id.sensitivity_setting_3:
                if(v.getId() == R.id.sensitivity_setting_1) {
                    selectedSensitivity = 1;
                } else if(v.getId() == R.id.sensitivity_setting_2) {
                    selectedSensitivity = 2;
                } else if(v.getId() == R.id.sensitivity_setting_3) {
                    selectedSensitivity = 3;
                }
                highlightSensitivity(selectedSensitivity);
                // Re-evaluated on every tap, so tapping back to the loaded level disables Save
                // again.
                titleBar.setTitleEnabled(isSensitivityChanged(), CommonTitle.ID_RIGHT);
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // save button
            case CommonTitle.ID_RIGHT:
                // Save is ignored for levels outside 1 to 6, such as the -1 default when nothing
                // was loaded or tapped.
                if (selectedSensitivity < 1) {
                    return;
                }
                if (selectedSensitivity > 6) {
                    return;
                }
                saveSensitivity(selectedSensitivity);
                break;
            // back button
            case CommonTitle.ID_LEFT:
                // The title back button asks before leaving only when there is an unsaved change.
                if (isSensitivityChanged()) {
                    showDiscardDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers run in this order because initSensitivityViews depends on the values
        // readIntentExtras sets and on the title bar being ready.
        setContentView(R.layout.device_settings_ai_detection_sensitivity);
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initTitleBar();
        initSensitivityViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both callback handlers and drops the references; the null checks skip a handler
        // already cleared.
        if(saveCallback != null) {
            saveCallback.release();
            saveCallback = null;
        }

        if(loadCallback != null){
            loadCallback.release();
            loadCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware back press with an unsaved change is consumed and the discard prompt is
        // shown; otherwise default back handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && isSensitivityChanged()) {
            showDiscardDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onTitleSaveEnabledChanged(boolean isTitleSaveEnable) {
        // While Save is enabled, swipe-to-close is turned off, so the discard prompt cannot be
        // bypassed.
        setSwipeEnabled(!isTitleSaveEnable);
    }

}
