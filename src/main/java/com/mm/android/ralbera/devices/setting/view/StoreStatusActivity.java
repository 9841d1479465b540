/*
 * Device storage settings screen: it shows SD card free and used space, the recording plan state
 * and a cloud storage entry. It also shows the storage type (video or picture) and the video clip
 * length, and it starts disk formatting. init looks up the Device by the intent serial, builds a
 * StoragePresenter and registers it as click listener on each control. The presenter reports back
 * through the RecordPlanView callbacks. It reads the chosen options back through the boolean
 * getters, which return the selected state of the switch and duration images. Formatting has two
 * phases: onPlanSave marks it as running, and a later "formatDisk" event for the same serial ends
 * it through applyPlanState.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.BindView;
import app.util.ViewUtils;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.StoragePresenter;
import com.mm.android.ralbera.devices.setting.settingevent.SettingBundleEvent;
import com.mm.android.ralbera.devices.setting.view.contract.RecordPlanView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.StoragePreferences;
import com.mm.android.mobilecommon.utils.StorageUtils;

public class StoreStatusActivity extends BaseActivity implements RecordPlanView {
    @BindView(R.id.device_settings_storage_state_title)
    private CommonTitle title;
    // 存储空间布局
    @BindView(R.id.device_settings_device_storage)
    private RelativeLayout storageLayout;

    // 存储空间详细信息布局
    @BindView(R.id.device_settings_device_storage_detail)
    private RelativeLayout storageDetailLayout;
    @BindView(R.id.device_settings_device_record_plan_state)
    private TextView recordPlanState;
    @BindView(R.id.device_settings_cloud_storage)
    private TextView cloudStorageText;
    @BindView(R.id.device_settings_device_storage_cb)
    private ImageView storageCheckbox;
    // 存储空间信息
    @BindView(R.id.device_setting_disk_used_text)
    private TextView diskUsedLabel;
    @BindView(R.id.device_setting_disk_free)
    private TextView diskFreeValue;
    @BindView(R.id.device_setting_disk_used)
    private TextView diskUsedValue;
    @BindView(R.id.device_setting_disk_free_text)
    private TextView diskFreeLabel;
    // 格式化SD卡布局
    @BindView(R.id.device_settings_format_disk)
    private LinearLayout formatDiskButton;
    @BindView(R.id.device_settings_cloud_storage_ll)
    private LinearLayout cloudStorageLayout;
    // 格式化进度相关
    @BindView(R.id.device_settings_format_disk_pb)
    private ProgressBar formatProgress;
    @BindView(R.id.device_settings_format_disk_msg)
    private TextView formatMessage;
    // 录像存储开关
    @BindView(R.id.video_storage_switch)
    private ImageView videoStorageSwitch;
    //图片开关
    @BindView(R.id.image_storage_switch)
    private ImageView imageStorageSwitch;
    // 15s、30s、45s
    @BindView(R.id.video_time_15s_img)
    private ImageView video15sImg;
    @BindView(R.id.video_time_30s_img)
    private ImageView video30sImg;
    @BindView(R.id.video_time_45s_img)
    private ImageView video45sImg;

    @BindView(R.id.device_settings_storage_type_layout)
    private LinearLayout storageTypeLayout;
    @BindView(R.id.device_setings_video_time_layout)
    private LinearLayout videoTimeLayout;


    /**
     * Sum of free and used space from the last setPlanRange; after a format it is shown as all
     * free.
     */
    private long totalSpace;
    private int channelNum;

    private StoragePresenter presenter;
    private Device device;
    /**
     * True from onPlanSave until applyPlanState; format events that arrive while it is false are
     * ignored.
     */
    private boolean formatting;
    /**
     * setRecordMode compares the storage type string against these three values.
     */
    public static final String TYPE_STREAM = "stream";
    public static final String TYPE_PICTURE = "picture";
    public static final String TYPE_NONE = "none";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_storage_state);
        super.onCreate(savedInstanceState);
        init();
        // The format button stays disabled and greyed until setPlanRange or applyPlanState enables
        // it.
        disableFormatButton();
    }

    private void disableFormatButton() {
        formatDiskButton.setEnabled(false);
        formatDiskButton.setBackgroundResource(R.drawable.device_body_adddevice_button_h);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running scale animation on the detail layout is cleared before the presenter is
        // released.
        storageDetailLayout.clearAnimation();
        presenter.release();
    }

    @Override
    public void setRecordSnapshot(boolean enabled) {
        storageLayout.setEnabled(enabled);
        // The storage row and the format button are enabled or disabled together.
        ViewUtils.setEnabledAnimated(enabled, formatDiskButton);
    }

    @Override
    public void setRecordAudio(boolean enabled) {
        if (enabled) {
            // Only the Y scale changes, from 0 to 1 over 500 ms; with the default top-left pivot,
            // the details expand downward.
            Animation showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            showAnimation.setDuration(500);
            storageDetailLayout.setVisibility(View.VISIBLE);
            storageDetailLayout.startAnimation(showAnimation);
            // The plan state is hidden, then shown again along with the type layout only for
            // devices that support a storage type.
            recordPlanState.setVisibility(View.GONE);
            if (CommonHelper.supportsStorageType(device)){
                recordPlanState.setVisibility(View.VISIBLE);
                storageTypeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Animation hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
            hideAnimation.setDuration(500);
            storageDetailLayout.startAnimation(hideAnimation);
            // GONE is set after 500 ms, the length of the animation, so the collapse plays before
            // the layout disappears.
            storageDetailLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    storageDetailLayout.setVisibility(View.GONE);
                }
            }, 500);
            recordPlanState.setVisibility(View.VISIBLE);
            if (CommonHelper.supportsStorageType(device)){
                storageTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPlanRefresh() {
        showLoading(false);
    }

    @Override
    public void onPlanSave() {
        // Marks a format as running and shows the progress bar and the start message while the
        // button is disabled.
        formatting = true;
        formatDiskButton.setEnabled(false);
        formatDiskButton.setBackgroundResource(R.drawable.device_body_adddevice_button_h);
        formatProgress.setVisibility(View.VISIBLE);
        formatMessage.setText(getResources().getString(R.string.device_settings_format_disk_start));
    }

    @Override
    public void setPlanRange(long freeSpace, long usedSpace) {
        // 使用详情设置为可见
        diskUsedLabel.setVisibility(View.VISIBLE);
        diskFreeLabel.setVisibility(View.VISIBLE);
        diskUsedValue.setVisibility(View.VISIBLE);
        // 使能格式化SD卡功能
        formatDiskButton.setEnabled(true);
        formatDiskButton.setBackgroundResource(R.drawable.common_confirm_background_selector);
        // 格式化SD卡信息的文本信息设置
        this.diskFreeValue.setText(StorageUtils.formatStorageSize(freeSpace));
        this.diskUsedValue.setText(StorageUtils.formatStorageSize(usedSpace));
        // The total is kept for later resets; for example, free 300 and used 700 give totalSpace
        // 1000, in whatever unit the presenter passes.
        this.totalSpace = freeSpace + usedSpace;
        // For storage-type devices the checkbox is hidden and the cached type and duration are
        // shown at once; the presenter then fetches the current config.
        if(CommonHelper.supportsStorageType(device)){
            storageCheckbox.setVisibility(View.GONE);
            String storageType = StoragePreferences.getStorageType(device.getSN());
            int duration = StoragePreferences.getVideoDuration(device.getSN());
            setRecordMode(storageType, duration);
            presenter.loadStorageConfig();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 145 with RESULT_OK shows the disk as empty: used "0.00GB" and free equal to
        // totalSpace.
        if (requestCode == 145 && resultCode == RESULT_OK) {
            diskUsedValue.setText("0.00GB");
            diskFreeValue.setText(StorageUtils.formatStorageSize(totalSpace));
        }
    }

    @Override
    public void setPlanTime(int errorCode, String message) {
        recordPlanState.setText(getString(R.string.device_setting_cloud_off));
        diskUsedLabel.setVisibility(View.GONE);
        // INVISIBLE keeps the free label's space in the layout, while the used views are removed
        // with GONE.
        diskFreeLabel.setVisibility(View.INVISIBLE);
        diskUsedValue.setVisibility(View.GONE);
        // An errorCode of 1 selects the disk-empty text; any other value selects the disk-error
        // text.
        if (errorCode == 1) {
            this.diskFreeValue.setText(getString(R.string.device_setting_disk_empty));
        } else {
            this.diskFreeValue.setText(getString(R.string.device_setting_disk_error));
        }
        showToast(message);
    }

    @Override
    public void setPlanSwitch(boolean enabled) {
        // The checkbox is shown here even if setPlanRange hid it earlier for storage-type devices.
        storageCheckbox.setVisibility(View.VISIBLE);
        storageCheckbox.setSelected(enabled);
        if (enabled) {
            recordPlanState.setText(getString(R.string.device_setting_cloud_on));
        } else {
            recordPlanState.setText(getString(R.string.device_setting_cloud_off));
        }
    }

    @Override
    public void applyPlanState(boolean enable, String result) {
        // Clearing the flag makes later format events be ignored; on success the display is reset
        // the same way as for request 145.
        formatting = false;
        if (enable) {
            diskUsedValue.setText("0.00GB");
            diskFreeValue.setText(StorageUtils.formatStorageSize(totalSpace));
        }
        showToastInfo(result);
        formatDiskButton.setEnabled(true);
        formatDiskButton.setBackgroundResource(R.drawable.common_confirm_background_selector);
        formatProgress.setVisibility(View.GONE);
        formatMessage.setText(getResources().getString(R.string.device_settings_format_disk));
    }

    @Override
    public void setRecordMode(String storageConfig, int videoTime) {
        // storageConfig must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (storageConfig){
            case TYPE_STREAM:
                videoStorageSwitch.setSelected(true);
                imageStorageSwitch.setSelected(false);
                videoTimeLayout.setVisibility(View.VISIBLE);
                recordPlanState.setText(R.string.device_settings_record_storage);
                // The clip length is applied only in stream mode, the one case that shows the
                // duration options.
                setVideoTimeSelection(videoTime);
                break;
            case TYPE_PICTURE:
                imageStorageSwitch.setSelected(true);
                videoStorageSwitch.setSelected(false);
                videoTimeLayout.setVisibility(View.GONE);
                recordPlanState.setText(R.string.device_settings_image_storage);
                break;
            // An unknown type falls through to the none case, with neither switch selected and no
            // duration row.
            default:
            case TYPE_NONE:
                videoStorageSwitch.setSelected(false);
                imageStorageSwitch.setSelected(false);
                videoTimeLayout.setVisibility(View.GONE);
                recordPlanState.setText(R.string.common_no_select);
                break;
        }
        // The type and duration are saved in every case, and an unknown type string is stored as
        // given.
        StoragePreferences.setStorageConfig(device.getSN(), storageConfig, videoTime);
    }

    public void setVideoTimeSelection(int videoTime){
        switch (videoTime){
            // Any value other than 30 or 15, such as 0 or 60, selects the 45s option.
            default:
            case 45:
                video15sImg.setSelected(false);
                video30sImg.setSelected(false);
                video45sImg.setSelected(true);
                break;
            case 30:
                video15sImg.setSelected(false);
                video30sImg.setSelected(true);
                video45sImg.setSelected(false);
                break;
            case 15:
                video15sImg.setSelected(true);
                video30sImg.setSelected(false);
                video45sImg.setSelected(false);
                break;
        }
    }

    private void init() {
        // 获取设备序列号
        final String deviceSN = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDevice(deviceSN);
        presenter = new StoragePresenter(this, this, device);
        // 通道设备隐藏设备存储与格式化入口
        if (CommonHelper.isChannelDevice(device)) {
            // Channel devices take their channel number from the intent, defaulting to 0, and hide
            // the storage and format entries.
            channelNum = getIntent().getIntExtra("channelNum", 0);
            presenter.setChannelNum(channelNum);
            storageLayout.setVisibility(View.GONE);
            formatDiskButton.setVisibility(View.GONE);
        }
        title.setOnTitleClickListener(presenter);
        title.setRightEnable(false);
        formatDiskButton.setOnClickListener(presenter);
        storageCheckbox.setOnClickListener(presenter);
        cloudStorageText.setOnClickListener(presenter);
        // 存储类型与录像时长选项
        videoStorageSwitch.setOnClickListener(presenter);
        imageStorageSwitch.setOnClickListener(presenter);
        video15sImg.setOnClickListener(presenter);
        video30sImg.setOnClickListener(presenter);
        video45sImg.setOnClickListener(presenter);

        // The presenter's storage info load runs only for devices that support cloud storage and
        // are not channel devices.
        if (!CommonHelper.supportsCloudStorage(device)) {
            // 设备无需展示云服务相关功能
            cloudStorageLayout.setVisibility(View.GONE);
        } else {
            if (!CommonHelper.isChannelDevice(device)) {
                presenter.loadStorageInfo();
            }
        }
    }

    @Override
    public boolean isOpen() {
        return storageCheckbox.isSelected();
    }

    /**
     * These getters report the selection of the 45s, 30s and 15s images and the video and image
     * switches, so the presenter reads the settings straight from the views.
     */
    @Override
    public boolean isRecordStarted() {
        return video45sImg.isSelected();
    }

    @Override
    public boolean isRecordOn() {
        return video30sImg.isSelected();
    }

    @Override
    public boolean isPlanEnabled() {
        return video15sImg.isSelected();
    }

    @Override
    public boolean isRecordAllDay() {
        return videoStorageSwitch.isSelected();
    }

    @Override
    public boolean isStreamMode() {
        // This stays true during the 500 ms collapse, because GONE is set only after the
        // animation.
        return storageDetailLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isAudioEnabled() {
        return imageStorageSwitch.isSelected();
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void onMessageEvent(EventPayload event) {
        if (event instanceof SettingBundleEvent) {
            if (event.getTag().equals("formatDisk")) {
                // Events are handled only while a format is running and a device is loaded.
                if (formatting && device != null) {
                    Bundle data = event.getData();
                    String deviceSN = data.getString("devSN");
                    // The serial must match this device, so format results for other devices are
                    // ignored.
                    if (deviceSN != null && deviceSN.equals(device.getSN())) {
                        String eventStr = data.getString("formatState");
                        // States are compared case-insensitively with the enum names; any other
                        // state leaves the format marked as running.
                        if (eventStr != null && UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(eventStr)) {
                            applyPlanState(true, getResources().getString(R.string.device_settings_device_format_success));
                        } else if (eventStr != null && UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(eventStr)) {
                            applyPlanState(false, getResources().getString(R.string.device_settings_device_format_error));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }
}
