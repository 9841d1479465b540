/*
 * Fills a device or channel detail screen from cached device data and from asynchronous model
 * queries, and can copy one shown value to the clipboard. onNewIntent reads the device id and
 * optional channel id and looks them up in the device cache. loadDevice then picks which queries
 * to start from the device kind, its abilities, its configure permission and a stored preference.
 * Each query is a MessageCallback kept in a field; its handleResult writes to the view when
 * msg.what is 1 and otherwise falls back to cached values or an error text. unInit releases the
 * model and cancels the time range, remote channel and network callbacks, so it must come last.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DataExportContract.DataExportPresenter;
import com.mm.android.devicemodule.contract2.DataExportContract.DataExportView;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RemoteChannelInfo;
import com.mm.android.mobilecommon.entity.RemoteChannelInfoBean;
import com.mm.android.mobilecommon.entity.RemoteDeviceListBean;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailPresenter<T extends DataExportView, F extends DeviceManageModel> extends BasePresenter<T> implements DataExportPresenter {

    /**
     * Created in the constructor and set to null by unInit, so no load method may run after
     * unInit.
     */
    protected F model;
    /**
     * Comes from the cached channel when a channel id is given and otherwise from a lookup by
     * device id; the failure branch of loadNetworkInfo reads it again.
     */
    DHDevice device;
    protected DHChannel channel;
    String deviceId, channelId;
    /**
     * Each callback field holds the handler of the latest request of its kind so unInit can cancel
     * it; wifiTask is shared by loadWifiInfo and loadWifiState.
     */
    private MessageHandler timeRangeTask;
    private MessageHandler remoteChannelTask;
    private MessageHandler wifiTask;
    private MessageHandler networkTask;

    public DeviceDetailPresenter(T viewRef) {
        super(viewRef);
        // The model is always a DeviceModelImpl; the cast to F is unchecked.
        model = (F) new DeviceModelImpl();
    }

    /**
     * Asks the model for remote details of exactly one device and one channel, then shows the
     * matching channel's MAC, IP, model and channel code in the view.
     */
    private void queryRemoteChannel(final String deviceId, final String channelId) {
        remoteChannelTask = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                // msg.what 1 means success; a null payload leaves the view unchanged, and any
                // other code shows the channel-unavailable text.
                if (msg.what == 1) {
                    RemoteChannelInfo channelInfo = (RemoteChannelInfo) msg.obj;
                    if (null == channelInfo) {
                        return;
                    }
                    for (RemoteChannelInfo.RemoteDeviceInfo remote : channelInfo.getDeviceList()) {
                        // Device and channel ids are both compared ignoring case.
                        if (deviceId.equalsIgnoreCase(remote.getDeviceId())) {
                            List<RemoteChannelInfoBean> channels = remote.getChannels();
                            // A null channel list is iterated as an empty one, so it raises no
                            // error here.
                            for (RemoteChannelInfoBean remoteChannel : channels == null ? new ArrayList<RemoteChannelInfoBean>() : channels) {
                                if (channelId.equalsIgnoreCase(remoteChannel.getChannelId())) {
                                    DeviceDetailPresenter.this.viewRef.get().showExportPath(remoteChannel.getMac());
                                    DeviceDetailPresenter.this.viewRef.get().showExportError(remoteChannel.getDeviceIp());
                                    DeviceDetailPresenter.this.viewRef.get().showExportTitle(remoteChannel.getDeviceModel());
                                    DeviceDetailPresenter.this.viewRef.get().showExportState(remoteChannel.getChannelCode(), true);
                                }
                            }
                            // A matching device with a null or empty channel list shows the
                            // unavailable text; a non-empty list with no matching channel shows
                            // nothing.
                            boolean isEmpty = channels == null ? true : channels.isEmpty();
                            if (isEmpty) {
                                DeviceDetailPresenter.this.viewRef.get().showExportCount(R.string.channel_info_unavailable);
                            }

                        }
                    }
                } else {
                    DeviceDetailPresenter.this.viewRef.get().showExportCount(R.string.channel_info_unavailable);
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {
                DeviceDetailPresenter.this.viewRef.get().setExportEnabled(true);
            }
        };
        // The request carries one device item holding a one-element channel id list, for example
        // device "X" with channels ["3"].
        RemoteDeviceListBean remoteDeviceList = new RemoteDeviceListBean();
        RemoteDeviceListBean.DeviceItem deviceItem = new RemoteDeviceListBean.DeviceItem();
        deviceItem.setDeviceId(deviceId);
        List<String> channel_ids = new ArrayList<>();
        channel_ids.add(channelId);
        deviceItem.setChannelIds(channel_ids);
        List<RemoteDeviceListBean.DeviceItem> deviceItems = new ArrayList<>();
        deviceItems.add(deviceItem);
        remoteDeviceList.setDeviceList(deviceItems);
        model.getRemoteChannelInfo(remoteDeviceList, remoteChannelTask);
    }


    /**
     * wifi信息
     */
    private void loadWifiInfo(String deviceId) {
        // Results that arrive after the view is inactive are dropped; a reply whose link is
        // disabled is replaced by a placeholder with "unconnect" text and intensity 0, so on
        // success the view always receives a CurWifiInfo.
        wifiTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (!DeviceDetailPresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    CurWifiInfo wifiInfo = (CurWifiInfo) msg.obj;
                    if (wifiInfo.isLinkEnable()) {
                        DeviceDetailPresenter.this.viewRef.get().showExportInfo(wifiInfo);
                    } else {
                        wifiInfo = new CurWifiInfo();
                        wifiInfo.setSSID("unconnect");
                        wifiInfo.setSigStrength("unconnect");
                        wifiInfo.setIntensity(0);
                        DeviceDetailPresenter.this.viewRef.get().showExportInfo(wifiInfo);
                    }
                } else {
                    DeviceDetailPresenter.this.viewRef.get().showToastInfo("wifi load failed");
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {
                // Unlike loadWifiState, starting this request makes export unselectable.
                DeviceDetailPresenter.this.viewRef.get().setExportSelectable(false);
            }
        };
        model.getCurrentWifi(deviceId, wifiTask);
    }

    private void loadTimeRange(String deviceId) {
        // The reply must be a two-element list: index 0 is formatted as the total size and index 1
        // as the free size, and they are shown as "free/total". Lists of any other length are
        // ignored.
        timeRangeTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    List<Long> longList = (List<Long>) msg.obj;
                    if (null != longList && longList.size() == 2) {
                        Long us = longList.get(0);
                        String totalSize = StorageUtils.formatStorageSize(us);
                        Long free = longList.get(1);
                        String freeSize = StorageUtils.formatStorageSize(free);
                        DeviceDetailPresenter.this.viewRef.get().showExportName(freeSize + "/" + totalSize);
                    }
                } else {
                    // Error code 14700 in arg1 selects the storage-unavailable text; any other
                    // failure selects the load-failed text.
                    if (msg.arg1 == 14700) {
                        DeviceDetailPresenter.this.viewRef.get().showExportName(DeviceDetailPresenter.this.viewRef.get().getContextInfo().getString(R.string.storage_unavailable));
                    } else {
                        DeviceDetailPresenter.this.viewRef.get().showExportName(DeviceDetailPresenter.this.viewRef.get().getContextInfo().getString(R.string.storage_load_failed));
                    }
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {
                DeviceDetailPresenter.this.viewRef.get().setExportProgress(true);
            }
        };
        model.getTimestampList(deviceId, timeRangeTask);
    }

    private void loadNetworkInfo() {
        // Requests two strings for deviceId and the channelId field, which is null on the
        // device-only path. On success index 0 goes to showExportPath and index 1 to
        // showExportError, the same slots the failure branch fills with the cached MAC and IP.
        networkTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    // An inactive view skips a successful result, but the failure branch below
                    // writes to the view regardless.
                    if (DeviceDetailPresenter.this.viewRef.get().isViewActive()) {
                        String[] networkInfo = (String[]) msg.obj;
                        DeviceDetailPresenter.this.viewRef.get().showExportPath(networkInfo[0]);
                        DeviceDetailPresenter.this.viewRef.get().showExportError(networkInfo[1]);
                    }
                } else {
                    String deviceMac = device.getMac_address();
                    if (!TextUtils.isEmpty(deviceMac)) {
                        // only the first of several listed MAC addresses is shown
                        if (deviceMac.contains(",")) {
                            String[] macs = deviceMac.split(",");
                            if (macs.length > 0) deviceMac = macs[0];
                        }
                        DeviceDetailPresenter.this.viewRef.get().showExportPath(deviceMac);
                    }
                    // The inner IP is preferred; the plain IP address is used only when the inner
                    // one is empty.
                    DeviceDetailPresenter.this.viewRef.get().showExportError(TextUtils.isEmpty(device.getDeviceInnerIp()) ? device.getIp_address() : device.getDeviceInnerIp());
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {
                if (DeviceDetailPresenter.this.viewRef.get().isViewActive()) {
                    DeviceDetailPresenter.this.viewRef.get().setExportChecked(true);
                }
            }
        };
        model.getDeviceStringArray(deviceId, this.channelId, networkTask);
    }

    private void loadWifiState(String deviceId, int channelId) {
        // Follows the same flow as loadWifiInfo but per channel, with a WifiStateInfo payload.
        // Starting it makes export selectable, and it replaces whatever wifiTask held before.
        wifiTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (!DeviceDetailPresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    WifiStateInfo wifiInfo = (WifiStateInfo) msg.obj;
                    if (wifiInfo.isLinkEnable()) {
                        DeviceDetailPresenter.this.viewRef.get().showExportInfo(wifiInfo);
                    } else {
                        wifiInfo = new WifiStateInfo();
                        wifiInfo.setSSID("unconnect");
                        wifiInfo.setSigStrength("unconnect");
                        wifiInfo.setIntensity(0);
                        DeviceDetailPresenter.this.viewRef.get().showExportInfo(wifiInfo);
                    }
                } else {
                    DeviceDetailPresenter.this.viewRef.get().showToastInfo("wifi load failed");
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {
                DeviceDetailPresenter.this.viewRef.get().setExportSelectable(true);
            }
        };
        model.getWifiState(deviceId, channelId, wifiTask);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Nothing loads without extras or a non-empty "device_id"; deviceId is assigned before the
        // emptiness check, so an empty id still overwrites the field.
        if (intent.getExtras() == null) {
            return;
        }
        deviceId = intent.getStringExtra("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        loadDevice(intent);
    }

    private void loadDevice(Intent intent) {
        // With a "channel_id" extra the device comes from the cached channel. If the id is empty
        // or the channel is not cached, device keeps its earlier value, which is null on a first
        // call, and nothing further is shown.
        if (intent.hasExtra("channel_id")) {
            channelId = intent.getStringExtra("channel_id");
            if (!TextUtils.isEmpty(channelId)) {
                channel = ServiceProviders.getDeviceCacheManager()
                        .getChannel(deviceId, channelId);
                if (channel != null) {
                    device = channel.getDhDevice();
                }
            }
        } else {
            // Clearing channelId sends every later step down the device-level path.
            channelId = null;
            device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        }
        if (null != device) {
            // Share mode means the device does not allow the configure function; it hides export
            // progress here and also stops the storage query below.
            boolean isShareModel = !DeviceHelper.isDeviceFunctionAllowed(device, DHDevice.Function.configure.name());
            if (isShareModel) {
                // 检测是否有配置权限
                viewRef.get().hideExportProgress();
            }
            boolean unImportState = isRalberaEnabled();
            // Wifi data is loaded only when the isStartRalberaFromTool preference is set.
            if (unImportState) {
                // Per-channel Wi-Fi state is used only for L871 or base station devices opened
                // with a channel; recorders and DVRs only log, and every other kind loads
                // device-level Wi-Fi.
                if (DeviceHelper.isL871Device(device) || DeviceHelper.isBaseStationDevice(device)) {
                    if (!TextUtils.isEmpty(channelId)) {
                        loadWifiState(device.getDeviceId(), Integer.parseInt(channelId));
                    } else {
                        loadWifiInfo(device.getDeviceId());
                    }
                } else if (DeviceHelper.isRecorderDevice(device) || DeviceHelper.isDvrDevice(device)) {
                    LogUtils.info("WIFI", "NVR||xvr");
                } else {
                    loadWifiInfo(device.getDeviceId());
                }
            }
            // A channel of a multi-device is described by the remote channel query; anything else
            // is described here from cached device fields.
            if (!TextUtils.isEmpty(channelId) && device.isMultiDevice()) {
                // In share mode, devices that are neither L871 nor H8xx hide export progress; in
                // every other case export is hidden.
                if (isShareModel && (!DeviceHelper.isL871Device(device) && !DeviceHelper.isH8xxDevice(device))) {
                    viewRef.get().hideExportProgress();
                } else {
                    viewRef.get().setExportVisible(false);
                }
                queryRemoteChannel(deviceId, channelId);
            } else {
                viewRef.get().showExportError(TextUtils.isEmpty(device.getDeviceInnerIp()) ? device.getIp_address() : device.getDeviceInnerIp());
                viewRef.get().showExportTitle(device.getDeviceModel());
                viewRef.get().showExportState(deviceId, true);
                // Devices with the "CURNET" ability get their network details from the model; the
                // others show only the cached MAC.
                if (device != null && device.hasAbility("CURNET")) {
                    loadNetworkInfo();
                } else {
                    String deviceMac = device.getMac_address();
                    if (!TextUtils.isEmpty(deviceMac)) {
                        // only the first of several listed MAC addresses is shown
                        if (deviceMac.contains(",")) {
                            String[] macs = deviceMac.split(",");
                            if (macs.length > 0) deviceMac = macs[0];
                        }
                        viewRef.get().showExportPath(deviceMac);
                    }
                }
                // Storage sizes are loaded, and export made visible, only for devices that allow
                // configuration.
                if (isShareModel) {
                    viewRef.get().hideExportProgress();
                } else {
                    viewRef.get().setExportVisible(true);
                    loadTimeRange(deviceId);
                }
            }

            // This model check runs last, so it overrides any visibility set above.
            if (DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel())) {
                viewRef.get().setExportVisible(false);
            }
        }

    }

    /**
     * Reads a boolean preference, false when it is unset.
     */
    private boolean isRalberaEnabled() {
        return PrefsStore.getInstance(viewRef.get().getContextInfo()).getBooleanOrDefault("isStartEasy4ipFromTool", false);
    }

    @Override
    public void loadExportData() {
        // Copies the view's export name as plain text with no label; if no clipboard service is
        // returned, nothing is copied and no toast appears.
        ClipboardManager cmb = (ClipboardManager) viewRef.get().getContextInfo().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText(null, viewRef.get().getExportName()));
            viewRef.get().showToastInfo(R.string.copy_success);
        }
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        // Each handler is cancelled and has its queued messages removed so no late result reaches
        // the view; nulling the fields makes a repeated call do nothing.
        if (timeRangeTask != null) {
            timeRangeTask.cancel();
            timeRangeTask.removeCallbacksAndMessages(null);
            timeRangeTask = null;
        }
        if (remoteChannelTask != null) {
            remoteChannelTask.cancel();
            remoteChannelTask.removeCallbacksAndMessages(null);
            remoteChannelTask = null;
        }
        if (networkTask != null) {
            networkTask.cancel();
            networkTask.removeCallbacksAndMessages(null);
            networkTask = null;
        }
    }


}
