/*
 * Drives a light-settings screen for one device channel. onNewIntent loads the device and channel
 * from the cache by id. initLightSettings then reveals only the items whose channel ability checks
 * pass and starts their queries. The set and query methods send switch or mode requests through
 * the device provider, or through the model for the light mode. Each request gets a
 * MessageCallback that treats msg.what 1 as success and updates the view item named by a FLAG_
 * constant. unInit releases the model and every stored callback.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.mvp.contract.channelswitch.IChannelSwitchPresenter;
import com.mm.android.devicemodule.mvp.contract.channelswitch.IChannelSwitchView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.helper.ValueLevelUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_video_plan.SchedulePlanActivity;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.blankj.utilcode.util.ActivityUtils;
import com.mm.android.mobilecommon.utils.ActivityExtKt;

/**
 * T must be both the channel-switch view and a BaseView because the handlers call methods from
 * each. F names the model type, but the constructor always supplies a DeviceModelImpl.
 */
public class SmartLightPresenter<T extends IChannelSwitchView & BaseView, F extends DeviceManageModel>
        extends BasePresenter<T> implements IChannelSwitchPresenter {

    // Item flags passed to the view
    public static final int FLAG_LINKAGE_WHITE_LIGHT = 1 << 0;
    /**
     * Each flag is a distinct bit, so FLAG_WHNL is 2 and FLAG_COLOR is 64. The view receives one
     * flag per call to identify which item to update.
     */
    public static final int FLAG_WHNL = 1 << 1;
    public static final int FLAG_INLL = 1 << 2;
    public static final int FLAG_WHITE_LIGHT = 1 << 3;
    public static final int FLAG_LIGHT_MODE = 1 << 4;
    public static final int FLAG_RESERVED = 1 << 5;
    public static final int FLAG_COLOR = 1 << 6;

    /**
     * Display labels indexed by flicker index, 0 for long and 1 for flicker, in the same order as
     * flickerNames.
     */
    private final String[] modeNames = {
            ResProvider.INSTANCE.getString(R.string.white_light_mode_long),
            ResProvider.INSTANCE.getString(R.string.white_light_mode_flicker)
    };

    /**
     * Display labels indexed by color index. Position i must match colorKeys[i], because
     * findColorNameByKey maps a key's position straight into this array.
     */
    private final String[] colorNames = {
            ResProvider.INSTANCE.getString(R.string.indicator_color_red),
            ResProvider.INSTANCE.getString(R.string.indicator_color_blue),
            ResProvider.INSTANCE.getString(R.string.indicator_color_green)
    };
    /**
     * Values sent for the whiteLight mode state, parallel to modeNames. queryWhiteLightMode
     * compares the reply against "long".
     */
    private final String[] flickerNames = {
           "long",
                    "flicker"
    };
    /**
     * Keys sent to the device for indicatorColor, parallel to colorNames. Replies are matched
     * against them ignoring case.
     */
    private final String[] colorKeys = {
            "red",
            "blue",
            "green"
    };


    /**
     * Set only from intent extras in onNewIntent. Every query and set request addresses the device
     * with these two ids.
     */
    protected String deviceId;
    protected String channelId;

    /**
     * Used only by queryLightMode and unInit. It becomes null after unInit.
     */
    protected F model;

    private DHChannel channel;
    private DHDevice device;
    /**
     * Stays -1 until queryLightMode succeeds or setLightMode is called. It is passed unchanged to
     * goToLightModeSetting.
     */
    private int lightMode = -1;

    /**
     * Both indexes stay -1 until a query or set selects one. getFlickerIndex and getColorIndex
     * return them to the view.
     */
    private int flickerIndex = -1;
    private int colorIndex = -1;

    /**
     * Each request stores its handler here so unInit can release it. A new request of the same
     * kind replaces the stored reference.
     */
    MessageHandler lightModeCallback;
    MessageHandler whiteLightCallback;
    MessageHandler linkageWhiteLightCallback;
    MessageHandler linkageWhiteLightSetCallback;
    MessageHandler whnlCallback;
    MessageHandler whnlSetCallback;
    MessageHandler inllCallback;
    MessageHandler inllSetCallback;
    MessageHandler colorCallback;
    MessageHandler colorSetCallback;
    MessageHandler whiteLightSetCallback;

    public SmartLightPresenter(T view) {
        super(view);
        // The unchecked cast means the model is a DeviceModelImpl whatever F is declared as.
        model = (F) new DeviceModelImpl();
    }

    /**
     * Null handlers are skipped. cancel stops the handler's delivery, and
     * removeCallbacksAndMessages(null) drops any messages already queued on it.
     */
    private void releaseCallbacks(BaseMessageHandler... handlers) {
        for (BaseMessageHandler handler : handlers) {
            if (handler != null) {
                handler.cancel();
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Converts the raw int from getDeviceIntValue with ValueLevelUtils.toLevelFour. The result is
     * both what the view shows and what goToLightModeSetting later passes on.
     */
    private int toLightMode(int light) {
        return ValueLevelUtils.toLevelFour(light);
    }

    /**
     * Records the index as the current selection, then returns either the display label or the
     * device key. The index must be 0 to 2, or the array access throws.
     */
    private String selectColor(int colorIndex, boolean isColorName) {
        this.colorIndex = colorIndex;
        if (isColorName) {
            return colorNames[colorIndex];
        } else {
            return colorKeys[colorIndex];
        }
    }

    /**
     * Matching ignores case, so "BLUE" sets colorIndex to 1 and returns colorNames[1]. An unknown
     * key is returned as it is, and colorIndex keeps its earlier value.
     */
    private String findColorNameByKey(String key) {
        for (int i = 0; i < colorKeys.length; i++) {
            if (colorKeys[i].equalsIgnoreCase(key)) {
                colorIndex = i;
                return colorNames[colorIndex];
            }
        }
        return key;
    }

    /**
     * Works like selectColor: it stores flickerIndex, then returns the label or the device value.
     * The index must be 0 or 1.
     */
    private String selectFlicker(int flickerIndex, boolean isFlickerName) {
        this.flickerIndex = flickerIndex;
        if (isFlickerName) {
            return modeNames[flickerIndex];
        } else {
            return flickerNames[flickerIndex];
        }
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public String[] getColorNames() {
        return colorNames;
    }

    @Override
    public boolean isSupportInlm() {
        return DeviceAbilityUtils.isInlmChannel(channel);
    }

    /**
     * A pending set of this switch is cancelled first, so only the latest request can update the
     * view. A false result or an error reverts the switch to !enable, and the item's loading state
     * is on from onStart until onFinish.
     */
    @Override
    public void setLinkageWhiteLight(final boolean enable) {
        if (linkageWhiteLightSetCallback != null) {
            linkageWhiteLightSetCallback.cancel();
            linkageWhiteLightSetCallback = null;
        }
        linkageWhiteLightSetCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // msg.what 1 means the request completed, with obj holding its boolean outcome.
                // Any other value is an error whose code arrives in msg.arg1.
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewRef.get().updateSwitchState(FLAG_LINKAGE_WHITE_LIGHT, enable);
                    } else {
                        viewRef.get().updateSwitchState(FLAG_LINKAGE_WHITE_LIGHT, !enable);
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    viewRef.get().updateSwitchState(FLAG_LINKAGE_WHITE_LIGHT, !enable);
                    // error code 3063 is shown by the view instead of a toast
                    if (msg.arg1 == 3063) {
                        viewRef.get().showDependencyError();
                    } else {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_LINKAGE_WHITE_LIGHT, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showItemLoading(FLAG_LINKAGE_WHITE_LIGHT, true);
            }
        };
        // The ability is addressed by the enum constant's name. The handler is kept in the field
        // so a later call or unInit can cancel it.
        ServiceProviders.getDeviceProvider().setAbilitySwitch(deviceId, channelId, UniDeviceInfo.AbilitysSwitch.linkageWhiteLight.name(), enable, linkageWhiteLightSetCallback);
    }

    @Override
    public void setLightMode(int selLightMode) {
        // Only records the value and sends nothing to the device. goToLightModeSetting is what
        // uses it.
        lightMode = selLightMode;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without extras, the ids and the cached device and channel stay as they were.
        if (intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // A missing key keeps the previous id. The device and channel are looked up again below in
        // every case that reaches here.
        if (bundle.containsKey("device_id")) {
            deviceId = bundle.getString("device_id");
        }
        if (bundle.containsKey("channel_id")) {
            channelId = bundle.getString("channel_id");
        }
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId,channelId);
    }

    @Override
    public boolean isSupportWlm() {
        return DeviceAbilityUtils.isWlmChannel(channel);
    }

    @Override
    public void goToSchedulePlan() {
        // Needs device to have been loaded by onNewIntent, because its channel count is read
        // below. The view's context serves as the source of the explicit intent.
        Intent intent = new Intent(viewRef.get().getContextInfo(), SchedulePlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devSN", deviceId);
        bundle.putBoolean("isDB6IJoin", true);
        bundle.putString("channel_id", channelId);
        bundle.putInt("channelNum", device.getChannelNum());
        intent.putExtras(bundle);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void goToSmartLightMode() {
        ActivityExtKt.navigationSupportContinueToast(ARouter.getInstance().build("/DHDeviceModule/activity/SmartLightModeActivity")
                .withString("device_id",deviceId).withString("channel_id",channelId));
    }

    @Override
    public void goToDeterrenceLightSetting(boolean lightStripGroup) {
        Postcard postcard = ARouter.getInstance().build("/DHDeviceModule/activity/DeterrenceLightSettingActivity")
                .withBoolean("IS_LIGHT_STRIP",lightStripGroup)
                .withString("device_id", deviceId)
                .withString("channel_id", channelId);
        ActivityExtKt.navigationSupportContinueToast(postcard);
    }

    /**
     * selectColor(colorIndex, false) runs when the request is built, so the colorIndex field
     * already holds the requested choice even if the set later fails. On success it is called
     * again with true to fetch the label.
     */
    @Override
    public void setIndicatorColor(final int colorIndex) {
        colorSetCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewRef.get().updateItemText(FLAG_COLOR, selectColor(colorIndex, true));
                    } else {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_COLOR, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showItemLoading(FLAG_COLOR, true);
            }
        };
        ServiceProviders.getDeviceProvider().setModeState(deviceId, channelId, UniDeviceInfo.ModeState.indicatorColor.name(), selectColor(colorIndex, false), colorSetCallback);
    }

    @Override
    public int getFlickerIndex() {
        return flickerIndex;
    }

    /**
     * Needs channel and device from onNewIntent. Each ability check reveals its item and starts
     * that item's query, so hidden items are never queried. The three deterrence-light flags are
     * always passed to the view, whether true or false.
     */
    @Override
    public void initLightSettings() {
        if (DeviceAbilityUtils.isClwChannel(channel)) {
            viewRef.get().showLinkageWhiteLightItem(true);
            // && binds tighter than ||, so the model-group test applies only to L871OrM1 devices.
            // F431 and H8xx devices get the hint whenever the channel passes isClwChannel.
            if (DeviceHelper.isF431Device(device) || DeviceHelper.isH8xxDevice(device) || DeviceHelper.isL871OrM1Device(device) && !DeviceHelper.isModelGroup(channel.getChannelDevModel())) {
                viewRef.get().showLinkageWhiteLightHint(true);
            }
            queryLinkageWhiteLight();
        }
        if (DeviceAbilityUtils.isCwlChannel(channel)) {
            viewRef.get().showLightModeItem(true);
            queryLightMode();
        }
        if (DeviceAbilityUtils.isWlsnlChannel(channel)) {
            viewRef.get().showWhnlItem(true);
            queryWhnl();
        }
        if (DeviceAbilityUtils.isInllChannel(channel)) {
            viewRef.get().showInllItem(true);
            queryInll();
        }
        viewRef.get().showDeterrenceLightItems(DeviceAbilityUtils.isDeterrenceLightChannel(channel),DeviceAbilityUtils.isLightStripChannel(channel),DeviceAbilityUtils.isLightStripModeChannel(channel));

    }

    @Override
    public String[] getModeNames() {
        return modeNames;
    }

    @Override
    public void goToLightModeSetting() {
        // Passes lightMode as last read or set, which is -1 if neither has happened, along with
        // the fixed extra key and 202.
        DeviceNavigator.startGearCurrencySetting((Activity) viewRef.get().getContextInfo(), deviceId, channelId, lightMode, "is_from_light_setting", 202);
    }

    @Override
    public int getColorIndex() {
        return colorIndex;
    }

    @Override
    public boolean isSupportWltm() {
        return DeviceAbilityUtils.isWltmChannel(channel);
    }

    /**
     * On success obj is the device's color key, which is mapped back to a label through
     * findColorNameByKey. That call also updates colorIndex when the key is known.
     */
    @Override
    public void queryIndicatorColor() {
        colorCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    String key = (String) msg.obj;
                    viewRef.get().updateItemText(FLAG_COLOR, findColorNameByKey(key));
                } else {
                    viewRef.get().showItemError(FLAG_COLOR, R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_COLOR, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showItemLoading(FLAG_COLOR, true);
            }
        };
        ServiceProviders.getDeviceProvider().getModeState(deviceId, channelId, UniDeviceInfo.ModeState.indicatorColor.name(), colorCallback);
    }

    /**
     * Same cancel-and-revert pattern as setLinkageWhiteLight. Every failure here shows the
     * setting_failed toast, with no special error code.
     */
    @Override
    public void setInll(final boolean enable) {
        if (inllSetCallback != null) {
            inllSetCallback.cancel();
            inllSetCallback = null;
        }
        inllSetCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewRef.get().updateSwitchState(FLAG_INLL, enable);
                    } else {
                        viewRef.get().updateSwitchState(FLAG_INLL, !enable);
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    viewRef.get().updateSwitchState(FLAG_INLL, !enable);
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_INLL, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showItemLoading(FLAG_INLL, true);
            }
        };
        ServiceProviders.getDeviceProvider().setAbilitySwitch(deviceId, channelId, UniDeviceInfo.AbilitysSwitch.inll.name(), enable, inllSetCallback);
    }

    /**
     * As in setIndicatorColor, flickerIndex is updated by the selectFlicker call that builds the
     * request value, before the result is known. Success only swaps the item text to the label.
     */
    @Override
    public void setWhiteLightMode(final int flickerIndex) {
        whiteLightSetCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewRef.get().updateItemText(FLAG_WHITE_LIGHT, selectFlicker(flickerIndex, true));
                    } else {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_WHITE_LIGHT, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showItemLoading(FLAG_WHITE_LIGHT, true);
            }
        };
        ServiceProviders.getDeviceProvider().setModeState(deviceId, channelId, UniDeviceInfo.ModeState.whiteLight.name(), selectFlicker(flickerIndex, false), whiteLightSetCallback);
    }

    /**
     * The model is nulled here, so queryLightMode must not run after unInit.
     */
    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        // Lists all eleven handler fields. A new request field has to be added here to be
        // released.
        releaseCallbacks(linkageWhiteLightCallback, whnlCallback, inllCallback, lightModeCallback, whiteLightCallback,
                colorCallback, linkageWhiteLightSetCallback, whnlSetCallback, inllSetCallback, colorSetCallback,whiteLightSetCallback);
    }

    /**
     * Goes through the model rather than the device provider. obj is the raw int, which
     * toLightMode converts and the view shows as decimal text. onStart is empty, so only onFinish
     * touches this item's loading state.
     */
    @Override
    public void queryLightMode() {
        lightModeCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    int lightModeIConfig = (int) msg.obj;
                    lightMode = toLightMode(lightModeIConfig);
                    viewRef.get().updateItemText(FLAG_LIGHT_MODE, lightMode + "");
                } else {
                    viewRef.get().showItemError(FLAG_LIGHT_MODE, R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_LIGHT_MODE, false);
            }

            @Override
            public void onStart() {

            }
        };
        model.getDeviceIntValue(deviceId, channelId, lightModeCallback);
    }
    /**
     * Called from initLightSettings when the channel passes isClwChannel. obj is the current
     * switch state. The empty onStart and onFinish mean this query never changes the item's
     * loading state.
     */
    public void queryLinkageWhiteLight() {
        linkageWhiteLightCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean isWhiteLightEnable = ((boolean) msg.obj);
                    viewRef.get().updateSwitchState(FLAG_LINKAGE_WHITE_LIGHT, isWhiteLightEnable);
                } else {
                    viewRef.get().showItemError(FLAG_LINKAGE_WHITE_LIGHT, R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
            }

            @Override
            public void onStart() {

            }
        };
        ServiceProviders.getDeviceProvider().getAbilitySwitch(deviceId, channelId,
                UniDeviceInfo.AbilitysSwitch.linkageWhiteLight.name(), linkageWhiteLightCallback);
    }

    /**
     * Called from initLightSettings for a channel that passes isWlsnlChannel. It reads the whnl
     * switch the same way queryLinkageWhiteLight reads its switch, also without touching the
     * loading state.
     */
    public void queryWhnl() {
        whnlCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean isWhiteLightEnable = ((boolean) msg.obj);
                    viewRef.get().updateSwitchState(FLAG_WHNL, isWhiteLightEnable);
                } else {
                    viewRef.get().showItemError(FLAG_WHNL, R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
            }

            @Override
            public void onStart() {

            }
        };
        ServiceProviders.getDeviceProvider().getAbilitySwitch(deviceId, channelId,
                UniDeviceInfo.AbilitysSwitch.whnl.name(), whnlCallback);
    }

    /**
     * The switch is reverted to !enable both when the device reports false and when the request
     * errors. Either way a toast follows.
     */
    @Override
    public void setWhnl(final boolean enable) {
        if (whnlSetCallback != null) {
            whnlSetCallback.cancel();
            whnlSetCallback = null;
        }
        whnlSetCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewRef.get().updateSwitchState(FLAG_WHNL, enable);
                    } else {
                        viewRef.get().updateSwitchState(FLAG_WHNL, !enable);
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    viewRef.get().updateSwitchState(FLAG_WHNL, !enable);
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_WHNL, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showItemLoading(FLAG_WHNL, true);
            }
        };
        ServiceProviders.getDeviceProvider().setAbilitySwitch(deviceId, channelId, UniDeviceInfo.AbilitysSwitch.whnl.name(), enable, whnlSetCallback);
    }

    /**
     * Called from initLightSettings for a channel that passes isInllChannel. The error branch
     * marks the item with load_failed instead of changing the switch.
     */
    public void queryInll() {
        inllCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean inllEnable = ((boolean) msg.obj);
                    viewRef.get().updateSwitchState(FLAG_INLL, inllEnable);
                } else {
                    viewRef.get().showItemError(FLAG_INLL, R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
            }

            @Override
            public void onStart() {
            }
        };
        ServiceProviders.getDeviceProvider().getAbilitySwitch(deviceId, channelId,
                UniDeviceInfo.AbilitysSwitch.inll.name(), inllCallback);
    }

    /**
     * Any reply other than "long" (ignoring case) maps to index 1, so "flicker" and any unexpected
     * string both show the flicker label. selectFlicker then stores the index and returns the
     * label.
     */
    @Override
    public void queryWhiteLightMode() {
        whiteLightCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    String flicker = (String) msg.obj;
                    if (flicker.equalsIgnoreCase("long")) {
                        flickerIndex = 0;
                    } else {
                        flickerIndex = 1;
                    }
                    viewRef.get().updateItemText(FLAG_WHITE_LIGHT, selectFlicker(flickerIndex, true));
                } else {
                    viewRef.get().showItemError(FLAG_WHITE_LIGHT, R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showItemLoading(FLAG_WHITE_LIGHT, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showItemLoading(FLAG_WHITE_LIGHT, true);
            }
        };
        ServiceProviders.getDeviceProvider().getModeState(deviceId, channelId, UniDeviceInfo.ModeState.whiteLight.name(), whiteLightCallback);
    }
}
