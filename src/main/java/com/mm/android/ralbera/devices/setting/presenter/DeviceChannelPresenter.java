/*
 * Drives a single-channel setting dialog whose behaviour is picked by the channelOperateType
 * bundle value, which is either channel push notification or video flip. The constructor reads the
 * bundle and at once queries the current state through the device net provider, and a click on the
 * channel icon saves the toggled value. Each request has its own HandlerProvider field, and any
 * earlier provider in that field is released before a new one replaces it. When
 * isConsiderSmartZone is set, a flip save first reads the motion region values and may be followed
 * by a motion config write and the AI config screen.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.devicemanager.DeviceInterfaceManager;
import com.mm.android.ralbera.devicemanager.model.MotionConfigState;
import com.mm.android.ralbera.devices.setting.view.contract.DialogSettingView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

import java.util.Arrays;

import app.api.config.ServiceProviders;

public class DeviceChannelPresenter extends BaseSubscriptionHandler {

    private DialogSettingView view;
    private Context context;
    private String operateType;
    private Device device;
    private String devSN;
    private int channelNum;
    private boolean considerSmartZone;
    private HandlerProvider notifyQueryCallback;
    private HandlerProvider notifySaveCallback;
    private HandlerProvider flipQueryCallback;
    private HandlerProvider flipSaveCallback;
    private HandlerProvider abilitySaveCallback;

    /**
     * readArguments must run before loadSettings, because loadSettings switches on operateType and
     * queries with the devSN and channelNum taken from the bundle.
     */
    public DeviceChannelPresenter(Context context, DialogSettingView view, Bundle bundle) {
        this.context = context;
        this.view = view;
        this.readArguments(bundle);
        this.loadSettings();
    }

    /**
     * Reads the channel's motion config. On code 20000 the abilities count as enabled only if
     * every comma-separated region value equals the literal below, and the state then goes to
     * confirmAbility. Example: "4194303,4194303" gives true, "4194303,0" stops at the second entry
     * with false, and an empty string splits into one empty entry and gives false. Any other
     * non-null code shows its mapped error text, and a null state only hides the progress dialog.
     */
    private void queryAbilities() {
        BaseSubscriber<MotionConfigState> subscriber = new BaseSubscriber<MotionConfigState>() {
            @Override
            public void onResult(MotionConfigState resultState) {
                DeviceChannelPresenter.this.view.hideProDialog();
                if (resultState != null && resultState.getResultCode() == 20000) {
                    String[] propFlag = resultState.getRegionValues().split(",");
                    int length = propFlag.length;
                    boolean abilityEnabled = true;
                    for (int i = 0; i < length; i++) {
                        if (!"4194303".equals(propFlag[i])) {
                            abilityEnabled = false;
                            break;
                        }
                    }
                    DeviceChannelPresenter.this.confirmAbility(abilityEnabled, resultState);
                } else if (resultState != null) {
                    DeviceChannelPresenter.this.view.setDialogStyle(ErrorCodes.getErrorStringResId(resultState.getResultCode()));
                }
            }
        };
        DeviceInterfaceManager manager = new DeviceInterfaceManager(this.device);
        manager.subscribeMotionInfo(this.device, this.channelNum, subscriber);
    }

    /**
     * Called with the toggled value from onClick. The dialog is dismissed first and the call is
     * then routed by operateType; an unknown type only hides the progress dialog.
     */
    private void saveOption(boolean checked) {
        this.noop();
        this.view.onDialogDismiss();
        switch (this.operateType) {
            case "channelNotification":
                this.saveNotification(checked);
                break;
            case "videoFlipType":
                // With isConsiderSmartZone the checked value is not used here, because
                // confirmAbility later derives the flip value from the dialog state.
                if (this.considerSmartZone) {
                    queryAbilities();
                } else {
                    saveFlip(checked);
                }
                break;
            default:
                this.view.hideProDialog();
        }
    }

    /**
     * With a null bundle every field keeps its default. viewFinish is called for an empty devSN or
     * an unknown device, and the remaining keys are still read afterwards.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.devSN = bundle.getString("devSN");
            if (TextUtils.isEmpty(this.devSN)) {
                this.view.viewFinish();
            }

            this.device = DeviceManager.getInstance().getDevice(this.devSN);
            if (this.device == null) {
                this.view.viewFinish();
            }

            this.channelNum = bundle.getInt("channelNum", 0);
            this.operateType = bundle.getString("channelOperateType");
            this.considerSmartZone = bundle.getBoolean("isConsiderSmartZone", false);
        }
    }

    /**
     * Enables the dialog, shows the title for the chosen type and starts that type's query. For
     * notifications the cached Channel, when there is one, sets the initial state before the
     * network reply arrives. Any other type leaves the dialog disabled.
     */
    private void loadSettings() {
        this.view.setDialogEnabled(true);
        this.noop();
        switch (this.operateType) {
            case "videoFlipType":
                this.view.showDialogItem(R.string.device_settings_video_flip, context.getString(R.string.device_settings_video_flip));
                queryVideoFlip();
                break;
            case "channelNotification":
                Channel channel = ChannelManager.getInstance().getChannel(this.devSN, this.channelNum);
                this.view.showDialogItem(R.string.device_settings_switch_notification, context.getString(R.string.device_settings_switch_notification));
                if (channel != null) {
                    this.view.setCancelable(channel.isPushRemindOpen());
                }
                queryNotification();
                break;
            default:
                this.view.setDialogEnabled(false);
        }

    }

    /**
     * setDialogEnabled(false) runs first in both branches. On message 1 the Boolean in msg.obj
     * becomes the shown state; on any other code the state is reset to false and the load-failure
     * style is shown.
     */
    private void queryNotification() {
        if (this.notifyQueryCallback != null) {
            this.notifyQueryCallback.release();
            this.notifyQueryCallback = null;
        }

        this.notifyQueryCallback = new HandlerProvider() {
            @Override
            public void onHandleMessage(Message msg) {
                DeviceChannelPresenter.this.view.setDialogEnabled(false);
                if (msg.what == 1) {
                    boolean isOpenPushDetail = (boolean) msg.obj;
                    DeviceChannelPresenter.this.view.setCancelable(isOpenPushDetail);
                } else {
                    DeviceChannelPresenter.this.view.setCancelable(false);
                    DeviceChannelPresenter.this.view.setDialogStyle(R.string.common_msg_get_cfg_failed);
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().queryChannelPushState(devSN, String.valueOf(channelNum), notifyQueryCallback.getHandler());
    }

    /**
     * Follows the same pattern as queryNotification, but a failure leaves the shown state as it
     * was and only sets the failure style.
     */
    private void queryVideoFlip() {
        if (this.flipQueryCallback != null) {
            this.flipQueryCallback.release();
            this.flipQueryCallback = null;
        }

        this.flipQueryCallback = new HandlerProvider() {
            @Override
            public void onHandleMessage(Message msg) {
                DeviceChannelPresenter.this.view.setDialogEnabled(false);
                if (msg.what == 1) {
                    boolean isOpenPushDetail = (boolean) msg.obj;
                    DeviceChannelPresenter.this.view.setCancelable(isOpenPushDetail);
                } else {
                    DeviceChannelPresenter.this.view.setDialogStyle(R.string.common_msg_get_cfg_failed);
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().queryVideoFlipState(devSN, String.valueOf(channelNum), flipQueryCallback.getHandler());
    }


    /**
     * Sends the new push state. On message 1 the view shows the value that was sent, which the
     * final parameter captures; otherwise the save-failure style is shown.
     */
    private void saveNotification(final boolean enabled) {
        if (this.notifySaveCallback != null) {
            this.notifySaveCallback.release();
            this.notifySaveCallback = null;
        }

        this.notifySaveCallback = new HandlerProvider() {
            @Override
            public void onHandleMessage(Message msg) {
                DeviceChannelPresenter.this.view.hideProDialog();
                if (msg.what == 1) {
                    DeviceChannelPresenter.this.view.setCancelable(enabled);
                } else {
                    DeviceChannelPresenter.this.view.setDialogStyle(R.string.device_settings_wifi_config_save_failed);
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setChannelPushState(devSN, String.valueOf(channelNum), enabled, notifySaveCallback.getHandler());

    }

    /**
     * Writes the motion config with all 22 region entries set to the value that queryAbilities
     * checks for. The entries are joined by commas, the substring drops the trailing comma, and
     * the result is stored through setName on the queried state. On code 20000 the AI config
     * screen opens if the device reports the AIConfig ability, and the context must be an Activity
     * for that cast.
     */
    private void saveAbilities(final Device device, MotionConfigState resultState) {
        view.onDialogDismiss();
        // all 22 entries get every bit set
        String[] regionValues = new String[22];
        Arrays.fill(regionValues, "4194303");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            sb.append(regionValues[i]).append(",");
        }
        resultState.setName(sb.substring(0, sb.length() - 1));
        BaseSubscriber<MotionConfigState> subscriber = new BaseSubscriber<MotionConfigState>() {
            @Override
            public void onResult(MotionConfigState resultState) {
                DeviceChannelPresenter.this.view.hideProDialog();
                if (resultState != null && resultState.getResultCode() == 20000) {
                    if (DeviceChannelPresenter.this.device.hasAbility("AIConfig")) {
                        CommonHelper.openAIConfig((Activity) DeviceChannelPresenter.this.context, DeviceChannelPresenter.this.devSN, true);
                    }
                } else if (resultState != null) {
                    DeviceChannelPresenter.this.view.setDialogStyle(ErrorCodes.getErrorStringResId(resultState.getResultCode()));
                }
            }
        };
        new DeviceInterfaceManager(device).setMotionInfo(device, channelNum, resultState, subscriber);
    }

    /**
     * There are three outcomes. Enabled abilities with AIConfig wait for a dialog button before
     * saving the flip; enabled abilities without AIConfig save the flip at once; abilities that
     * are not enabled wait for a button and then save the flip together with the region rewrite.
     * In each case the flip value is the negation of isDialogShowing, read at that moment after
     * the dismiss call.
     */
    private void confirmAbility(boolean abilityEnabled, final MotionConfigState resultState) {
        if (abilityEnabled) {
            if (device.hasAbility("AIConfig")) {
                view.setDialogListener(new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        view.onDialogDismiss();
                        saveFlip(!view.isDialogShowing());
                    }
                });
            } else {
                saveFlip(!view.isDialogShowing());
            }
        } else {
            view.setDialogListener(new LCAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                    view.onDialogDismiss();
                    saveFlipWithAbilities(!view.isDialogShowing(), resultState);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.device_settings_single_channel_icon == v.getId()) {
            this.saveOption(!this.view.isDialogShowing());
        }
    }

    /**
     * Overridden with the empty noop, so the base class's clearSubscriptions is not called from
     * here.
     */
    @Override
    public void clearSubscriptions() {
        this.noop();
    }

    /**
     * Unlike the query handlers, success here is message code 20000 rather than 1. On success the
     * view shows the value that was sent, and the AI config screen opens when the device has the
     * AIConfig ability.
     */
    public void saveFlip(final boolean checked) {
        if (this.flipSaveCallback != null) {
            this.flipSaveCallback.release();
            this.flipSaveCallback = null;
        }

        this.flipSaveCallback = new HandlerProvider() {
            @Override
            public void onHandleMessage(Message msg) {
                DeviceChannelPresenter.this.view.hideProDialog();
                if (msg.what == 20000) {
                    DeviceChannelPresenter.this.view.setCancelable(checked);
                    if (device.hasAbility("AIConfig")) {
                        CommonHelper.openAIConfig((Activity) context, DeviceChannelPresenter.this.devSN, true);
                    }
                } else {
                    DeviceChannelPresenter.this.view.setDialogStyle(R.string.device_settings_wifi_config_save_failed);
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setVideoFlipState(devSN, String.valueOf(channelNum), checked, flipSaveCallback.getHandler());
    }

    /**
     * Sends the same request as saveFlip but keeps its own provider field. After a 20000 reply it
     * runs saveAbilities, which dismisses the dialog and rewrites the motion regions, instead of
     * opening AI config directly.
     */
    public void saveFlipWithAbilities(final boolean checked, final MotionConfigState resultState) {
        if (this.abilitySaveCallback != null) {
            this.abilitySaveCallback.release();
            this.abilitySaveCallback = null;
        }

        this.abilitySaveCallback = new HandlerProvider() {
            @Override
            public void onHandleMessage(Message msg) {
                DeviceChannelPresenter.this.view.hideProDialog();
                if (msg.what == 20000) {
                    DeviceChannelPresenter.this.view.setCancelable(checked);
                    DeviceChannelPresenter.this.saveAbilities(DeviceChannelPresenter.this.device, resultState);
                } else {
                    DeviceChannelPresenter.this.view.setDialogStyle(R.string.device_settings_wifi_config_save_failed);
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setVideoFlipState(devSN, String.valueOf(channelNum), checked, abilitySaveCallback.getHandler());
    }

    private void noop() {
    }
}
