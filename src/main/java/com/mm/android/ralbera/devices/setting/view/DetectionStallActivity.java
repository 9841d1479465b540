/*
 * Lets the user pick a motion detection sensitivity level for one device channel and save it;
 * levels 1 to 5 are always shown and level 6 only when the intent sets HAS_MOBILE_DETECT.
 * readIntent reads the serial, channel and that flag. setupSensitivityButtons then shows the
 * locally cached level, or, when none is cached, fetches the motion region through MotionRegionApi
 * on a background executor and handles it on the main thread in motionRegionSubscriber. Taps
 * change selectedSensitivity, and the title's save entry is enabled only while it differs from
 * savedSensitivity. A save reports to saveSubscriber, which caches the level, returns it as the
 * activity result and finishes; leaving with unsaved changes asks for confirmation first.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.deviceshare.MotionRegionApi;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.task.TaskExecutors;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import app.ui.inject.BindView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.Subscribers;
import rx.schedulers.Schedulers;

public class DetectionStallActivity extends BaseActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    @BindView(R.id.detection_sensitivity_title)
    private CommonTitle titleBar;

    @BindView(R.id.sensitivity_setting_area)
    private LinearLayout settingArea;

    @BindView(R.id.sensitivity_setting_1)
    private ImageButton sensitivityButton1;

    @BindView(R.id.sensitivity_setting_2)
    private ImageButton sensitivityButton2;

    @BindView(R.id.sensitivity_setting_3)
    private ImageButton sensitivityButton3;

    @BindView(R.id.sensitivity_setting_4)
    private ImageButton sensitivityButton4;

    @BindView(R.id.sensitivity_setting_5)
    private ImageButton sensitivityButton5;

    @BindView(R.id.sensitivity_setting_6)
    private ImageButton sensitivityButton6;

    @BindView(R.id.device_manager_sensitivity_text_5)
    private TextView sensitivityText5; // 第五格文字

    @BindView(R.id.device_manager_sensitivity_6_layout)
    private FrameLayout level6Layout; // level6 布局

    @BindView(R.id.device_manager_sensitivity_text_6_layout)
    private FrameLayout level6TextLayout; // level6 文字布局

    private String serialNumber;// 设备序列号
    /**
     * Defaults to 0 when the intent has no "channelNum" extra; it keys the cached level together
     * with serialNumber.
     */
    private int channelNum;// 通道号

    @BindView(R.id.sensitivity_setting_pb)
    private ProgressBar loadingBar;

    @BindView(R.id.sensitivity_setting_exception)
    private TextView errorText;

    /**
     * 当前保存的值
     */
    private int savedSensitivity;

    /**
     * 当前选择的值
     */
    private int selectedSensitivity;

    /**
     * 是否支持 mobile detect
     */
    private boolean hasMobileDetect;

    /**
     * Handles the one-time fetch used when no level is cached; it runs on the main thread because
     * every branch touches views.
     */
    private Subscriber<BaseResponse<MotionRegionInfo>> motionRegionSubscriber = new Subscriber<BaseResponse<MotionRegionInfo>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // On failure the loading bar gives way to the error text, and the settings area,
            // hidden before the fetch, stays hidden.
            loadingBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext(BaseResponse<MotionRegionInfo> motionRegionInfoBaseResponse) {
            loadingBar.setVisibility(View.GONE);
            // Only a result of 20000 is treated as success here; any other result shows the error
            // text.
            if (motionRegionInfoBaseResponse.getResult() == 20000) {
                if (motionRegionInfoBaseResponse.getData() != null && motionRegionInfoBaseResponse.getData() instanceof MotionRegionInfo) {
                    MotionRegionInfo data = motionRegionInfoBaseResponse.getData();
                    // 支持 mobile detect 时直接取 stall, 否则由 sensitive 与 threshold 换算出 stall
                    savedSensitivity = hasMobileDetect ? data.getStall() : CommonHelper.computeStall(data.getSensitive(), data.getThreshold());
                    // Caching the fetched level means the next visit finds a value of 1 or more
                    // and skips the fetch.
                    AppPreferences.saveDetectionStall(serialNumber, channelNum, savedSensitivity);
                    errorText.setVisibility(View.GONE);
                    settingArea.setVisibility(View.VISIBLE);
                    // Selected starts equal to saved, so hasChanges is false and the save entry
                    // stays disabled until the user taps another level.
                    selectedSensitivity = savedSensitivity;
                    highlightSensitivity(selectedSensitivity);
                }
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        }
    };

    private MotionRegionApi sensitivityModel;

    /**
     * Receives the save outcome: false or an error shows the failure toast and keeps the screen
     * open, while true caches the level, returns it under "DetectionStall" with RESULT_OK and
     * closes.
     */
    private Subscriber<Boolean> saveSubscriber = new Subscriber<Boolean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The progress dialog is hidden on every outcome, so a failed save leaves the screen
            // usable for another try.
            hideProgressDialog();
            showToast(getResources().getString(R.string.device_settings_wifi_config_save_failed));

        }

        @Override
        public void onNext(Boolean aBoolean) {
            hideProgressDialog();
            if (!aBoolean) {
                showToast(getResources().getString(R.string.device_settings_wifi_config_save_failed));
            } else {
                AppPreferences.saveDetectionStall(serialNumber, channelNum, selectedSensitivity);
                showToast(getResources().getString(R.string.device_settings_wifi_config_save_succeed));
                Intent result = new Intent();
                result.putExtra("DetectionStall", selectedSensitivity);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.device_settings_detection_sensitivity);
        super.onCreate(savedInstanceState);
        readIntent();
        setupTitle();
        setupSensitivityButtons();
    }

    /**
     * Unsubscribing both subscribers stops any fetch or save still in flight from delivering to
     * this destroyed activity's views; the per-save subscribers added to saveSubscriber are
     * released with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (motionRegionSubscriber != null) {
            motionRegionSubscriber.unsubscribe();
            motionRegionSubscriber = null;
        }
        if (saveSubscriber != null) {
            saveSubscriber.unsubscribe();
            saveSubscriber = null;
        }
    }

    /**
     * With an empty serial it returns before reading the flag and the cached level and before
     * creating the API, leaving those fields at their defaults.
     */
    private void readIntent() {
        serialNumber = getIntent().getStringExtra("devSN");
        channelNum = getIntent().getIntExtra("channelNum", 0);

        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        hasMobileDetect = getIntent().getBooleanExtra("HAS_MOBILE_DETECT", false);
        showMobileDetectLayout(hasMobileDetect);
        // Cached level for this serial and channel; setupSensitivityButtons treats a value below 1
        // as no cached value.
        savedSensitivity = AppPreferences.getDetectionStall(serialNumber, channelNum);
        selectedSensitivity = savedSensitivity;
        sensitivityModel = new MotionRegionApi();
    }

    private void setupTitle() {
        // Index 2 of the title is the save entry; it starts disabled and is switched by onClick
        // according to hasChanges.
        titleBar.initView(R.drawable.common_title_back, R.string.common_save, R.string.device_settings_detection_sensitivity);
        titleBar.setTitleEnabled(false, 2);
        titleBar.setOnTitleClickListener(this);
    }

    private void showMobileDetectLayout(boolean hasMobileDetect) {
        // Level 6 and its label are shown only with mobile detect, so without it the choices are 1
        // to 5.
        level6Layout.setVisibility(hasMobileDetect ? View.VISIBLE : View.GONE);
        level6TextLayout.setVisibility(hasMobileDetect ? View.VISIBLE : View.GONE);
        sensitivityText5.setText("5");
    }

    private void setupSensitivityButtons() {
        if (savedSensitivity < 1) {// 本地无有效值时从设备获取
            // While fetching, the settings area is hidden, so no level can be tapped before the
            // device's value arrives.
            loadingBar.setVisibility(View.VISIBLE);
            settingArea.setVisibility(View.GONE);
            loadMotionRegion(serialNumber, String.valueOf(channelNum));
        } else {
            loadingBar.setVisibility(View.GONE);
            settingArea.setVisibility(View.VISIBLE);
            highlightSensitivity(selectedSensitivity);
        }

        // Listeners are attached in both branches; in the fetch branch taps become possible once
        // the fetch shows the area.
        sensitivityButton1.setOnClickListener(this);
        sensitivityButton2.setOnClickListener(this);
        sensitivityButton3.setOnClickListener(this);
        sensitivityButton4.setOnClickListener(this);
        sensitivityButton5.setOnClickListener(this);
        sensitivityButton6.setOnClickListener(this);
    }

    private void loadMotionRegion(String devSn, String channelId) {
        // The request runs on the shared TaskExecutors executor and is delivered on the main
        // thread, where the subscriber updates views.
        sensitivityModel.getMotionRegion(devSn, channelId)
                .subscribeOn(Schedulers.from(TaskExecutors.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(motionRegionSubscriber);
    }

    private void saveSensitivity(String devSn, String channelId, int sensitivity) {
        Observable<Boolean> saveObservable;
        // With mobile detect the level goes through checkMotionState, otherwise through
        // isMotionEnabled; both return the Boolean that saveSubscriber checks.
        if (hasMobileDetect) {
            saveObservable = sensitivityModel.checkMotionState(devSn, channelId, sensitivity);
        } else {
            saveObservable = sensitivityModel.isMotionEnabled(devSn, channelId, sensitivity);
        }

        // A subscriber of its own for each save, released with saveSubscriber.
        Subscriber<Boolean> subscriber = Subscribers.from(saveSubscriber);
        saveSubscriber.add(subscriber);
        // Work runs on the background executor and results come back on the main thread, because
        // saveSubscriber shows toasts and may finish the activity.
        saveObservable.subscribeOn(Schedulers.from(TaskExecutors.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void highlightSensitivity(int sensitivity) {
        // Values outside 1 to 6 are ignored, leaving the current highlight; otherwise every button
        // is cleared first so exactly one is selected.
        if (sensitivity < 1 || sensitivity > 6) {
            return;
        }
        sensitivityButton1.setSelected(false);
        sensitivityButton2.setSelected(false);
        sensitivityButton3.setSelected(false);
        sensitivityButton4.setSelected(false);
        sensitivityButton5.setSelected(false);
        sensitivityButton6.setSelected(false);
        if (sensitivity == 1) {
            sensitivityButton1.setSelected(true);
        } else if (sensitivity == 2) {
            sensitivityButton2.setSelected(true);
        } else if (sensitivity == 3) {
            sensitivityButton3.setSelected(true);
        } else if (sensitivity == 4) {
            sensitivityButton4.setSelected(true);
        } else if (sensitivity == 5) {
            sensitivityButton5.setSelected(true);
        } else {
            sensitivityButton6.setSelected(true);
        }
    }

    @Override
    public void onCommonTitleClick(int index) {
        // Index 0 is back, which closes at once when nothing changed and otherwise asks; index 2
        // is save.
        switch (index) {
            case 0:
                if (!hasChanges()) {
                    finish();
                } else {
                    showDiscardDialog();
                }
                break;
            case 2:
                // Guard so an unset level, e.g. 0 from a failed fetch, is never sent.
                if (selectedSensitivity < 1 || selectedSensitivity > 6) {
                    return;
                }
                // saveSubscriber calls hideProgressDialog on every outcome; channelNum is turned
                // into a string, e.g. 0 becomes "0".
                showLoading(false);
                saveSensitivity(serialNumber, channelNum + "", selectedSensitivity);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped button to its level. E.g. with saved 3, tapping 5 sets selected to 5 and
        // enables save; tapping 3 again makes hasChanges false and disables it.
        switch (v.getId()) {
            case R.id.sensitivity_setting_1:
            case R.id.sensitivity_setting_2:
            case R.id.sensitivity_setting_3:
            case R.id.sensitivity_setting_4:
            case R.id.sensitivity_setting_5:
            case R.id.sensitivity_setting_6:
                if (v.getId() == R.id.sensitivity_setting_1) {
                    selectedSensitivity = 1;
                } else if (v.getId() == R.id.sensitivity_setting_2) {
                    selectedSensitivity = 2;
                } else if (v.getId() == R.id.sensitivity_setting_3) {
                    selectedSensitivity = 3;
                } else if (v.getId() == R.id.sensitivity_setting_4) {
                    selectedSensitivity = 4;
                } else if (v.getId() == R.id.sensitivity_setting_5) {
                    selectedSensitivity = 5;
                } else if (v.getId() == R.id.sensitivity_setting_6) {
                    selectedSensitivity = 6;
                }
                highlightSensitivity(selectedSensitivity);
                if (hasChanges()) {
                    titleBar.setTitleEnabled(true, 2);
                } else {
                    titleBar.setTitleEnabled(false, 2);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with unsaved changes opens the discard dialog and consumes the key; otherwise the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {
            showDiscardDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean hasChanges() {
        // Compares only the saved and selected levels, so choosing a level and then going back to
        // the saved one counts as no change.
        return savedSensitivity != selectedSensitivity;
    }

    private void showDiscardDialog() {
        // The dialog's listener finishes without saving and does not consult btnIndex.
        showConfirmDialog(this,
                getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.settings_device_share_sure_text),
                getResources().getString(R.string.common_is_abandon_change),
                new LCDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(LCDialog dialog, int btnIndex) {
                        finish();
                    }
                });
    }
}
