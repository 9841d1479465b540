/*
 * Builds the alarm message settings screen for one channel of a device and keeps its switches in
 * step with the device. onCreate calls initData, which reads the intent extras, looks up the
 * Device and Channel, and creates the AlarmMessagePresenter. It then reads the channel's abilities
 * into boolean fields and runs a series of update methods. Each update method shows or hides one
 * row, shows a cached value from AppPreferences, disables the icon behind a progress bar, and asks
 * the presenter for the real state. The presenter is the click listener for every switch and
 * answers through the AlarmMessageView callbacks below. Those callbacks select icons, hide the
 * progress bars, or roll a switch back when a change fails.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.MessageEvent;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.alarmsetting.adapter.AlarmLocalAdapter;
import com.mm.android.ralbera.devices.alarmsetting.presenter.AlarmMessagePresenter;
import com.mm.android.ralbera.devices.setting.settingevent.SettingEvent;
import com.mm.android.ralbera.devices.setting.view.contract.AlarmMessageView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.ralbera.dhcommonlib.widget.PartialLoadView;
import app.ui.inject.BindView;
import mobile.lib.common.ui.dialog.AlertDialog2;
import mobile.lib.common.ui.util.ErrorMessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view half of the presenter pair. The is* methods let the presenter read the current
 * switch positions and ability flags, and the set*, show* and hide* methods let it redraw them.
 */
public class AlarmMessageSwitchActivity extends BaseActivity implements AlarmMessageView {
    @BindView(R.id.device_settings_alarm_message_channel_title)
    private CommonTitle titleBar;

    @BindView(R.id.device_settings_alarm_message_motion_detecion)
    private ImageView motionDetectIcon;

    @BindView(R.id.smart_motion_detection_icon)
    private ImageView smartMotionIcon;

    @BindView(R.id.device_settings_smdPerson_smdVheicl_detect_icon)
    private ImageView smdPersonVehicleIcon;

    @BindView(R.id.device_settings_alarm_message_humanoid_alarm)
    private ImageView humanoidAlarmIcon;

    @BindView(R.id.device_settings_human_detect_icon)
    private ImageView humanDetectIcon;

    @BindView(R.id.device_settings_vehicle_detect_icon)
    private ImageView vehicleDetectIcon;

    /**
     * Looked up by serial number in initData and used for every device-level ability check. The
     * code never checks it for null before calling getSN.
     */
    private Device device;

    private Channel channel;

    /**
     * Stays 0 for a single-channel device, unless the device is an alarm-local device. In that
     * case initData reads it from the intent anyway.
     */
    private int channelNum;

    private String deviceSn;

    /**
     * Taken from the "multiChannel" intent extra. When false, checkAlarmLocal builds the local
     * alarm-input list; when true, it skips it.
     */
    private boolean multiChannel;

    @BindView(R.id.device_settings_alarm_message_linkage_white_light)
    private ImageView whiteLightIcon;

    @BindView(R.id.device_settings_alarm_message_linkage_white_light_ll)
    private LinearLayout whiteLightLayout;

    @BindView(R.id.device_settings_alarm_message_linkage_siren_ll)
    private LinearLayout sirenLayout;

    @BindView(R.id.device_settings_alarm_message_linkage_siren_iv)
    private ImageView sirenIcon;

    @BindView(R.id.device_settings_alarm_message_humanoid_alarm_layout)
    private LinearLayout humanoidAlarmLayout;

    @BindView(R.id.device_settings_alarm_messgae_alarmlocal_list)
    private ListView alarmLocalList;

    /**
     * Created only in updateAlarmLocalList. The alarm-input callbacks below use it, so they rely
     * on that list having been built first.
     */
    private AlarmLocalAdapter alarmLocalAdapter;

    @BindView(R.id.device_settings_alarm_message_motion_text)
    private TextView motionText;

    @BindView(R.id.device_settings_alarm_message_pir_layout)
    private RelativeLayout pirLayout;

    @BindView(R.id.device_settings_alarm_message_pir)
    private ImageView pirIcon;

    @BindView(R.id.device_settings_sensitivity_setting_ll)
    private LinearLayout sensitivityLayout;

    @BindView(R.id.device_settings_sensitivity_pb)
    private ProgressBar sensitivityProgress;

    @BindView(R.id.device_settings_sensitivity_tv)
    private TextView sensitivityText;

    @BindView(R.id.device_settings_face_recognition_message)
    private TextView faceRecognitionText;

    @BindView(R.id.device_settings_humanVehicle_detect_layout)
    private LinearLayout humanVehicleLayout;

    @BindView(R.id.device_settings_smdPerson_smdVehicle_detect_ll)
    private LinearLayout smdPersonVehicleLayout;

    @BindView(R.id.device_settings_human_detect_rl)
    private LinearLayout humanDetectLayout;

    @BindView(R.id.device_settings_vehicle_detect_rl)
    private LinearLayout vehicleDetectLayout;

    @BindView(R.id.smart_motion_detection_layout)
    private LinearLayout smartMotionLayout;

    @BindView(R.id.ai_detection_tv)
    TextView aiDetectionText;

    @BindView(R.id.smart_motion_detection_pb)
    private ProgressBar smartMotionProgress;

    @BindView(R.id.device_settings_alarm_message_motion_detecion_pb)
    private ProgressBar motionDetectProgress;

    @BindView(R.id.device_settings_smdPerson_smdVheicl_detect_pb)
    private ProgressBar smdPersonVehicleProgress;

    @BindView(R.id.device_settings_human_detect_pb)
    private ProgressBar humanDetectProgress;

    @BindView(R.id.device_settings_vehicle_detect_pb)
    private ProgressBar vehicleDetectProgress;

    @BindView(R.id.device_settings_alarm_message_humanoid_alarm_pb)
    private ProgressBar humanoidAlarmProgress;

    @BindView(R.id.device_settings_alarm_message_pir_pb)
    private ProgressBar pirProgress;

    @BindView(R.id.device_settings_alarm_message_linkage_white_light_pb)
    private ProgressBar whiteLightProgress;

    @BindView(R.id.device_settings_alarm_message_linkage_siren_pb)
    private ProgressBar sirenProgress;

    @BindView(R.id.device_settings_smart_track_layout)
    private LinearLayout smartTrackLayout;

    @BindView(R.id.device_settings_alarm_smart_track_icon)
    private PartialLoadView smartTrackIcon;

    /**
     * True when the channel has both AiCar and AiHuman, or has VideoMotionSMD. updateSmdLayout
     * reads it through isAiHumanCar to decide whether the person/vehicle section is set up at all.
     */
    private boolean aiHumanCarMutex = false;

    /**
     * Set from the MotionHumanCarMutex ability and reported to the presenter through
     * isMotionHumanCarMutex.
     */
    private boolean motionHumanCarMutex;

    /**
     * Decides whether the smart tracking row is shown once motion alarms are available.
     */
    private boolean smartTrackEnabled;

    /**
     * True when either HumanDetect or HeaderDetect is present. It drives the humanoid alarm row in
     * updateHumanDetect.
     */
    private boolean humanOrHeaderDetectEnabled;

    private AlarmMessagePresenter presenter;

    /**
     * Controls the AI detection text. That text is visible only while this flag is true and the
     * motion detection switch is selected.
     */
    private boolean aiConfigEnabled;

    /**
     * Set from the SMDALL ability. When true, updateSmdViews hides the three per-type
     * person/vehicle rows.
     */
    private boolean smdAllEnabled;


    /**
     * Hands the back action to the presenter, so this must run after initData has created it. If
     * initData returned early, presenter is still null here.
     */
    private void initTitle() {
        titleBar.setLeftListener(presenter);
        titleBar.setRightVisibility(false);
        String title = getResources().getString(R.string.device_settings_alarm_message);
        titleBar.setTitleText(title);
    }

    /**
     * Queries the motion switch under one of two keys. A channel with the mobileDetect ability is
     * queried as "mobileDetect", and any other channel as "motionDetect". The icon stays disabled
     * behind its progress bar until the presenter calls hideMotionDetectLoading.
     */
    private void applyMotionDetect(Channel channel) {
        showMotionDetectLoading();
        List<String> list = new ArrayList<>();
        if (!CommonHelper.deviceOrChannelHasAbility(device, channel, "mobileDetect")) {
            list.add("motionDetect");
        } else {
            list.add("mobileDetect");
        }
        presenter.queryMotionDetect(list);
    }

    // Reads the channel's abilities that decide which switches are shown
    private void initAbilities(Channel channel) {
        // HumanDetect or HeaderDetect alone is enough to set this flag.
        humanOrHeaderDetectEnabled = CommonHelper.deviceOrChannelHasAbility(device, channel, "HumanDetect")
                || CommonHelper.deviceOrChannelHasAbility(device, channel, "HeaderDetect");
        smartTrackEnabled = CommonHelper.deviceOrChannelHasAbility(device, channel, "SmartTrack");
        motionHumanCarMutex = CommonHelper.deviceOrChannelHasAbility(device, channel, UniDeviceInfo.Abilitys.MotionHumanCarMutex.name());
        // Java evaluates && before ||. So AiCar=false, AiHuman=true, VideoMotionSMD=true still
        // gives true, while AiCar=true, AiHuman=false, VideoMotionSMD=false gives false.
        aiHumanCarMutex = CommonHelper.deviceOrChannelHasAbility(device, channel, UniDeviceInfo.Abilitys.AiCar.name())
                && CommonHelper.deviceOrChannelHasAbility(device, channel, UniDeviceInfo.Abilitys.AiHuman.name())
                || CommonHelper.deviceOrChannelHasAbility(device, channel, UniDeviceInfo.Abilitys.VideoMotionSMD.name());
        // Checks the channel field rather than the parameter. initData assigns that field from the
        // same lookup just before calling this, so both name the same channel.
        aiConfigEnabled = CommonHelper.deviceOrChannelHasAbility(device, this.channel, "AIConfig");
        smdAllEnabled = CommonHelper.deviceOrChannelHasAbility(device, channel, "SMDALL");
    }

    /**
     * Applies only to single-channel devices. With no alarm inputs, or with local alarms disabled,
     * the stored alarm-input count is reset to 0 and no list is built. Otherwise the list gets one
     * row per input.
     */
    private void checkAlarmLocal() {
        if (!multiChannel) {
            if (device.getAlarmLocalCount() <= 0 || CommonHelper.isAlarmLocalDisabled(device)) {
                AppPreferences.setAlarmLocal(device.getSN(), 0);
            } else {
                updateAlarmLocalList(true, device.getAlarmLocalCount());
            }
        }
    }

    /**
     * Everything after this depends on the intent. With no intent, or with no channel found for
     * the serial and number, the method returns before the presenter exists, and no row is set up.
     */
    private void initData() {
        if (getIntent() == null) {
            return;
        }
        multiChannel = getIntent().getBooleanExtra("multiChannel", false);
        // Example: multiChannel=true with channelNum=3 in the extras gives 3. multiChannel=false
        // gives 0 whatever the extra holds.
        channelNum = multiChannel ? getIntent().getIntExtra("channelNum", 0) : 0;
        deviceSn = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDevice(deviceSn);
        // For alarm-local devices, the channel number comes from the intent even on single-channel
        // devices. The motion row is then relabelled as the local alarm switch.
        if (CommonHelper.isAlarmLocalDevice(this.device)) {
            channelNum = getIntent().getIntExtra("channelNum", 0);
            motionText.setText(R.string.alarm_message_alarm_local);
        }
        channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        if (null == channel) {
            return;
        }
        presenter = new AlarmMessagePresenter(this, this, device, multiChannel, channelNum, channel);
        // Order matters here. initAbilities must fill the flags before updateMotionViews reads
        // humanOrHeaderDetectEnabled and smartTrackEnabled, and before updateSmdLayout reads
        // aiHumanCarMutex.
        initAbilities(channel);
        updateMotionViews(channel);
        setupAiDetectionClick(channel);
        updateWhiteLight();
        updateSirenState();
        updateSmdAi(channel);
        updateSensitivity();
        updatePirState(channel);
        checkAlarmLocal();
        updateFaceRecognition();
        updateSmdLayout();
    }

    /**
     * Shows the face recognition entry only when the device or channel has RTFaceCompa. Only then
     * does a tap reach the presenter.
     */
    private void updateFaceRecognition() {
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        boolean faceRecognition = CommonHelper.deviceOrChannelHasAbility(device, channel, "RTFaceCompa");
        faceRecognitionText.setVisibility(faceRecognition ? View.VISIBLE : View.GONE);
        if (faceRecognition) {
            faceRecognitionText.setOnClickListener(presenter);
        }
    }

    /**
     * The stored preference, if one was ever saved, sets the icon at once. updateHumanoidDetect
     * has already asked the presenter for the live value, which replaces it when it arrives.
     */
    private void updateHumanDetect() {
        if (humanOrHeaderDetectEnabled) {
            updateHumanoidDetect(true);
            showHumanoidAlarmLoading();
            if (AppPreferences.hasHumanDetect(deviceSn, channelNum)) {
                boolean selected = AppPreferences.isHumanDetect(deviceSn, channelNum);
                humanoidAlarmIcon.setSelected(selected);
            }
        } else {
            updateHumanoidDetect(false);
        }
    }

    /**
     * SMDALL hides the human, vehicle and combined person/vehicle rows. Unless AIConfig is also
     * present, it stops there, with no listeners attached and no state queried.
     */
    private void updateSmdViews() {
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        boolean smdAbility = CommonHelper.deviceOrChannelHasAbility(device, channel, UniDeviceInfo.Abilitys.VideoMotionSMD.name());
        boolean aiConfigAbility = CommonHelper.deviceOrChannelHasAbility(device, channel, "AIConfig");
        if (smdAllEnabled) {
            smdPersonVehicleLayout.setVisibility(View.GONE);
            humanDetectLayout.setVisibility(View.GONE);
            vehicleDetectLayout.setVisibility(View.GONE);
            if (!aiConfigAbility) {
                return;
            }
        }
        // A channel with VideoMotionSMD goes through the SMD queries. Any other channel goes
        // through the plain human/vehicle queries, and the icons that get click listeners follow
        // the same split.
        updateHumanVehicleViews(smdAbility, aiConfigAbility);
        setupHumanVehicleIcons(smdAbility);
        updateTracking(smdAbility);
    }

    /**
     * The section is visible only when isAiHumanCar is true and, in addition, either the mutex
     * ability or the alarm ability is present. When isAiHumanCar is false, the three progress bars
     * are cleared so no icon stays disabled.
     */
    private void updateSmdLayout() {
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        boolean aiEnabled = isAiHumanCar() && (isMotionHumanCarMutex() || CommonHelper.hasAlarmAbility(device, channel));
        humanVehicleLayout.setVisibility(aiEnabled ? View.VISIBLE : View.GONE);
        if (isAiHumanCar()) {
            updateSmdViews();
        } else {
            hideVehicleLoading();
            hideSmdPersonLoading();
            hideHumanLoading();
        }
    }

    /**
     * The cached linkage siren setting is shown at once. The icon stays disabled until the
     * presenter's query result calls setSirenSelected and hideSirenLoading.
     */
    private void updateSirenState() {
        if (CommonHelper.deviceHasAbility(device, "LinkageSiren")) {
            sirenLayout.setVisibility(View.VISIBLE);
            sirenIcon.setOnClickListener(presenter);
            boolean selected = AppPreferences.isLinkageSirenEnabled(deviceSn);
            sirenIcon.setSelected(selected);
            showSirenLoading();
            presenter.querySirenState(device);
        } else {
            hideSirenLoading();
        }
    }

    /**
     * The sensitivity row appears for mobileDetect or MDS devices. A stored level from 1 to 6 is
     * shown directly. Any other stored value keeps the spinner up until the presenter answers. The
     * channel number is sent as text, so channel 2 becomes "2".
     */
    private void updateSensitivity() {
        if (isMobileDetectEnabled(device, channelNum) || CommonHelper.deviceHasAbility(device, "MDS")) {
            motionText.setText(R.string.device_settings_mobile_detect);
            sensitivityLayout.setVisibility(View.VISIBLE);
            int sensitive = AppPreferences.getDetectionStall(deviceSn, channelNum);
            if (sensitive >= 1 && sensitive <= 6) {
                sensitivityProgress.setVisibility(View.GONE);
                sensitivityText.setText(String.valueOf(sensitive));
            } else {
                sensitivityProgress.setVisibility(View.VISIBLE);
            }
            presenter.querySensitivity(deviceSn, channelNum + "");
            sensitivityLayout.setOnClickListener(presenter);
        } else {
            sensitivityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only starts the loading animation. The tracking state itself is requested later, from
     * setSmartTrackVisible.
     */
    private void updateSmartTrack() {
        if (smartTrackEnabled) {
            smartTrackLayout.setVisibility(View.VISIBLE);
            smartTrackIcon.showLoading();
        } else {
            smartTrackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same cached-then-query pattern as the siren row, using the linkage white light preference
     * and ability.
     */
    private void updateWhiteLight() {
        if (CommonHelper.hasWhiteLightAbility(device)) {
            whiteLightLayout.setVisibility(View.VISIBLE);
            whiteLightIcon.setOnClickListener(presenter);
            boolean selected = AppPreferences.isLinkageWhiteLightEnabled(deviceSn);
            whiteLightIcon.setSelected(selected);
            showWhiteLightLoading();
            presenter.queryWhiteLightState(device);
        } else {
            hideWhiteLightLoading();
        }
    }

    /**
     * The OK button has no listener, so tapping it only closes the dialog.
     */
    private void showExceedLimitDialog() {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setTitle(R.string.mobile_common_notice);
        builder.setMessage(R.string.device_setting_person_vehicle_exceed_limit);
        builder.setPositiveButton(R.string.mobile_common_bec_common_ok, null);
        builder.create().show(getBaseFragmentManager(), null);
    }

    /**
     * SMDAI is checked on the channel alone. When present, the smart motion switch is shown and
     * the human and vehicle rows are hidden. setSmartMotionSelected later shows those rows only if
     * smart motion turns out to be on.
     */
    private void updateSmdAi(Channel channel) {
        if (CommonHelper.channelHasAbility(channel, "SMDAI")) {
            smartMotionLayout.setVisibility(View.VISIBLE);
            humanDetectLayout.setVisibility(View.GONE);
            vehicleDetectLayout.setVisibility(View.GONE);
            smartMotionIcon.setOnClickListener(presenter);
            showSmartMotionLoading();
            presenter.querySmartMotionState(device);
        } else {
            smartMotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The flag chooses between the presenter's SMD state query and its plain human/vehicle query.
     */
    private void updateTracking(boolean smd) {
        if (smd) {
            presenter.querySmdStates();
        } else {
            presenter.queryHumanVehicleStates();
        }
    }

    private void setupHumanVehicleIcons(boolean isHumanVehicleSmdOr) {
        if (isHumanVehicleSmdOr) {
            smdPersonVehicleIcon.setOnClickListener(presenter);
        } else {
            humanDetectIcon.setOnClickListener(presenter);
            vehicleDetectIcon.setOnClickListener(presenter);
        }

    }

    /**
     * Click listeners are attached in every case. When the alarm ability is present, the motion
     * icon starts selected and the humanoid and tracking rows are set up. When it is absent, those
     * rows and the AI text are hidden. In both cases the live motion state is then queried.
     */
    private void updateMotionViews(Channel channel) {
        motionDetectIcon.setOnClickListener(presenter);
        humanoidAlarmIcon.setOnClickListener(presenter);
        smartTrackIcon.setOnClickListener(presenter);
        if (null != channel && CommonHelper.hasAlarmAbility(device, channel)) {
            motionDetectIcon.setSelected(true);
            aiConfigEnabled = CommonHelper.deviceOrChannelHasAbility(device, this.channel, "AIConfig");
            aiDetectionText.setVisibility(aiConfigEnabled ? View.VISIBLE : View.GONE);
            updateHumanDetect();
            updateSmartTrack();
        } else {
            motionDetectIcon.setSelected(false);
            aiDetectionText.setVisibility(View.GONE);
            humanoidAlarmLayout.setVisibility(View.GONE);
            smartTrackLayout.setVisibility(View.GONE);
        }
        applyMotionDetect(channel);
    }

    /**
     * Shows the PIR row only for AlarmPIRV2. A stored PIR value is shown before the presenter's
     * query replaces it.
     */
    private void updatePirState(Channel channel) {
        if (CommonHelper.deviceOrChannelHasAbility(device, channel, "AlarmPIRV2")) {
            setPirLayoutVisible(true);
            pirIcon.setOnClickListener(presenter);
            if (AppPreferences.hasPir(deviceSn, channelNum)) {
                boolean selected = AppPreferences.isPirEnabled(deviceSn, channelNum);
                setPirSelected(selected);
            }
            showPirLoading();
            presenter.queryPirState();
        } else {
            setPirLayoutVisible(false);
        }
    }

    private void setupAiDetectionClick(Channel channel) {
        aiDetectionText.setOnClickListener(presenter);
    }

    /**
     * With SMD, the human and vehicle rows are hidden. Without it, the combined person/vehicle row
     * is hidden, and with AIConfig the human and vehicle rows are hidden as well. The rows shown
     * later come from updateSmdHumanVehicle or setSmartMotionSelected.
     */
    private void updateHumanVehicleViews(boolean smdAbility,
                                         boolean aiConfigAbility) {
        LinearLayout layout;
        if (smdAbility) {
            humanDetectLayout.setVisibility(View.GONE);
            layout = vehicleDetectLayout;
        } else {
            if (aiConfigAbility) {
                humanDetectLayout.setVisibility(View.GONE);
                vehicleDetectLayout.setVisibility(View.GONE);
            }
            layout = smdPersonVehicleLayout;
        }
        layout.setVisibility(View.GONE);
    }

    /**
     * Called before each rollback below, so any blocking progress dialog is gone before the switch
     * is redrawn.
     */
    @Override
    public void refreshState() {
        dismissProgressDialog();
    }

    @Override
    public void showErrorMessage(BusinessException e) {
        showToast(ErrorMessageHelper.getErrorMessage(e));
    }

    @Override
    public void showError(BusinessException error) {
        showToast(ErrorMessageHelper.getErrorMessage(error));
    }

    /**
     * Builds the ability list from SMDH and SMDV. With both present, the query is ["smdHuman",
     * "smdVehicle"]. With neither, both rows are hidden and no query is sent.
     */
    @Override
    public void updateSmdHumanVehicle() {
        boolean humanDetectEnabled = CommonHelper.deviceOrChannelHasAbility(device, channel, "SMDH");
        boolean vehicleDetectEnabled = CommonHelper.deviceOrChannelHasAbility(device, channel, "SMDV");
        List<String> devAbilityList = new ArrayList<>();
        humanDetectLayout.setVisibility(humanDetectEnabled ? View.VISIBLE : View.GONE);
        vehicleDetectLayout.setVisibility(vehicleDetectEnabled ? View.VISIBLE : View.GONE);
        if (humanDetectEnabled) {
            showHumanLoading();
            humanDetectIcon.setOnClickListener(presenter);
            devAbilityList.add("smdHuman");
        }
        if (vehicleDetectEnabled) {
            showVehicleLoading();
            vehicleDetectIcon.setOnClickListener(presenter);
            devAbilityList.add("smdVehicle");
        }
        if (devAbilityList.size() > 0) {
            presenter.queryAbilityStates(devAbilityList);
        }
    }

    /**
     * The result for request code 209 carries "DetectionStall". If that extra is missing, the
     * stored level for this device and channel is shown instead. Other request codes and non-OK
     * results only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 209:
                    if (null != data) {
                        int sensitive = data.getIntExtra("DetectionStall",
                                AppPreferences.getDetectionStall(deviceSn, channelNum));
                        sensitivityText.setText(String.valueOf(sensitive));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * initData has to run before initTitle, because initTitle passes the presenter that initData
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_alarm_message_channel);
        super.onCreate(savedInstanceState);
        initData();
        initTitle();
    }

    @Override
    public void onAlarmLocalUpdate(int channelNum, int message) {
        showToastMessage(channelNum, message);
    }

    @Override
    public void onChannelSwitched(int channelNum) {
        showShortToast(channelNum);
    }

    @Override
    public boolean isSmartTrackEnabled() {
        return smartTrackEnabled;
    }

    @Override
    public boolean isSmartMotionSelected() {
        return smartMotionIcon.isSelected();
    }

    @Override
    public boolean isHumanSelected() {
        return humanDetectIcon.isSelected();
    }

    @Override
    public boolean isVehicleSelected() {
        return vehicleDetectIcon.isSelected();
    }

    @Override
    public boolean isMotionDetectSelected() {
        return motionDetectIcon.isSelected();
    }

    @Override
    public boolean isHumanOrHeaderDetect() {
        return humanOrHeaderDetectEnabled;
    }

    @Override
    public boolean isMotionHumanCarMutex() {
        return motionHumanCarMutex;
    }

    @Override
    public boolean isAiHumanCar() {
        return aiHumanCarMutex;
    }

    @Override
    public boolean isAiConfigEnabled() {
        return aiConfigEnabled;
    }

    @Override
    public boolean isSmartMotionDetectEnabled() {
        return smdAllEnabled;
    }

    @Override
    public boolean isWhiteLightSelected() {
        return whiteLightIcon.isSelected();
    }

    @Override
    public boolean isSirenSelected() {
        return sirenIcon.isSelected();
    }

    @Override
    public boolean isSmdPersonSelected() {
        return smdPersonVehicleIcon.isSelected();
    }

    @Override
    public void setAiHumanCarChannel(int channel, boolean checked) {
        showProgressDialog(checked);
    }

    @Override
    public void setSirenSelected(boolean selected) {
        sirenIcon.setSelected(selected);
    }

    /**
     * The human and vehicle rows follow the smart motion switch: they are shown while it is on and
     * hidden while it is off.
     */
    @Override
    public void setSmartMotionSelected(boolean selected) {
        smartMotionIcon.setSelected(selected);
        humanDetectLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
        vehicleDetectLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHumanoidAlarmSelected(boolean isSelected) {
        humanoidAlarmIcon.setSelected(isSelected);
    }

    @Override
    public void setWhiteLightSelected(boolean selected) {
        whiteLightIcon.setSelected(selected);
    }

    /**
     * Becoming visible starts the icon's loading animation and queries "smartTrack".
     * stopSmartTrackLoading and setSmartTrackSelected then finish the row.
     */
    @Override
    public void setSmartTrackVisible(boolean visible) {
        smartTrackLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            smartTrackIcon.startLoading();
            List<String> abilityList = new ArrayList<>();
            abilityList.add("smartTrack");
            presenter.queryAbilityStates(abilityList);
        }
    }

    @Override
    public void setHumanSelected(boolean selected) {
        humanDetectIcon.setSelected(selected);
    }

    @Override
    public void setSmartTrackSelected(boolean selected) {
        smartTrackIcon.setSelected(selected);
    }

    @Override
    public void setPirSelected(boolean selected) {
        pirIcon.setSelected(selected);
    }

    @Override
    public void setVehicleSelected(boolean selected) {
        vehicleDetectIcon.setSelected(selected);
    }

    @Override
    public void setAiDetectionVisible(boolean visible) {
        aiDetectionText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSensitivityText(String sensitivity) {
        sensitivityText.setText(sensitivity);
    }

    /**
     * Flips the human icon only when the flag is true; a false flag leaves it unchanged.
     */
    @Override
    public void toggleHumanSelected(boolean isHuman) {
        if (isHuman) {
            humanDetectIcon.setSelected(!humanDetectIcon.isSelected());
        }
    }

    @Override
    public void toggleVehicleSelected(boolean isVehicle) {
        if (isVehicle) {
            vehicleDetectIcon.setSelected(!vehicleDetectIcon.isSelected());
        }
    }

    /**
     * Each show/hide loading pair works the same way. Showing disables the icon and reveals its
     * progress bar, so a tap cannot send a change while the state is unknown. Hiding does the
     * reverse.
     */
    @Override
    public void hideHumanoidAlarmLoading() {
        humanoidAlarmIcon.setEnabled(true);
        humanoidAlarmProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideHumanLoading() {
        humanDetectIcon.setEnabled(true);
        humanDetectProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideVehicleLoading() {
        vehicleDetectIcon.setEnabled(true);
        vehicleDetectProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideSirenLoading() {
        sirenIcon.setEnabled(true);
        sirenProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideSmdPersonLoading() {
        smdPersonVehicleIcon.setEnabled(true);
        smdPersonVehicleProgress.setVisibility(View.GONE);
    }

    public void showHumanoidAlarmLoading() {
        humanoidAlarmIcon.setEnabled(false);
        humanoidAlarmProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHumanLoading() {
        humanDetectIcon.setEnabled(false);
        humanDetectProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVehicleLoading() {
        vehicleDetectIcon.setEnabled(false);
        vehicleDetectProgress.setVisibility(View.VISIBLE);
    }

    public void showSirenLoading() {
        sirenIcon.setEnabled(false);
        sirenProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSmdPersonLoading() {
        smdPersonVehicleIcon.setEnabled(false);
        smdPersonVehicleProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSensitivityProgress() {
        sensitivityProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideSmartMotionLoading() {
        smartMotionIcon.setEnabled(true);
        smartMotionProgress.setVisibility(View.GONE);
    }

    public void showSmartMotionLoading() {
        smartMotionIcon.setEnabled(false);
        smartMotionProgress.setVisibility(View.VISIBLE);
    }

    public void showMotionDetectLoading() {
        motionDetectIcon.setEnabled(false);
        motionDetectProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMotionDetectLoading() {
        motionDetectIcon.setEnabled(true);
        motionDetectProgress.setVisibility(View.GONE);
    }

    /**
     * The AI detection text depends on both the AIConfig flag and this switch. Example:
     * aiConfigEnabled=true with selected=false hides it.
     */
    @Override
    public void setMotionDetectSelected(boolean selected) {
        motionDetectIcon.setSelected(selected);
        aiDetectionText.setVisibility(aiConfigEnabled && selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the section to the smart motion layout. The person/vehicle, human and vehicle rows
     * are hidden, and the smart motion icon waits behind its spinner.
     */
    @Override
    public void showSmdAiLayout() {
        humanVehicleLayout.setVisibility(View.VISIBLE);
        smdPersonVehicleLayout.setVisibility(View.GONE);
        smartMotionLayout.setVisibility(View.VISIBLE);
        humanDetectLayout.setVisibility(View.GONE);
        vehicleDetectLayout.setVisibility(View.GONE);
        smartMotionIcon.setOnClickListener(presenter);
        showSmartMotionLoading();
    }

    /**
     * updateSmdLayout may choose a visibility for the section, but the final line always sets it
     * to match the argument.
     */
    @Override
    public void setHumanVehicleVisible(boolean visible) {
        if (visible) {
            updateSmdLayout();
        }
        humanVehicleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetDetection() {
        showProgressDialog(false);
    }

    /**
     * Reacts only to SettingEvent "alarmLocal". With AlarmPir config support, isCancelPush=true
     * becomes {"alarmPIR": false} for the given channel. Without it, the flag goes to
     * setAlarmLocalPush. A missing channel number defaults to 0.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event instanceof SettingEvent && "alarmLocal".equals(event.getCode())) {
            showProgressDialog(false);
            Bundle bundle = event.getBundle();
            if (CommonHelper.supportsAlarmPirConfig(device)) {
                HashMap<String, Boolean> value = new HashMap<>();
                value.put("alarmPIR", !bundle.getBoolean("isCancelPush", false));
                presenter.setAlarmPirEnabled(bundle.getInt("channelNum", 0), value);
            } else {
                presenter.setAlarmLocalPush(bundle.getBoolean("isCancelPush", false), bundle.getInt("channelNum", 0));
            }
        }
    }

    /**
     * Destroys the presenter and clears the reference. The null check covers the case where
     * initData returned before creating it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * The channel is always looked up from the activity's own fields. Only the device argument
     * comes from the caller.
     */
    @Override
    public boolean isMobileDetectEnabled(Device device, int channelNum) {
        Channel channel = ChannelManager.getInstance().getChannel(this.device.getSN(), this.channelNum);
        return CommonHelper.deviceOrChannelHasAbility(device, channel, "mobileDetect");
    }

    // Reverts the switch that could not be changed
    @Override
    public void onAbilitySwitchFailed(String ability, int channelNum, boolean enabled) {
        refreshState();
        if (ability.equals("motionDetect")) {
            motionDetectIcon.setSelected(!motionDetectIcon.isSelected());
            aiDetectionText.setVisibility(aiConfigEnabled && motionDetectIcon.isSelected() ? View.VISIBLE : View.GONE);
        } else if (ability.equals("alarmPIR")) {
            if (CommonHelper.isAlarmLocalDevice(device)) {
                motionDetectIcon.setSelected(!motionDetectIcon.isSelected());
            } else {
                alarmLocalAdapter.setAlarmState(channelNum, !enabled);
                alarmLocalAdapter.notifyDataSetChanged();
                AppPreferences.setAlarmLocalEnabled(deviceSn, channelNum, !enabled);
            }
        }
    }

    /**
     * Each entry maps an alarm-input index to its state. The row and the stored preference are
     * both updated, so the next screen load shows the same value.
     */
    @Override
    public void updateAlarmLocalStates(HashMap<Integer, Boolean> states) {
        for (Map.Entry<Integer, Boolean> entry : states.entrySet()) {
            alarmLocalAdapter.setAlarmState(entry.getKey().intValue(), entry.getValue().booleanValue());
            alarmLocalAdapter.notifyDataSetChanged();
            AppPreferences.setAlarmLocalEnabled(deviceSn, entry.getKey().intValue(), entry.getValue().booleanValue());
        }
    }

    /**
     * VideoMotion and CallNoAnswered flip the motion icon. AlarmLocal sets that input's row, and
     * its stored value, to on when isStop is false and off when it is true. Any other event type
     * only dismisses the dialog.
     */
    @Override
    public void onVideoMotionEvent(String eventType, int channelNum, boolean isStop) {
        refreshState();
        if (eventType.equals("VideoMotion")) {
            motionDetectIcon.setSelected(!motionDetectIcon.isSelected());
            aiDetectionText.setVisibility(aiConfigEnabled && motionDetectIcon.isSelected() ? View.VISIBLE : View.GONE);
        } else if (eventType.equals("AlarmLocal")) {
            alarmLocalAdapter.setAlarmState(channelNum, !isStop);
            alarmLocalAdapter.notifyDataSetChanged();
            AppPreferences.setAlarmLocalEnabled(deviceSn, channelNum, !isStop);
        } else if (eventType.equals("CallNoAnswered")) {
            motionDetectIcon.setSelected(!motionDetectIcon.isSelected());
        }

    }

    /**
     * Example: support=true with 3 inputs creates rows 0, 1 and 2, all off. It stores 3 as the
     * count, then queries "alarmPIR" for all 3 inputs. support=false only stores 0.
     */
    public void updateAlarmLocalList(boolean bSupport_Alarm_Pir_v2, int iAlarmIn_Num) {
        if (bSupport_Alarm_Pir_v2) {
            List<Integer> alarmLocalList = new ArrayList<>();
            for (int i = 0; i < iAlarmIn_Num; i++) {
                alarmLocalList.add(i);
            }
            alarmLocalAdapter = new AlarmLocalAdapter(this, alarmLocalList);
            this.alarmLocalList.setAdapter(alarmLocalAdapter);
            for (int i = 0; i < alarmLocalList.size(); i++) {
                alarmLocalAdapter.setAlarmState(i, false);
            }
            AppPreferences.setAlarmLocal(deviceSn, iAlarmIn_Num);
            List<String> alarmLocalPir = new ArrayList<>();
            alarmLocalPir.add("alarmPIR");
            presenter.queryAlarmLocalStates(alarmLocalPir, iAlarmIn_Num);
        } else {
            AppPreferences.setAlarmLocal(deviceSn, 0);
        }
    }

    /**
     * On success the person/vehicle icon takes the requested value. On failure it keeps its
     * current state and a toast shows the error.
     */
    @Override
    public void onAlarmResult(boolean checked, BusinessException e) {
        if (null == e) {
            smdPersonVehicleIcon.setSelected(checked);
        } else {
            showToast(ErrorMessageHelper.getErrorMessage(e));
        }
    }

    /**
     * On failure the icon is left as it was. The two limit codes open the notice dialog instead of
     * the toast.
     */
    @Override
    public void onSmdSwitchResult(boolean checked, BusinessException e) {
        if (null == e) {
            smdPersonVehicleIcon.setSelected(checked);
        } else {
            int errorCode = e.errorCode;
            // the device has reached its limit of person/vehicle detection channels
            if (errorCode == 3014 || errorCode == 12002) {
                showExceedLimitDialog();
                return;
            }
            showToast(ErrorMessageHelper.getErrorMessage(e));
        }
    }

    /**
     * The confirm button only dismisses the dialog. It is shown under this class name as its
     * fragment tag.
     */
    @Override
    public void showSmartMotionMaxTip() {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setTitle(R.string.smart_motion_detection);
        builder.setMessage(R.string.mobile_common_bec_channel_smd_maximum_tip);
        builder.setPositiveButton(R.string.common_button_confirm, new AlertDialog2.CommonDialogListener() {
            @Override
            public void onClick(AlertDialog2 dialog, int which, boolean isChecked) {
                dialog.dismiss();
            }
        });
        builder.create().show(getBaseFragmentManager(), AlarmMessageSwitchActivity.class.getName());
    }

    public void showPirLoading() {
        pirIcon.setEnabled(false);
        pirProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePirLoading() {
        pirIcon.setEnabled(true);
        pirProgress.setVisibility(View.GONE);
    }

    public void showWhiteLightLoading() {
        whiteLightIcon.setEnabled(false);
        whiteLightProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWhiteLightLoading() {
        whiteLightIcon.setEnabled(true);
        whiteLightProgress.setVisibility(View.GONE);
    }

    @Override
    public void stopSmartTrackLoading() {
        smartTrackIcon.hideLoading();
    }

    public void setPirLayoutVisible(boolean visible) {
        pirLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * HeaderDetect takes precedence over HumanDetect, so a channel with both queries
     * "headerDetect". If the channel lookup fails, the method returns with the progress bar
     * already visible and sends no query.
     */
    @Override
    public void updateHumanoidDetect(boolean humanoidEnabled) {
        humanoidAlarmLayout.setVisibility(humanoidEnabled ? View.VISIBLE : View.GONE);
        if (humanoidEnabled) {
            humanoidAlarmProgress.setVisibility(View.VISIBLE);
            String ability;
            List<String> abilityList = new ArrayList<>();
            Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
            if (null == channel) {
                return;
            }
            if (CommonHelper.deviceOrChannelHasAbility(device, channel, "HeaderDetect")) {
                ability = "headerDetect";
                abilityList.add(ability);
            } else if (CommonHelper.deviceOrChannelHasAbility(device, channel, "HumanDetect")) {
                ability = "humanDetect";
                abilityList.add(ability);
            }
            presenter.queryAbilityStates(abilityList);
        }

    }
}
