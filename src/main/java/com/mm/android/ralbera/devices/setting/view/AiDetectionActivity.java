/*
 * Shows and edits one channel's AI detection settings: outdoor mode, human, vehicle and animal
 * detection, object left and missing, package left and missing, a cool-down picker and a
 * sensitivity entry. init looks up the channel from the intent's ids, hides rows whose ability
 * code the channel lacks, then creates an AiDetectionPresenter and asks it to load overall
 * detection info and per-row states. Switch taps go through onCommonSwitchClick to presenter calls
 * that send the opposite of the row's current state, and the presenter reports back through the
 * AiDetectionView callbacks, which update names, switches and loading spinners. Row names double
 * as state: a load-failed label in the cool-down or sensitivity row changes what later taps do.
 * coolDownSeconds is shared by showDetectionInfo, the cool-down picker and onResetDetection.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.ralbera.devices.setting.presenter.AiDetectionPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.AiDetectionView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.Sensitivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import app.api.config.ServiceProviders;
import app.ui.inject.BindView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("NonConstantResourceId")
@Route(path = "/app/activity/AiDetectionActivity")
public class AiDetectionActivity extends BaseActivity implements AiDetectionView, CommonItem.ItemSwitchClickListener {
    @BindView(R.id.ai_detection_title)
    CommonTitle titleBar;
    /**
     * Rows are bound from ai_detection_activity by layout id; init dereferences them, so they must
     * be bound by the time init runs.
     */
    @BindView(R.id.ai_detection_outdoor_mode_switch)
    private CommonItem outdoorModeSwitch;
    @BindView(R.id.ai_detection_human_detect_switch)
    private CommonItem humanDetectSwitch;
    @BindView(R.id.ai_detection_vehicle_detect_switch)
    private CommonItem vehicleDetectSwitch;
    @BindView(R.id.ai_detection_animal_detect_switch)
    private CommonItem animalDetectSwitch;
    @BindView(R.id.defence_abandoned_object_detection_switch)
    private CommonItem abandonedObjectSwitch;
    @BindView(R.id.defence_missing_object_detection_switch)
    private CommonItem missingObjectSwitch;
    @BindView(R.id.ai_detection_cool_down_switch)
    private CommonItem coolDownSwitch;
    @BindView(R.id.ai_detection_sensitivity_setting_switch)
    private CommonItem sensitivitySwitch;
    @BindView(R.id.defence_package_left_switch)
    private CommonItem packageLeftSwitch;
    @BindView(R.id.defence_package_missing_switch)
    private CommonItem packageMissingSwitch;

    /**
     * Looked up from the device cache in init; ability checks in the callbacks and the sensitivity
     * intent all read it.
     */
    private DHChannel channel;
    /**
     * Created only when init finds the channel; it also handles clicks on the title bar and on the
     * cool-down and sensitivity rows.
     */
    private AiDetectionPresenter presenter;
    /**
     * Most recently built picker, kept so its confirm handler can read the selection and
     * onResetDetection can dismiss it.
     */
    private SingleWheelPickerDialog coolDownDialog;
    /**
     * Keys 0 to 30 mapped to their decimal text; a TreeMap keeps them ascending, so a list
     * position equals that many seconds.
     */
    private TreeMap<Integer, String> secondsMap;
    private static final int MAX_COOL_DOWN_SECONDS = 30;
    /**
     * Stays -1 until showDetectionInfo reports a value; then holds the last loaded or chosen
     * cool-down, used as the picker's preselected index and as the seconds shown by
     * onResetDetection.
     */
    private int coolDownSeconds = -1;

    @Override
    public void onApplyChanges() {
        // A cool-down row showing the load-failed label means no value was loaded, so no picker
        // opens; the check compares the displayed name, so changing that label elsewhere changes
        // this branch.
        if (getResources().getString(R.string.device_manager_load_failed).equals(coolDownSwitch.getName())) {
            resetCoolDownSetting();
        } else {
            showCoolDownPicker(coolDownSeconds);
        }
    }

    private void resetCoolDownSetting() {
        // Nothing to do while the cool-down value is unavailable
    }

    /**
     * 显示抗抖设置弹框
     */
    private void showCoolDownPicker(int index) {
        // The index is the default selection because list position equals seconds, e.g. 12
        // preselects the entry "12".
        int defaultSeconds = index;
        // A new dialog is built on each call and replaces the field, so the confirm listener below
        // reads the dialog currently shown.
        coolDownDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.select_detection_cool_down),
                "sec", toStringList(secondsMap), defaultSeconds);
        coolDownDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the timeout toast is shown and no request is sent.
                if (!NetworkUtils.isNetworkAvailable(AiDetectionActivity.this)) {
                    AiDetectionActivity.this.showToastInfo(R.string.mobile_common_bec_common_timeout);
                    return;
                }
                // Drops rapid repeat taps so one confirmation sends one request.
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // The selected index is the number of seconds because of the 0 to 30 list; it is
                // stored before the request so a later onResetDetection shows it.
                coolDownSeconds = coolDownDialog.getSelectedIndex();
                presenter.setDejitter(coolDownSeconds);
            }
        });
        coolDownDialog.show(getSupportFragmentManager(), "AiDetectionCoolDownSelectDialog");
    }

    @Override
    public void onCommonSwitchClick(View view) {
        // Each branch sends the inverse of the row's current state and never sets the switch
        // itself; the row changes only when a callback such as setObjectDetection, setRuleEnabled
        // or onDetectionStart runs.
        int id = view.getId();
        // Object and package rows pass the AbilitysSwitch enum name as the key and start no
        // spinner here.
        if (id == R.id.defence_missing_object_detection_switch) {
            presenter.setAbility(DHDevice.AbilitysSwitch.fgl.name(), !missingObjectSwitch.isSwitchSelected());
        } else if (id == R.id.defence_abandoned_object_detection_switch) {
            presenter.setAbility(DHDevice.AbilitysSwitch.fglb.name(), !abandonedObjectSwitch.isSwitchSelected());
        } else if (id == R.id.ai_detection_outdoor_mode_switch) {
            outdoorModeSwitch.setLoadingVisible(true);
            // isDetectionSupported returns this row's switch state, so the request asks for the
            // opposite mode.
            presenter.setMode(!isDetectionSupported());
        } else if (id == R.id.ai_detection_human_detect_switch) {
            humanDetectSwitch.setLoadingVisible(true);
            // The string keys "aiHuman", "aiCar" and "animal" must match those in hideItemLoading,
            // setRuleEnabled and showDetectionFailure, or the spinner started here is never
            // cleared.
            presenter.setDeviceAbility("aiHuman", !isAiAvailable());
        } else if (id == R.id.ai_detection_vehicle_detect_switch) {
            vehicleDetectSwitch.setLoadingVisible(true);
            presenter.setDeviceAbility("aiCar", !isAiRunning());
        } else if (id == R.id.ai_detection_animal_detect_switch) {
            animalDetectSwitch.setLoadingVisible(true);
            presenter.setDeviceAbility("animal", !isAlarmEnabled());
        } else if (id == R.id.defence_package_left_switch) {
            presenter.setAbility(DHDevice.AbilitysSwitch.objectPlacement.name(), !packageLeftSwitch.isSwitchSelected());
        } else if (id == R.id.defence_package_missing_switch) {
            presenter.setAbility(DHDevice.AbilitysSwitch.objectRemoval.name(), !packageMissingSwitch.isSwitchSelected());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the sensitivity screen started by onDetectionStop with request code 210; a
        // missing extra gives -1 and leaves the row as it was.
        if (requestCode == 210 && resultCode == RESULT_OK && data != null) {
            int retValue = data.getIntExtra("AI_CURRENT_SENSITIVITY", -1);
            if (retValue != -1) {
                int sensitivity = retValue;
                String text = "";
                // Levels 1, 2 and 3 become low, medium and high text; any other value except -1
                // sets an empty name, which onDetectionStop reads back as -1.
                if (sensitivity == 1) {
                    text = getString(R.string.volume_low);
                } else if (sensitivity == 2) {
                    text = getString(R.string.volume_medium);
                } else if (sensitivity == 3) {
                    text = getString(R.string.volume_high);
                }
                sensitivitySwitch.setName(text);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep the layout set before super.onCreate and init after it, since init uses the bound
        // rows.
        setContentView(R.layout.ai_detection_activity);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        titleBar.initView(R.drawable.common_title_back, 0, R.string.ai_detection);
        titleBar.setVisibleBottom(View.GONE);

        String deviceId = getIntent().getStringExtra("device_id");
        String channelId = getIntent().getStringExtra("channel_id");
        // If the cache has no such channel, init returns here, leaving rows as laid out with no
        // presenter and no listeners.
        channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
        if(channel == null){
            return;
        }
        // Kept because it decides whether vehicle visibility is set now or later from the outdoor
        // mode state.
        boolean outdoorSupport = DeviceAbilityUtils.hasChannelAbility(channel, "DSD");
        //室外模式
        outdoorModeSwitch.setVisibility(outdoorSupport ? View.VISIBLE : View.GONE);
        //人检开关
        humanDetectSwitch.setVisibility(DeviceAbilityUtils.hasChannelAbility(channel, "AHR") ? View.VISIBLE : View.GONE);
        //动物检测
        animalDetectSwitch.setVisibility(DeviceAbilityUtils.hasChannelAbility(channel, "ANIMAL") ? View.VISIBLE : View.GONE);
        //区域遗留
        abandonedObjectSwitch.setVisibility(DeviceAbilityUtils.hasChannelAbility(channel, "FGLB") ? View.VISIBLE : View.GONE);
        //区域消失
        missingObjectSwitch.setVisibility(DeviceAbilityUtils.hasChannelAbility(channel, "FGL") ? View.VISIBLE : View.GONE);
        //包裹遗留
        packageLeftSwitch.setVisibility(DeviceAbilityUtils.hasChannelAbility(channel, "ObjectPlacement") ? View.VISIBLE : View.GONE);
        //包裹消失
        packageMissingSwitch.setVisibility(DeviceAbilityUtils.hasChannelAbility(channel, "ObjectRemoval") ? View.VISIBLE : View.GONE);
        //车检开关
        if (!outdoorSupport) {
            // 车检能力获取成功后，要根据室外模式开启状态来决定是否显示车检开关；而室内模式无需判断室外模式开启状态
            vehicleDetectSwitch.setVisibility((DeviceAbilityUtils.hasChannelAbility(channel, "ACR") ? View.VISIBLE : View.GONE));
        }
        //抗抖设置
        coolDownSwitch.setVisibility(DeviceAbilityUtils.hasChannelAbility(channel, "AID") ? View.VISIBLE : View.GONE);
        //智能灵敏度设置
        sensitivitySwitch.setVisibility(
                (DeviceAbilityUtils.hasChannelAbility(channel, "AHS") || DeviceAbilityUtils.hasChannelAbility(channel, "ACS")) ? View.VISIBLE : View.GONE);

        // Holds the 31 picker entries, 0 through 30, built before any callback can open the
        // picker.
        secondsMap = new TreeMap<>();
        //设置范围是0-30秒
        for (int i = 0; i <= MAX_COOL_DOWN_SECONDS; i++) {
            secondsMap.put(i, "" + i);
        }

        presenter = new AiDetectionPresenter(this, this, channel);
        presenter.loadAiDetection();

        // Title and the cool-down and sensitivity rows go to the presenter; switch rows come back
        // to onCommonSwitchClick.
        titleBar.setOnTitleClickListener(presenter);
        outdoorModeSwitch.setOnSwitchClickListener(this);
        humanDetectSwitch.setOnSwitchClickListener(this);
        vehicleDetectSwitch.setOnSwitchClickListener(this);
        animalDetectSwitch.setOnSwitchClickListener(this);
        humanDetectSwitch.setOnSwitchClickListener(this);
        coolDownSwitch.setOnClickListener(presenter);
        sensitivitySwitch.setOnClickListener(presenter);

        // Per-row state is fetched only for abilities the channel has; vehicle state is fetched
        // here whatever the mode, and onDetectionStart fetches it again when outdoor mode turns
        // on.
        if (DeviceAbilityUtils.hasChannelAbility(channel, "AHR")) {
            presenter.fetchDeviceSetting("aiHuman");
        }
        if (DeviceAbilityUtils.hasChannelAbility(channel, "ACR")) {
            presenter.fetchDeviceSetting("aiCar");
        }
        if (DeviceAbilityUtils.hasChannelAbility(channel, "ANIMAL")) {
            presenter.fetchDeviceSetting("animal");
        }

        // Object and package rows get a spinner and a click listener only when supported, and
        // their keys are batched into one loadAbilities call, skipped when none apply.
        List<String> abilities = new ArrayList<>();
        if (DeviceAbilityUtils.hasChannelAbility(channel, "FGLB")) {
            abandonedObjectSwitch.setLoadingVisible(true);
            abilities.add(DHDevice.AbilitysSwitch.fglb.name());
            abandonedObjectSwitch.setOnSwitchClickListener(this);
        }
        if (DeviceAbilityUtils.hasChannelAbility(channel, "FGL")) {
            missingObjectSwitch.setLoadingVisible(true);
            abilities.add(DHDevice.AbilitysSwitch.fgl.name());
            missingObjectSwitch.setOnSwitchClickListener(this);
        }
        if (DeviceAbilityUtils.hasChannelAbility(channel, "ObjectPlacement")) {
            packageLeftSwitch.setLoadingVisible(true);
            abilities.add(DHDevice.AbilitysSwitch.objectPlacement.name());
            packageLeftSwitch.setOnSwitchClickListener(this);
        }
        if (DeviceAbilityUtils.hasChannelAbility(channel, "ObjectRemoval")) {
            packageMissingSwitch.setLoadingVisible(true);
            abilities.add(DHDevice.AbilitysSwitch.objectRemoval.name());
            packageMissingSwitch.setOnSwitchClickListener(this);
        }

        if (abilities.size() > 0) {
            presenter.loadAbilities(abilities, false);
        }
    }

    @SuppressWarnings("rawtypes")
    private ArrayList<String> toStringList(TreeMap<Integer, String> intMap) {
        // Collects values in key order; for secondsMap this gives "0" through "30", so list index
        // and seconds agree.
        ArrayList<String> strings = new ArrayList<>();
        Iterator iterator = intMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            strings.add((String) entry.getValue());
        }
        return strings;
    }

    @Override
    public boolean isAiAvailable() {
        // Human switch state, read by onCommonSwitchClick to request the opposite.
        return humanDetectSwitch.isSwitchSelected();
    }

    @Override
    public void setFaceDetection(String ruleId, boolean isSelected) {
        // Toggles only the loading spinner of the object or package row whose enum name matches
        // case-insensitively; unknown ids are ignored.
        if(DHDevice.AbilitysSwitch.fgl.name().equalsIgnoreCase(ruleId))
            missingObjectSwitch.setLoadingVisible(isSelected);
        else if(DHDevice.AbilitysSwitch.fglb.name().equalsIgnoreCase(ruleId))
            abandonedObjectSwitch.setLoadingVisible(isSelected);
        else if(DHDevice.AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(ruleId))
            packageLeftSwitch.setLoadingVisible(isSelected);
        else if(DHDevice.AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(ruleId))
            packageMissingSwitch.setLoadingVisible(isSelected);
    }

    @Override
    public void setTargetList(List<String> targetId, int detect) {
        // A null list does nothing; otherwise every id gets the same integer through
        // setDetectionThreshold.
        if (targetId == null)
            return;
        for (String id: targetId)
            setDetectionThreshold(id,detect);
    }

    @Override
    public void setObjectDetection(String ruleId, boolean isSelected) {
        // Sets the checked state of the matching object or package row; setFaceDetection handles
        // the spinners for the same ids.
        if(DHDevice.AbilitysSwitch.fgl.name().equalsIgnoreCase(ruleId))
            missingObjectSwitch.setSwitchSelected(isSelected);
        else if(DHDevice.AbilitysSwitch.fglb.name().equalsIgnoreCase(ruleId))
            abandonedObjectSwitch.setSwitchSelected(isSelected);
        else if(DHDevice.AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(ruleId))
            packageLeftSwitch.setSwitchSelected(isSelected);
        else if(DHDevice.AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(ruleId))
            packageMissingSwitch.setSwitchSelected(isSelected);
    }

    @Override
    public void onDetectionStart() {
        // Inverts the switch rather than setting a value, so each call flips outdoor mode; the
        // description then follows the new state.
        outdoorModeSwitch.setSwitchSelected(!outdoorModeSwitch.isSwitchSelected());
        outdoorModeSwitch.setDescription(outdoorModeSwitch.isSwitchSelected() ? R.string.outdoor_mode_on_tip : R.string.outdoor_mode_tip);
        // With the vehicle ability, the vehicle row is visible only in outdoor mode; turning
        // outdoor mode on also starts that row's spinner and refetches its state.
        if (DeviceAbilityUtils.hasChannelAbility(channel, "ACR")) {
            // 车检能力获取成功后，要根据室外模式开启状态来决定是否显示车检开关；而室内模式无需判断室外模式开启状态
            vehicleDetectSwitch.setVisibility(outdoorModeSwitch.isSwitchSelected() ? View.VISIBLE : View.GONE);
            if (outdoorModeSwitch.isSwitchSelected()) {
                vehicleDetectSwitch.setLoadingVisible(true);
                presenter.fetchDeviceSetting("aiCar");
            }
        }
    }

    @Override
    public void onDetectionStop() {
        // Reverses the onActivityResult mapping: low, medium and high text become 1, 2 and 3,
        // anything else -1, and that level is sent to the sensitivity screen.
        String text = sensitivitySwitch.getName();
        int sensitivity;
        if (getString(R.string.volume_low).equalsIgnoreCase(text)) {
            sensitivity = 1;
        } else if (getString(R.string.volume_medium).equalsIgnoreCase(text)) {
            sensitivity = 2;
        } else if (getString(R.string.volume_high).equalsIgnoreCase(text)) {
            sensitivity = 3;
        } else {
            sensitivity = -1;
        }
        // An empty or load-failed label forces -1 even when a level text matched.
        if (TextUtils.isEmpty(text) || text.equalsIgnoreCase(getString(R.string.device_manager_load_failed))) {
            sensitivity = -1;
        }
        Intent intent = new Intent(this, AIDetectionSensitivityActivity.class);
        intent.putExtra("devSN", channel.getDeviceId());
        intent.putExtra("AI_CURRENT_SENSITIVITY", sensitivity);
        intent.putExtra("channel_id", channel.getChannelIdIntValue());
        // Request code 210 must match the check in onActivityResult for the returned level to be
        // shown.
        startActivityForResult(intent, 210);
    }

    @Override
    public void showDetectionInfo(AiDetectionInfo detectionInfo) {
        String detection = detectionInfo.getMode();
        Sensitivity sensitivity = detectionInfo.getSensitivity();
        // An empty dejitter string counts as 0 seconds; a non-numeric one makes Integer.parseInt
        // throw NumberFormatException.
        int coolDown = TextUtils.isEmpty(detectionInfo.getDejitter()) ? 0 : Integer.parseInt(detectionInfo.getDejitter());
        String sensitivityText = "";

        // Mode "1" turns the outdoor switch on, any other non-null mode turns it off, and a null
        // mode leaves the outdoor and vehicle rows untouched.
        if (detection != null) {
            outdoorModeSwitch.setSwitchSelected(detection.equalsIgnoreCase("1"));
            outdoorModeSwitch.setDescription(detection.equalsIgnoreCase("1") ? R.string.outdoor_mode_on_tip : R.string.outdoor_mode_tip);
            if (DeviceAbilityUtils.hasChannelAbility(channel, "ACR")) {
                vehicleDetectSwitch.setVisibility((detection.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE));
            }
        }
        coolDownSwitch.setName(coolDown + " sec");
        // Only the car sensitivity is shown, and only for 1 to 3; a null sensitivity or any other
        // level shows the load-failed label, which onDetectionStop turns into -1.
        if (sensitivity != null && sensitivity.getCar() > 0 && sensitivity.getCar() < 4) {
            if (sensitivity.getCar() == 1) {
                sensitivityText = getString(R.string.volume_low);
            } else if (sensitivity.getCar() == 2) {
                sensitivityText = getString(R.string.volume_medium);
            } else if (sensitivity.getCar() == 3) {
                sensitivityText = getString(R.string.volume_high);
            }
            sensitivitySwitch.setName(sensitivityText);
        } else {
            sensitivitySwitch.setName(R.string.device_manager_load_failed);
        }
        // Stored last so the picker opens on the loaded value, e.g. dejitter "5" preselects index
        // 5.
        coolDownSeconds = coolDown;
    }


    @Override
    public void showDetectionTip(String condition) {
        // An unknown condition leaves the name empty, so title and message are formatted with an
        // empty string.
        String detectionName = "";
        if ("aiHuman".equalsIgnoreCase(condition)) {
            detectionName = getString(R.string.device_settings_human_detect_message);
        } else if ("aiCar".equalsIgnoreCase(condition)) {
            detectionName = getString(R.string.device_settings_vehicle_detect_message);
        } else if ("animal".equalsIgnoreCase(condition)) {
            detectionName = getString(R.string.device_manager_animal_detection);
        }
        new LCAlertDialog.Builder(this)
                .setTitle(getString(R.string.device_open_package_detection_conflict_dialog_title_pattern, detectionName))
                .setMessage(getString(R.string.device_open_other_intellect_conflict_with_package_detection_dialog_msg, detectionName))
                .setLeftButton(R.string.mobile_common_bec_common_ok, null)
                .build()
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void showToastInfo(int strId) {
        // Each showToastInfo overload forwards to the matching inherited toast helper.
        showToastRes(strId);
    }

    @Override
    public void showToastInfo(String tips) {
        showToast(tips);
    }

    @Override
    public void showToastInfo(String tips, int millisecond) {
        showToastWithCount(tips,millisecond);
    }

    @Override
    public boolean isDetectionSupported() {
        // Outdoor switch state, read by onCommonSwitchClick to request the opposite mode.
        return outdoorModeSwitch.isSwitchSelected();
    }

    @Override
    public void updateDetectionState(final int msgId, int duration) {
        showToast(msgId, duration);
    }

    @Override
    public void showDetectionFailure(String condition, BusinessException exception) {
        // Clears the spinner first; only the three AI keys have one here, others pass through
        // unchanged.
        hideItemLoading(condition);
        // Error code 3072 takes its own path: package keys show the package dialog, other keys
        // turn their switch off and show the detection dialog; any other code marks the AI row
        // load-failed and toasts the mapped error message.
        if (exception.errorCode != 3072) {
            switch (condition) {
                case "aiHuman":
                    humanDetectSwitch.setName(R.string.device_manager_load_failed);
                    break;
                case "aiCar":
                    vehicleDetectSwitch.setName(R.string.device_manager_load_failed);
                    break;
                case "animal":
                    animalDetectSwitch.setName(R.string.device_manager_load_failed);
                    break;
            }
            showToast(ErrorMessageUtils.getErrorMessage(exception));
        } else if(DHDevice.AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(condition)
                || DHDevice.AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(condition)){
            showDetectionResult(condition);
        } else {
            setRuleEnabled(condition, false);
            showDetectionTip(condition);
        }
    }

    @Override
    public void refreshDetection() {
        showLoading(false);
    }

    @Override
    public void setDetectionThreshold(String ruleId, int target) {
        // Passes the integer to setNoArrowName on the row whose enum name matches
        // case-insensitively; unmatched ids are ignored.
        if (DHDevice.AbilitysSwitch.fgl.name().equalsIgnoreCase(ruleId))
            missingObjectSwitch.setNoArrowName(target);
        else if (DHDevice.AbilitysSwitch.fglb.name().equalsIgnoreCase(ruleId))
            abandonedObjectSwitch.setNoArrowName(target);
        else if (DHDevice.AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(ruleId))
            packageLeftSwitch.setNoArrowName(target);
        else if (DHDevice.AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(ruleId))
            packageMissingSwitch.setNoArrowName(target);
    }

    @Override
    public boolean isAiRunning() {
        // Vehicle switch state, read by onCommonSwitchClick to request the opposite.
        return vehicleDetectSwitch.isSwitchSelected();
    }

    @Override
    public boolean isAlarmEnabled() {
        // Animal switch state, read by onCommonSwitchClick to request the opposite.
        return animalDetectSwitch.isSwitchSelected();
    }

    @Override
    public void setRuleList(List<String> targetId, boolean status) {
        // A null list does nothing; otherwise every id gets the same spinner state through
        // setFaceDetection.
        if(targetId == null)
            return;
        for (String id: targetId)
            setFaceDetection(id, status);
    }

    public void hideItemLoading(String condition) {
        // Only the three AI keys are handled; object and package keys have no effect here.
        switch (condition) {
            case "aiHuman":
                humanDetectSwitch.setLoadingVisible(false);
                break;
            case "aiCar":
                vehicleDetectSwitch.setLoadingVisible(false);
                break;
            case "animal":
                animalDetectSwitch.setLoadingVisible(false);
                break;
        }
    }

    @Override
    public void setRuleEnabled(String condition, boolean enabled) {
        // The spinner is cleared before the state is set, so a finished request ends with the
        // switch showing and no spinner.
        hideItemLoading(condition);
        switch (condition) {
            case "aiHuman":
                humanDetectSwitch.setSwitchSelected(enabled);
                break;
            case "aiCar":
                vehicleDetectSwitch.setSwitchSelected(enabled);
                break;
            case "animal":
                animalDetectSwitch.setSwitchSelected(enabled);
                break;
        }
    }

    @Override
    public void showSavingDialog() {
        showLoading(false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void onDetectionReady() {
        // Load-failed labels here make onApplyChanges skip the cool-down picker and make
        // onDetectionStop send sensitivity -1.
        coolDownSwitch.setName(R.string.device_manager_load_failed);
        sensitivitySwitch.setName(R.string.device_manager_load_failed);
        outdoorModeSwitch.setName(R.string.device_manager_load_failed);
    }

    @Override
    public void onResetDetection() {
        // Shows coolDownSeconds, set by the picker confirm, and closes the picker if one was ever
        // built.
        coolDownSwitch.setName(coolDownSeconds + " sec");
        if (coolDownDialog != null) {
            coolDownDialog.dismiss();
        }
    }

    @Override
    public void showDetectionResult(String condition) {
        // Any condition other than objectPlacement gets the package-missing name;
        // showDetectionFailure calls this only for the two package keys.
        String detectionName = DHDevice.AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(condition)
                ? getString(R.string.common_package_left_detection)
                : getString(R.string.common_package_missing_detection);
        new LCAlertDialog.Builder(this)
                .setTitle(getString(R.string.device_open_package_detection_conflict_dialog_title_pattern, detectionName))
                .setMessage(getString(R.string.device_open_package_detection_conflict_with_other_intellect_dialog_msg, detectionName))
                .setLeftButton(R.string.mobile_common_bec_common_ok, null)
                .build()
                .show(getSupportFragmentManager(), null);
    }
}
