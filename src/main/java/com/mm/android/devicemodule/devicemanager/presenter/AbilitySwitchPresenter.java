/*
 * Drives a device channel's detection-settings screen: it turns the channel's ability flags into
 * which switches the view shows, fetches each switch's state from the device network provider, and
 * writes user changes back. onNewIntent must run first, because it resolves the shared channel
 * field from the device cache (refreshing the cache if needed), and almost every other method
 * reads that field. Query results flow into applyAbilitySwitch, which updates the view and can
 * start follow-up queries. Examples are smdAI leading to aiHuman/aiCar, faceDetect leading to
 * faceMask and smartTrack leading to autoZoomFocus. Each request's callback is kept in a field so
 * unInit can cancel most of them.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.AiSmartZoneActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefencePeriodListActivity;
import com.mm.android.devicemodule.contract2.IntelligentDetectionContract.IntelligentDetectionPresenter;
import com.mm.android.devicemodule.contract2.IntelligentDetectionContract.IntelligentDetectionView;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * T is the view contract the presenter drives through viewRef, and F is the model type. Code
 * throughout calls viewRef.get() without a null check, except in loadDeviceChannel, so the view
 * must be attached while requests run.
 */
public class AbilitySwitchPresenter<T extends IntelligentDetectionView, F extends DeviceManageModel> extends BasePresenter<T> implements IntelligentDetectionPresenter {
    /**
     * Holds the last post-face status reply, which spans every channel of the device and is stored
     * by applySmartSwitches (for post-face keys) and resetDetectConfig. isSmdEnabled reads it and
     * applyAbilitySwitch edits its map in place; while it is null, isSmdEnabled returns false.
     */
    private AbilityStatusInfo abilityStatus;
    /**
     * The cast is unchecked because of erasure, so whatever F a subclass declares, this field
     * starts as a DeviceModelImpl. unInit calls its unInit and sets it to null.
     */
    protected F model = (F) new DeviceModelImpl();
    /**
     * Resolved in onNewIntent or, after a cache refresh, in loadDeviceChannel. Most methods
     * dereference it directly; only isAiSupported, isFaceDetectEnabled and getChannel cope with
     * null.
     */
    protected DHChannel channel;
    /**
     * Stays -1 until a level is loaded or chosen. loadComAlarmLevel sets 1 to 5 through
     * mapScoreToLevel, loadMotionSensitivity sets the stall or a computed 1 to 5, and
     * setAlarmDelay stores the user's pick. saveDetectConfig passes whatever value is current,
     * including -1.
     */
    private int alarmLevel = -1;
    /**
     * Taken from the intent extras. Some requests use this value and others use
     * channel.getDeviceId(), so both must name the same device.
     */
    protected String deviceId;
    /**
     * Each request method creates a new callback and stores it in its own field, replacing the
     * previous one. Only applyVideoMotionSmd and setAlarmSwitch cancel the earlier handler in
     * their field first.
     */
    private MessageHandler motionDetectListener;
    private MessageHandler motionSwitchListener;
    private MessageHandler switchListener;
    private MessageHandler sensitivityListener;
    private MessageHandler alarmPirListener;
    private MessageHandler ruleTargetListener;
    private MessageHandler dejitterListener;
    private MessageHandler aiDetectionListener;
    private MessageHandler smdDetectionListener;
    private MessageHandler motionRegionListener;
    private MessageHandler comAlarmListener;
    private MessageHandler alarmEnableListener;
    private MessageHandler autoZoomListener;
    private MessageHandler smdSwitchListener;
    private MessageHandler videoMotionSmdListener;
    private MessageHandler videoMotionSmdSwitchListener;
    private MessageHandler packageDetectionListener;
    private MessageHandler packageDetectionSetListener;
    private MessageHandler crossSwitchListener;

    public AbilitySwitchPresenter(T view) {
        super(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            this.deviceId = intent.getExtras().getString("device_id");
            String channelId = intent.getExtras().getString("channel_id");
            // A cache hit refreshes the screen at once. On a miss, loadDeviceChannel asks the
            // cache to refresh and repeats the same two calls from its handler.
            this.channel = ServiceProviders.getDeviceCacheManager().getChannel(this.deviceId, channelId);
            if (this.channel != null) {
                this.refreshChannelAbilities(this.channel);
                this.refreshChannelInfo(this.channel);
            } else {
                this.loadDeviceChannel(this.deviceId, channelId);
            }

        }
    }

    private void refreshChannelInfo(DHChannel mChannel) {
        // The AI entry visibility comes only from DeviceHelper.hasSeniorConfigure on the channel.
        this.viewRef.get().showAiState(DeviceHelper.hasSeniorConfigure(mChannel));
    }

    /**
     * Walks through the channel's ability flags in a fixed order. It sets the visibility of each
     * rule in the view and starts status queries. Motion, PIR, VideoMotionSMD, SMDAI, post-face
     * and cross groups each send their own request. The simple AI-type switches are gathered in
     * allSwitchKeys and fetched in a single applySmartSwitches call at the end.
     */
    private void refreshChannelAbilities(DHChannel mChannel) {
        // Alarm motion-detect channels query the motion key chosen by getMotionDetectKey. The
        // reply goes through applyAbilityStatus, which also calls refreshAbilitySwitches.
        if (DeviceAbilityUtils.isAlarmMdChannel(mChannel)) {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.motionDetect.name(), true);
            List<String> keys = new ArrayList();
            keys.add(this.getMotionDetectKey(mChannel));
            this.applyMotionAbilities(keys);
        } else {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.motionDetect.name(), false);
        }

        if (DeviceAbilityUtils.isPirAlarmChannel(mChannel)) {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.alarmPIR.name(), true);
            List<String> keys = new ArrayList();
            // Doorbells read PIR state under the motionDetect key. setHumanDetect uses the same
            // mapping, so reads and writes stay on the same key.
            keys.add(DeviceHelper.isDoorbellDevice(mChannel.getDhDevice()) ? DHDevice.AbilitysSwitch.motionDetect.name() : DHDevice.AbilitysSwitch.alarmPIR.name());
            this.applyAlarmAbilities(keys);
        } else {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.alarmPIR.name(), false);
        }
        // These entries are reset to hidden on every refresh. They only reappear later, through
        // refreshAbilitySwitches or applyAbilitySwitch acting on query results.
        this.viewRef.get().showPirState(false);
        this.viewRef.get().showEnableState(false);
        this.viewRef.get().showFaceState(false);
        this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(), false);
        this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(), false);
        this.viewRef.get().showAlarmState(false);
        // For mobile-detect channels the sensitivity comes from one of two sources. Devices with
        // COMSEN read a numeric comAlarm score mapped to a level, and the others read the motion
        // region. Both paths end by showing alarmLevel with showAlarmDelay.
        if (DeviceAbilityUtils.isMobileDetectChannel(mChannel)) {
            this.viewRef.get().showHumanState(false);
            if (!mChannel.hasAbilityInDevice("COMSEN")) {
                this.loadMotionSensitivity(this.deviceId, this.channel.getChannelId());
            } else {
                this.loadComAlarmLevel(this.deviceId, this.channel.getChannelId(), "comAlarm");
            }
        } else {
            this.viewRef.get().showHumanState(false);
        }

        // Motion and target entries are mutually exclusive here. Without alarm motion detection,
        // the target entry follows the view's own isRemindItemVisible answer.
        if (DeviceAbilityUtils.isAlarmMdChannel(mChannel)) {
            this.viewRef.get().showTargetState(false);
            this.viewRef.get().showMotionState(true);
        } else {
            this.viewRef.get().showMotionState(false);
            this.viewRef.get().showTargetState(this.viewRef.get().isRemindItemVisible());
        }

        // This check needs both abilities. applyVideoMotionSmd reports the combined VideoMotionSMD
        // state as on only when smdHuman and smdVehicle are both on.
        if (DeviceAbilityUtils.hasChannelAbility(this.channel, "MotionHumanCarMutex") && DeviceAbilityUtils.hasChannelAbility(this.channel, "VideoMotionSMD")) {
            this.viewRef.get().showChannelState(this.channel, true);
            this.applyVideoMotionSmd();
        }

        List<String> allSwitchKeys = new ArrayList();
        // smdAI gets its own query. When its result is on, applyAbilitySwitch fetches aiHuman and
        // aiCar.
        if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDAI")) {
            this.viewRef.get().showChannelState(this.channel, true);
            List<String> smdSwitchKeys = new ArrayList();
            smdSwitchKeys.add(DHDevice.AbilitysSwitch.smdAI.name());
            this.applySmartSwitches(smdSwitchKeys, false);
        }

        // This raw list variable is reused for the post-face group and again for the cross group.
        // Each group assigns a fresh list before use.
        List smdSwitchKeys;
        if (DeviceAbilityUtils.hasChannelAbility(this.channel, "PostFaceDetect") || DeviceAbilityUtils.hasChannelAbility(this.channel, "PostFaceAnalysis")) {
            smdSwitchKeys = new ArrayList();
            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "PostFaceDetect")) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.postFaceDetect.name(), true);
                smdSwitchKeys.add(DHDevice.AbilitysSwitch.postFaceDetect.name());
            }

            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "PostFaceAnalysis")) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.postFaceAnalysis.name(), true);
                smdSwitchKeys.add(DHDevice.AbilitysSwitch.postFaceAnalysis.name());
            }

            // Passing true queries every channel of the device. The stored status then lets
            // isSmdEnabled see post-face switches that are on in any channel.
            this.applySmartSwitches(smdSwitchKeys, true);
        }

        if (DeviceAbilityUtils.hasChannelAbility(this.channel, "CrossRegion") || DeviceAbilityUtils.hasChannelAbility(this.channel, "CrossLine")) {
            smdSwitchKeys = new ArrayList();
            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "CrossRegion")) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.crossRegion.name(), true);
                smdSwitchKeys.add(DHDevice.AbilitysSwitch.crossRegion.name());
            }

            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "CrossLine")) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.crossLine.name(), true);
                smdSwitchKeys.add(DHDevice.AbilitysSwitch.crossLine.name());
            }

            this.applyCrossSwitches(smdSwitchKeys);
        }

        if (DeviceAbilityUtils.hasChannelAbility(this.channel, "FaceDetect")) {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.faceDetect.name(), true);
            allSwitchKeys.add(DHDevice.AbilitysSwitch.faceDetect.name());
        }

        // FGL and FGLB entries only appear on channels without AIConfig.
        if (!DeviceAbilityUtils.hasChannelAbility(this.channel, "AIConfig")) {
            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "FGL")) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.fgl.name(), true);
                allSwitchKeys.add(DHDevice.AbilitysSwitch.fgl.name());
            }

            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "FGLB")) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.fglb.name(), true);
                allSwitchKeys.add(DHDevice.AbilitysSwitch.fglb.name());
            }
        }

        // The aiHuman and aiCar keys are queried only when isAiSupported is true and the channel
        // lacks AIConfig. With SMDAI also present, both entries are hidden again even though their
        // keys stay in the batch. In every other case they are hidden.
        if (this.isAiSupported()) {
            if (!DeviceAbilityUtils.hasChannelAbility(this.channel, "AIConfig")) {
                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "AiHuman")) {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(), true);
                    allSwitchKeys.add(DHDevice.AbilitysSwitch.aiHuman.name());
                } else {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(), false);
                }

                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "AiCar")) {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(), true);
                    allSwitchKeys.add(DHDevice.AbilitysSwitch.aiCar.name());
                } else {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(), false);
                }

                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDAI")) {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(), false);
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(), false);
                }
            }
        } else {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(), false);
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(), false);
        }

        // Animal, object placement and object removal are suppressed only when the channel is an
        // alarm motion-detect channel and also has AIConfig; either condition alone is not enough.
        boolean hasAiConfig = DeviceAbilityUtils.isAlarmMdChannel(mChannel) && DeviceAbilityUtils.hasChannelAbility(this.channel, "AIConfig");
        if (!hasAiConfig && DeviceAbilityUtils.hasChannelAbility(this.channel, "ANIMAL")) {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.animal.name(), true);
            allSwitchKeys.add(DHDevice.AbilitysSwitch.animal.name());
        }

        if (!hasAiConfig && DeviceAbilityUtils.hasChannelAbility(this.channel, "ObjectPlacement")) {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.objectPlacement.name(), true);
            allSwitchKeys.add(DHDevice.AbilitysSwitch.objectPlacement.name());
        }

        if (!hasAiConfig && DeviceAbilityUtils.hasChannelAbility(this.channel, "ObjectRemoval")) {
            this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.objectRemoval.name(), true);
            allSwitchKeys.add(DHDevice.AbilitysSwitch.objectRemoval.name());
        }

        // No request is sent when no simple switch applies.
        if (allSwitchKeys.size() > 0) {
            this.applySmartSwitches(allSwitchKeys, false);
        }
    }

    /**
     * Applies a status reply of key-to-"on"/"off" maps. The match for this channel is taken from
     * the per-channel array, then the device-level map is applied; both use bEdit false. Any value
     * other than a case-insensitive "on", including a missing one, counts as off. For example,
     * with channel "0" and {0: {mobileDetect: "on"}}, it calls applyAbilitySwitch("mobileDetect",
     * true, false). Finally, refreshAbilitySwitches runs, but only when the reply is non-null.
     */
    private void applyAbilityStatus(Message msg) {
        AbilityStatusInfo info = (AbilityStatusInfo)msg.obj;
        if (info != null) {
            SparseArray<HashMap<String, String>> sparse = info.getChannelArray();
            if (sparse != null && sparse.size() > 0) {
                for(int i = 0; i < sparse.size(); ++i) {
                    // The channel id must be a decimal string, or Integer.valueOf throws. Only the
                    // first matching entry is used.
                    if (sparse.keyAt(i) == Integer.valueOf(this.channel.getChannelId())) {
                        HashMap<String, String> keyMap = sparse.valueAt(i);
                        for (String key : keyMap.keySet()) {
                            this.applyAbilitySwitch(key, "on".equalsIgnoreCase(keyMap.get(key)), false);
                        }
                        break;
                    }
                }
            }

            // The device-level keys are applied after the channel keys. When both carry the same
            // key, the device value is the one left in the view.
            HashMap<String, String> infoMap = info.getDeviceMap();
            if (infoMap != null && !infoMap.isEmpty()) {
                for (String key : infoMap.keySet()) {
                    this.applyAbilitySwitch(key, "on".equalsIgnoreCase(infoMap.get(key)), false);
                }
            }

            this.refreshAbilitySwitches();
        }
    }

    /**
     * Parses the reply the same way as applyAbilityStatus but does not call refreshAbilitySwitches
     * afterwards. On failure, the crossRegion/crossLine entries show the load-failed text.
     */
    private void applyCrossSwitches(final List<String> keys) {
        this.crossSwitchListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    AbilityStatusInfo info = (AbilityStatusInfo)msg.obj;
                    if (info != null) {
                        SparseArray<HashMap<String, String>> sparse = info.getChannelArray();
                        if (sparse != null && sparse.size() > 0) {
                            for(int i = 0; i < sparse.size(); ++i) {
                                if (sparse.keyAt(i) == Integer.valueOf(AbilitySwitchPresenter.this.channel.getChannelId())) {
                                    HashMap<String, String> keyMap = sparse.valueAt(i);
                                    for (String key : keyMap.keySet()) {
                                        AbilitySwitchPresenter.this.applyAbilitySwitch(key, "on".equalsIgnoreCase(keyMap.get(key)), false);
                                    }
                                    break;
                                }
                            }
                        }

                        HashMap<String, String> infoMap = info.getDeviceMap();
                        if (infoMap != null && !infoMap.isEmpty()) {
                            for (String key : infoMap.keySet()) {
                                AbilitySwitchPresenter.this.applyAbilitySwitch(key, "on".equalsIgnoreCase(infoMap.get(key)), false);
                            }
                        }
                    }
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showTargetList(keys, R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                // The filter-list loading marker is set to true when the request starts and back
                // to false when it finishes.
                AbilitySwitchPresenter.this.viewRef.get().showFilterList(keys, false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showFilterList(keys, true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(this.channel.getDeviceId(), this.channel.getChannelId(), keys, this.crossSwitchListener);
    }

    /**
     * The result goes through applyAbilityStatus, so a successful reply also rebuilds the
     * follow-up switches in refreshAbilitySwitches.
     */
    private void applyMotionAbilities(final List<String> keys) {
        this.motionDetectListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    AbilitySwitchPresenter.this.applyAbilityStatus(msg);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showTargetList(keys, R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                // Nothing happens at start. At finish, the switch loading state is cleared
                // whatever the outcome.
                AbilitySwitchPresenter.this.viewRef.get().showSwitchState(false);
            }

            @Override
            public void onRequestStart() {
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(this.channel.getDeviceId(), this.channel.getChannelId(), keys, this.motionDetectListener);
    }

    /**
     * Channels whose device has MobileDetect use the mobileDetect key; all others use
     * motionDetect. setFaceDetect repeats this choice inline for writes.
     */
    private String getMotionDetectKey(DHChannel mChannel) {
        String key = DHDevice.AbilitysSwitch.motionDetect.name();
        if (mChannel.hasAbilityInDevice("MobileDetect")) {
            key = DHDevice.AbilitysSwitch.mobileDetect.name();
        }

        return key;
    }

    /**
     * The key is humanDetect when the device has HumanDetect, otherwise headerDetect.
     */
    private String getHumanDetectKey(DHChannel mChannel) {
        String key = DHDevice.AbilitysSwitch.headerDetect.name();
        if (mChannel.hasAbilityInDevice("HumanDetect")) {
            key = DHDevice.AbilitysSwitch.humanDetect.name();
        }

        return key;
    }

    /**
     * This does the same work as applyMotionAbilities but keeps a separate field. That way the
     * motion and PIR queries started together in refreshChannelAbilities do not overwrite each
     * other's handler.
     */
    private void applyAlarmAbilities(final List<String> keys) {
        this.motionSwitchListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    AbilitySwitchPresenter.this.applyAbilityStatus(msg);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showTargetList(keys, R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showSwitchState(false);
            }

            @Override
            public void onRequestStart() {
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(this.channel.getDeviceId(), this.channel.getChannelId(), keys, this.motionSwitchListener);
    }

    private void applyPackageDetection() {
        this.packageDetectionListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                // A successful reply carries a Boolean, which is applied to the packageDetection
                // entry. A failure shows load-failed on that single entry.
                if (msg.what == 1) {
                    boolean enable = (Boolean)msg.obj;
                    AbilitySwitchPresenter.this.applyAbilitySwitch(DHDevice.AbilitysSwitch.packageDetection.name(), enable, false);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showTargetList(Collections.singletonList(DHDevice.AbilitysSwitch.packageDetection.name()), R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("PackageDetection", false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("PackageDetection", true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(this.channel.getDeviceId(), this.channel.getChannelId(), "", this.packageDetectionListener);
    }

    /**
     * Reads one display option through the model and applies the Boolean result with bEdit false.
     * A failure only shows a toast. applyAbilitySwitch calls this for trackAndFollow when the view
     * reports that entry as not valid.
     */
    private void applySingleSwitch(final String key) {
        this.switchListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    boolean enable = (Boolean)msg.obj;
                    AbilitySwitchPresenter.this.applyAbilitySwitch(key, enable, false);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, true);
            }
        };
        this.model.setDeviceDisplayOption(this.deviceId, this.channel.getChannelId(), key, this.switchListener);
    }

    /**
     * When the list is exactly ["VideoMotionSMD"], the query is replaced by smdHuman and
     * smdVehicle, and the reply is folded back under VideoMotionSMD. Any other list is queried as
     * given.
     */
    private void applySmartSwitches(final List<String> smartTypes, boolean devTypes) {
        final List<String> keys = new ArrayList();
        if (smartTypes.size() == 1 && smartTypes.get(0).equalsIgnoreCase("VideoMotionSMD")) {
            keys.add(DHDevice.AbilitysSwitch.smdHuman.name());
            keys.add(DHDevice.AbilitysSwitch.smdVehicle.name());
        } else {
            keys.addAll(smartTypes);
        }

        this.smdSwitchListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    AbilityStatusInfo info = (AbilityStatusInfo)msg.obj;
                    if (info != null) {
                        SparseArray<HashMap<String, String>> sparse = info.getChannelArray();
                        if (sparse != null && sparse.size() > 0) {
                            // The reply is stored as abilityStatus only when post-face keys were
                            // asked for. This keeps isSmdEnabled tied to the latest multi-channel
                            // post-face reply.
                            if (keys.contains(DHDevice.AbilitysSwitch.postFaceDetect.name()) || keys.contains(DHDevice.AbilitysSwitch.postFaceAnalysis.name())) {
                                AbilitySwitchPresenter.this.abilityStatus = info;
                                // If a post-face switch is on in any channel, the postFaceDetect
                                // rule state is shown as false.
                                if (AbilitySwitchPresenter.this.isSmdEnabled()) {
                                    AbilitySwitchPresenter.this.viewRef.get().showRuleState(DHDevice.AbilitysSwitch.postFaceDetect.name(), false);
                                }
                            }

                            for(int i = 0; i < sparse.size(); ++i) {
                                if (sparse.keyAt(i) == Integer.valueOf(AbilitySwitchPresenter.this.channel.getChannelId())) {
                                    HashMap<String, String> keyMap = sparse.valueAt(i);
                                    // In the VideoMotionSMD case, the smdHuman value alone decides
                                    // the combined state here. Other keys are applied one by one.
                                    if (smartTypes.size() == 1 && smartTypes.get(0).equalsIgnoreCase("VideoMotionSMD")) {
                                        AbilitySwitchPresenter.this.applyAbilitySwitch("VideoMotionSMD", "on".equalsIgnoreCase(keyMap.get(DHDevice.AbilitysSwitch.smdHuman.name())), false);
                                    } else {
                                        for (String key : keyMap.keySet()) {
                                            AbilitySwitchPresenter.this.applyAbilitySwitch(key, "on".equalsIgnoreCase(keyMap.get(key)), false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        HashMap<String, String> infoMap = info.getDeviceMap();
                        if (infoMap != null && !infoMap.isEmpty()) {
                            for (String key : infoMap.keySet()) {
                                AbilitySwitchPresenter.this.applyAbilitySwitch(key, "on".equalsIgnoreCase(infoMap.get(key)), false);
                            }
                        }
                    }
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showTargetList(keys, R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showFilterList(keys, false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showFilterList(keys, true);
            }
        };
        // With devTypes true, the request covers every channel id of the device. The reply can
        // therefore hold many channels, but only this channel's entry is applied to the view.
        if (devTypes) {
            List<String> channelIds = new ArrayList();
            for (DHChannel dhChannel : this.channel.getDhDevice().getChannels()) {
                channelIds.add(dhChannel.getChannelId());
            }

            ServiceProviders.getDhDeviceNetProvider().getChannelsAbilityStatus(this.channel.getDeviceId(), channelIds, keys, this.smdSwitchListener);
        } else {
            ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(this.channel.getDeviceId(), this.channel.getChannelId(), keys, this.smdSwitchListener);
        }

    }

    /**
     * A handler from an earlier call is cancelled and cleared first, so a late reply from it
     * cannot override the newest one.
     */
    private void applyVideoMotionSmd() {
        if (this.videoMotionSmdListener != null) {
            this.videoMotionSmdListener.cancel();
            this.videoMotionSmdListener.removeCallbacksAndMessages((Object)null);
            this.videoMotionSmdListener = null;
        }

        this.videoMotionSmdListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    AbilityStatusInfo info = (AbilityStatusInfo)msg.obj;
                    if (info != null) {
                        SparseArray<HashMap<String, String>> sparse = info.getChannelArray();
                        if (sparse != null && sparse.size() > 0) {
                            for(int i = 0; i < sparse.size(); ++i) {
                                if (sparse.keyAt(i) == Integer.valueOf(AbilitySwitchPresenter.this.channel.getChannelId())) {
                                    boolean bEnable = false;
                                    boolean vEnable = false;
                                    HashMap<String, String> keyMap = sparse.valueAt(i);
                                    for (String key : keyMap.keySet()) {
                                        if (DHDevice.AbilitysSwitch.smdHuman.name().equalsIgnoreCase(key)) {
                                            bEnable = "on".equalsIgnoreCase(keyMap.get(key));
                                        } else if (DHDevice.AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(key)) {
                                            vEnable = "on".equalsIgnoreCase(keyMap.get(key));
                                        }
                                    }

                                    // The combined state is on only when both keys are on. For
                                    // example, smdHuman "on" with smdVehicle "off" gives false. A
                                    // missing key also counts as off.
                                    AbilitySwitchPresenter.this.applyAbilitySwitch("VideoMotionSMD", bEnable && vEnable, false);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A failed query shows the combined entry as off instead of showing an error.
                    AbilitySwitchPresenter.this.applyAbilitySwitch("VideoMotionSMD", false, false);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("VideoMotionSMD", false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("VideoMotionSMD", true);
            }
        };
        List<String> keys = new ArrayList();
        keys.add(DHDevice.AbilitysSwitch.smdHuman.name());
        keys.add(DHDevice.AbilitysSwitch.smdVehicle.name());
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(this.channel.getDeviceId(), this.channel.getChannelId(), keys, this.videoMotionSmdListener);
    }

    /**
     * applyAbilitySwitch starts this only when smartTrack turns on and the device has ZoomFocus.
     * The Boolean result sets the autoZoomFocus region state. On failure, the load-failed text is
     * shown in the sensitivity slot.
     */
    private void bindAutoZoomFocus() {
        this.autoZoomListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    boolean autoZoom = (Boolean)msg.obj;
                    AbilitySwitchPresenter.this.viewRef.get().showRegionState(DHDevice.AbilitysSwitch.autoZoomFocus.name(), autoZoom);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showSensitivity(R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(DHDevice.AbilitysSwitch.autoZoomFocus.name(), false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(DHDevice.AbilitysSwitch.autoZoomFocus.name(), true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(this.channel.getDeviceId(), this.channel.getChannelId(), DHDevice.AbilitysSwitch.autoZoomFocus.name(), this.autoZoomListener);
    }

    /**
     * Writes one switch and uses bEdit true for the result, because the change came from the user.
     * An empty channelId writes at device level instead of channel level.
     */
    private void setAlarmSwitch(String deviceId, String channelId, final String key, final boolean enable) {
        // Cancels the handler in alarmPirListener before the new request is built.
        if (this.alarmPirListener != null) {
            this.alarmPirListener.cancel();
            this.alarmPirListener.removeCallbacksAndMessages((Object)null);
            this.alarmPirListener = null;
        }

        MessageCallback listener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    Boolean success = (Boolean)msg.obj;
                    // A Boolean true confirms the change and applies the new state. A false reply
                    // changes nothing.
                    if (success) {
                        AbilitySwitchPresenter.this.applyAbilitySwitch(key, enable, true);
                    }
                } else {
                    // On failure the entry is first switched back to its previous value with
                    // !enable, and then the error code picks the message.
                    AbilitySwitchPresenter.this.applyAbilitySwitch(key, !enable, true);
                    int errorCode = msg.arg1;
                    if (7 == errorCode) {
                        AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.switch_error_code_7);
                    } else if (errorCode == 3065) {
                        AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.switch_error_code_3065);
                    } else if (errorCode == 3071) {
                        AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.switch_error_code_3071);
                    } else if (errorCode == 3072) {
                        // For code 3072, objectPlacement and objectRemoval show the rule error,
                        // and every other key shows the detect error.
                        if (!DHDevice.AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(key) && !DHDevice.AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(key)) {
                            AbilitySwitchPresenter.this.viewRef.get().showDetectError(key);
                        } else {
                            AbilitySwitchPresenter.this.viewRef.get().showRuleError(key);
                        }
                    } else {
                        // Any other code expects msg.obj to be a BusinessException. Its
                        // description feeds the number parsing in showSwitchError.
                        BusinessException exception = (BusinessException)msg.obj;
                        AbilitySwitchPresenter.this.showSwitchError(key, errorCode, exception.errorDescription);
                    }
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, true);
            }
        };
        if (TextUtils.isEmpty(channelId)) {
            ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, key, enable, listener);
        } else {
            ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channelId, key, enable, listener);
        }
    }

    /**
     * Codes 3066 and 3067 insert a number, read from the error description, into a formatted
     * toast. Codes 3068 and 3069 change the view only for the two post-face keys. Code 3070 passes
     * the number to showRuleName. All other codes show a generic failure toast.
     */
    private void showSwitchError(String key, int errorCode, String errorDescription) {
        switch(errorCode) {
            case 3066:
                this.viewRef.get().showToastInfo(this.viewRef.get().getContextInfo().getString(R.string.switch_error_code_3066, this.parseNumberAfterPrefix(errorDescription, errorCode)));
                break;
            case 3067:
                this.viewRef.get().showToastInfo(this.viewRef.get().getContextInfo().getString(R.string.switch_error_code_3067, this.parseNumberAfterPrefix(errorDescription, errorCode)));
                break;
            case 3068:
            case 3069:
                if (DHDevice.AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(key)) {
                    this.viewRef.get().hideDetectProgress();
                } else if (DHDevice.AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(key)) {
                    this.viewRef.get().showNoDataTip();
                }
                break;
            case 3070:
                this.viewRef.get().showRuleName(this.parseNumberAfterPrefix(errorDescription, errorCode));
                break;
            default:
                this.viewRef.get().showToastInfo(R.string.switch_failed);
        }

    }

    @Override
    public boolean isAiSupported() {
        // The answer is false when no channel has been resolved yet.
        return this.channel != null && this.channel.hasAbilityInDevice("MotionHumanCarMutex");
    }

    /**
     * Applies one switch state to the view and runs the follow-up for that key. bEdit is true only
     * for results of user-started writes. This matters for the smdHuman/smdVehicle check below,
     * and it lets the same method serve both loading and editing.
     */
    private void applyAbilitySwitch(String key, boolean enable, boolean bEdit) {
        this.viewRef.get().showRegionState(key, enable);
        if (DHDevice.AbilitysSwitch.motionDetect.name().equalsIgnoreCase(key) || DHDevice.AbilitysSwitch.mobileDetect.name().equalsIgnoreCase(key)) {
            // Doorbells mirror the motion state onto the alarmPIR entry. Other devices update the
            // record state and the AIConfig SMD entry.
            if (DeviceHelper.isDoorbellDevice(this.channel.getDhDevice())) {
                this.viewRef.get().showRegionState(DHDevice.AbilitysSwitch.alarmPIR.name(), enable);
            } else {
                this.viewRef.get().showRecordState(enable);
                this.setAiConfigEnabled(enable);
            }
        } else {
            List<String> keys;
            // smartTrack shows the face entry and fetches autoZoomFocus only when it is on and the
            // device has ZoomFocus.
            if (DHDevice.AbilitysSwitch.smartTrack.name().equalsIgnoreCase(key)) {
                if (enable && this.channel.hasAbilityInDevice("ZoomFocus")) {
                    this.viewRef.get().showFaceState(true);
                    this.bindAutoZoomFocus();
                } else {
                    this.viewRef.get().showFaceState(false);
                }
            } else if (DHDevice.AbilitysSwitch.smdAI.name().equalsIgnoreCase(key)) {
                keys = new ArrayList();
                keys.add(DHDevice.AbilitysSwitch.aiHuman.name());
                keys.add(DHDevice.AbilitysSwitch.aiCar.name());
                // When smdAI turns off, aiHuman and aiCar are hidden and the method returns early
                // without a query. When it turns on, they are shown and their states fetched.
                if (!enable) {
                    this.viewRef.get().showRuleList(keys, false);
                    return;
                } else {
                    this.viewRef.get().showRuleList(keys, true);
                }

                this.applySmartSwitches(keys, false);
            } else if (!DHDevice.AbilitysSwitch.smdAll.name().equalsIgnoreCase(key)) {
                if (DHDevice.AbilitysSwitch.smdHuman.name().equalsIgnoreCase(key) || DHDevice.AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(key)) {
                    // This runs only after a user edit on a channel with both SMDH and SMDV, and
                    // only when the view shows both smdHuman and smdVehicle unchecked. It then
                    // hides both and turns smdAll off. For example, unchecking vehicle while human
                    // is already unchecked turns the group off.
                    if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDH") && DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDV") && bEdit && !this.viewRef.get().isRuleChecked(DHDevice.AbilitysSwitch.smdHuman.name())) {
                        if (!this.viewRef.get().isRuleChecked(DHDevice.AbilitysSwitch.smdVehicle.name())) {
                            keys = new ArrayList();
                            keys.add(DHDevice.AbilitysSwitch.smdHuman.name());
                            keys.add(DHDevice.AbilitysSwitch.smdVehicle.name());
                            this.viewRef.get().showRuleList(keys, false);
                            this.viewRef.get().showRegionState(DHDevice.AbilitysSwitch.smdAll.name(), false);
                        }
                    }
                } else if (DHDevice.AbilitysSwitch.aiHuman.name().equalsIgnoreCase(key) || DHDevice.AbilitysSwitch.aiCar.name().equalsIgnoreCase(key)) {
                    // The trackAndFollow state is fetched only if the view reports it as not
                    // valid. The entry is shown enabled in either case.
                    if (!this.viewRef.get().isRuleValid("trackAndFollow")) {
                        this.applySingleSwitch("trackAndFollow");
                    }

                    this.viewRef.get().showRuleEnabled("trackAndFollow", true);
                } else if ("trackAndFollow".equalsIgnoreCase(key)) {
                    boolean enableSend = true;
                    // trackAndFollow is shown checked if any supported AI type is checked. For
                    // example, with only AiHuman supported and aiHuman unchecked, it shows false.
                    // A channel with neither ability falls to the aiCar check.
                    if (DeviceAbilityUtils.hasChannelAbility(this.channel, "AiHuman") && DeviceAbilityUtils.hasChannelAbility(this.channel, "AiCar")) {
                        enableSend = this.viewRef.get().isRuleChecked(DHDevice.AbilitysSwitch.aiHuman.name()) || this.viewRef.get().isRuleChecked(DHDevice.AbilitysSwitch.aiCar.name());
                    } else if (DeviceAbilityUtils.hasChannelAbility(this.channel, "AiHuman")) {
                        enableSend = this.viewRef.get().isRuleChecked(DHDevice.AbilitysSwitch.aiHuman.name());
                    } else {
                        enableSend = this.viewRef.get().isRuleChecked(DHDevice.AbilitysSwitch.aiCar.name());
                        if (enableSend) {
                            enableSend = this.viewRef.get().isRuleChecked(DHDevice.AbilitysSwitch.aiCar.name());
                        }
                    }

                    this.viewRef.get().showRuleState("trackAndFollow", enableSend);
                } else if (DHDevice.AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(key) || DHDevice.AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(key)) {
                    SparseArray<HashMap<String, String>> sparse = this.abilityStatus != null ? this.abilityStatus.getChannelArray() : null;
                    // Uses the channel map entry for this channel when applySmartSwitches or
                    // resetDetectConfig stored one earlier. The
                    // local copy is written so that isSmdEnabled reflects the change at once, with
                    // no new request.
                    HashMap<String, String> keyMap = sparse != null ? sparse.get(Integer.parseInt(this.channel.getChannelId())) : null;
                    if (keyMap != null) {
                        keyMap.put(key, enable ? "on" : "off");
                    }
                    // The postFaceDetect rule state is the inverse of isSmdEnabled. That value now
                    // includes the local edit made just above.
                    if (this.isSmdEnabled()) {
                        this.viewRef.get().showRuleState(DHDevice.AbilitysSwitch.postFaceDetect.name(), false);
                    } else {
                        this.viewRef.get().showRuleState(DHDevice.AbilitysSwitch.postFaceDetect.name(), true);
                    }
                } else if (DHDevice.AbilitysSwitch.faceDetect.name().equalsIgnoreCase(key)) {
                    // The faceMask entry appears and its state is fetched only when faceDetect is
                    // on and the channel has the face-mask ability. Otherwise it is hidden.
                    if (enable && DeviceHelper.hasFaceMaskAbility(this.channel)) {
                        this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.faceMask.name(), true);
                        keys = Collections.singletonList(DHDevice.AbilitysSwitch.faceMask.name());
                        this.applySmartSwitches(keys, false);
                    } else {
                        this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.faceMask.name(), false);
                    }
                }
            } else if (!enable) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdHuman.name(), false);
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdVehicle.name(), false);
            } else {
                keys = new ArrayList();
                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDH")) {
                    keys.add(DHDevice.AbilitysSwitch.smdHuman.name());
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdHuman.name(), true);
                }

                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDV")) {
                    keys.add(DHDevice.AbilitysSwitch.smdVehicle.name());
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdVehicle.name(), true);
                }

                this.applySmartSwitches(keys, false);
            }
        }

    }

    /**
     * Reads a string score through the model. The score must be a decimal number for
     * Integer.valueOf. It is mapped to a level and shown; a null string is ignored.
     */
    private void loadComAlarmLevel(String deviceId, String channelId, String type) {
        this.comAlarmListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    String strSuccess = (String)msg.obj;
                    if (strSuccess != null) {
                        AbilitySwitchPresenter.this.alarmLevel = AbilitySwitchPresenter.this.mapScoreToLevel(Integer.valueOf(strSuccess));
                        AbilitySwitchPresenter.this.viewRef.get().showAlarmDelay(AbilitySwitchPresenter.this.alarmLevel);
                    }
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        this.model.getDeviceStr(deviceId, channelId, type, this.comAlarmListener);
    }

    /**
     * Each band is 20 points wide with exclusive lower bounds. For example, 85 gives 5, 61 gives
     * 4, 60 gives 3, 21 gives 2, and 20 or anything lower, including negatives, gives 1.
     */
    private int mapScoreToLevel(int score) {
        if (score > 80) {
            return 5;
        } else if (score > 60) {
            return 4;
        } else if (score > 40) {
            return 3;
        } else {
            return score > 20 ? 2 : 1;
        }
    }

    /**
     * Loads the motion region. Devices with MobileDetect use its stall value as the level
     * directly. Others derive the level from sensitivity and threshold. A null region shows
     * nothing.
     */
    private void loadMotionSensitivity(String deviceId, String channelId) {
        this.motionRegionListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    MotionRegionInfo motionRegionInfo = (MotionRegionInfo)msg.obj;
                    if (motionRegionInfo != null) {
                        AbilitySwitchPresenter.this.alarmLevel = motionRegionInfo.getStall();
                        if (!AbilitySwitchPresenter.this.channel.hasAbilityInDevice("MobileDetect")) {
                            AbilitySwitchPresenter.this.alarmLevel = AbilitySwitchPresenter.this.computeSensitivityLevel(motionRegionInfo.getSensitive(), motionRegionInfo.getThreshold());
                        }

                        AbilitySwitchPresenter.this.viewRef.get().showAlarmDelay(AbilitySwitchPresenter.this.alarmLevel);
                    }
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        this.model.getMotionRegion(deviceId, channelId, this.motionRegionListener);
    }

    // Maps the device's sensitivity and threshold pair to a level from 1 to 5
    private int computeSensitivityLevel(int sensitivity, int difference) {
        // The bands are checked from highest to lowest, and the first band whose two limits both
        // hold wins. For example, (85, 1) gives 5, (85, 2) gives 4, (65, 5) gives 3, (50, 8) gives
        // 2, and (90, 9) gives 1 because every band caps the threshold at 8.
        if (sensitivity >= 80 && difference <= 1) {
            return 5;
        } else if (sensitivity >= 70 && difference <= 3) {
            return 4;
        } else if (sensitivity >= 60 && difference <= 8) {
            return 3;
        } else {
            return sensitivity >= 40 && difference <= 8 ? 2 : 1;
        }
    }

    private void setAiConfigEnabled(boolean enable) {
        // The SMD entry is shown only when the channel has AIConfig and motion detection is on.
        boolean hasAiConfig = DeviceAbilityUtils.hasChannelAbility(this.channel, "AIConfig");
        this.viewRef.get().showSmdState(hasAiConfig && enable);
    }

    /**
     * Cancels each handler and removes its queued callbacks; null entries are skipped.
     */
    private void releaseMessageHandler(BaseMessageHandler... messages) {
        for (BaseMessageHandler message : messages) {
            if (null != message) {
                message.cancel();
                message.removeCallbacksAndMessages((Object)null);
            }
        }

    }

    private void loadDeviceChannel(String deviceId, final String channelId) {
        ServiceProviders.getDeviceCacheManager().refreshDeviceCache(deviceId, new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                // The reply is ignored if the view is gone or inactive. Otherwise the progress
                // dialog is closed on both outcomes.
                if (AbilitySwitchPresenter.this.viewRef.get() != null && AbilitySwitchPresenter.this.viewRef.get().isViewActive()) {
                    AbilitySwitchPresenter.this.viewRef.get().cancelProgressDialog();
                    if (1 == msg.what) {
                        // The channel is looked up again in the refreshed cache. If it is still
                        // absent, the screen simply stays unfilled and no error is shown.
                        AbilitySwitchPresenter.this.channel = ServiceProviders.getDeviceCacheManager().getChannel(AbilitySwitchPresenter.this.deviceId, channelId);
                        if (AbilitySwitchPresenter.this.channel != null) {
                            AbilitySwitchPresenter.this.refreshChannelAbilities(AbilitySwitchPresenter.this.channel);
                            AbilitySwitchPresenter.this.refreshChannelInfo(AbilitySwitchPresenter.this.channel);
                        }
                    } else {
                        AbilitySwitchPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException)msg.obj));
                    }
                }

            }
        });
    }

    // Reads the decimal number that directly follows the error prefix in the description
    private String parseNumberAfterPrefix(String text, int code) {
        // Codes other than 3066, 3067 and 3070 keep an empty prefix, so reading starts at the
        // first character of the text.
        String prefix = "";
        switch(code) {
            case 3066:
                prefix = "FACE[";
                break;
            case 3067:
            case 3070:
                prefix = "IVS[";
        }

        int num = 0;
        // Reads consecutive ASCII digits right after the prefix, subtracting the code of '0' from
        // each. For example, "IVS[12]" with code 3070 starts at index 4 and builds 1 and then 12.
        for (int index = text.indexOf(prefix) + prefix.length(); index < text.length() && text.charAt(index) >= '0' && text.charAt(index) <= '9'; ++index) {
            num = num * 10 + text.charAt(index) - 48;
        }

        // Returns "0" when no digit follows the prefix.
        return "" + num;
    }

    @Override
    public boolean isDetectRunning() {
        // Returns only whether the channel has the SmartTrack ability; no request is made.
        return DeviceAbilityUtils.hasChannelAbility(this.channel, "SmartTrack");
    }

    @Override
    public void startDetect() {
        // Opens the detection page through the ARouter path, passing the device and channel ids as
        // extras.
        ARouter.getInstance().build("/app/activity/AiDetectionActivity").withString("device_id", this.deviceId).withString("channel_id", this.channel.getChannelId()).navigation();
    }

    @Override
    public void clearDetectRules() {
        // Fetches the human SMD detection info and hands it to the view. A failure calls
        // finishDetect. This plain handler has no start or finish hooks.
        this.dejitterListener = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (msg.what == 1) {
                    SmdDetectionInfo smd = (SmdDetectionInfo)msg.obj;
                    AbilitySwitchPresenter.this.viewRef.get().showSmdDetection(smd);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().finishDetect();
                }

            }
        };
        this.model.getSmdDetectionInfo(this.channel.getDeviceId(), String.valueOf(this.channel.getChannelId()), "human", this.dejitterListener);
    }

    @Override
    public void loadDetectConfig() {
        // If the device has any of the five AI region abilities, AiSmartZoneActivity opens; with
        // none of them, the plain remind-region settings open.
        if (!this.channel.hasAbilityInDevice("AHR") && !this.channel.hasAbilityInDevice("ACR") && !this.channel.hasAbilityInDevice("AAR") && !this.channel.hasAbilityInDevice("ALEAVER") && !this.channel.hasAbilityInDevice("ALOSER")) {
            DeviceNavigator.openPreviewSettingRemindRegion(this.channel.getDeviceId(), this.channel.getChannelId());
        } else {
            Intent intent = new Intent(this.viewRef.get().getContextInfo(), AiSmartZoneActivity.class);
            intent.putExtra("device_id", this.channel.getDeviceId());
            intent.putExtra("channel_id", this.channel.getChannelId());
            this.viewRef.get().getContextInfo().startActivity(intent);
        }

    }

    /**
     * Only one switch family is written, chosen in order: SMDALL, then SMDAI, then VideoMotionSMD.
     * The last writes smdHuman and smdVehicle together. A channel with none of these abilities
     * sends nothing.
     */
    @Override
    public void setMotionEnabled(boolean enable) {
        List<String> smdTypes = new ArrayList();
        if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDALL")) {
            this.setRuleEnabled(DHDevice.AbilitysSwitch.smdAll.name(), enable);
        } else if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDAI")) {
            this.setRuleEnabled(DHDevice.AbilitysSwitch.smdAI.name(), enable);
        } else if (DeviceAbilityUtils.hasChannelAbility(this.channel, "VideoMotionSMD")) {
            smdTypes.add(DHDevice.AbilitysSwitch.smdHuman.name());
            smdTypes.add(DHDevice.AbilitysSwitch.smdVehicle.name());
            this.setTargetList(smdTypes, enable);
        }

    }

    @Override
    public void setHumanDetect(boolean enable) {
        // Doorbells write the motionDetect key in place of alarmPIR, matching the key
        // refreshChannelAbilities reads.
        String key = DHDevice.AbilitysSwitch.alarmPIR.name();
        if (DeviceHelper.isDoorbellDevice(this.channel.getDhDevice())) {
            key = DHDevice.AbilitysSwitch.motionDetect.name();
        }

        this.setAlarmSwitch(this.channel.getDeviceId(), this.channel.getChannelId(), key, enable);
    }

    @Override
    public void setAlarmEnabled(boolean enable) {
        // Uses humanDetect or headerDetect as chosen by getHumanDetectKey.
        String key = this.getHumanDetectKey(this.channel);
        this.setAlarmSwitch(this.channel.getDeviceId(), this.channel.getChannelId(), key, enable);
    }

    /**
     * Returns true if any channel in the stored reply has postFaceDetect or postFaceAnalysis set
     * to "on". This is not limited to this channel. For example, channel 1 on and channel 0 off
     * still gives true.
     */
    @Override
    public boolean isSmdEnabled() {
        if (this.abilityStatus == null) {
            return false;
        } else {
            SparseArray<HashMap<String, String>> sparse = this.abilityStatus.getChannelArray();
            if (sparse != null && sparse.size() > 0) {
                for(int i = 0; i < sparse.size(); ++i) {
                    HashMap<String, String> keyMap = sparse.valueAt(i);
                    if ("on".equalsIgnoreCase(keyMap.get(DHDevice.AbilitysSwitch.postFaceDetect.name())) || "on".equalsIgnoreCase(keyMap.get(DHDevice.AbilitysSwitch.postFaceAnalysis.name()))) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public void deleteRule(String rule) {
        int level = -1;
        // Maps the localized low, middle and high labels to levels 1, 2 and 3. Any other text
        // keeps -1.
        if (this.viewRef.get().getContextInfo().getString(R.string.sensitivity_low).equalsIgnoreCase(rule)) {
            level = 1;
        } else if (this.viewRef.get().getContextInfo().getString(R.string.sensitivity_middle).equalsIgnoreCase(rule)) {
            level = 2;
        } else if (!"Middle".equalsIgnoreCase(rule) && this.viewRef.get().getContextInfo().getString(R.string.sensitivity_high).equalsIgnoreCase(rule)) {
            level = 3;
        }

        // An empty rule, or the load-failed label, forces -1 even if it matched a label above.
        if (TextUtils.isEmpty(rule) || rule.equalsIgnoreCase(this.viewRef.get().getContextInfo().getString(R.string.common_load_failed))) {
            level = -1;
        }

        // The view's context must be an Activity, or the cast throws. Request code 221 is passed
        // through unchanged.
        DeviceNavigator.startAIDetectionSensitivity((Activity)this.viewRef.get().getContextInfo(), this.channel.getDeviceId(), this.channel.getChannelId(), level, 221);
    }

    @Override
    public void refreshDetectState() {
        // Opens the PIR area page for this channel; the context must be an Activity.
        DeviceNavigator.startPIRArea((Activity)this.viewRef.get().getContextInfo(), this.channel.getDeviceId(), this.channel.getChannelId());
    }

    @Override
    public void stopDetect() {
        this.aiDetectionListener = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (msg.what == 1) {
                    AiDetectionInfo aiDetectionInfo = (AiDetectionInfo)msg.obj;
                    AbilitySwitchPresenter.this.viewRef.get().showAiDetection(aiDetectionInfo);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().finishDetect();
                }

            }
        };
        AiDetectionReqParams aiDetectionReqParams = new AiDetectionReqParams();
        List<String> args = new ArrayList();
        // The mode and dejitter args are sent for every device except the B241ajc type, which gets
        // an empty list. The human sensitivity is always requested.
        if (!DeviceHelper.isB241ajcDevice(this.channel.getDhDevice())) {
            args.add("mode");
            args.add("dejitter");
        }

        aiDetectionReqParams.setArgs(args);
        List<String> sensitivities = new ArrayList();
        sensitivities.add("human");
        aiDetectionReqParams.setSensitivity(sensitivities);
        this.model.getAiDetection(this.channel.getDeviceId(), String.valueOf(this.channel.getChannelId()), aiDetectionReqParams, this.aiDetectionListener);
    }

    @Override
    public void setSensitivity(final int position) {
        // The progress dialog shown below is closed on both outcomes. Only success tells the view
        // to show the chosen region position.
        this.sensitivityListener = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                AbilitySwitchPresenter.this.viewRef.get().cancelProgressDialog();
                if (1 == msg.what) {
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.setting_success);
                    AbilitySwitchPresenter.this.viewRef.get().showDetectRegion(position);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.setting_failed);
                }

            }
        };
        this.viewRef.get().showProgressDialog();
        AiDetectionInfo aiDetectionInfo = new AiDetectionInfo();
        // The chosen position is sent as the dejitter value in decimal text.
        aiDetectionInfo.setDejitter(position + "");
        this.model.setAiDetection(this.channel.getDeviceId(), String.valueOf(this.channel.getChannelId()), aiDetectionInfo, this.sensitivityListener);
    }

    @Override
    public void queryDetectState() {
        // Opens the light settings page; the context must be an Activity.
        DeviceNavigator.startLightSetting((Activity)this.viewRef.get().getContextInfo(), this.channel.getDeviceId(), this.channel.getChannelId());
    }

    @Override
    public void exitDetect() {
        // The last argument is the inverse of hasSeniorConfigure for the channel.
        DefencePeriodListActivity.start((Activity)this.viewRef.get().getContextInfo(), this.channel.getDeviceId(), this.channel.getChannelId(), !DeviceHelper.hasSeniorConfigure(this.channel));
    }

    @Override
    public void setSmdEnabled(final boolean enable) {
        this.packageDetectionSetListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                // Success applies the requested state to packageDetection. A failure with arg1
                // 3072 is ignored silently; any other failure shows load-failed on that entry.
                if (msg.what == 1) {
                    AbilitySwitchPresenter.this.applyAbilitySwitch(DHDevice.AbilitysSwitch.packageDetection.name(), enable, false);
                } else if (msg.arg1 != 3072) {
                    AbilitySwitchPresenter.this.viewRef.get().showTargetList(Collections.singletonList(DHDevice.AbilitysSwitch.packageDetection.name()), R.string.common_load_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("PackageDetection", false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("PackageDetection", true);
            }
        };
        // The value is sent as "on" or "off".
        ServiceProviders.getDhDeviceNetProvider().setPackageDetection(this.channel.getDeviceId(), this.channel.getChannelId(), "", enable ? "on" : "off", this.packageDetectionSetListener);
    }

    @Override
    public void setDetectRegion(int position) {
        this.smdDetectionListener = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                AbilitySwitchPresenter.this.viewRef.get().cancelProgressDialog();
                if (msg.what == 1) {
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.setting_success);
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.setting_failed);
                }

            }
        };
        SmdDetectionInfo smdDetectionInfo = new SmdDetectionInfo();
        // The position is sent as the human value in decimal text, with a progress dialog that the
        // handler closes.
        smdDetectionInfo.setHuman(position + "");
        this.viewRef.get().showProgressDialog();
        this.model.setSmdDetection(this.channel.getDeviceId(), String.valueOf(this.channel.getChannelId()), smdDetectionInfo, this.smdDetectionListener);
    }

    @Override
    public void saveDetectConfig() {
        // Passes the current alarmLevel, which is -1 if nothing was loaded or chosen. It also
        // passes whether the device has MobileDetect and request code 202.
        DeviceNavigator.startDetectionSensitivity((Activity)this.viewRef.get().getContextInfo(), this.channel.getDeviceId(), this.channel.getChannelId(), this.alarmLevel, this.channel.hasAbilityInDevice("MobileDetect"), 202);
    }

    @Override
    public void setAlarmDelay(int selectPos) {
        // Only stores the value; nothing is sent until saveDetectConfig opens the sensitivity
        // page.
        this.alarmLevel = selectPos;
    }

    @Override
    public boolean isFaceDetectEnabled() {
        // Returns false when no channel is resolved. Otherwise true if the device has either
        // HeaderDetect or HumanDetect.
        return this.channel != null && (this.channel.hasAbilityInDevice("HeaderDetect") || this.channel.hasAbilityInDevice("HumanDetect"));
    }

    @Override
    public void setFaceDetect(boolean enable) {
        List<String> keys = new ArrayList();
        String key = DHDevice.AbilitysSwitch.motionDetect.name();
        if (this.channel.hasAbilityInDevice("MobileDetect")) {
            key = DHDevice.AbilitysSwitch.mobileDetect.name();
        }

        keys.add(key);
        // Turning off also turns off the human or header key, when the device supports one, so it
        // cannot stay on without motion. Turning on writes only the motion key. For example, a
        // MobileDetect and HumanDetect device disabled sends [mobileDetect, humanDetect].
        if (!enable && this.isFaceDetectEnabled()) {
            keys.add(this.getHumanDetectKey(this.channel));
        }

        this.setMotionAbilityEnabled(this.channel.getDeviceId(), this.channel.getChannelId(), keys, enable);
    }

    /**
     * The result arrives in the message bundle. The record state changes only when
     * SET_ALARM_ENABLE_RESULT is true, and a successful enable then rebuilds the follow-up
     * switches. A failure restores the record state to !enable and shows the error tip.
     */
    private void setMotionAbilityEnabled(String deviceId, String channelId, List<String> keys, final boolean enable) {
        this.alarmEnableListener = new MessageCallback<T>(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    if (bundle.getBoolean("SET_ALARM_ENABLE_RESULT")) {
                        AbilitySwitchPresenter.this.viewRef.get().showRecordState(enable);
                        if (enable) {
                            AbilitySwitchPresenter.this.refreshAbilitySwitches();
                        }
                    }

                    // Shows the save-success feedback only when the reply bundle sets
                    // IS_SHOW_DEFAULT_SETTING_DIALOG.
                    if (bundle.getBoolean("IS_SHOW_DEFAULT_SETTING_DIALOG")) {
                        AbilitySwitchPresenter.this.viewRef.get().showSaveSuccess();
                    }
                } else {
                    AbilitySwitchPresenter.this.viewRef.get().showRecordState(!enable);
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException)msg.obj));
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(DHDevice.AbilitysSwitch.motionDetect.name(), false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(DHDevice.AbilitysSwitch.motionDetect.name(), true);
            }
        };
        this.model.setAbilityStatus(deviceId, channelId, keys, enable, this.alarmEnableListener);
    }

    private void refreshAbilitySwitches() {
        // Nothing happens unless the view reports detect data. Otherwise a key list is built and
        // sent in one applySmartSwitches call.
        if (this.viewRef.get().hasDetectData()) {
            List<String> keys = new ArrayList();
            if (this.isFaceDetectEnabled()) {
                this.viewRef.get().showPirState(true);
                String key = this.getHumanDetectKey(this.channel);
                keys.add(key);
            } else {
                this.viewRef.get().showPirState(false);
            }

            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SmartTrack")) {
                this.viewRef.get().showEnableState(true);
                keys.add(DHDevice.AbilitysSwitch.smartTrack.name());
                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "ZoomFocus")) {
                    keys.add(DHDevice.AbilitysSwitch.autoZoomFocus.name());
                }
            } else {
                this.viewRef.get().showEnableState(false);
            }

            // The AI and smdHuman entries are handled here only when isAiSupported is false and
            // the channel lacks AIConfig. smdHuman is added only if neither SMDALL nor SMDAI
            // exists.
            if (!this.isAiSupported() && !DeviceAbilityUtils.hasChannelAbility(this.channel, "AIConfig")) {
                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "AiHuman")) {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(), true);
                    keys.add(DHDevice.AbilitysSwitch.aiHuman.name());
                } else {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiHuman.name(), false);
                }

                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "AiCar")) {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(), true);
                    keys.add(DHDevice.AbilitysSwitch.aiCar.name());
                } else {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.aiCar.name(), false);
                }

                if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDH") && !DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDALL") && !DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDAI")) {
                    this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdHuman.name(), true);
                    keys.add(DHDevice.AbilitysSwitch.smdHuman.name());
                }
            }

            // Only one SMD family is offered, in order: SMDALL, SMDAI, VideoMotionSMD, SMDHS. With
            // none of them, the smdAll entry is hidden. smdHuman can therefore appear twice in the
            // key list, from the block above and from the SMDHS branch.
            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDALL")) {
                this.viewRef.get().showChannelState(this.channel, true);
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdAll.name(), true);
                keys.add(DHDevice.AbilitysSwitch.smdAll.name());
            } else if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDAI")) {
                this.viewRef.get().showChannelState(this.channel, true);
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdAI.name(), true);
                keys.add(DHDevice.AbilitysSwitch.smdAI.name());
            } else if (DeviceAbilityUtils.hasChannelAbility(this.channel, "VideoMotionSMD")) {
                this.viewRef.get().showRuleEnabled("VideoMotionSMD", true);
                keys.add("VideoMotionSMD");
            } else if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDHS")) {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdHuman.name(), true);
                keys.add(DHDevice.AbilitysSwitch.smdHuman.name());
            } else {
                this.viewRef.get().showRuleEnabled(DHDevice.AbilitysSwitch.smdAll.name(), false);
            }

            // An empty list sends no request.
            if (keys.size() > 0) {
                this.applySmartSwitches(keys, false);
            }
        }

    }

    @Override
    public void setRuleEnabled(String key, boolean enable) {
        DHDevice.AbilitysSwitch smdKey;
        // aiHuman is written as smdHuman on SMDH channels, and aiCar as smdVehicle on SMDV
        // channels; other keys pass unchanged. For example, aiCar on a channel without SMDV stays
        // aiCar.
        if (DHDevice.AbilitysSwitch.aiHuman.name().equalsIgnoreCase(key)) {
            if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDH")) {
                smdKey = DHDevice.AbilitysSwitch.smdHuman;
                key = smdKey.name();
            }
        } else if (DHDevice.AbilitysSwitch.aiCar.name().equalsIgnoreCase(key) && DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDV")) {
            smdKey = DHDevice.AbilitysSwitch.smdVehicle;
            key = smdKey.name();
        }

        this.setAlarmSwitch(this.channel.getDeviceId(), this.channel.getChannelId(), key, enable);
    }

    @Override
    public void setRuleTarget(final String key, final boolean enable) {
        // Writes the track option through the model. A Boolean true applies the state as a user
        // edit. On failure only a toast is shown, and the view is not reverted.
        this.ruleTargetListener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    Boolean success = (Boolean)msg.obj;
                    if (success) {
                        AbilitySwitchPresenter.this.applyAbilitySwitch(key, enable, true);
                    }
                } else {
                    BusinessException exception = (BusinessException)msg.obj;
                    AbilitySwitchPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip(exception));
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, true);
            }
        };
        this.model.setDeviceTrack(this.deviceId, this.channel.getChannelId(), key, enable, this.ruleTargetListener);
    }

    /**
     * Queries smdHuman, smdVehicle and smdAll across every channel of the device. If none is on
     * anywhere, the rule is enabled through setRuleEnabled and the method returns. If any is on,
     * the post-face tip for the rule is shown. In that case, and on failure, the rule is then
     * applied as off.
     */
    @Override
    public void selectRule(final String rule) {
        MessageCallback listener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    AbilityStatusInfo info = (AbilityStatusInfo)msg.obj;
                    boolean isChecked = false;
                    SparseArray<HashMap<String, String>> sparse;
                    if (info != null) {
                        sparse = info.getChannelArray();
                        if (sparse != null && sparse.size() > 0) {
                            for(int i = 0; i < sparse.size(); ++i) {
                                boolean bEnable = false;
                                boolean vEnable = false;
                                HashMap<String, String> keyMap = sparse.valueAt(i);
                                for (String key : keyMap.keySet()) {
                                    if (DHDevice.AbilitysSwitch.smdHuman.name().equalsIgnoreCase(key)) {
                                        bEnable = "on".equalsIgnoreCase(keyMap.get(key));
                                    } else if (DHDevice.AbilitysSwitch.smdVehicle.name().equalsIgnoreCase(key) || DHDevice.AbilitysSwitch.smdAll.name().equalsIgnoreCase(key)) {
                                        vEnable = "on".equalsIgnoreCase(keyMap.get(key));
                                    }

                                    // A channel counts once any of its keys reads on; smdAll is
                                    // treated like smdVehicle. The break leaves only the key loop,
                                    // so later channels are still scanned.
                                    if (bEnable || vEnable) {
                                        isChecked = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (!isChecked) {
                        AbilitySwitchPresenter.this.setRuleEnabled(rule, true);
                        return;
                    }

                    if (DHDevice.AbilitysSwitch.postFaceDetect.name().equalsIgnoreCase(rule)) {
                        AbilitySwitchPresenter.this.viewRef.get().hideDetectProgress();
                    } else if (DHDevice.AbilitysSwitch.postFaceAnalysis.name().equalsIgnoreCase(rule)) {
                        AbilitySwitchPresenter.this.viewRef.get().showNoDataTip();
                    }
                }

                AbilitySwitchPresenter.this.applyAbilitySwitch(rule, false, false);
            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(rule, false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(rule, true);
            }
        };
        List<String> types = new ArrayList();
        types.add(DHDevice.AbilitysSwitch.smdHuman.name());
        types.add(DHDevice.AbilitysSwitch.smdVehicle.name());
        types.add(DHDevice.AbilitysSwitch.smdAll.name());
        List<String> channelIds = new ArrayList();
        for (DHChannel dhChannel : this.channel.getDhDevice().getChannels()) {
            channelIds.add(dhChannel.getChannelId());
        }

        ServiceProviders.getDhDeviceNetProvider().getChannelsAbilityStatus(this.channel.getDeviceId(), channelIds, types, listener);
    }

    @Override
    public void resetDetectConfig() {
        // The key used for the view markers and for failure is smdAll, unless the channel lacks
        // SMDALL but has VideoMotionSMD.
        String smdKey = DHDevice.AbilitysSwitch.smdAll.name();
        if (DeviceAbilityUtils.hasChannelAbility(this.channel, "SMDALL")) {
            smdKey = DHDevice.AbilitysSwitch.smdAll.name();
        } else if (DeviceAbilityUtils.hasChannelAbility(this.channel, "VideoMotionSMD")) {
            smdKey = "VideoMotionSMD";
        }

        final String key = smdKey;
        MessageCallback listener = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                // Stores the multi-channel post-face reply. If any post-face switch is on, the
                // postFaceDetect rule state is cleared. Otherwise motion SMD is turned on through
                // setMotionEnabled.
                if (msg.what == 1) {
                    AbilityStatusInfo info = (AbilityStatusInfo)msg.obj;
                    if (info != null) {
                        AbilitySwitchPresenter.this.abilityStatus = info;
                        if (AbilitySwitchPresenter.this.isSmdEnabled()) {
                            AbilitySwitchPresenter.this.viewRef.get().showRuleState(DHDevice.AbilitysSwitch.postFaceDetect.name(), false);
                        } else {
                            AbilitySwitchPresenter.this.setMotionEnabled(true);
                        }
                    }
                } else {
                    // A failed query shows the chosen SMD key as off, treated as a user edit.
                    AbilitySwitchPresenter.this.applyAbilitySwitch(key, false, true);
                }

            }

            @Override
            protected void onRequestFinish() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, false);
            }

            @Override
            public void onRequestStart() {
                AbilitySwitchPresenter.this.viewRef.get().showRuleTarget(key, true);
            }
        };
        List<String> channelIds = new ArrayList();
        for (DHChannel dhChannel : this.channel.getDhDevice().getChannels()) {
            channelIds.add(dhChannel.getChannelId());
        }

        List<String> types = new ArrayList();
        types.add(DHDevice.AbilitysSwitch.postFaceDetect.name());
        types.add(DHDevice.AbilitysSwitch.postFaceAnalysis.name());
        ServiceProviders.getDhDeviceNetProvider().getChannelsAbilityStatus(this.channel.getDeviceId(), channelIds, types, listener);
    }

    @Override
    public void setTargetList(final List<String> keys, final boolean enable) {
        // The VideoMotionSMD loading marker is set only when the list holds both smdHuman and
        // smdVehicle. A Boolean true result applies VideoMotionSMD with the requested state,
        // whatever keys were sent.
        this.videoMotionSmdSwitchListener = new MessageCallback(this.viewRef) {
            @Override
            protected void onRequestFinish() {
                if (keys.contains(DHDevice.AbilitysSwitch.smdHuman.name()) && keys.contains(DHDevice.AbilitysSwitch.smdVehicle.name())) {
                    AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("VideoMotionSMD", false);
                }

            }

            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    Boolean success = (Boolean)msg.obj;
                    if (success) {
                        AbilitySwitchPresenter.this.applyAbilitySwitch("VideoMotionSMD", enable, true);
                    }
                } else {
                    int errorCode = msg.arg1;
                    // Code 3014 shows detect progress instead of an error; code 3065 has its own
                    // toast; any other failure shows the generic one.
                    if (errorCode == 3014) {
                        AbilitySwitchPresenter.this.viewRef.get().showDetectProgress();
                    } else if (errorCode == 3065) {
                        AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.switch_error_code_3065);
                    } else {
                        AbilitySwitchPresenter.this.viewRef.get().showToastInfo(R.string.switch_failed);
                    }
                }

            }

            @Override
            public void onRequestStart() {
                if (keys.contains(DHDevice.AbilitysSwitch.smdHuman.name()) && keys.contains(DHDevice.AbilitysSwitch.smdVehicle.name())) {
                    AbilitySwitchPresenter.this.viewRef.get().showRuleTarget("VideoMotionSMD", true);
                }

            }
        };
        ServiceProviders.getDhDeviceNetProvider().setAbilitySwitches(this.deviceId, this.channel.getChannelId(), keys, enable, this.videoMotionSmdSwitchListener);
    }

    @Override
    public void unInit() {
        // The model is released and cleared first, then the stored handlers listed below are
        // cancelled.
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }

        this.releaseMessageHandler(this.motionSwitchListener, this.motionDetectListener, this.smdSwitchListener, this.motionRegionListener, this.comAlarmListener, this.alarmPirListener, this.alarmEnableListener, this.autoZoomListener, this.videoMotionSmdListener, this.videoMotionSmdSwitchListener, this.switchListener, this.ruleTargetListener, this.sensitivityListener, this.aiDetectionListener, this.dejitterListener, this.packageDetectionListener, this.packageDetectionSetListener);
    }

    @Override
    public DHChannel getChannel() {
        // Null until onNewIntent or loadDeviceChannel resolves a channel.
        return this.channel;
    }

}
