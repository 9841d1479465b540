/*
 * Drives a settings screen of detection rows, each a CommonItem with a switch, a spinner, a level
 * text or a click action, through a presenter built in initPresenter. Taps on switches go to
 * onCommonSwitchClick, which asks the presenter for the opposite of the switch's current state.
 * The presenter answers through the view callbacks: showRegionState, showRuleEnabled,
 * showRuleTarget and showRuleLevel each match a rule-type string to one row and set its selection,
 * visibility, spinner or level text. The rows are the shared state: isRuleChecked, hasDetectData
 * and isDetectEnabled read switch state back from them, and showRegionState keeps some rows
 * mutually exclusive. initView must run before any callback, and initData must run before the
 * cool-down picker opens.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.IntelligentDetectionContract.IntelligentDetectionPresenter;
import com.mm.android.devicemodule.contract2.IntelligentDetectionContract.IntelligentDetectionView;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.presenter.AbilitySwitchPresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.Sensitivity;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDevice.AbilitysSwitch;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Generic over the presenter type and acting as its own title, switch and click listener, so every
 * row event and title tap comes back to the methods below.
 */
public class DefenceSettingFragment<T extends IntelligentDetectionPresenter> extends BaseManagerFragment<T>
        implements IntelligentDetectionView, CommonTitle.OnTitleClickListener, CommonItem.ItemSwitchClickListener, View.OnClickListener {

    /**
     * Every row field stays null until initView assigns it, and nearly every view callback
     * dereferences these fields without a check, so callbacks must not arrive before initView has
     * run.
     */
    protected CommonTitle titleBar;
    protected CommonItem remindItem;
    protected CommonItem alarmPirItem;
    protected CommonItem detectionItem;
    protected CommonItem sensitivityItem;
    protected CommonItem scheduleItem;
    protected CommonItem linkageItem;
    protected CommonItem headerDetectItem;
    protected CommonItem humanLevelItem;
    protected CommonItem smdVehicleItem;
    protected CommonItem aiHumanItem;
    protected CommonItem aiCarItem;
    protected CommonItem animalItem;
    protected CommonItem aiConfigItem;
    protected CommonItem smartTrackItem;
    protected CommonItem autoZoomItem;
    protected CommonItem faceDetectItem;
    protected CommonItem postFaceAnalysisItem;
    protected CommonItem postFaceDetectItem;
    protected CommonItem crossRegionItem;
    protected CommonItem crossLineItem;
    protected CommonItem faceMaskItem;
    protected CommonItem fglItem;
    protected CommonItem fglbItem;
    protected CommonItem trackAndFollowItem;
    protected CommonItem objectPlacementItem;
    protected CommonItem objectRemovalItem;
    protected CommonItem packageDetectionItem;
    protected CommonItem coolDownItem;

    /**
     * Holds -1 until showDetectRegion or showAiDetection stores a value. It is the picker's
     * starting position, and a picker confirm overwrites it with the chosen position before
     * passing it to setSensitivity. Since the picker list holds "0" to "30" in key order, a
     * position equals the number it shows, so 7 means "7".
     */
    protected int coolDownIndex = -1;

    /**
     * Kept as a field so the confirm listener can call getSelectedIndex on the dialog it belongs
     * to. Each call to showCoolDownPicker replaces it.
     */
    private SingleWheelPickerDialog coolDownPicker;
    /**
     * Inclusive upper bound for the picker: initData loops from 0 to 30, which gives 31 entries.
     */
    private static final int MAX_LEVEL = 30;
    /**
     * A TreeMap iterates in ascending key order, which is what makes list position equal to the
     * key in valuesToList. It stays null until initData fills it.
     */
    private TreeMap<Integer,String> sensitivityLevels;

    /**
     * Both the ai and smd variants of a type map to the same row, and the answer is the row's
     * current switch state. Matching ignores case, and any other type, null included, returns
     * false.
     */
    @Override
    public boolean isRuleChecked(String type) {
        if(AbilitysSwitch.aiHuman.name().equalsIgnoreCase(type) || AbilitysSwitch.smdHuman.name().equalsIgnoreCase(type)){
            return aiHumanItem.isSwitchSelected();
        }else if(AbilitysSwitch.aiCar.name().equalsIgnoreCase(type) || AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(type)){
            return aiCarItem.isSwitchSelected();
        }
        return false;
    }

    @Override
    public void showRuleName(String speaker) {
        // The dialog starts with the plain rule message. On channels with the CrossLine or
        // CrossRegion ability, a second message call sets the cross text formatted with the
        // speaker argument.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext())
                .setMessageRes(R.string.device_rule_tip_message)
                .setLeftButton(R.string.common_i_know, null);
        if(mPresenter.getChannel().hasAbility("CrossLine")||mPresenter.getChannel().hasAbility("CrossRegion")){
            builder.setMessage(getString(R.string.device_rule_tip_cross_message,speaker));
        }
        // Uses the dialog's class name as the fragment tag, as the other dialogs in this class do.
        BaseDialogFragment dialogFragment = builder.build();
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getName());
    }

    @Override
    public void showEnableState(boolean status) {
        // The status only drives the smart-track row when the remind row is visible and switched
        // on and the presenter reports detection running. Example: all three hold and status is
        // false, so smart track is hidden and showFaceState(false) hides auto zoom. If any
        // condition fails, both rows are hidden whatever the status.
        if (hasDetectData() && mPresenter.isDetectRunning()) {
            smartTrackItem.setVisibility(status ? View.VISIBLE : View.GONE);
            if (!status) {
                showFaceState(false);
            }
        } else {
            smartTrackItem.setVisibility(View.GONE);
            autoZoomItem.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the none text on the cool-down and human-level rows as a no-arrow name. onCoolDownClick
     * compares the cool-down row's name with this none text to decide whether the picker may open.
     */
    @Override
    public void finishDetect() {
        coolDownItem.setNoArrowName(R.string.device_value_none);
        humanLevelItem.setNoArrowName(R.string.device_value_none);
    }

    @Override
    public void showFaceState(boolean state) {
        // auto zoom is only shown while smart track is on
        if(smartTrackItem.isSwitchSelected()){
            autoZoomItem.setVisibility(state ? View.VISIBLE : View.GONE);
        }else{
            autoZoomItem.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility of the AI config row. showRecordState passes true only when the channel has
     * AIConfig and recording is on.
     */
    @Override
    public void showSmdState(boolean state) {
        aiConfigItem.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility of the sensitivity row.
     */
    @Override
    public void showHumanState(boolean state) {
        sensitivityItem.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the loading spinner on the remind and PIR rows together.
     */
    @Override
    public void showSwitchState(boolean state) {
        remindItem.setLoadingVisible(state);
        alarmPirItem.setLoadingVisible(state);
    }

    /**
     * Visibility of the detection row.
     */
    @Override
    public void showAlarmState(boolean state) {
        detectionItem.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Pushes one on or off state through several rows, and the order matters. The remind switch is
     * set first because showEnableState reads it back through hasDetectData. A true state never
     * shows the human-level row here, since showRegionEnabled is called only for false.
     */
    @Override
    public void showRecordState(boolean state) {
        remindItem.setSwitchSelected(state);
        showPirState(state);
        showEnableState(state);
        // The sensitivity row follows the state only on mobile-detect channels. On other channels
        // it is hidden.
        if(DeviceAbilityUtils.isMobileDetectChannel(mPresenter.getChannel())){
            showHumanState(state);
        }else{
            showHumanState(false);
        }
        if(!state){
            showRegionEnabled(state);
        }
        showSmdState(DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "AIConfig") && state);
        // When the state is off, the VideoMotionSMD row is hidden in either branch. The aiHuman
        // and aiCar rows are hidden as well only when the presenter reports no AI support.
        if(!state){
            if(!mPresenter.isAiSupported()){
                showRuleEnabled("VideoMotionSMD",false);
                showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(),false);
                showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(),false);
            }
            showRuleEnabled("VideoMotionSMD",false);
        }
    }

    /**
     * Visibility of the linkage row.
     */
    @Override
    public void showMotionState(boolean state) {
        linkageItem.setVisibility(state?View.VISIBLE:View.GONE);
    }

    /**
     * The int goes to setTitle, the same overload initView calls with string resource ids, so it
     * is read as a resource id rather than shown as a number.
     */
    @Override
    public void showDelayState(int state) {
        remindItem.setTitle(state);
    }

    /**
     * Stores the value as both picker position and row text. Example: 5 becomes coolDownIndex 5
     * and the text "5 " followed by the unit string.
     */
    @Override
    public void showDetectRegion(int time) {
        coolDownIndex = time;
        coolDownItem.setName(time + " " + getString(R.string.device_cool_down_unit));
    }

    /**
     * An empty or null dejitter counts as 0. Otherwise Integer.parseInt reads it, and a
     * non-numeric string makes it throw NumberFormatException. Only a human sensitivity of 1 to 3
     * is turned into text: 2 shows the normal text, while a null sensitivity, 0, a negative value
     * or 4 and above show none.
     */
    @Override
    public void showAiDetection(AiDetectionInfo aiDetectionInfo) {
        int time = TextUtils.isEmpty(aiDetectionInfo.getDejitter()) ? 0 : Integer.parseInt(aiDetectionInfo.getDejitter());
        coolDownIndex = time;
        coolDownItem.setName(time + " " + getString(R.string.device_cool_down_unit));
        Sensitivity sensitivity = aiDetectionInfo.getSensitivity();
        if(sensitivity!=null&&sensitivity.getHuman()>0&&sensitivity.getHuman()<4){
            String levelTex = getLevelText(sensitivity.getHuman());
            humanLevelItem.setName(levelTex);
        }else{
            humanLevelItem.setName(getString(R.string.device_value_none));
        }
    }

    /**
     * "Middle" is replaced by the localized normal text, any other non-empty value is shown as it
     * arrives (for example "High" stays "High"), and an empty or null value shows none.
     */
    @Override
    public void showSmdDetection(SmdDetectionInfo smdDetectionInfo) {
        String human = smdDetectionInfo.getHuman();
        if(!TextUtils.isEmpty(human)){
            String levelText = human.equals("Middle") ? getString(R.string.ib_module_devicemanager_alarm_send_mail_normal) : human;
            humanLevelItem.setName(levelText);
        }else{
            humanLevelItem.setName(getString(R.string.device_value_none));
        }
    }

    /**
     * Maps 1, 2 and 3 to the low, normal and high strings. Any other level, 0 included, returns an
     * empty string, so the row shows a blank name.
     */
    private String getLevelText(int level){
        String text = "";
        switch (level){
            case 1:
                text = getString(R.string.ib_module_devicemanager_alarm_send_mail_low);
                break;
            case 2:
                text = getString(R.string.ib_module_devicemanager_alarm_send_mail_normal);
                break;
            case 3:
                text = getString(R.string.module_devicemanager_alarm_sensitivity_high);
                break;
        }
        return text;
    }

    /**
     * Builds the picker from the 31 labels, starting at the given position. The confirm listener
     * checks the network first and returns with only a toast if it is down, then drops rapid
     * repeat taps. Only after both checks does it store the selected position and call
     * setSensitivity. The row's text is not changed here; in this class it changes only through
     * showDetectRegion or showAiDetection.
     */
    private void showCoolDownPicker(int index){
        coolDownPicker = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_cool_down_title),
                getString(R.string.device_cool_down_unit),valuesToList(sensitivityLevels),index);
        coolDownPicker.setCustomButtonText(true);
        coolDownPicker.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showToastInfo(R.string.common_network_unavailable);
                    return;
                }
                if(ViewUtils2.isFastDoubleClick()){
                    return;
                }
                int position = coolDownPicker.getSelectedIndex();
                coolDownIndex = position;
                mPresenter.setSensitivity(coolDownIndex);
            }
        });
        // Shown through the activity's support fragment manager under a fixed tag.
        coolDownPicker.show(getActivity().getSupportFragmentManager(), "AiDetectionCoolDownSelectDialog");
    }

    /**
     * Copies the labels in key order, so for the 0-to-30 map position i holds the label of key i.
     * An empty map gives an empty list, and a null map throws, which is why initData has to run
     * first.
     */
    private ArrayList<String> valuesToList(TreeMap<Integer,String > values){
        ArrayList<String> list = new ArrayList<>();
        Set<Map.Entry<Integer,String>> entrySet = values.entrySet();
        for(Map.Entry<Integer,String> e:entrySet){
            list.add(e.getValue());
        }
        return list;
    }

    /**
     * The picker opens only when the row's name differs from the none text. Example: after
     * finishDetect sets the none text, a tap on the cool-down row does nothing.
     */
    public void onCoolDownClick() {
        if(!getResources().getString(R.string.device_value_none).equals(coolDownItem.getName().toString())){
            showCoolDownPicker(coolDownIndex);
        }

    }

    /**
     * Visibility of the schedule row.
     */
    @Override
    public void showTargetState(boolean bEnabled) {
        scheduleItem.setVisibility(bEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the presenter for the opposite of the remind switch's state. The switch itself is not
     * changed here; in this class showRecordState is what sets it.
     */
    private void toggleRemind() {
        mPresenter.setFaceDetect(!remindItem.isSwitchSelected());
    }
    /**
     * Informational dialog with a single OK button that has no action, shown without a tag.
     */
    @Override
    public void showDetectProgress() {
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.device_detect_progress_title)
                .setMessageRes(R.string.device_detect_progress_message)
                .setRightButton(R.string.common_ok, null)
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Uses the close title and message. On channels with CrossLine or CrossRegion, the message is
     * replaced by the cross variant.
     */
    @Override
    public void hideDetectProgress() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.device_detect_close_title)
                .setMessageRes(R.string.device_detect_close_message)
                .setLeftButton(R.string.common_i_know, null);
        if(mPresenter.getChannel().hasAbility("CrossLine")||mPresenter.getChannel().hasAbility("CrossRegion")){
            builder.setMessageRes(R.string.device_detect_close_cross_message);
        }
        BaseDialogFragment dialogFragment = builder.build();
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getName());
    }

    /**
     * The int is set as a no-arrow name on the auto-zoom row.
     */
    @Override
    public void showSensitivity(int state) {
        autoZoomItem.setNoArrowName(state);
    }

    /**
     * Shows the delay as plain digits on the sensitivity row, so 15 becomes "15", the same text
     * onActivityResult writes for request 202.
     */
    @Override
    public void showAlarmDelay(int delay) {
        sensitivityItem.setName(String.valueOf(delay));
    }

    /**
     * The level is set as a no-arrow name on the sensitivity row.
     */
    @Override
    public void showSensitivityLevel(int level) {
        sensitivityItem.setNoArrowName(level);
    }

    /**
     * A one-button dialog whose close button has no action.
     */
    @Override
    public void showDetectDialog() {
        BaseDialogFragment unavailableDialog = new LCAlertDialog.Builder(getContext())
                .setMessageRes(R.string.device_detect_unavailable_message)
                .setTitleRes(R.string.device_detect_unavailable_title)
                .setRightButton(R.string.common_close, null)
                .build();
        unavailableDialog.show(getFragmentManager(), unavailableDialog.getClass().getName());
    }

    /**
     * Same dialog pattern as showRuleName, but on cross-capable channels the message resource is
     * swapped rather than formatted with an argument.
     */
    @Override
    public void showSaveSuccess() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext())
                .setMessageRes(R.string.device_rule_tip_message)
                .setLeftButton(R.string.common_i_know, null);
        if(mPresenter.getChannel().hasAbility("CrossLine")||mPresenter.getChannel().hasAbility("CrossRegion")){
            builder.setMessageRes(R.string.device_rule_tip_cross_message);
        }
        BaseDialogFragment dialogFragment = builder.build();
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getName());
    }

    /**
     * Only aiHuman, aiCar and animal get a name, matched ignoring case. Any other type, null
     * included, formats the error title and message with an empty name.
     */
    @Override
    public void showDetectError(String type) {
        String detectName = "";
        if (AbilitysSwitch.aiHuman.name().equalsIgnoreCase(type)) {
            detectName = getString(R.string.device_ai_human);
        } else if (AbilitysSwitch.aiCar.name().equalsIgnoreCase(type)) {
            detectName = getString(R.string.device_ai_car);
        } else if (AbilitysSwitch.animal.name().equalsIgnoreCase(type)) {
            detectName = getString(R.string.device_animal);
        } else {
            detectName = "";
        }
        new LCAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.device_detect_error_title, detectName))
                .setMessage(getString(R.string.device_detect_error_message, detectName))
                .setRightButton(R.string.common_ok, null)
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * For trackAndFollow only that row's switch is enabled or disabled. Both post-face types
     * enable or disable the same group of nine rows, and then the exclusions are applied again on
     * top. Example: status true with the SMD row on enables all nine, then disables the two cross
     * rows. Any other type is ignored.
     */
    @Override
    public void showRuleState(String type, boolean status) {
        if ("trackAndFollow".equalsIgnoreCase(type)) {
            setSwitchesEnabled(status, trackAndFollowItem);
        } else if (AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(type) || AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(type)) {
            setSwitchesEnabled(status, aiHumanItem, aiCarItem, trackAndFollowItem, fglItem, fglbItem, aiConfigItem, smdVehicleItem, crossRegionItem, crossLineItem);
            if (smdVehicleItem.isSwitchSelected()) {
                setSwitchesEnabled(false, crossRegionItem, crossLineItem);
            }
            if (crossRegionItem.isSwitchSelected() || crossLineItem.isSwitchSelected()) {
                setSwitchesEnabled(false, smdVehicleItem);
            }
        }
    }


    /**
     * Any type other than objectPlacement, null included, uses the object-removal name.
     */
    @Override
    public void showRuleError(String type) {
        String detectName = "";
        if (AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(type)) {
            detectName = getString(R.string.device_object_placement);
        } else {
            detectName = getString(R.string.device_object_removal);
        }
        new LCAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.device_detect_error_title, detectName))
                .setMessage(getString(R.string.device_rule_error_message, detectName))
                .setRightButton(R.string.common_ok, null)
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * The header-detect row is visible only when the presenter reports face detect enabled and the
     * state is true. If either is false, the row is hidden.
     */
    @Override
    public void showPirState(boolean state) {
        boolean isFaceDetectEnabled = mPresenter.isFaceDetectEnabled();
        headerDetectItem.setVisibility(isFaceDetectEnabled ? (state ? View.VISIBLE : View.GONE) : View.GONE);
    }

    /**
     * Enables or disables interaction on each listed row without changing its selection.
     */
    @Override
    public void showAiState(boolean state) {
        remindItem.setSwitchEnable(state);
        alarmPirItem.setSwitchEnable(state);
        headerDetectItem.setSwitchEnable(state);

        // The sensitivity row's title is enabled again after the item, so its title stays enabled
        // even when the item is disabled.
        sensitivityItem.setItemEnable(state);
        sensitivityItem.setTitleEnable(true);

        scheduleItem.setItemClickable(state);
        linkageItem.setItemClickable(state);
        smartTrackItem.setSwitchEnable(state);
        autoZoomItem.setSwitchEnable(state);
        aiHumanItem.setSwitchEnable(state);
        aiCarItem.setSwitchEnable(state);
        // The disabled style is applied only when the state is false. Nothing in this method
        // removes it when the state returns to true.
        if (!state) {
            scheduleItem.applyDisabledStyle();
            linkageItem.applyDisabledStyle();
        }
    }

    /**
     * A hidden PIR row counts as off even if its switch is still selected.
     */
    @Override
    public boolean isDetectEnabled() {
        return alarmPirItem.getVisibility() == View.VISIBLE && alarmPirItem.isSwitchSelected();
    }

    /**
     * True only when the remind row is visible and switched on. showEnableState depends on this.
     */
    @Override
    public boolean hasDetectData() {
        return isRemindItemVisible() && remindItem.isSwitchSelected();
    }

    /**
     * Only "trackAndFollow", matched ignoring case, can be valid, and only while its row is
     * visible. Every other name returns false.
     */
    @Override
    public boolean isRuleValid(String ruleName) {
        return "trackAndFollow".equalsIgnoreCase(ruleName) && trackAndFollowItem.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isRemindItemVisible() {
        return remindItem.getVisibility() == View.VISIBLE;
    }

    /**
     * A null list is ignored, and each type goes to showRuleEnabled, which skips types it does not
     * know.
     */
    @Override
    public void showRuleList(List<String> types, boolean status) {
        if (types == null) {
            return;
        }
        for (String type : types) {
            showRuleEnabled(type, status);
        }
    }

    /**
     * The same targetId is shown as the level on every named row, through showRuleLevel.
     */
    @Override
    public void showTargetList(List<String> names, int targetId) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            showRuleLevel(name, targetId);
        }
    }

    /**
     * Sets the loading spinner on each named row through showRuleTarget. A null list is ignored.
     */
    @Override
    public void showFilterList(List<String> names, boolean isFiltered) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            showRuleTarget(name, isFiltered);
        }
    }

    /**
     * Same pattern as hideDetectProgress: the message resource is replaced on CrossLine or
     * CrossRegion channels.
     */
    @Override
    public void showNoDataTip() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.device_no_data_title)
                .setMessageRes(R.string.device_no_data_message)
                .setLeftButton(R.string.common_i_know, null);
        if(mPresenter.getChannel().hasAbility("CrossLine")||mPresenter.getChannel().hasAbility("CrossRegion")){
            builder.setMessageRes(R.string.device_no_data_cross_message);
        }
        BaseDialogFragment dialogFragment = builder.build();
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getName());
    }

    /**
     * Visibility of the human-level row. showRecordState calls this only with false.
     */
    @Override
    public void showRegionEnabled(boolean isDraw) {
        humanLevelItem.setVisibility(isDraw?View.VISIBLE:View.GONE);

    }

    /**
     * Sets a row's selected state by rule type and applies the enable rules that depend on it.
     * Types that match no branch change nothing.
     */
    @Override
    public void showRegionState(String type, boolean state) {
        // Both human variants drive the same switch. The type is passed on so
        // updateHumanLevelVisibility can tell the smd variant apart.
        if (AbilitysSwitch.aiHuman.name().equalsIgnoreCase(type) || AbilitysSwitch.smdHuman.name().equalsIgnoreCase(type)) {
            aiHumanItem.setSwitchSelected(state);
            updateHumanLevelVisibility(state, type);
        } else if (AbilitysSwitch.aiCar.name().equalsIgnoreCase(type) || AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(type)) {
            aiCarItem.setSwitchSelected(state);

        } else if (AbilitysSwitch.autoZoomFocus.name().equalsIgnoreCase(type)) {
            autoZoomItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.smartTrack.name().equalsIgnoreCase(type)) {
            // Turning smart track off also deselects auto zoom. Turning it on leaves auto zoom as
            // it was.
            smartTrackItem.setSwitchSelected(state);
            if(!state){
                autoZoomItem.setSwitchSelected(state);
            }
        } else if (AbilitysSwitch.alarmPIR.name().equals(type)) {
            alarmPirItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.headerDetect.name().equals(type) || AbilitysSwitch.humanDetect.name().equals(type)) {
            headerDetectItem.setSwitchSelected(state);
        } else if ("VideoMotionSMD".equalsIgnoreCase(type) || AbilitysSwitch.smdAI.name().equalsIgnoreCase(type) || AbilitysSwitch.smdAll.name().equalsIgnoreCase(type)) {
            smdVehicleItem.setSwitchSelected(state);
            // While the presenter reports SMD enabled, the SMD row and both cross rows are all
            // disabled. Otherwise the cross rows are enabled only while SMD is off. Example: state
            // true with SMD not enabled disables both cross rows.
            if(mPresenter.isSmdEnabled()){
                setSwitchesEnabled(false,smdVehicleItem,crossRegionItem,crossLineItem);
            }else{
                setSwitchesEnabled(!state,crossRegionItem,crossLineItem);
            }
        } else if (AbilitysSwitch.faceDetect.name().equalsIgnoreCase(type)) {
            faceDetectItem.setSwitchSelected(state);
            // Enabling face detect first deselects the nine listed rows and then disables them.
            // Disabling it re-enables them but does not restore their earlier selection.
            if (state) {
                setSwitchesSelected(false, aiHumanItem, aiCarItem, trackAndFollowItem, fglItem, fglbItem, animalItem, packageDetectionItem, objectPlacementItem, objectRemovalItem);
            }
            setSwitchesEnabled(!state, aiHumanItem, aiCarItem, trackAndFollowItem, fglItem, fglbItem, animalItem, packageDetectionItem, objectPlacementItem, objectRemovalItem);
        } else if (AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(type)) {
            postFaceDetectItem.setSwitchSelected(state);
            // The group stays enabled only while both post-face rows are off, and both are read
            // after this row is set. Example: this row turns off while post-face analysis is still
            // on, so the group stays disabled. The two checks that follow keep SMD and the cross
            // rows mutually exclusive.
            setSwitchesEnabled(!postFaceDetectItem.isSwitchSelected() && !postFaceAnalysisItem.isSwitchSelected(), aiHumanItem, aiCarItem,trackAndFollowItem,fglItem,fglbItem,aiConfigItem,smdVehicleItem,crossRegionItem,crossLineItem);
            if (smdVehicleItem.isSwitchSelected()) {
                setSwitchesEnabled(false, crossRegionItem, crossLineItem);
            }
            if (crossRegionItem.isSwitchSelected() || crossLineItem.isSwitchSelected()) {
                setSwitchesEnabled(false, smdVehicleItem);
            }
        } else if (AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(type)) {
            postFaceAnalysisItem.setSwitchSelected(state);
            // Same rule as the post-face-detect branch with the two rows swapped, so whichever
            // arrives last sees the other's current state.
            setSwitchesEnabled(!postFaceDetectItem.isSwitchSelected() && !postFaceAnalysisItem.isSwitchSelected(), aiHumanItem, aiCarItem,trackAndFollowItem,fglItem,fglbItem,aiConfigItem,smdVehicleItem,crossRegionItem,crossLineItem);
            if (smdVehicleItem.isSwitchSelected()) {
                setSwitchesEnabled(false, crossRegionItem, crossLineItem);
            }
            if (crossRegionItem.isSwitchSelected() || crossLineItem.isSwitchSelected()) {
                setSwitchesEnabled(false, smdVehicleItem);
            }
        } else if (AbilitysSwitch.crossRegion.name().equalsIgnoreCase(type)) {
            crossRegionItem.setSwitchSelected(state);
            // isExist is true while either cross row is on. If the presenter reports SMD enabled,
            // all three rows are disabled; otherwise SMD is enabled only when both cross rows are
            // off. Example: crossRegion turns off while crossLine is on, so SMD stays disabled.
            boolean isExist = crossRegionItem.isSwitchSelected() || crossLineItem.isSwitchSelected();
            if(mPresenter.isSmdEnabled()){
                setSwitchesEnabled(false,smdVehicleItem,crossRegionItem,crossLineItem);
            }else{
                setSwitchesEnabled(!isExist,smdVehicleItem);
            }
        } else if (AbilitysSwitch.crossLine.name().equalsIgnoreCase(type)) {
            crossLineItem.setSwitchSelected(state);
            boolean isExist = crossRegionItem.isSwitchSelected() || crossLineItem.isSwitchSelected();
            if(mPresenter.isSmdEnabled()){
                setSwitchesEnabled(false,smdVehicleItem,crossRegionItem,crossLineItem);
            }else{
                setSwitchesEnabled(!isExist,smdVehicleItem);
            }
        } else if (AbilitysSwitch.fgl.name().equalsIgnoreCase(type)) {
            fglItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.fglb.name().equalsIgnoreCase(type)) {
            fglbItem.setSwitchSelected(state);
        } else if ("trackAndFollow".equalsIgnoreCase(type)) {
            trackAndFollowItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.faceMask.name().equalsIgnoreCase(type)) {
            faceMaskItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.animal.name().equalsIgnoreCase(type)) {
            animalItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.packageDetection.name().equalsIgnoreCase(type)) {
            packageDetectionItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(type)) {
            objectPlacementItem.setSwitchSelected(state);
        } else if (AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(type)) {
            objectRemovalItem.setSwitchSelected(state);
        }
    }

    /**
     * Applies the same enabled flag to each row given. No rows means no effect.
     */
    private void setSwitchesEnabled(boolean enable,CommonItem ... items){
        for(CommonItem item:items){
            item.setSwitchEnable(enable);
        }
    }

    /**
     * Applies the same selected flag to each row given, without touching enablement.
     */
    private void setSwitchesSelected(boolean select,CommonItem ... items){
        for(CommonItem item:items){
            item.setSwitchSelected(select);
        }
    }

    /**
     * Routes a rule type to one row's visibility. Types that match no branch are ignored.
     */
    @Override
    public void showRuleEnabled(String type, boolean status) {
        int visibility = status?View.VISIBLE:View.GONE;
        // Motion and mobile detect share a row that depends on the device: on doorbells they
        // control the PIR row, otherwise the remind row. So on doorbells these types drive what
        // isDetectEnabled reads, not what hasDetectData reads.
        if (AbilitysSwitch.motionDetect.name().equalsIgnoreCase(type) || AbilitysSwitch.mobileDetect.name().equalsIgnoreCase(type)) {
            if(DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice())){
                alarmPirItem.setVisibility(visibility);
            }else{
                remindItem.setVisibility(visibility);
            }
        }  else if (AbilitysSwitch.alarmPIR.name().equals(type)) {
            alarmPirItem.setVisibility(visibility);
        } else if (AbilitysSwitch.headerDetect.name().equals(type)||AbilitysSwitch.humanDetect.name().equals(type)) {
            headerDetectItem.setVisibility(visibility);
        } else if (AbilitysSwitch.smartTrack.name().equalsIgnoreCase(type)) {
            smartTrackItem.setVisibility(visibility);
        } else if (AbilitysSwitch.autoZoomFocus.name().equalsIgnoreCase(type)) {
            autoZoomItem.setVisibility(visibility);
        } else if (AbilitysSwitch.aiHuman.name().equalsIgnoreCase(type)||AbilitysSwitch.smdHuman.name().equalsIgnoreCase(type)) {
            aiHumanItem.setVisibility(status?View.VISIBLE:View.GONE);
        } else if (AbilitysSwitch.aiCar.name().equalsIgnoreCase(type)||AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(type)) {
            aiCarItem.setVisibility(visibility);
        } else if ("VideoMotionSMD".equalsIgnoreCase(type)||AbilitysSwitch.smdAI.name().equalsIgnoreCase(type)||AbilitysSwitch.smdAll.name().equalsIgnoreCase(type)) {
            smdVehicleItem.setVisibility(visibility);
        } else if (AbilitysSwitch.faceDetect.name().equalsIgnoreCase(type)) {
            faceDetectItem.setVisibility(visibility);
        } else if (AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(type)) {
            postFaceDetectItem.setVisibility(visibility);
        } else if (AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(type)) {
            postFaceAnalysisItem.setVisibility(visibility);
        } else if (AbilitysSwitch.crossRegion.name().equalsIgnoreCase(type)) {
            crossRegionItem.setVisibility(visibility);
        } else if (AbilitysSwitch.crossLine.name().equalsIgnoreCase(type)) {
            crossLineItem.setVisibility(visibility);
        } else if (AbilitysSwitch.fgl.name().equalsIgnoreCase(type)) {
            fglItem.setVisibility(visibility);
        } else if (AbilitysSwitch.fglb.name().equalsIgnoreCase(type)) {
            fglbItem.setVisibility(visibility);
        } else if ("trackAndFollow".equalsIgnoreCase(type)) {
            trackAndFollowItem.setVisibility(visibility);
        } else if (AbilitysSwitch.faceMask.name().equalsIgnoreCase(type)) {
            faceMaskItem.setVisibility(visibility);
        } else if (AbilitysSwitch.animal.name().equalsIgnoreCase(type)) {
            animalItem.setVisibility(visibility);
        } else if (AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(type)) {
            objectPlacementItem.setVisibility(visibility);
        } else if (AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(type)) {
            objectRemovalItem.setVisibility(visibility);
        }else if (AbilitysSwitch.packageDetection.name().equalsIgnoreCase(type)) {
            packageDetectionItem.setVisibility(visibility);
        }

    }

    /**
     * Same routing as showRuleEnabled, but it toggles each row's loading spinner instead of its
     * visibility.
     */
    @Override
    public void showRuleTarget(String type, boolean status) {
        if (AbilitysSwitch.motionDetect.name().equalsIgnoreCase(type) || AbilitysSwitch.mobileDetect.name().equalsIgnoreCase(type)) {
            if(DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice())){
                alarmPirItem.setLoadingVisible(status);
            }else{
                remindItem.setLoadingVisible(status);
            }
        }  else if (AbilitysSwitch.alarmPIR.name().equals(type)) {
            alarmPirItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.headerDetect.name().equals(type)||AbilitysSwitch.humanDetect.name().equals(type)) {
            headerDetectItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.smartTrack.name().equalsIgnoreCase(type)) {
            smartTrackItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.autoZoomFocus.name().equalsIgnoreCase(type)) {
            autoZoomItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.aiHuman.name().equalsIgnoreCase(type)||AbilitysSwitch.smdHuman.name().equalsIgnoreCase(type)) {
            aiHumanItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.aiCar.name().equalsIgnoreCase(type)||AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(type)) {
            aiCarItem.setLoadingVisible(status);
        } else if ("VideoMotionSMD".equalsIgnoreCase(type)||AbilitysSwitch.smdAI.name().equalsIgnoreCase(type)||AbilitysSwitch.smdAll.name().equalsIgnoreCase(type)) {
            smdVehicleItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.faceDetect.name().equalsIgnoreCase(type)) {
            faceDetectItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(type)) {
            postFaceDetectItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(type)) {
            postFaceAnalysisItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.crossRegion.name().equalsIgnoreCase(type)) {
            crossRegionItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.crossLine.name().equalsIgnoreCase(type)) {
            crossLineItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.fgl.name().equalsIgnoreCase(type)) {
            fglItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.fglb.name().equalsIgnoreCase(type)) {
            fglbItem.setLoadingVisible(status);
        } else if ("trackAndFollow".equalsIgnoreCase(type)) {
            trackAndFollowItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.faceMask.name().equalsIgnoreCase(type)) {
            faceMaskItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.animal.name().equalsIgnoreCase(type)) {
            animalItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(type)) {
            objectPlacementItem.setLoadingVisible(status);
        } else if (AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(type)) {
            objectRemovalItem.setLoadingVisible(status);
        }else if (AbilitysSwitch.packageDetection.name().equalsIgnoreCase(type)) {
            packageDetectionItem.setLoadingVisible(status);
        }
    }

    /**
     * Picks a row with the same routing, and the animal branch matches the literal "ANIMAL"
     * ignoring case. A type that matches no branch leaves view null, so nothing changes.
     */
    @Override
    public void showRuleLevel(String type, int level) {
        CommonItem view = null;
        if (AbilitysSwitch.motionDetect.name().equalsIgnoreCase(type) || AbilitysSwitch.mobileDetect.name().equalsIgnoreCase(type)) {
            view = DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice())?alarmPirItem:remindItem;
        } else if (AbilitysSwitch.alarmPIR.name().equals(type)) {
            view = alarmPirItem;
        } else if (AbilitysSwitch.headerDetect.name().equals(type)||AbilitysSwitch.humanDetect.name().equals(type)) {
            view = headerDetectItem;
        } else if (AbilitysSwitch.autoZoomFocus.name().equalsIgnoreCase(type)) {
            view = autoZoomItem;
        } else if (AbilitysSwitch.smartTrack.name().equalsIgnoreCase(type)) {
            view = smartTrackItem;
        } else if (AbilitysSwitch.aiHuman.name().equalsIgnoreCase(type)||AbilitysSwitch.smdHuman.name().equalsIgnoreCase(type)) {
            view = aiHumanItem;
        } else if (AbilitysSwitch.aiCar.name().equalsIgnoreCase(type)||AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(type)) {
            view = aiCarItem;
        } else if ("VideoMotionSMD".equalsIgnoreCase(type)||AbilitysSwitch.smdAI.name().equalsIgnoreCase(type)||AbilitysSwitch.smdAll.name().equalsIgnoreCase(type)) {
            view = smdVehicleItem;
        } else if (AbilitysSwitch.faceDetect.name().equalsIgnoreCase(type)) {
            view = faceDetectItem;
        } else if (AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(type)) {
            view = postFaceDetectItem;
        } else if (AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(type)) {
            view = postFaceAnalysisItem;
        } else if (AbilitysSwitch.crossRegion.name().equalsIgnoreCase(type)) {
            view = crossRegionItem;
        } else if (AbilitysSwitch.crossLine.name().equalsIgnoreCase(type)) {
            view = crossLineItem;
        } else if (AbilitysSwitch.fgl.name().equalsIgnoreCase(type)) {
            view = fglItem;
        } else if (AbilitysSwitch.fglb.name().equalsIgnoreCase(type)) {
            view = fglbItem;
        } else if ("trackAndFollow".equalsIgnoreCase(type)) {
            view = trackAndFollowItem;
        } else if (AbilitysSwitch.faceMask.name().equalsIgnoreCase(type)) {
            view = faceMaskItem;
        } else if ("ANIMAL".equalsIgnoreCase(type)) {
            view = animalItem;
        } else if (AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(type)) {
            view = objectPlacementItem;
        } else if (AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(type)) {
            view = objectRemovalItem;
        }
        if (view != null) {
            view.setNoArrowName(level);
        }
    }

    /**
     * Returns false. initData instead hands the activity's intent to the presenter.
     */
    @Override
    protected boolean handsIntentOnCreate() {
        return false;
    }

    /**
     * Uses mPresenter, so initPresenter has to have run first. It then fills keys 0 to 30 with
     * their own digits as labels, for example 12 mapped to "12", which gives the picker 31
     * entries.
     */
    @Override
    protected void initData() {
        mPresenter.onNewIntent(getActivity().getIntent());
        sensitivityLevels = new TreeMap<>();
        for(int i=0;i<=MAX_LEVEL;i++){
            sensitivityLevels.put(i,""+i);
        }
    }

    @Override
    public void initPresenter() {
        // The cast to T is unchecked because of type erasure, so it only holds for a T that an
        // AbilitySwitchPresenter satisfies.
        mPresenter = (T) new AbilitySwitchPresenter<>(this);
    }

    /**
     * SMDAI or SMDALL gives the AI title with no description. VideoMotionSMD alone gives the SMD
     * title with its description. With none of these, the title set in initView stays.
     */
    @Override
    public void showChannelState(DHChannel channel, boolean support) {
        if (DeviceAbilityUtils.hasChannelAbility(channel,"SMDAI")||DeviceAbilityUtils.hasChannelAbility(channel,"SMDALL")) {
            smdVehicleItem.setTitle(R.string.device_smd_ai_title);
            smdVehicleItem.setDescription(null);
        }else if(DeviceAbilityUtils.hasChannelAbility(channel, "VideoMotionSMD")){
            smdVehicleItem.setTitle(R.string.device_smd_title);
            smdVehicleItem.setDescription(R.string.device_smd_description);
        }

    }

    @Override
    protected View initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.defence_setting_title);
        titleBar.initView(R.drawable.mc_common_title_back_x,0, R.string.device_defence_setting_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    protected void initView(View rootView) {
        remindItem = (CommonItem) rootView.findViewById(R.id.item_detection_remind);
        alarmPirItem = (CommonItem)rootView.findViewById(R.id.item_detection_alarmPir);
        detectionItem = (CommonItem)rootView.findViewById(R.id.item_detection_detection);
        sensitivityItem = (CommonItem) rootView.findViewById(R.id.item_detection_sensitivity);
        scheduleItem = (CommonItem) rootView.findViewById(R.id.item_detection_schedule);
        linkageItem = (CommonItem) rootView.findViewById(R.id.item_detection_linkage);
        headerDetectItem = (CommonItem) rootView.findViewById(R.id.item_detection_headerDetect);
        humanLevelItem = (CommonItem) rootView.findViewById(R.id.item_detection_humanLevel);
        aiHumanItem = (CommonItem) rootView.findViewById(R.id.item_detection_aiHuman);
        aiCarItem = (CommonItem) rootView.findViewById(R.id.item_detection_aiCar);
        aiConfigItem = (CommonItem) rootView.findViewById(R.id.item_detection_AiConfig);
        smdVehicleItem = (CommonItem) rootView.findViewById(R.id.item_detection_smdVehicle);
        smartTrackItem = (CommonItem) rootView.findViewById(R.id.item_detection_smartTrack);
        autoZoomItem = (CommonItem) rootView.findViewById(R.id.item_detection_autoZoom);
        trackAndFollowItem = (CommonItem) rootView.findViewById(R.id.item_detection_trackAndFollow);

        faceDetectItem = (CommonItem) rootView.findViewById(R.id.item_detection_faceDetect);
        postFaceDetectItem = (CommonItem) rootView.findViewById(R.id.item_detection_postFaceDetect);
        postFaceAnalysisItem = (CommonItem) rootView.findViewById(R.id.item_detection_postFaceAnalysis);

        crossRegionItem = (CommonItem) rootView.findViewById(R.id.item_detection_crossRegion);
        crossLineItem = (CommonItem) rootView.findViewById(R.id.item_detection_crossLine);

        faceMaskItem = (CommonItem) rootView.findViewById(R.id.item_detection_faceMask);
        fglItem = (CommonItem) rootView.findViewById(R.id.item_detection_fgl);
        fglbItem = (CommonItem) rootView.findViewById(R.id.item_detection_fglb);
        animalItem = (CommonItem) rootView.findViewById(R.id.item_detection_animal);
        packageDetectionItem = (CommonItem) rootView.findViewById(R.id.item_detection_packageDetection);

        objectPlacementItem = (CommonItem) rootView.findViewById(R.id.item_detection_objectPlacement);
        objectRemovalItem = (CommonItem) rootView.findViewById(R.id.item_detection_objectRemoval);
        coolDownItem = (CommonItem) rootView.findViewById(R.id.item_detection_coolDown);

        // Every row starts hidden (layout); the presenter shows those the channel supports.
        remindItem.setTitle(R.string.detection_motion_title);
        alarmPirItem.setTitle(R.string.detection_pir_title);
        detectionItem.setTitle(R.string.detection_area_title);
        sensitivityItem.setTitle(R.string.detection_sensitivity_title);
        scheduleItem.setTitle(R.string.detection_schedule_title);
        linkageItem.setTitle(R.string.detection_linkage_title);
        headerDetectItem.setTitle(R.string.device_settings_human_detect_message);
        humanLevelItem.setTitle(R.string.detection_human_level_title);
        aiHumanItem.setTitle(R.string.device_ai_human);
        aiCarItem.setTitle(R.string.device_ai_car);
        aiConfigItem.setTitle(R.string.detection_ai_config_title);
        smdVehicleItem.setTitle(R.string.device_smd_title);
        smartTrackItem.setTitle(R.string.device_setting_smart_track_title);
        autoZoomItem.setTitle(R.string.auto_zoom_focus_title);
        trackAndFollowItem.setTitle(R.string.detection_track_follow_title);
        faceDetectItem.setTitle(R.string.detection_face_title);
        postFaceDetectItem.setTitle(R.string.detection_face_capture_title);
        postFaceAnalysisItem.setTitle(R.string.detection_face_analysis_title);
        crossRegionItem.setTitle(R.string.detection_cross_region_title);
        crossLineItem.setTitle(R.string.detection_cross_line_title);
        faceMaskItem.setTitle(R.string.detection_face_mask_title);
        fglItem.setTitle(R.string.detection_fgl_title);
        fglbItem.setTitle(R.string.detection_fglb_title);
        animalItem.setTitle(R.string.device_animal);
        packageDetectionItem.setTitle(R.string.detection_package_title);
        objectPlacementItem.setTitle(R.string.device_object_placement);
        objectRemovalItem.setTitle(R.string.device_object_removal);
        coolDownItem.setTitle(R.string.device_cool_down_title);

        setClickListeners(detectionItem, sensitivityItem, scheduleItem, linkageItem, aiConfigItem,humanLevelItem,coolDownItem);

        setSwitchListeners(remindItem, alarmPirItem,headerDetectItem,smartTrackItem, autoZoomItem, aiHumanItem, aiCarItem, smdVehicleItem,trackAndFollowItem,faceDetectItem,postFaceDetectItem,postFaceAnalysisItem,crossRegionItem,crossLineItem,faceMaskItem,fglItem,fglbItem,animalItem,packageDetectionItem,objectPlacementItem,objectRemovalItem);

        // The remind row's link opens the notification settings route, with the device and channel
        // ids read from the presenter when the link is tapped.
        remindItem.setLinkListener(new CommonItem.LinkListener() {
            @Override
            public void onLinkClick(View view) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/DHDeviceModule/activity/NotificationsSettingActivity")
                                .withString("device_id", mPresenter.getChannel().getDeviceId())
                                .withString("channel_id", mPresenter.getChannel().getChannelId())
                                .navigation();
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, as onCreateView requires.
        View rootView = inflater.inflate(R.layout.fragment_defence_setting, container, false);
        return rootView;
    }

    @Override
    public void onCommonSwitchClick(View view) {
        if (view.getId() == R.id.item_detection_remind) {
            // The remind switch reports a statistics event before toggling.
            ServiceProviders.getStatisticsProvider().reportEvent("E10_device_DeviceDetail_remindSwitch", "E10_device_DeviceDetail_remindSwitch");
            toggleRemind();
        } else if(view.getId() == R.id.item_detection_alarmPir) {
            mPresenter.setHumanDetect(!alarmPirItem.isSwitchSelected());
        }else if(view.getId() == R.id.item_detection_headerDetect) {
            mPresenter.setAlarmEnabled(!headerDetectItem.isSwitchSelected());
        } else if (view.getId() == R.id.item_detection_smartTrack) {
            mPresenter.setRuleEnabled(AbilitysSwitch.smartTrack.name(),!smartTrackItem.isSwitchSelected());
        } else if (view.getId() == R.id.item_detection_autoZoom) {
            mPresenter.setRuleEnabled(AbilitysSwitch.autoZoomFocus.name(),!autoZoomItem.isSwitchSelected());
        } else if (view.getId() == R.id.item_detection_aiHuman) {
            mPresenter.setRuleEnabled(AbilitysSwitch.aiHuman.name(),!aiHumanItem.isSwitchSelected());
        } else if (view.getId() == R.id.item_detection_aiCar) {
            mPresenter.setRuleEnabled(AbilitysSwitch.aiCar.name(),!aiCarItem.isSwitchSelected());
        } else if (view.getId() == R.id.item_detection_smdVehicle) {
            mPresenter.setMotionEnabled(!smdVehicleItem.isSwitchSelected());
        } else if (view.getId() == R.id.item_detection_trackAndFollow) {
            mPresenter.setRuleTarget("trackAndFollow",!trackAndFollowItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_faceDetect) {
            // Turning face detect on goes through a confirmation dialog, while turning it off is
            // sent directly.
            if(!faceDetectItem.isSwitchSelected()){
                showEnableFaceDetectDialog();
            }else{
                mPresenter.setRuleEnabled(AbilitysSwitch.faceDetect.name(),!faceDetectItem.isSwitchSelected());
            }
        }else if (view.getId() == R.id.item_detection_postFaceDetect) {
            // Turning a post-face switch on for a channel without CrossLine or CrossRegion goes to
            // selectRule. Turning it off, or any change on a cross-capable channel, goes to
            // setRuleEnabled with the opposite state.
            if(!postFaceDetectItem.isSwitchSelected()&&!mPresenter.getChannel().hasAbility("CrossLine")&&!mPresenter.getChannel().hasAbility("CrossRegion")){
                mPresenter.selectRule(AbilitysSwitch.postFaceDetect.name());
            }else{
                mPresenter.setRuleEnabled(AbilitysSwitch.postFaceDetect.name(),!postFaceDetectItem.isSwitchSelected());
            }
        }else if (view.getId() == R.id.item_detection_postFaceAnalysis) {
            if(!postFaceAnalysisItem.isSwitchSelected()&&!mPresenter.getChannel().hasAbility("CrossLine")&&!mPresenter.getChannel().hasAbility("CrossRegion")){
                mPresenter.selectRule(AbilitysSwitch.postFaceAnalysis.name());
            }else{
                mPresenter.setRuleEnabled(AbilitysSwitch.postFaceAnalysis.name(),!postFaceAnalysisItem.isSwitchSelected());
            }
        }else if (view.getId() == R.id.item_detection_crossRegion) {
            mPresenter.setRuleEnabled(AbilitysSwitch.crossRegion.name(),!crossRegionItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_crossLine) {
            mPresenter.setRuleEnabled(AbilitysSwitch.crossLine.name(),!crossLineItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_fgl) {
            mPresenter.setRuleEnabled(AbilitysSwitch.fgl.name(),!fglItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_fglb) {
            mPresenter.setRuleEnabled(AbilitysSwitch.fglb.name(),!fglbItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_faceMask) {
            mPresenter.setRuleEnabled(AbilitysSwitch.faceMask.name(),!faceMaskItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_animal) {
            mPresenter.setRuleEnabled(AbilitysSwitch.animal.name(),!animalItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_packageDetection) {
            mPresenter.setRuleEnabled(AbilitysSwitch.packageDetection.name(),!packageDetectionItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_objectPlacement) {
            mPresenter.setRuleEnabled(AbilitysSwitch.objectPlacement.name(),!objectPlacementItem.isSwitchSelected());
        }else if (view.getId() == R.id.item_detection_objectRemoval) {
            mPresenter.setRuleEnabled(AbilitysSwitch.objectRemoval.name(),!objectRemovalItem.isSwitchSelected());
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.item_detection_detection) {
            mPresenter.exitDetect();
        } else if (viewId == R.id.item_detection_sensitivity) {
            mPresenter.saveDetectConfig();
        } else if (viewId == R.id.item_detection_schedule) {
            mPresenter.loadDetectConfig();
        } else if (viewId == R.id.item_detection_linkage) {
            mPresenter.refreshDetectState();
        } else if (viewId == R.id.item_detection_AiConfig) {
            mPresenter.startDetect();
        } else if (viewId == R.id.item_detection_humanLevel) {
            mPresenter.deleteRule(humanLevelItem.getName());
        } else if (viewId == R.id.item_detection_coolDown) {
            onCoolDownClick();
        } else if (viewId == R.id.item_detection_alarmPirConfig) {
            mPresenter.queryDetectState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 202 the value goes to setAlarmDelay and is also written at once as digits on
        // the sensitivity row.
        if (requestCode == 202 && resultCode == Activity.RESULT_OK && data != null) {
            int alarmTime = data.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
            if (alarmTime >= 0) {
                mPresenter.setAlarmDelay(alarmTime);
                sensitivityItem.setName(String.valueOf(alarmTime));
            }
        }
        // For request 221 the level is turned into text by getLevelText, so 0 or anything above 3
        // leaves the name blank.
        if (requestCode == 221 && resultCode == Activity.RESULT_OK && data != null) {
            int humanLevel = data.getIntExtra("AI_CURRENT_SENSITIVITY", -1);
            if (humanLevel >= 0) {
                humanLevelItem.setName(getLevelText(humanLevel));
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            getActivity().finish();
        }
    }

    /**
     * Registers this fragment as the click listener on each row given.
     */
    private void setClickListeners(CommonItem ... items){
        for(CommonItem item:items){
            item.setOnClickListener(this);
        }
    }

    /**
     * Registers this fragment as the switch listener on each row given.
     */
    private void setSwitchListeners(CommonItem ... items){
        for(CommonItem item:items){
            item.setOnSwitchClickListener(this);
        }
    }

    /**
     * Cancel does nothing. Confirm requests faceDetect enabled, the only path in this class that
     * turns face detect on from its switch.
     */
    private void showEnableFaceDetectDialog(){
        BaseDialogFragment unavailableDialog = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.device_face_detect_enable_title)
                .setMessageRes(R.string.device_face_detect_enable_message)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        mPresenter.setRuleEnabled(AbilitysSwitch.faceDetect.name(),true);
                    }
                }).build();
        unavailableDialog.show(getFragmentManager(), unavailableDialog.getClass().getName());
    }

    /**
     * Decides the human-level and cool-down rows after a human switch changes. If the switch is
     * off, or neither branch applies, both rows are hidden. Example: aiHuman turns on and the
     * channel has AiHuman and SMDAI, so the first test fails, the type is not smdHuman, and both
     * rows are hidden.
     */
    private void updateHumanLevelVisibility(boolean humanLevelVisibility,String ruleName){
        if(humanLevelVisibility) {
            // Applies only to plain AiHuman channels without SMDAI, AIConfig or
            // MotionHumanCarMutex. Here human level follows AHS, and the early return skips the
            // hide at the end.
            if (DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "AiHuman")&&
                    !DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "SMDAI")&&
                    !DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "AIConfig")&&
                    !DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "MotionHumanCarMutex")) {
                humanLevelItem.setVisibility(DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "AHS") ? View.VISIBLE : View.GONE);
                updateCoolDownVisibility();
                return;
            }else if(AbilitysSwitch.smdHuman.name().equalsIgnoreCase(ruleName)){
                // The smdHuman type uses SMDHS to decide human-level visibility instead of AHS.
                humanLevelItem.setVisibility(DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "SMDHS") ? View.VISIBLE : View.GONE);
                updateCoolDownVisibility();
                return;
            }

        }

        humanLevelItem.setVisibility(View.GONE);
        coolDownItem.setVisibility(View.GONE);
    }

    private void updateCoolDownVisibility(){
        // The cool-down row shows only with the AID ability, and only when neither of the two
        // DeviceHelper model checks matches the device.
        coolDownItem.setVisibility(DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "AID")&&
                !DeviceHelper.isB451ajDevice(mPresenter.getChannel().getDhDevice())&&
                !DeviceHelper.isB241ajcDevice(mPresenter.getChannel().getDhDevice())?View.VISIBLE:View.GONE);

        // AHS or AID leads to stopDetect, otherwise SMDHS leads to clearDetectRules, and with none
        // of them no presenter call is made. This runs on every human switch-on handled through
        // updateHumanLevelVisibility.
        if(DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "AHS")||
                DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "AID")){
            mPresenter.stopDetect();
        }else if(DeviceAbilityUtils.hasChannelAbility(mPresenter.getChannel(), "SMDHS")){
            mPresenter.clearDetectRules();
        }
    }
}
