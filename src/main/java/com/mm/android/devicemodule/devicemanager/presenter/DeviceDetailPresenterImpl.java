/*
 * Presenter for a detail screen that shows one of three kinds of item, chosen by the "DATA_TYPE"
 * extra: "DATA_AP", "DATA_DEVICE" or "DATA_CHANNEL". onNewIntent reads the ids, parseIntentExtras
 * loads the device, channel and AP from the device cache, bindDataByType pushes titles, icons,
 * serial and visibility flags to the view, and updateActionStates then sets delete and edit
 * availability. Because these run in that fixed order, later steps can override view states set by
 * earlier ones. The query methods answer from dataType and the cached objects, while the action
 * methods copy an identifier to the clipboard, fetch the device label through the model, or open
 * the password, name and cover screens. messageHandler holds the single pending model request,
 * cancelled when replaced or in unInit.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DeviceDetailContract2.DeviceDetailPresenter;
import com.mm.android.devicemodule.contract2.DeviceDetailContract2;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class DeviceDetailPresenterImpl<T extends DeviceDetailContract2.DeviceDetailView, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceDetailPresenter {

    /**
     * Created in the constructor as a DeviceModelImpl cast to F; unInit nulls it, so model calls
     * are only valid before teardown.
     */
    protected F model;
    protected DHChannel channel;
    protected DHDevice device;
    String deviceId;
    DHAp ap;
    String channelId;
    String apId;
    private boolean fromLivePreview;
    /**
     * Selects every branch in this class; a value other than the three known strings leaves most
     * view updates untouched and disables refresh.
     */
    private String dataType;
    MessageHandler messageHandler;
    /**
     * Kept from the last intent and mutated by setDetailVisible before being handed to the rename
     * screen.
     */
    Bundle extras;

    public DeviceDetailPresenterImpl(T view) {
        super(view);
        model = (F) new DeviceModelImpl();
    }


    /**
     * 根据设备类型初始化操作
     */
    private void bindDataByType() {
        // For an AP, the icon depends on the AP type. Repeaters and EXT units are shown online and
        // every other AP type offline, and types matching no listed name get no icon.
        if (TextUtils.equals(dataType, "DATA_AP")) {
            if (ap != null) {
                if (DHAp.ApType.Magnetomer.name().equalsIgnoreCase(ap.getApType())) {
                    viewRef.get().showDetailTab(R.drawable.ap_magnetometer);
                } else if (DHAp.ApType.Defence.name().equalsIgnoreCase(ap.getApType())) {
                    viewRef.get().showDetailTab(R.drawable.ap_defence);
                } else if (DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(ap.getApType()) || DHAp.ApType.EXT.name().equalsIgnoreCase(ap.getApType())) {
                    viewRef.get().showDetailTab(R.drawable.ap_repeater);
                }
                viewRef.get().showDeviceIp(TextUtils.isEmpty(ap.getApName()) ? "" : ap.getApName());
                viewRef.get().showDeviceTitle(TextUtils.isEmpty(ap.getApModel()) ? "" : ap.getApModel());
                viewRef.get().setDeviceSN(ap.getApId());
                if (DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(ap.getApType()) || DHAp.ApType.EXT.name().equalsIgnoreCase(ap.getApType())) {
                    viewRef.get().setOnlineState(true);
                } else {
                    viewRef.get().setOnlineState(false);
                }
            }
        } else if (TextUtils.equals(dataType, "DATA_DEVICE")) {
            if (device != null) {
                // A model resource id of 0 means no icon, so only Acchm devices with a non-zero id
                // get a tab image.
                int modelResId = DeviceHelper.getModelResId(device.getDeviceModel());
                if (DeviceHelper.isAcchmDevice(device)) {
                    if (modelResId != 0) {
                        viewRef.get().showDetailTab(modelResId);
                    }
                    viewRef.get().setTabEnabled(true);
                } else {
                    viewRef.get().setTabEnabled(false);
                }
                viewRef.get().showDeviceIp(TextUtils.isEmpty(device.getName()) ? "" : device.getName());
                String dmd = TextUtils.isEmpty(device.getDeviceModel()) ? "" : device.getDeviceModel();
                String dmn = device.getDeviceModelName();
                // The model name is preferred over the raw model; for example, an empty model name
                // with model "X" shows "X".
                viewRef.get().showDeviceTitle(TextUtils.isEmpty(dmn) ? dmd : dmn);
            }
            // The serial falls back to deviceId from the intent, so it is shown even when the
            // device is not cached.
            viewRef.get().setDeviceSN(deviceId);
            viewRef.get().setOnlineState(true);
        } else if (TextUtils.equals(dataType, "DATA_CHANNEL")) {
            if (channel != null) {
                String url = channel.getPicUrl();
                // For automatic covers, the URL comes from the custom provider rather than the
                // channel's stored picture URL.
                if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
                    url = ServiceProviders.getDhDeviceCustomProvider().getChannelCoverUrl(channel.getDeviceId(),
                            channel.getChannelId());
                }
                viewRef.get().showDeviceInfo(url, channel.getDeviceId());
                viewRef.get().showDeviceIp(device == null || TextUtils.isEmpty(device.getName()) ? "" : device.getName());
                viewRef.get().showDeviceModel(TextUtils.isEmpty(channel.getChannelName()) ? "" : channel.getChannelName());
                // The channel's getDhDevice() must be non-null here; it also supplies the title
                // and base-station check.
                String dmd = TextUtils.isEmpty(channel.getDhDevice().getDeviceModel()) ? "" : channel.getDhDevice().getDeviceModel();
                String dmn = channel.getDhDevice().getDeviceModelName();
                viewRef.get().showDeviceTitle(TextUtils.isEmpty(dmn) ? dmd : dmn);
                // Base-station channels show their channel code as the serial, while other
                // channels show the device id.
                viewRef.get().setDeviceSN(DeviceHelper.isBaseStationDevice(channel.getDhDevice()) ? channel.getChannelCode() : channel.getDeviceId());
                viewRef.get().showDetailState(DeviceHelper.isBaseStationDevice(channel.getDhDevice()), channel.getDhDevice().getName());
            }
        }

        // For channels, a multi-channel device hides the panel, and loading and share states
        // follow the Ay41tr/Am41tk model check. A single-channel device hides delete unless in
        // senior mode. AP and device views always hide delete.
        if (TextUtils.equals(dataType, "DATA_CHANNEL") && device != null) {
            if (device.getChannelNum() > 1) {
                viewRef.get().setPanelVisible(false);
                viewRef.get().setLoadingState(DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel()));
                viewRef.get().setShareEnabled(DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel()));
            } else {
                if (!DeviceAbilityUtils.isSeniorMode()) {
                    viewRef.get().setDeleteVisible(false);
                }
            }
        } else if (TextUtils.equals(dataType, "DATA_AP")
                || TextUtils.equals(dataType, "DATA_DEVICE")) {
            viewRef.get().setDeleteVisible(false);
        }

        // L871 and H8xx channels override settings made above, so this block must stay after the
        // generic channel rules or they would overwrite it.
        if (DeviceHelper.isL871Device(device) && TextUtils.equals(dataType, "DATA_CHANNEL") && channel != null) {
            viewRef.get().setLoadingState(false);
            viewRef.get().showDeviceIp(channel.getChannelName());
            viewRef.get().showDeviceModel(channel.getChannelName());
            viewRef.get().setDeleteVisible(true);
            viewRef.get().setPanelVisible(true);
            viewRef.get().showDeviceTitle(channel.getChannelDevModel());
            viewRef.get().setShareEnabled(true);
            viewRef.get().setDeviceSN(channel.getChannelCode());
        } else if (DeviceHelper.isH8xxDevice(device) && TextUtils.equals(dataType, "DATA_CHANNEL") && channel != null) {
            viewRef.get().setPanelVisible(true);
            viewRef.get().showDeviceTitle(channel.getChannelDevModel());
            viewRef.get().setOnlineState(true);
            viewRef.get().setShareEnabled(true);
            viewRef.get().setDeviceSN(channel.getChannelCode());
        }
        updateRefreshEnabled();
    }

    /**
     * Refresh is allowed for device views, and for channel views only when the device is known and
     * has at most one channel (for example 4 channels gives false); AP or unknown types give
     * false.
     */
    private void updateRefreshEnabled() {
        boolean result = true;
        if (TextUtils.equals(dataType, "DATA_CHANNEL")) {
            result = (device == null || device.getChannelNum() > 1) ? false : true;
        } else if (!TextUtils.equals(dataType, "DATA_DEVICE")) {
            result = false;
        }
        viewRef.get().setRefreshEnabled(result);
    }

    private void updateEditEnabled(boolean needEditEnabled) {
        // Edit needs senior mode, an unknown device or the SCCode ability.
        boolean editEnabled = DeviceAbilityUtils.isSeniorMode() || device == null || device.hasAbility("SCCode");
        // It is then refused for a channel of a multi-channel device.
        editEnabled = editEnabled && (!TextUtils.equals(dataType, "DATA_CHANNEL") || device == null || device.getChannelNum() <= 1);
        // It is also refused for AP views and for devices with a shared channel. needEditEnabled
        // can only narrow the result, never force editing on.
        editEnabled = editEnabled && (!TextUtils.equals(dataType, "DATA_AP") && !DeviceHelper.hasSharedChannel(device));
        if (!editEnabled) {
            viewRef.get().setEditEnabled(false);
        } else {
            viewRef.get().setEditEnabled(needEditEnabled);
        }
    }

    /**
     * The checks go in order: channel first, then a non-empty apId, then the device. Only the
     * first match updates delete and edit states, so a channel view never looks at AP or device
     * status.
     */
    private void updateActionStates() {
        if (channel != null) {
            // A channel that is offline or not configurable disables both delete and edit.
            boolean status = "offline".equalsIgnoreCase(channel.getStatus())
                    || !DeviceHelper.isChannelConfigurable(channel);
            viewRef.get().setDeleteEnabled(!status);
            updateEditEnabled(!status);
        } else if (!TextUtils.isEmpty(apId)) {
            // The AP branch can only disable delete; it never enables it and leaves edit as it
            // was.
            if (DeviceHelper.isApOffline(ap)
                    || DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(ap.getApType())
                    || DHAp.ApType.EXT.name().equalsIgnoreCase(ap.getApType())) {
                viewRef.get().setDeleteEnabled(false);
            }
        } else if (device != null) {
            if ("offline".equalsIgnoreCase(device.getStatus())) {
                viewRef.get().setDeleteEnabled(false);
                updateEditEnabled(false);
            } else {
                // Delete follows the device's configure function, Acchm devices hide the panel,
                // and L871 devices never allow edit.
                if (DeviceAbilityUtils.isDeviceFunctionEnabled(device, DHDevice.Function.configure.name())) {
                    viewRef.get().setDeleteEnabled(true);
                } else {
                    viewRef.get().setDeleteEnabled(false);
                }
                if (DeviceHelper.isAcchmDevice(device)) {
                    viewRef.get().setPanelVisible(false);
                }
                updateEditEnabled(!DeviceHelper.isL871Device(device));
            }
        }
    }

    /**
     * Expects deviceId to be set already, because the channel, AP and device lookups all key on
     * it. An absent extra leaves the matching field from a previous intent.
     */
    private void parseIntentExtras(Intent intent) {
        if (intent.hasExtra("channel_id")) {
            channelId = intent.getStringExtra("channel_id");
            if (!TextUtils.isEmpty(channelId)) {
                channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
            }
        }
        if (intent.hasExtra("ap_id")) {
            apId = intent.getStringExtra("ap_id");
            if (!TextUtils.isEmpty(apId)) {
                ap = ServiceProviders.getDeviceCacheManager().getAp(deviceId, apId);
            }
        }
        if (intent.hasExtra("device_id")) {
            device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        }
        if (intent.hasExtra("DATA_TYPE")) {
            dataType = intent.getStringExtra("DATA_TYPE");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // extras is stored before the deviceId check, so setDetailVisible can still use it when
        // the id is empty and nothing else was bound.
        if (intent.getExtras() == null) {
            return;
        }
        extras = intent.getExtras();
        deviceId = intent.getStringExtra("device_id");
        fromLivePreview = intent.getBooleanExtra("IS_FROM_LIVE_PRIVIEW", false);
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The order matters: parsing fills the fields the bind step reads, and updateActionStates
        // runs last so its delete, edit and panel states win over those set while binding.
        parseIntentExtras(intent);
        bindDataByType();
        updateActionStates();
    }


    @Override
    public boolean isLocalDevice() {
        return TextUtils.equals(dataType, "DATA_CHANNEL");
    }

    @Override
    public boolean isRemoteLinked() {
        return TextUtils.equals(dataType, "DATA_AP");
    }

    @Override
    public boolean isDeviceOnline() {
        // AP views and unknown types always report false; channel and device views report the
        // result of DeviceAbilityUtils.isRdChannel/isRdDevice.
        boolean isOnline = false;
        if (TextUtils.equals(dataType, "DATA_CHANNEL") && channel != null) {
            isOnline = DeviceAbilityUtils.isRdChannel(channel);
        } else if (TextUtils.equals(dataType, "DATA_DEVICE") && device != null) {
            isOnline = DeviceAbilityUtils.isRdDevice(device);
        }
        return isOnline;
    }

    @Override
    public boolean isShared() {
        // Uses the RdV2 checks for the channel or device type; AP views always give false.
        boolean shared = false;
        if (TextUtils.equals(dataType, "DATA_CHANNEL") && channel != null) {
            shared = DeviceAbilityUtils.isRdV2Channel(channel);
        } else if (TextUtils.equals(dataType, "DATA_DEVICE") && device != null) {
            shared = DeviceAbilityUtils.isRdV2Device(device);
        }
        return shared;
    }

    @Override
    public boolean isOwner() {
        return TextUtils.equals(dataType, "DATA_DEVICE");
    }

    @Override
    public boolean isSupported() {
        // Returns the "IS_FROM_LIVE_PRIVIEW" flag read in onNewIntent, false if absent.
        return fromLivePreview;
    }

    @Override
    public void loadDeviceDetail() {
        ClipboardManager clipboardManager = (ClipboardManager) viewRef.get().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Picks the identifier by type: the AP id, the device id (or the intent's deviceId
            // when the device is not cached), or the channel code. Unknown types copy an empty
            // string.
            String sn = TextUtils.equals(dataType, "DATA_AP") ? (ap == null ? "" : ap.getApId()) : TextUtils.equals(dataType, "DATA_DEVICE") ? (device == null ? deviceId : device.getDeviceId()) : TextUtils.equals(dataType, "DATA_CHANNEL") ? (channel == null ? "" : channel.getChannelCode()) : "";
            ClipData clipData = ClipData.newPlainText(null, sn);
            clipboardManager.setPrimaryClip(clipData);
            viewRef.get().showToastInfo(R.string.copy_success);
        }
    }

    @Override
    public void deleteDevice() {
        // Only one request is kept: any earlier pending callback is cancelled before the new one
        // is made.
        if (messageHandler != null) {
            messageHandler.cancel();
            messageHandler = null;
        }
        messageHandler = new MessageCallback(viewRef) {

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                // Success needs what == 1 and a known device. The DeviceLabelInfo in obj gets the
                // model name or model as its type before the label screen opens; otherwise a
                // failure toast is shown.
                if (msg.what == 1 && device != null) {
                    DeviceLabelInfo deviceLabelInfo = (DeviceLabelInfo) msg.obj;
                    String dmd = TextUtils.isEmpty(device.getDeviceModel()) ? "" : device.getDeviceModel();
                    String dmn = device.getDeviceModelName();
                    deviceLabelInfo.setType(TextUtils.isEmpty(dmn) ? dmd : dmn);
                    DeviceNavigator.startDeviceLabel(viewRef.get().getActivity(), device,
                            deviceLabelInfo);
                } else {
                    viewRef.get().showToastInfo(R.string.get_device_label_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        model.getDeviceLabel(deviceId, (MessageCallback) messageHandler);
    }

    @Override
    public void refreshDevice() {
        boolean settingsEnabled = false;
        if (TextUtils.equals(dataType, "DATA_CHANNEL")) {
            if (channel != null) {
                // In senior mode, settings depend on the seniorConfigure function; otherwise they
                // depend on the device not being shared. Either way the Rd or RdV2 check must also
                // pass, and AP views stay disabled.
                boolean baseModeAllow = DeviceAbilityUtils.isSeniorMode()
                        ? DeviceHelper.isChannelFunctionAllowed(channel,
                        DHDevice.Function.seniorConfigure.name())
                        : !channel.getDhDevice().isShare();
                settingsEnabled = baseModeAllow && (DeviceAbilityUtils.isRdChannel(channel) || DeviceAbilityUtils.isRdV2Channel(channel));
            }
        } else if (TextUtils.equals(dataType, "DATA_DEVICE")) {
            if (device != null) {
                boolean baseModeAllow = DeviceAbilityUtils.isSeniorMode()
                        ? DeviceHelper.isDeviceFunctionAllowed(device,
                        DHDevice.Function.seniorConfigure.name())
                        : !device.isShare();
                settingsEnabled = baseModeAllow && (DeviceAbilityUtils.isRdDevice(device) || DeviceAbilityUtils.isRdV2Device(device));
            }
        }
        viewRef.get().setSettingsEnabled(settingsEnabled);
    }

    @Override
    public void openDeviceSettings() {
        DeviceNavigator.startModifyDevicePassword(viewRef.get().getActivity(), deviceId);
    }

    @Override
    public void setDetailVisible(boolean isChecked) {
        // Does nothing until an intent with extras has arrived.
        if (extras != null) {
            // In senior mode the rename screen gets channel_id only when checked, so unchecked
            // edits the device rather than the channel.
            if (DeviceAbilityUtils.isSeniorMode()) {
                if (!isChecked) {
                    extras.remove("channel_id");
                } else {
                    extras.putString("channel_id", channelId);
                }
            }
            // DEVICE_NAME takes the device title when checked and the detail title otherwise; 201
            // is the request code passed to the navigator.
            extras.putString("DEVICE_NAME", isChecked ? viewRef.get().getDeviceTitle() :
                    viewRef.get().getDetailTitle());
            DeviceNavigator.startModifyDeviceName(viewRef.get().getActivity(), extras, 201);
        }
    }

    @Override
    public void updateDeviceName(String devType, String name) {
        // Updates only the in-memory channel, storing devType as its picture type and name as its
        // picture URL; nothing is sent to the model.
        if (channel != null) {
            channel.setPicType(devType);
            channel.setPicUrl(name);
        }
    }

    @Override
    public void attachFragment(Fragment fragment) {
        DeviceNavigator.showModifyCoverFragment(fragment, channel);
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public String getDeviceSerial() {
        // Returns the dataType read from the "DATA_TYPE" extra.
        return dataType;
    }

    @Override
    public String getDeviceName() {
        // Returns the channelId read from the "channel_id" extra, or null if none was given.
        return channelId;
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        // Besides cancelling, queued callbacks and messages are removed so none reach the view
        // after teardown.
        if (messageHandler != null) {
            messageHandler.cancel();
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

}
