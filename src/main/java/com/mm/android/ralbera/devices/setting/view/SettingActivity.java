/*
 * Builds and drives a device settings screen whose rows depend on the device kind, its abilities
 * and whether it is shared. onCreate runs loadDeviceSettings, which reads the serial number (and,
 * for hubs, a channel index) from the intent, looks the device up in DeviceManager and wires every
 * clickable row to one SettingPresenter. It then shows or hides rows through a chain of type
 * checks and init helpers. The presenter calls back through the SettingView methods to flip
 * switches, show results and open dialogs, and those callbacks read the same device, devSN and
 * channelNum fields the setup wrote. onResume re-checks share state and firmware, onStop cancels
 * presenter tasks and onDestroy releases the presenter.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import common.data.store.SettingsManager;
import common.data.store.SettingsParams;
import common.data.store.SettingsStore;
import app.ui.inject.BindView;
import common.ui.core.base.util.ViewUtils;
import common.ui.core.widget.dialog.AlertDialog2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.MessageEvent;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.mvp.presenter.SettingPresenter;
import com.mm.android.ralbera.devices.setting.settingevent.DeviceSettingEvent;
import com.mm.android.ralbera.devices.setting.view.contract.SettingView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.MLImageView;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.SharedAccountManager;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.utils.BitmapUtil;
import com.mm.android.mobilecommon.utils.ScreenUtil;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.ralbera.dhcommonlib.widget.PartialLoadView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route; callers
 * must put the device serial under the intent extra devSN, and for hubs optionally channelNum.
 */
@Route(path = "/app/activity/SettingActivity")
public class SettingActivity extends BaseFragmentActivity implements SettingView {

    /**
     * Each annotated field is bound to the view with that id in the device_settings layout, which
     * onCreate sets before the base class runs; the rows in the main scroll view belong to owned
     * devices.
     */
    @BindView(R.id.device_settings_title)
    CommonTitle titleBar;
    @BindView(R.id.device_settings_cover_name)
    RelativeLayout coverNameLayout;
    @BindView(R.id.device_settings_cover_name_img)
    MLImageView coverNameImage;
    @BindView(R.id.device_settings_device_name)
    TextView deviceNameText;
    @BindView(R.id.device_settings_storage_state)
    TextView storageStateText;
    @BindView(R.id.device_settings_cloud_storage_state)
    TextView cloudStorageStateText;
    @BindView(R.id.device_settings_section_config)
    TextView sectionConfigText;
    @BindView(R.id.device_settings_storage_safe)
    TextView storageSafeText;
    @BindView(R.id.device_settings_cloud_upgrade)
    RelativeLayout cloudUpgradeLayout;
    @BindView(R.id.device_settings_share)
    RelativeLayout shareLayout;
    @BindView(R.id.device_settings_delete_dev)
    Button deleteDevButton;
    @BindView(R.id.device_settings_reboot_dev)
    Button rebootDevButton;
    @BindView(R.id.device_settings_delete_shared_dev)
    private Button deleteSharedDevButton;
    @BindView(R.id.device_settings_share_state)
    TextView shareStateText;
    @BindView(R.id.device_settings_cloud_upgrade_state)
    TextView cloudUpgradeStateText;
    @BindView(R.id.device_settings_cloud_upgrade_icon)
    ImageView cloudUpgradeIcon;
    @BindView(R.id.device_settings_upgrade_load_pb)
    private ProgressBar upgradeLoadProgress;
    @BindView(R.id.device_settings_share_load_pb)
    private ProgressBar shareLoadProgress;
    @BindView(R.id.device_settings_wifi_info)
    TextView wifiInfoText;
    @BindView(R.id.device_settings_scrollview)
    private ScrollView scrollView;
    @BindView(R.id.vto_motion_detect)
    TextView motionDetectText;
    @BindView(R.id.pir_test)
    TextView pirTestText;
    @BindView(R.id.device_settings_time_zone_config)
    private TextView timeZoneConfigText;
    @BindView(R.id.device_settings_audio_record_config)
    private TextView audioRecordConfigText;
    @BindView(R.id.device_settings_device_info)
    private TextView deviceInfoText;
    @BindView(R.id.device_settings_video_flip_layout)
    private View videoFlipLayout;
    @BindView(R.id.device_settings_video_flip_icon)
    private PartialLoadView videoFlipIcon;
    @BindView(R.id.device_settings_alarm_message)
    private TextView alarmMessageText;
    @BindView(R.id.device_settings_white_light_setting)
    private TextView whiteLightSettingText;
    @BindView(R.id.device_settings_night_vision_setting)
    private TextView nightVisionSettingText;
    @BindView(R.id.device_setting_privacy_model_item)
    private CommonItem privacyModelItem;
    @BindView(R.id.device_setting_privacy_model_item_shared)
    private CommonItem sharedPrivacyModelItem;
    @BindView(R.id.device_settings_intelligent_tracking_layout)
    private RelativeLayout intelligentTrackingLayout;
    @BindView(R.id.device_settings_intelligent_tracking)
    private ImageView intelligentTrackingIcon;
    @BindView(R.id.device_settings_collect_log_layout)
    private RelativeLayout collectLogLayout;
    @BindView(R.id.device_settings_collect_log_btn)
    private ImageView collectLogButton;
    @BindView(R.id.device_settings_notification_rl)
    private LinearLayout notificationLayout;
    @BindView(R.id.device_settings_notification_icon)
    private PartialLoadView notificationIcon;
    @BindView(R.id.device_settings_local_videos_plan)
    private TextView localVideosPlanText;
    @BindView(R.id.device_settings_connect_bell)
    private TextView connectBellText;
    @BindView(R.id.device_settings_audible_visual_alarm_layout)
    private LinearLayout audibleVisualAlarmLayout;
    @BindView(R.id.device_settings_audible_visual_icon)
    private PartialLoadView audibleVisualIcon;
    @BindView(R.id.device_settings_sound_detection_setting)
    private TextView soundDetectionSettingText;
    @BindView(R.id.device_setting_breathing_light_item)
    private CommonItem breathingLightItem;
    @BindView(R.id.device_setting_smart_track_item)
    private CommonItem smartTrackItem;
    @BindView(R.id.device_setting_alarm_sound_setting_tv)
    private TextView alarmSoundSettingText;
    @BindView(R.id.device_setting_floodlight_setting_tv)
    private TextView floodlightSettingText;

    /**
     * The views from here down belong to the second scroll view, which showSharedDeviceInfo swaps
     * in for shared devices in place of the main one.
     */
    @BindView(R.id.device_settings_shared_scrollview)
    private ScrollView sharedScrollView;
    @BindView(R.id.device_settings_info_cover_shared)
    private LinearLayout infoCoverSharedLayout;
    @BindView(R.id.device_settings_info_cover_img_shared)
    private MLImageView infoCoverSharedImage;
    @BindView(R.id.device_settings_info_device_name_shared)
    private LinearLayout infoDeviceNameSharedLayout;
    @BindView(R.id.device_settings_info_name_tx_shared)
    private TextView infoNameSharedText;
    @BindView(R.id.device_settings_info_serial_sn_tx_shared)
    private TextView infoSerialSnSharedText;
    @BindView(R.id.device_settings_info_serial_sn_img_shared)
    private ImageView infoSerialSnSharedIcon;
    /**
     * Created in loadDeviceSettings only after the device is found, so it stays null when the
     * serial is unknown; the lifecycle methods check it for that reason.
     */
    private SettingPresenter presenter;
    private Device device;
    private String devSN;
    /**
     * Set from the intent only for hubs, where -1 (the default) means the whole hub and any other
     * value is one channel; for every other device it keeps Java's default of 0, so channel
     * lookups and the privacy broadcast match use channel 0.
     */
    private int channelNum;
    /**
     * Kept so refreshCloudUpgrade and showUpgradeDialog can tell that an upgrade notice is already
     * on screen and avoid opening a second one.
     */
    private AlertDialog2 upgradeDialog;
    /**
     * Computed only on the owned-device path of loadDeviceSettings; it stays false for shared
     * non-hub devices, which also turns off the firmware check in refreshCloudUpgrade.
     */
    private boolean hasCloudService;
    /**
     * Persistent key-value store shared by initAlarmBell and setSoundLightState under the key
     * soundLightState, so the last known sound-light state can be shown before the device answers.
     */
    private SettingsStore settingsStore;

    public SettingActivity() {
        hasCloudService = false;
    }

    /**
     * Used only for hubs: hides every row that hubs do not support so the hub branch of
     * loadDeviceSettings can switch back on just the rows for the whole hub or for one channel;
     * deleteDevButton, the white-light and night-vision rows and the device-info row are left as
     * they were.
     */
    private void hideUnsupportedViews() {
        sectionConfigText.setVisibility(View.GONE);
        storageStateText.setVisibility(View.GONE);
        cloudStorageStateText.setVisibility(View.GONE);
        rebootDevButton.setVisibility(View.GONE);
        wifiInfoText.setVisibility(View.GONE);
        motionDetectText.setVisibility(View.GONE);
        pirTestText.setVisibility(View.GONE);
        videoFlipLayout.setVisibility(View.GONE);
        alarmMessageText.setVisibility(View.GONE);
        intelligentTrackingLayout.setVisibility(View.GONE);
        storageSafeText.setVisibility(View.GONE);
        cloudUpgradeLayout.setVisibility(View.GONE);
        timeZoneConfigText.setVisibility(View.GONE);
        audioRecordConfigText.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        localVideosPlanText.setVisibility(View.GONE);
        smartTrackItem.setVisibility(View.GONE);
        breathingLightItem.setVisibility(View.GONE);
        privacyModelItem.setVisibility(View.GONE);
        alarmSoundSettingText.setVisibility(View.GONE);
        floodlightSettingText.setVisibility(View.GONE);
        notificationLayout.setVisibility(View.GONE);
        connectBellText.setVisibility(View.GONE);
        soundDetectionSettingText.setVisibility(View.GONE);
    }

    /**
     * Reads the intent, creates the presenter and decides which rows are visible and clickable;
     * each early return leaves the remaining rows at their layout defaults or at whatever an
     * earlier step set.
     */
    private void loadDeviceSettings() {
        SettingsParams settingsParams = new SettingsParams();
        // Persistent, so the stored sound-light state survives leaving the screen.
        settingsParams.setPersistent(true);
        this.settingsStore = SettingsManager.open("deviceSettings", settingsParams);
        this.devSN = this.getIntent().getStringExtra("devSN");
        this.device = DeviceManager.getInstance().getDevice(this.devSN);
        // An unknown serial ends setup here with no presenter and no listeners, leaving only the
        // layout as inflated.
        if (this.device == null) {
            return;
        }

        AppUtils.getCoverDir();
        this.titleBar.setTitleText(this.getResources().getString(R.string.device_settings_title));
        this.deviceNameText.setText(device.getDeviceName());
        this.presenter = new SettingPresenter(this, this, this.device);
        // Index 0 is the default for single devices; the hub branch below replaces it with the
        // channel index from the intent.
        this.presenter.setChannelIndex(0);
        this.titleBar.setLeftListener(this.presenter);
        this.coverNameLayout.setOnClickListener(this.presenter);
        this.shareLayout.setOnClickListener(this.presenter);
        this.deleteDevButton.setOnClickListener(this.presenter);
        showDeviceCover(this.device);
        // Shared devices that are not hubs get the reduced shared layout and skip everything else,
        // including the cloud-service check.
        if (this.device.getIsShared() == 1 && !CommonHelper.isHub(this.device)) {
            this.showSharedDeviceInfo();
            return;
        }

        this.hasCloudService = CommonHelper.hasCloudService(this.device);
        if (CommonHelper.isVto(this.device)) {
            this.presenter.loadVtoConfig();
        }

        // Hub path: everything is hidden first, then rows are revealed depending on shared or
        // owned and on whole hub (-1) or one channel; this path always returns and never reaches
        // the common wiring below.
        if (CommonHelper.isHub(this.device)) {
            this.channelNum = this.getIntent().getIntExtra("channelNum", -1);
            this.presenter.setChannelIndex(this.channelNum);
            this.storageSafeText.setText(R.string.device_settings_video_encrypt);
            this.hideUnsupportedViews();
            // Called again because channelNum has just been read from the intent, and
            // showDeviceCover picks the per-channel cover file from it.
            this.showDeviceCover(this.device);
            if (this.device.getIsShared() == 1) {
                // A shared hub opened as a whole shows the shared layout; a shared hub channel
                // keeps the main layout but without the delete button and with the channel's own
                // name.
                if (this.channelNum == -1) {
                    this.showSharedDeviceInfo();
                } else {
                    this.deleteDevButton.setVisibility(View.GONE);
                    this.deviceNameText.setText(ChannelManager.getInstance().getChannelName(this.devSN, this.channelNum));
                }
                return;
            } else {
                if (this.channelNum == -1) {
                    // An owned hub without cloud service keeps every optional row hidden.
                    if (!this.hasCloudService) {
                        return;
                    }

                    // storageSafeText stays hidden even though it receives a click listener two
                    // lines down; only the upgrade, time-zone, audio-record and share rows become
                    // visible.
                    this.storageSafeText.setVisibility(View.GONE);
                    this.cloudUpgradeLayout.setVisibility(View.VISIBLE);
                    this.timeZoneConfigText.setVisibility(View.VISIBLE);
                    this.audioRecordConfigText.setVisibility(View.VISIBLE);
                    this.shareLayout.setVisibility(View.VISIBLE);
                    this.storageSafeText.setOnClickListener(this.presenter);
                    this.cloudUpgradeLayout.setOnClickListener(this.presenter);
                    this.timeZoneConfigText.setOnClickListener(this.presenter);
                    this.audioRecordConfigText.setOnClickListener(this.presenter);
                } else {
                    this.deviceNameText.setText(ChannelManager.getInstance().getChannelName(this.devSN, this.channelNum));
                    // A channel whose settings are not supported shows nothing beyond its name and
                    // cover.
                    if (!CommonHelper.supportsChannelSettings(this.device, this.channelNum)) {
                        return;
                    }

                    sectionConfigText.setVisibility(View.GONE);
                    this.alarmMessageText.setVisibility(View.VISIBLE);
                    this.storageStateText.setVisibility(View.VISIBLE);
                    this.videoFlipLayout.setVisibility(View.VISIBLE);
                    alarmMessageText.setOnClickListener(this.presenter);
                    this.storageStateText.setOnClickListener(this.presenter);
                }

                return;
            }
        } else if (CommonHelper.isDoorbell(this.device)) {
            this.connectBellText.setVisibility(View.VISIBLE);
        }

        wifiInfoText.setOnClickListener(this.presenter);
        this.deviceInfoText.setOnClickListener(this.presenter);
        this.connectBellText.setOnClickListener(this.presenter);
        // Owned non-hub devices with cloud service: most rows get the presenter as click listener
        // first, then each ability check decides visibility, so a hidden row keeps a listener it
        // cannot receive clicks through.
        if (this.hasCloudService) {
            // For non-hub devices channelNum is 0 here, so this fetches channel 0 of the device
            // for the ability checks below.
            final Channel channel = ChannelManager.getInstance().getChannel(this.devSN, this.channelNum);

            if (CommonHelper.hidesVideoFlip(this.device) || CommonHelper.isVto(this.device)) {
                videoFlipLayout.setVisibility(View.GONE);
            } else {
                videoFlipLayout.setVisibility(View.VISIBLE);
            }
            videoFlipLayout.setOnClickListener(this.presenter);
            videoFlipIcon.setBackgroundResource(R.drawable.common_body_list_next_selector);
            hideVideoFlipLoading();

            // With several channels or a ZoomFocus ability the whole tracking row becomes a link
            // with an arrow icon; otherwise only the icon itself is clickable. Neither branch
            // changes the row's visibility.
            if (this.device.getChannelCount() > 1 ||
                    CommonHelper.deviceOrChannelHasAbility(this.device, channel, "ZoomFocus")) {
                intelligentTrackingLayout.setOnClickListener(this.presenter);
                intelligentTrackingIcon.setImageResource(R.drawable.common_body_list_next_selector);
            } else {
                intelligentTrackingIcon.setOnClickListener(this.presenter);
            }

            notificationLayout.setOnClickListener(this.presenter);
            notificationIcon.setBackgroundResource(R.drawable.common_body_list_next_selector);
            notificationIcon.hideLoading();

            this.alarmMessageText.setOnClickListener(this.presenter);
            this.sectionConfigText.setOnClickListener(this.presenter);
            this.storageSafeText.setOnClickListener(this.presenter);
            this.rebootDevButton.setOnClickListener(this.presenter);
            this.cloudUpgradeLayout.setOnClickListener(this.presenter);
            this.storageStateText.setOnClickListener(this.presenter);
            this.cloudStorageStateText.setOnClickListener(this.presenter);
            this.motionDetectText.setOnClickListener(this.presenter);
            this.pirTestText.setOnClickListener(this.presenter);
            this.timeZoneConfigText.setOnClickListener(this.presenter);
            this.audioRecordConfigText.setOnClickListener(this.presenter);
            collectLogButton.setOnClickListener(this.presenter);
            audibleVisualIcon.setOnClickListener(this.presenter);

            // storageSafeText is hidden in both branches, so only the time-zone row depends on
            // supportsTimeZone.
            if (!CommonHelper.supportsTimeZone(device)) {
                this.storageSafeText.setVisibility(View.GONE);
                this.timeZoneConfigText.setVisibility(View.GONE);
            } else {
                this.storageSafeText.setVisibility(View.GONE);
                this.timeZoneConfigText.setVisibility(View.VISIBLE);
            }

            if (CommonHelper.hasWhiteLightAbility(device)) {
                whiteLightSettingText.setVisibility(View.VISIBLE);
                whiteLightSettingText.setOnClickListener(this.presenter);
            }

            // The audio-record row appears when either the channel has AudioEncodeControl or
            // supportsAudioRecord approves the device and channel.
            if (CommonHelper.channelHasAbility(channel, "AudioEncodeControl") || CommonHelper.supportsAudioRecord(device, channelNum)) {
                this.audioRecordConfigText.setVisibility(View.VISIBLE);
                audioRecordConfigText.setOnClickListener(this.presenter);
            } else {
                this.audioRecordConfigText.setVisibility(View.GONE);
            }

            if (CommonHelper.supportsNightVision(device)) {
                nightVisionSettingText.setVisibility(View.VISIBLE);
                nightVisionSettingText.setOnClickListener(this.presenter);
            }

            // These helpers run after the listeners above, and each sets its own row's visibility
            // and may start a presenter query.
            initAiConfig();
            initBreathingLight();
            initPrivacyModel();
            initAlarmLinkSetting();
            initSearchLight();
            if (CommonHelper.isDevPlatform2(device)) {
                storageSafeText.setText(R.string.device_settings_user_video_encryption);
            }

            collectLogLayout.setVisibility(View.GONE);
            // Multi-channel devices hide the Wi-Fi row; for example a four-channel recorder shows
            // no Wi-Fi entry, a single camera does.
            if (device.getChannelCount() > 1) {
                wifiInfoText.setVisibility(View.GONE);
            } else {
                wifiInfoText.setVisibility(View.VISIBLE);
            }

            if (CommonHelper.supportsLocalRecordPlan(device) && !CommonHelper.isDoorbell(device)) {
                localVideosPlanText.setVisibility(View.VISIBLE);
                localVideosPlanText.setOnClickListener(this.presenter);
            } else {
                localVideosPlanText.setVisibility(View.GONE);
            }

            // VTO devices and doorbells get the motion-detection row in place of the
            // section-config row; all other devices get the opposite.
            if (CommonHelper.isVto(device) || CommonHelper.isDoorbell(device)) {
                sectionConfigText.setVisibility(View.GONE);
                motionDetectText.setVisibility(View.VISIBLE);
            } else {
                sectionConfigText.setVisibility(View.VISIBLE);
                motionDetectText.setVisibility(View.GONE);
            }

            initAlarmSoundButton();
            initRebootButton();
            // The alarm-bell row is only looked for on gateways, because initAlarmBell searches
            // the device's access-point list.
            if (CommonHelper.isGateway(device)) {
                initAlarmBell();
            }
        } else {
            this.sectionConfigText.setVisibility(View.GONE);
            this.storageStateText.setVisibility(View.GONE);
            this.cloudStorageStateText.setVisibility(View.GONE);
            this.storageSafeText.setVisibility(View.GONE);
            this.cloudUpgradeLayout.setVisibility(View.GONE);
            this.rebootDevButton.setVisibility(View.GONE);
            connectBellText.setVisibility(View.GONE);
            if (CommonHelper.isVto(device) || device.getChannelCount() > 1) {
                wifiInfoText.setVisibility(View.GONE);
            } else {
                wifiInfoText.setVisibility(View.VISIBLE);
            }
            this.motionDetectText.setVisibility(View.GONE);
            this.pirTestText.setVisibility(View.GONE);
            this.timeZoneConfigText.setVisibility(View.GONE);
            this.audioRecordConfigText.setVisibility(View.GONE);
            this.videoFlipLayout.setVisibility(View.GONE);
            this.alarmMessageText.setVisibility(View.GONE);
            this.intelligentTrackingLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams sharePm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dp2px(this.getApplicationContext(), 48.0F));
            sharePm.setMargins(0, ViewUtils.dp2px(this.getApplicationContext(), 25.0F), 0, 0);
            shareLayout.setLayoutParams(sharePm);
            localVideosPlanText.setVisibility(View.GONE);
            this.smartTrackItem.setVisibility(View.GONE);
            this.breathingLightItem.setVisibility(View.GONE);
            this.privacyModelItem.setVisibility(View.GONE);
            this.alarmSoundSettingText.setVisibility(View.GONE);
            this.floodlightSettingText.setVisibility(View.GONE);
            this.notificationLayout.setVisibility(View.GONE);
            deviceInfoText.setVisibility(View.GONE);
            this.soundDetectionSettingText.setVisibility(View.GONE);
        }

    }

    private void initAlarmLinkSetting() {
        // Because && binds tighter than ||, LinkAccDevAlarm alone shows the row, while
        // LinkDevAlarm shows it only when the device is not an accessory.
        if (CommonHelper.deviceHasAbility(device, "LinkAccDevAlarm") || CommonHelper.deviceHasAbility(device, "LinkDevAlarm") && !CommonHelper.isAccessory(device)) {
            this.alarmSoundSettingText.setVisibility(View.VISIBLE);
            this.alarmSoundSettingText.setOnClickListener(this.presenter);
        } else {
            this.alarmSoundSettingText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the breathing-light switch only when the device has the BreathingLight ability; a
     * cached value from AppPreferences is shown first, then a spinner runs while the presenter
     * asks the device, and setBreathingLightSwitch is the view method that updates this switch.
     */
    private void initBreathingLight() {
        boolean breathFlag = CommonHelper.deviceHasAbility(device, "BreathingLight");

        breathingLightItem.setVisibility(breathFlag ? View.VISIBLE : View.GONE);
        if (breathFlag) {
            breathingLightItem.setOnClickListener(presenter);
            breathingLightItem.setOnSwitchClickListener(presenter);
            breathingLightItem.setTitle(R.string.device_settings_switch_light);
            breathingLightItem.setTitleSize(15);
            breathingLightItem.setTitlePadding(ScreenUtil.dipToPx(this, 20.0F), 0, 0, 0);
            breathingLightItem.setBottomLineVisible(false);
            // Without a cached value the switch keeps its current state until the query answers.
            if (AppPreferences.hasBreathingLight(devSN)) {
                breathingLightItem.setSwitchSelected(AppPreferences.isBreathingLight(devSN));
            }
            breathingLightItem.setLoadingVisible(true);
            presenter.queryAbilityConfig(devSN, "breathingLight");
        }
    }

    private void initSearchLight() {
        if (CommonHelper.deviceHasAbility(device, "SearchLight")) {
            this.floodlightSettingText.setVisibility(View.VISIBLE);
            this.floodlightSettingText.setOnClickListener(this.presenter);
        } else {
            this.floodlightSettingText.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the breathing light, this switch is preset to on with no cached value, so it reads on
     * until queryPrivacyMode reports otherwise.
     */
    private void initPrivacyModel() {
        boolean privacyModelFlag = CommonHelper.supportsPrivacyMode(device, channelNum);

        privacyModelItem.setVisibility(privacyModelFlag ? View.VISIBLE : View.GONE);
        if (privacyModelFlag) {
            privacyModelItem.setOnClickListener(presenter);
            privacyModelItem.setOnSwitchClickListener(presenter);
            privacyModelItem.setTitle(R.string.device_settings_privacy_model);
            privacyModelItem.setBottomLineVisible(false);
            privacyModelItem.setTitleSize(15);
            privacyModelItem.setTitlePadding(ScreenUtil.dipToPx(this, 20.0F), 0, 0, 0);
            privacyModelItem.setSwitchSelected(true);
            privacyModelItem.setLoadingVisible(true);

            presenter.queryPrivacyMode();
        }
    }

    /**
     * Same check and query as initPrivacyModel but on the shared layout's item, and without the
     * title size and padding changes; setPrivacyModelSwitch and isPrivacyModelOn choose between
     * the two items with the same isShared test.
     */
    private void initSharedPrivacyModel() {
        boolean privacyModelFlag = CommonHelper.supportsPrivacyMode(device, channelNum);

        sharedPrivacyModelItem.setVisibility(privacyModelFlag ? View.VISIBLE : View.GONE);
        if (privacyModelFlag) {
            sharedPrivacyModelItem.setOnClickListener(presenter);
            sharedPrivacyModelItem.setOnSwitchClickListener(presenter);
            sharedPrivacyModelItem.setTitle(R.string.device_settings_privacy_model);
            sharedPrivacyModelItem.setBottomLineVisible(false);
            sharedPrivacyModelItem.setSwitchSelected(true);
            sharedPrivacyModelItem.setLoadingVisible(true);

            presenter.queryPrivacyMode();
        }
    }

    /**
     * When rebooting is supported, the delete button is given a 48dp height and a 1dp top margin
     * so it sits directly under the reboot button.
     */
    private void initRebootButton() {
        if(CommonHelper.deviceHasAbility(device, "Reboot")){
            rebootDevButton.setVisibility(View.VISIBLE);
            rebootDevButton.setOnClickListener(this.presenter);
            LinearLayout.LayoutParams deletePm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dp2px(this.getApplicationContext(), 48.0F));
            deletePm.setMargins(0, ViewUtils.dp2px(this.getApplicationContext(), 1.0F), 0, 0);
            deleteDevButton.setLayoutParams(deletePm);
        }else{
            rebootDevButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the main scroll view with the shared one; the cover and name rows are made
     * non-clickable so a shared user cannot open their editors, while delete and the serial icon
     * still go to the presenter.
     */
    private void showSharedDeviceInfo() {
        this.scrollView.setVisibility(View.GONE);
        this.sharedScrollView.setVisibility(View.VISIBLE);
        this.infoCoverSharedLayout.setClickable(false);
        this.infoDeviceNameSharedLayout.setClickable(false);
        this.infoNameSharedText.setText(this.device.getDeviceName());
        this.infoSerialSnSharedText.setText(this.devSN);
        this.deleteSharedDevButton.setOnClickListener(this.presenter);
        this.infoSerialSnSharedIcon.setOnClickListener(this.presenter);
        initSharedPrivacyModel();
    }

    /**
     * Same pattern as initBreathingLight, for the AIConfig ability: cached AppPreferences value
     * first, then a spinner and querySmartTrack, with setSmartTrackSwitch as the view method that
     * sets the switch.
     */
    private void initAiConfig() {
        boolean aiConfigFlag = CommonHelper.deviceHasAbility(device, "AIConfig");

        smartTrackItem.setVisibility(aiConfigFlag ? View.VISIBLE : View.GONE);
        if (aiConfigFlag) {
            smartTrackItem.setOnClickListener(presenter);
            smartTrackItem.setOnSwitchClickListener(presenter);
            smartTrackItem.setTitle(R.string.device_manager_intelligent_frame);
            smartTrackItem.setTitleSize(15);
            smartTrackItem.setBottomLineVisible(false);
            smartTrackItem.setTitlePadding(ScreenUtil.dipToPx(this, 20.0F), 0, 0, 0);
            if (AppPreferences.hasSmartTrackBox(devSN)) {
                smartTrackItem.setSwitchSelected(AppPreferences.isSmartTrackBox(devSN));
            }
            smartTrackItem.setLoadingVisible(true);
            presenter.querySmartTrack(devSN);
        }
    }

    /**
     * When the device has AbAlarmSound, the sound-detection row is shown and the alarm-message row
     * is given a 48dp height with a 1dp top margin.
     */
    private void initAlarmSoundButton() {
        if (CommonHelper.deviceHasAbility(device, "AbAlarmSound")) {
            this.soundDetectionSettingText.setVisibility(View.VISIBLE);
            this.soundDetectionSettingText.setOnClickListener(this.presenter);
            LinearLayout.LayoutParams alarmPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dp2px(this.getApplicationContext(), 48.0F));
            alarmPm.setMargins(0, ViewUtils.dp2px(this.getApplicationContext(), 1.0F), 0, 0);
            alarmMessageText.setLayoutParams(alarmPm);
        } else {
            this.soundDetectionSettingText.setVisibility(View.GONE);
        }
    }

    /**
     * Looks for the first access point whose type is alarmbell; with none, or an empty or null
     * list, the audible-visual row stays as laid out.
     */
    private void initAlarmBell() {
        List<ApInfo> list = ApInfoManager.getInstance().getApInfoList(devSN);
        if (list == null || list.size() == 0) {
            return;
        }
        for (ApInfo apInfo : list) {
            // Only the first alarm bell drives the row, because the loop returns after it.
            if (apInfo.getApType() != null && apInfo.getApType().equals("alarmbell")) {
                audibleVisualAlarmLayout.setVisibility(View.VISIBLE);
                audibleVisualIcon.showLoading();
                Object soundLightState = settingsStore.get("soundLightState");
                // A missing stored value counts as off, so the icon starts unselected the first
                // time the screen runs.
                boolean soundLightOn = soundLightState != null ? (Boolean) soundLightState : false;
                audibleVisualIcon.setSelected(soundLightOn);
                // The spinner shown above is cleared by hideAudibleVisualLoading once the
                // presenter has an answer.
                presenter.queryAccessoryConfig(devSN, "", "sound-light");
                return;
            }
        }
    }

    /**
     * Runs on every resume; share state is refreshed whenever a presenter exists, while the
     * firmware check only runs for owned devices with cloud service.
     */
    private void refreshCloudUpgrade() {
        if (this.presenter != null) {
            this.presenter.refreshShareState();
            if (this.hasCloudService && this.device.getIsShared() != 1) {
                // Skipped while the upgrade notice is open, so returning from another screen does
                // not stack a second check and dialog.
                if (this.upgradeDialog != null && this.upgradeDialog.isVisible()) {
                    return;
                }

                // The icon and text are cleared before the check, so a stale result is not shown;
                // updateCloudUpgradeState fills them back in.
                this.cloudUpgradeIcon.setVisibility(View.GONE);
                this.cloudUpgradeStateText.setText("");
                this.presenter.checkFirmwareUpgrade();
            }
        }
    }

    public void hideVideoFlipLoading() {
        videoFlipIcon.hideLoading();
    }

    @Override
    public void setSmartTrackSwitch(boolean on) {
        smartTrackItem.setSwitchSelected(on);
    }

    @Override
    public void setCollectLogSelected(boolean on) {
        collectLogButton.setSelected(on);
    }

    @Override
    public void setBreathingLightSwitch(boolean on) {
        breathingLightItem.setSwitchSelected(on);
    }

    /**
     * Maps the presenter's share code to text: -1 shows the failed string, 0 shows no, and any
     * other value, for example 1 or 2, shows shared.
     */
    @Override
    public void setShareStateText(int share) {
        if (share == -1) {
            this.shareStateText.setText(this.getResources().getString(R.string.play_module_common_failed));
        } else if (share == 0) {
            this.shareStateText.setText(this.getResources().getString(R.string.common_no));
        } else {
            this.shareStateText.setText(this.getResources().getString(R.string.device_settings_shared));
        }

    }

    @Override
    public void setShareLoading(boolean loading) {
        // The old text is cleared in both cases, so after loading ends the row is empty until
        // setShareStateText runs.
        shareStateText.setText("");
        shareLoadProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackRequested() {
        // Fragment manager from the base activity, the same one the dialogs on this screen are
        // shown in.
        FragmentManager fm = obtainFragmentManager();
        // Finishes the activity only when the back stack holds 1 or 0 entries. When it holds more, only F() runs and
        // the screen stays open.
        if (fm.getBackStackEntryCount() > 1) {
            fm.F();
        } else if (fm.getBackStackEntryCount() == 1) {
            fm.F();
            finish();
        } else if (fm.getBackStackEntryCount() == 0) {
            finish();
        }

    }

    @Override
    public void onMenuClick(int viewId) {
        this.showToastInfo(viewId);
    }

    @Override
    public void onSwitchChange(int viewId, boolean isSelected) {
        this.showToastResult(viewId, isSelected);
    }

    /**
     * 205 opens the name editor with request code 205, so onActivityResult refreshes the name on
     * return; 203 opens a detail screen.
     */
    @Override
    public void onDeviceEvent(Context context, int packageType) {
        switch (packageType) {
            case 205:
                // Hub channels are renamed as channels; a whole hub (-1) and every other device
                // are renamed as devices.
                if (CommonHelper.isHub(this.device) && this.channelNum != -1) {
                    CommonHelper.openChannelNameEdit(this, this.devSN, this.channelNum, 205);
                } else {
                    CommonHelper.openDeviceNameEdit(this, this.devSN, 205);
                }
                break;
            case 203:
                // For hubs the channel detail opens even when channelNum is -1; other devices with
                // the AHR or ACR ability open the recorder detail, the rest the device detail.
                if (CommonHelper.isHub(this.device)) {
                    CommonHelper.openChannelDetail(this, this.devSN, this.channelNum);
                } else if (device.hasAbility("AHR") || device.hasAbility("ACR")) {
                    CommonHelper.openRecorderDetail(this, this.devSN, false);
                } else {
                    CommonHelper.openDeviceDetail(this, this.devSN);
                }
            default:
                break;
        }

    }

    /**
     * Receives the actions listed in getBroadcastFilter and ignores them once the activity is
     * finishing.
     */
    @Override
    protected void onBroadcastReceive(Context context, Intent intent) {
        if (this.isFinishing()) {
            return;
        }

        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if (intent.getExtras() == null) {
                return;
            }
            String sn = intent.getStringExtra("sncode");
            int channelIndex = intent.getIntExtra("channel_index", -1);
            boolean isClose = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            // Only a broadcast for this serial and this exact channel moves the switch; for
            // example a non-hub camera (channelNum 0) reacts to channel_index 0 but not to a
            // broadcast missing that extra, which reads as -1.
            if (device != null && TextUtils.equals(device.getSN(), sn) && channelNum == channelIndex) {
                // Shared devices show privacy mode on the shared layout's item, so the same
                // isShared test picks which switch to update.
                CommonItem privacyModelItem = device.getIsShared() == 1 ? sharedPrivacyModelItem : this.privacyModelItem;
                privacyModelItem.setSwitchSelected(isClose);
            }
        }
    }

    /**
     * Sets both cover images: the default depends on the channel count of the device field, and a
     * saved cover file, if present, replaces it.
     */
    public void showDeviceCover(Device device) {

        if (this.device.getChannelCount() <= 1) {
            this.coverNameImage.setImageResource(R.drawable.default_bg);
            this.infoCoverSharedImage.setImageResource(R.drawable.default_bg);
        } else {
            this.coverNameImage.setImageResource(R.drawable.device_body_adddevice_successful_xvr);
            this.infoCoverSharedImage.setImageResource(R.drawable.device_body_adddevice_successful_xvr);
        }

        String coverPath = AppUtils.getCoverDir();
        String coverImg;
        File file;
        // Cover file names built from the serial, for example with serial ABC: channel cover mode
        // with one channel reads ABC_0.jpg, a hub opened on channel 3 reads ABC_3.jpg, and any
        // other case reads ABC.jpg. Channel cover mode with more than one channel returns and
        // keeps the default image.
        if (device.getDevCoverMode() == AppConstant.COVER_MODE_CHANNEL) {
            if (device.getChannelCount() != 1) {
                return;
            }

            coverImg = device.getSN() + "_" + 0 + ".jpg";
            file = new File(coverPath, coverImg);
        } else if (!CommonHelper.isHub(device) || this.channelNum == -1) {
            coverImg = device.getSN() + ".jpg";
            file = new File(coverPath, coverImg);
        } else {
            coverImg = device.getSN() + "_" + this.channelNum + ".jpg";
            file = new File(coverPath, coverImg);
        }

        String coverUri = "";
        if (file.exists()) {
            coverUri = ImageDownloader.Scheme.FILE.wrap(file.getPath());
        }

        // The wrapped URI only signals that the file exists; the bitmap is decoded from the plain
        // file path.
        if (!TextUtils.isEmpty(coverUri)) {
            Bitmap coverImage = BitmapUtil.decodeFile(file.getPath());
            this.coverNameImage.setImageBitmap(coverImage);
            this.infoCoverSharedImage.setImageBitmap(coverImage);
        }

    }

    /**
     * Shows a non-cancelable firmware notice with one upgrade button; if the notice is already
     * visible the call does nothing.
     */
    @Override
    public void showUpgradeDialog(final UpgradeInfo upgradeInfo, final UpgradeStatusInfo upgradeStatusInfo) {
        if (this.upgradeDialog != null && this.upgradeDialog.isVisible()) {
            return;
        }

        String updateContent = "";
        // A null info object or a null forced description leaves the message empty.
        if (upgradeInfo != null && upgradeInfo.getAppForcedDecs() != null) {
            updateContent = upgradeInfo.getAppForcedDecs();
        }

        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setTitle(R.string.mobile_common_firmware_upgrade_notice);
        builder.setScrollable(true);
        builder.setMessageText(updateContent);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.play_module_upgrade, new AlertDialog2.CommonDialogListener() {

            @Override
            public void onClick(AlertDialog2 dialog, int which, boolean isChecked) {
                // The upgrade screen receives the serial, the current upgrade status and percent,
                // and the upgrade info object as a serialized extra.
                Bundle bundle = new Bundle();
                bundle.putString("devSN", SettingActivity.this.device.getSN());
                bundle.putString("upgradeStatus", upgradeStatusInfo.getStatus());
                bundle.putString("upgradePercent", upgradeStatusInfo.getPercent());
                bundle.putSerializable("deviecVersion", upgradeInfo);
                Intent intent = new Intent(SettingActivity.this, CloudUpgradeActivity.class);
                intent.putExtras(bundle);
                SettingActivity.this.startActivity(intent);
            }
        });
        this.upgradeDialog = builder.create();
        this.upgradeDialog.show(this.obtainFragmentManager(), null);
    }

    @Override
    public void showMessage(String message) {
        this.showToastMessage(message);
    }

    @Override
    public void showMessageWithCode(String message, int code) {
        this.showToastMessageWithType(message, code);
    }

    @Override
    public boolean isActivityFinishing() {
        return this.isFinishing();
    }

    @Override
    public void onRetry() {
        this.hideProgressDialog();
    }

    /**
     * Handles the delete and reboot buttons; any other id does nothing.
     */
    @Override
    public void onDeleteOrRebootClick(int viewId) {
        new AlertDialog.Builder(this).setCancelable(false);

        if (viewId == R.id.device_settings_delete_dev) {

            // A one-element array is used so the anonymous listener below can read the flag, since
            // a captured local must be effectively final.
            final boolean[] confirmFlag = new boolean[]{
                    false
            };
            int msgId;
            int layOutType;
            // Message and dialog layout type are picked in order: whole hub, then gateway, then a
            // device shared with other accounts, then the plain case. For example an owned camera
            // shared with two accounts gets the share warning with layout type 1.
            if (CommonHelper.isHub(this.device) && this.channelNum == -1) {
                msgId = R.string.device_settings_delete_hub;
                layOutType = 0;
            } else if (CommonHelper.isGateway(this.device)) {
                msgId = R.string.device_settings_delete_gateway_device;
                layOutType = 0;
            } else if (this.hasOtherUsers()) {
                msgId = R.string.device_settings_delete_device_share;
                layOutType = 1;
            } else {
                msgId = R.string.device_settings_delete_device_confirm;
                layOutType = 2;
            }

            this.showLayoutDialog(this,
                    this.getResources().getString(R.string.common_cancel),
                    this.getResources().getString(R.string.common_remove),
                    this.getResources().getString(msgId),
                    layOutType, new LCDialog.DialogClickListener() {

                        @Override
                        public void onClick(LCDialog dialog, int which) {
                            SettingActivity.this.presenter.deleteDevice(confirmFlag[0]);
                        }
                    });
        } else if (viewId == R.id.device_settings_reboot_dev) {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
            builder.setTitle(R.string.device_manager_restart_device);
            builder.setMessage(R.string.device_manager_restart_device_tip);
            builder.setNegativeButton(R.string.mobile_common_cancel, null);
            // Reboot runs only after the user confirms, and only if the presenter still exists.
            builder.setPositiveButton(R.string.device_manager_device_reboot, new AlertDialog2.CommonDialogListener() {

                @Override
                public void onClick(AlertDialog2 dialog, int which, boolean isChecked) {

                    if (SettingActivity.this.presenter != null) {
                        SettingActivity.this.presenter.rebootDevice();
                    }
                }
            });
            AlertDialog2 rebootDialog = builder.create();
            rebootDialog.show(this.obtainFragmentManager(), SettingActivity.class.getName());
        }
    }

    /**
     * The presenter is the dialog's click listener, so it handles the confirm and cancel choices.
     */
    @Override
    public void showConfirmDialog(String content) {
        this.showTwoButtonDialog(this, this.getResources().getString(R.string.common_cancel),
                this.getResources().getString(R.string.common_confirm), content, this.presenter);
    }

    /**
     * Result of the presenter's firmware check started in refreshCloudUpgrade; it is ignored once
     * the activity is finishing.
     */
    @Override
    public void updateCloudUpgradeState(boolean result, boolean hasUpdate) {
        if (this.isFinishing()) {
            return;
        }

        this.showLoading(false);
        // An available update shows just the icon; otherwise a failed check shows the failed text
        // in color c42 without drawables, and a successful check with no update shows the
        // no-update text.
        if (hasUpdate) {
            this.cloudUpgradeIcon.setVisibility(View.VISIBLE);
            this.cloudUpgradeStateText.setText("");
        } else {
            this.cloudUpgradeIcon.setVisibility(View.GONE);
            if (!result) {
                this.cloudUpgradeStateText.setText(this.getResources().getString(R.string.common_failed));
                this.cloudUpgradeStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.cloudUpgradeStateText.setTextColor(this.getResources().getColor(R.color.c42));
            } else {
                this.cloudUpgradeStateText.setText(this.getResources().getString(R.string.device_setting_cloud_no_update));
            }
        }

    }

    @Override
    public boolean isAudibleVisualOn() {
        return this.audibleVisualIcon.isSelected();
    }

    @Override
    public boolean isBreathingLightOn() {
        return breathingLightItem.isSwitchSelected();
    }

    @Override
    public void setIntelligentTrackingState(String sn, boolean on) {
        this.intelligentTrackingIcon.setSelected(on);
        // The preference is written for channel 0 whatever channel the screen shows.
        AppPreferences.setSmartTrack(sn, 0, on);
    }

    @Override
    public boolean isPrivacyModelOn() {
        CommonItem privacyModelItem = device.getIsShared() == 1 ? sharedPrivacyModelItem : this.privacyModelItem;
        return privacyModelItem.isSwitchSelected();
    }

    @Override
    public void showLoading(boolean bLoading) {
        this.upgradeLoadProgress.setVisibility(bLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Request 205 comes back from the name editor opened in onDeviceEvent; request 142 with a data
     * URI is passed to handleImageResult; other codes only reach the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 205) {
            if (requestCode == 142 && data != null && data.getData() != null) {
                CommonHelper.handleImageResult(this, data.getData(), true, false);
            }
        } else if (!CommonHelper.isHub(this.device) || this.channelNum == -1) {
            Device device = DeviceManager.getInstance().getDevice(this.devSN);
            if (device == null) {
                return;
            }

            this.deviceNameText.setText(device.getDeviceName() != null ? device.getDeviceName() : "");
            this.showDeviceCover(device);
            // Hubs also post the new name on the EventBus under HubDeviceName so subscribers
            // showing the hub can update.
            if (CommonHelper.isHub(this.device)) {
                Bundle settingBundle = new Bundle();
                settingBundle.putString("deviceName", device.getDeviceName());
                MessageEvent settingEventHub = new DeviceSettingEvent(settingBundle);
                settingEventHub.setEventName("HubDeviceName");
                EventBus.getDefault().post(settingEventHub);
            }
        } else {
            this.deviceNameText.setText(ChannelManager.getInstance().getChannelName(this.devSN, this.channelNum));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist by the time the base class
        // runs, and loadDeviceSettings can then use the bound fields.
        this.setContentView(R.layout.device_settings);
        super.onCreate(savedInstanceState);
        this.loadDeviceSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    /**
     * After a password change the device is reloaded from DeviceManager and handed to the
     * presenter so later requests use the new record; if the device is gone the old one is kept.
     */
    @Override
    public void onMessageEvent(MessageEvent msgEvent) {
        super.onMessageEvent(msgEvent);
        if ("modifyDevicePasswordSuccess".equals(msgEvent.getEventName())) {
            Device device = DeviceManager.getInstance().getDevice(this.devSN);
            if (device == null) {
                return;
            }

            this.device = device;
            if (this.presenter != null) {
                this.presenter.updateDevice(this.device);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCloudUpgrade();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending presenter work is cancelled whenever the screen stops; onResume starts the
        // refresh again.
        if (this.presenter != null) {
            this.presenter.cancelTasks();
        }
    }


    @Override
    public void setPrivacyModelSwitch(boolean isOn) {
        CommonItem privacyModelItem = device.getIsShared() == 1 ? sharedPrivacyModelItem : this.privacyModelItem;
        privacyModelItem.setSwitchSelected(isOn);
    }

    @Override
    public boolean isSmartTrackOn() {
        return smartTrackItem.isSwitchSelected();
    }

    /**
     * Saves the state under the key initAlarmBell reads, marks every alarmbell access point of
     * this device on or off, and updates the icon on the UI thread so the method can be called
     * from a background thread.
     */
    @Override
    public void setSoundLightState(boolean on) {
        settingsStore.put("soundLightState", on);
        List<ApInfo> list = ApInfoManager.getInstance().getApInfoList(devSN);
        if (list != null && list.size() > 0) {
            for (ApInfo apInfo : list) {
                if ("alarmbell".equals(apInfo.getApType())) {
                    ApInfoManager.getInstance().updateApState(devSN, apInfo.getApSn(), on ? "on" : "off");
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audibleVisualIcon.setSelected(on);
            }
        });
    }

    /**
     * Must list the actions onBroadcastReceive checks, here only the camera close-state change.
     */
    @Override
    protected IntentFilter getBroadcastFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return obtainFragmentManager();
    }

    @Override
    public void hideAudibleVisualLoading() {
        audibleVisualIcon.hideLoading();
    }

    /**
     * True when at least one shared account is stored for this serial; used to choose the delete
     * warning for shared devices.
     */
    public boolean hasOtherUsers() {
        return SharedAccountManager.getInstance().getAccounts(device.getSN()).size() > 0;
    }
}
