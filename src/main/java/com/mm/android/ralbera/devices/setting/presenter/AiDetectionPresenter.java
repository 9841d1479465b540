/*
 * Drives an AI detection settings screen for one channel and reports each result to an
 * AiDetectionView. Detection parameters (mode, dejitter, sensitivity) are read and saved through a
 * DeviceDataApi repository, and per-ability on/off switches go through ServiceProviders network
 * providers. Most requests pass a HandlerProvider's handler, and the reply arrives as a Message
 * where what == 1 means success and obj carries the payload. fetchDeviceSetting instead runs a
 * blocking provider call on an RxJava executor thread and delivers the result on the main thread.
 * clearSubscriptions releases every held callback, so it has to be the last call.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.ralbera.devices.setting.view.contract.AiDetectionView;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.base.handler.ManagedHandler;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AiDetectionPresenter extends BaseSubscriptionHandler implements CommonTitle.OnTitleClickListener {

    /**
     * Handlers created by setAbility and setDeviceAbility, keyed by ability name, so
     * clearSubscriptions can release them. A second request for the same name replaces the map
     * entry.
     */
    private final Map<String, HandlerProvider> pendingCallbacks = new HashMap<>();

    /**
     * Reply handler for loadAiDetection. The progress dialog is hidden in both cases. On success
     * obj is the AiDetectionInfo to display; on failure the view is only told it is ready, and no
     * error message is shown.
     */
    private HandlerProvider aiDetectionCallback = new HandlerProvider() {
        @Override
        public void handleMessageSafely(Message msg) {
            view.hideProDialog();
            if (msg.what == 1) {
                AiDetectionInfo info = (AiDetectionInfo) msg.obj;
                view.showDetectionInfo(info);
            } else {
                view.onDetectionReady();
            }
        }
    };

    /**
     * Reply handler for setMode. No progress dialog is shown or hidden for mode changes, unlike
     * dejitterCallback.
     */
    private HandlerProvider modeCallback = new HandlerProvider() {
        @Override
        public void handleMessageSafely(Message msg) {
            if (msg.what == 1) {
                view.onDetectionStart();
            } else {
                view.showToastInfo(R.string.device_settings_wifi_config_save_failed);
            }
        }
    };

    /**
     * Reply handler for setDejitter. It hides the saving dialog that setDejitter opened. On
     * success it shows a toast and then asks the view to reset detection.
     */
    private HandlerProvider dejitterCallback = new HandlerProvider() {
        @Override
        public void handleMessageSafely(Message msg) {
            view.hideProDialog();
            if (msg.what == 1) {
                view.showToastInfo(activity.getString(R.string.device_manager_save_success));
                view.onResetDetection();
            } else {
                view.showToastInfo(R.string.device_settings_wifi_config_save_failed);
            }
        }
    };
    /**
     * Recreated on every loadAbilities call. The previous instance is released before the new one
     * replaces it.
     */
    private HandlerProvider abilityCallback;

    private final Activity activity;
    private final DeviceDataApi repository;
    private final AiDetectionView view;
    private final DHChannel channel;
    private final String channelId;

    public AiDetectionPresenter(Activity activity, AiDetectionView view, DHChannel channel) {
        this.activity = activity;
        this.repository = new DeviceApiImpl();
        this.view = view;
        this.channel = channel;
        // The channel id is cached once here for the repository and switch calls. loadAbilities
        // and setAbility still read channel.getChannelId() directly.
        this.channelId = this.channel.getChannelId();
    }

    /**
     * After this the three fields are null, so loadAiDetection, setDejitter and setMode must not
     * be called again. abilityCallback and the pending ability callbacks are released as well.
     */
    @Override
    public void clearSubscriptions() {
        if (abilityCallback != null) {
            abilityCallback.release();
            abilityCallback = null;
        }
        // Each pending ability handler is released before the map is emptied, so later setAbility
        // or setDeviceAbility calls start from an empty map.
        for (HandlerProvider pending : pendingCallbacks.values()) {
            pending.release();
        }
        pendingCallbacks.clear();
        if (aiDetectionCallback != null) {
            aiDetectionCallback.release();
            aiDetectionCallback = null;
        }
        if (modeCallback != null) {
            modeCallback.release();
            modeCallback = null;
        }
        if (dejitterCallback != null) {
            dejitterCallback.release();
            dejitterCallback = null;
        }
    }

    /**
     * Only abilities the channel supports are requested. "mode" is added when the channel has DSD
     * and "dejitter" when it has AID, so a channel with neither sends an empty args list. The
     * sensitivity list always holds the single value "*". This must run before clearSubscriptions,
     * because aiDetectionCallback becomes null there.
     */
    public void loadAiDetection() {
        AiDetectionReqParams param = new AiDetectionReqParams();
        List<String> args = new ArrayList<>();
        if (DeviceAbilityUtils.hasChannelAbility(channel, "DSD")) {
            args.add("mode");
        }
        if (DeviceAbilityUtils.hasChannelAbility(channel, "AID")) {
            args.add("dejitter");
        }
        param.setArgs(args);
        List<String> sensitivity = new ArrayList<>();
        sensitivity.add("*");
        param.setSensitivity(sensitivity);

        repository.queryAiDetection(channel.getDeviceId(), String.valueOf(channelId),
                param, aiDetectionCallback.getHandler());
    }

    /**
     * The targets are marked as loading with setRuleList(targets, true), and the reply clears that
     * flag before anything else. withChild true asks for the status of every channel on the parent
     * device; false asks for this channel only.
     */
    public void loadAbilities(final List<String> targets, boolean withChild) {
        view.setRuleList(targets, true);
        if (abilityCallback != null) {
            abilityCallback.release();
            abilityCallback = null;
        }
        abilityCallback = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message msg) {
                view.setRuleList(targets, false);
                if (msg.what == 1) {
                    AbilityStatusInfo info = (AbilityStatusInfo) msg.obj;
                    if (info != null) {
                        SparseArray<HashMap<String, String>> channelAbilitys = info.getChannelArray();
                        if (channelAbilitys != null && channelAbilitys.size() > 0) {
                            for (int i = 0; i < channelAbilitys.size(); i++) {
                                int abilityId = channelAbilitys.keyAt(i);
                                // Only the entry whose key equals this channel's id parsed as an
                                // int is applied. For example, channel "3" matches key 3. The loop
                                // breaks after that one match. An empty channel id skips every
                                // channel entry, so only device-level switches apply.
                                if (TextUtils.isEmpty(channel.getChannelId())
                                        || abilityId != Integer.parseInt(channel.getChannelId())) {
                                    continue;
                                }
                                HashMap<String, String> abilitys = channelAbilitys.valueAt(i);
                                for (String ability : abilitys.keySet()) {
                                    // A value counts as on only when it equals "on" ignoring case.
                                    // Any other value, including null, sets the switch off.
                                    view.setObjectDetection(ability, "on".equalsIgnoreCase(abilitys.get(ability)));
                                }
                                break;
                            }
                        }
                        // Device-level switches are applied after the channel ones. If a name
                        // appears in both, the device value is the one the view ends with.
                        Map<String, String> deviceAbilitys = info.getDeviceMap();
                        if (deviceAbilitys != null && !deviceAbilitys.isEmpty()) {
                            for (String ability : deviceAbilitys.keySet()) {
                                view.setObjectDetection(ability, "on".equalsIgnoreCase(deviceAbilitys.get(ability)));
                            }
                        }
                    }
                } else {
                    // On failure the view is given the targets together with the load-failed
                    // message.
                    view.setTargetList(targets, R.string.device_manager_load_failed);
                }
            }
        };
        if (withChild) {
            // The list holds the ids of all channels on the parent device, including this channel.
            List<DHChannel> dhChannels = channel.getDhDevice().getChannels();
            List<String> channels = new ArrayList<>();
            for (DHChannel dhChannel : dhChannels) {
                channels.add(dhChannel.getChannelId());
            }
            ServiceProviders.getDhDeviceNetProvider().getChannelsAbilityStatus(channel.getDeviceId(), channels,
                    targets, abilityCallback.getHandler());
        } else {
            ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(),
                    channel.getChannelId(), targets, abilityCallback.getHandler());
        }
    }

    /**
     * Reads one named switch with a 15000 ms timeout on the RxSubscriptionManager executor and
     * handles the result on the main thread. If the call throws a BusinessException whose code
     * ErrorCodeUtils counts as a known category, neither onNext nor onError is emitted, so the
     * view receives no callback at all.
     */
    public void fetchDeviceSetting(final String settingName) {
        Observable.create(new Observable.OnSubscribe<BaseResponse<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                BaseResponse<Boolean> result = new BaseResponse<>();
                try {
                    // request timeout in milliseconds
                    Boolean data = ServiceProviders.getSaasProvider().getDeviceSwitchStatus(
                            channel.getDeviceId(), String.valueOf(channelId),
                            settingName, 15000);
                    result.setData(data);
                    result.setResult(1);
                    subscriber.onNext(result);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (!ErrorCodeUtils.isKnownCategory(e.errorCode)) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof BusinessException) {
                            view.showDetectionFailure(settingName, (BusinessException) e);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> baseResponse) {
                        // A response without data is turned into a null-pointer BusinessException,
                        // so the view still receives a failure for that setting.
                        if (baseResponse.getData() != null) {
                            view.setRuleEnabled(settingName, baseResponse.getData());
                        } else {
                            view.showDetectionFailure(settingName, BusinessException.withNullPoint());
                        }
                    }
                });
    }

    /**
     * Marks the ability busy with setFaceDetection(name, true) until the reply arrives. On success
     * the switch is set to the requested value only when obj is true. On failure the switch is
     * reverted to !enabled. Error code 3072 leads to showDetectionResult for objectPlacement or
     * objectRemoval and showDetectionTip for other abilities; any other code shows a generic
     * failure toast.
     */
    public void setAbility(final String abilityName, final boolean enabled) {
        view.setFaceDetection(abilityName, true);
        ManagedHandler callback = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message msg) {
                view.setFaceDetection(abilityName, false);
                if (msg.what == 1) {
                    boolean isEnabled = (boolean) msg.obj;
                    if (isEnabled) {
                        view.setObjectDetection(abilityName, enabled);
                    }
                } else {
                    int code = msg.arg1;
                    view.setObjectDetection(abilityName, !enabled);
                    if (code == 3072) {
                        if (DHDevice.AbilitysSwitch.objectPlacement.name().equalsIgnoreCase(abilityName)
                                || (DHDevice.AbilitysSwitch.objectRemoval.name().equalsIgnoreCase(abilityName))) {
                            view.showDetectionResult(abilityName);
                        } else {
                            view.showDetectionTip(abilityName);
                        }
                    } else {
                        view.showToastInfo(R.string.mobile_common_bec_operate_fail);
                    }
                }
            }
        };
        ((Map) pendingCallbacks).put(abilityName, callback);
        // A channel with an empty id is treated as the device itself, so the device-level setter
        // is used instead of the channel setter.
        if (TextUtils.isEmpty(channel.getChannelId())) {
            ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(channel.getDeviceId(), abilityName, enabled, callback.getHandler());
        } else {
            ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), abilityName, enabled, callback.getHandler());
        }
    }

    /**
     * Unlike setAbility, no busy flag is shown and nothing is reverted on failure. Success updates
     * the rule only when obj is true. On failure obj is read as the BusinessException passed to
     * showDetectionFailure.
     */
    public void setDeviceAbility(final String abilityName, final boolean enabled) {
        ManagedHandler callback = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message msg) {
                if (msg.what == 1) {
                    boolean isEnabled = (boolean) msg.obj;
                    if (isEnabled) {
                        view.setRuleEnabled(abilityName, enabled);
                    }
                } else {
                    BusinessException ex = (BusinessException) msg.obj;
                    view.showDetectionFailure(abilityName, ex);
                }
            }
        };
        ((Map) pendingCallbacks).put(abilityName, callback);
        // The provider sends the flag as "on" or "off".
        ServiceProviders.getDeviceProvider().setDeviceSwitch(channel.getDeviceId(),
                String.valueOf(channelId), abilityName, enabled, callback.getHandler());
    }

    /**
     * The dejitter value is sent as a decimal string, for example 5 becomes "5". The saving dialog
     * opened here is hidden by dejitterCallback.
     */
    public void setDejitter(int dejitter) {
        view.showSavingDialog();
        AiDetectionInfo info = new AiDetectionInfo();
        info.setDejitter(dejitter + "");
        repository.saveAiDetection(channel.getDeviceId(), String.valueOf(channelId), info, dejitterCallback.getHandler());
    }

    public void setMode(boolean enabled) {
        AiDetectionInfo info = new AiDetectionInfo();
        // The mode flag is encoded as "1" for enabled and "0" for disabled. All other
        // AiDetectionInfo fields are left unset.
        info.setMode(enabled ? "1" : "0");
        repository.saveAiDetection(channel.getDeviceId(), String.valueOf(channelId), info, modeCallback.getHandler());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The cool-down switch applies changes and the sensitivity switch stops detection. Any
        // other view id is handled only by the superclass.
        switch (id) {
            case R.id.ai_detection_cool_down_switch:
                view.onApplyChanges();
                break;
            case R.id.ai_detection_sensitivity_setting_switch:
                view.onDetectionStop();
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // 0: left title button
        switch (id) {
            // The left title button closes the activity. All other title ids are ignored.
            case CommonTitle.ID_LEFT:
                activity.finish();
                break;
        }
    }
}
