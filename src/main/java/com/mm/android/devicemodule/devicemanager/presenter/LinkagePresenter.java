/*
 * Drives a linkage list screen: it loads a device's linkage entries, then the linked devices
 * behind them, and pushes the results to a weakly held view. Each request builds a MessageCallback
 * and keeps it in a field, so unInit can cancel it and purge its queued messages. NB catalog
 * devices go through the device net provider with the stored device's id and an empty channel.
 * Other devices go through the AP net provider with the ids passed in. For devices flagged
 * isSharedDevice, one shared-list response carries both linkages and devices, so no second request
 * runs.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract.setting.linkage.LinkageListPresenter;
import com.mm.android.devicemodule.contract.setting.linkage.LinkageListView;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LinkagePresenter implements LinkageListPresenter{

    protected MessageHandler addCallback;
    WeakReference<LinkageListView> viewRef;
    private DeviceModelImpl linkageModel;
    private DHDevice device;
    /**
     * This flag is fixed at construction from DeviceHelper.isL871Device. It routes loading to the
     * shared list call and narrows results to entries belonging to this device.
     */
    private boolean isSharedDevice;

    public LinkagePresenter(LinkageListView view, DHDevice dhDevice) {
        viewRef = new WeakReference<>(view);
        linkageModel = new DeviceModelImpl();
        this.device = dhDevice;
        isSharedDevice = DeviceHelper.isL871Device(dhDevice);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void addLinkageDevice(final String inputDevice, final String inputChannel, final LinkageDeviceInfo deviceInfo) {
        ArrayList<LinkageDeviceInfo> params = new ArrayList<>();
        params.add(deviceInfo);
        // A msg.what of 1 means success. Any other value is handled as a failure whose msg.obj is
        // read as a BusinessException.
        addCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1){
                    viewRef.get().onLinkageDeviceAdded(deviceInfo);

                }else {
                    // Error code 3028 only suppresses the toast, and the view is still told the
                    // add failed.
                    if (msg.arg1 != 3028){
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    }
                    viewRef.get().onAddLinkageFailed();
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };

        // For NB catalog devices, inputDevice and inputChannel are not used; the stored device id
        // and an empty channel are sent instead.
        if (DeviceHelper.isNbCatalogDevice(device))
            ServiceProviders.getDhDeviceNetProvider().deleteLinkageDevices(device.getDeviceId(), "", params, addCallback);
        else
            ServiceProviders.getDhApNetProvider().deleteLinkageDevices(inputDevice, inputChannel, params, addCallback);
    }

    protected MessageHandler deviceListCallback;

    @Override
    public void loadLinkageList(String deviceId, String channelId) {
        deviceListCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    // The shared response arrives in the message Bundle rather than in msg.obj.
                    // The dialog is closed here because no follow-up request will close it.
                    if (isSharedDevice) {
                        viewRef.get().cancelProgressDialog();
                        Bundle bundle = msg.getData();
                        final List<LinkageDeviceInfo> linkageDeviceInfos = (List<LinkageDeviceInfo>) bundle.getSerializable("linkageDeviceInfos");
                        final List<LinkageInfo> linkageList = (List<LinkageInfo>)bundle.getSerializable("linkageList");

                        List<LinkageInfo> linkages = new ArrayList<>();
                        // A linkage is kept only if some device entry matches both this device's
                        // id and the linkage's channel id, ignoring case. The break adds each
                        // linkage at most once, even when several entries match.
                        for(LinkageInfo temp: linkageList){
                            for(LinkageDeviceInfo info: linkageDeviceInfos){
                                if(device.getDeviceId().equalsIgnoreCase(info.getDeviceId()) && temp.getLinkChannelId().equalsIgnoreCase(info.getChannelId())){
                                    linkages.add(temp);
                                    break;
                                }
                            }
                        }
                        viewRef.get().showLinkageList(linkages);
                        filterEnabledDevices(linkageDeviceInfos);
                    }else {
                        // In the non-shared case msg.obj is the linkage list itself, which also
                        // seeds the chained device request.
                        List<LinkageInfo> linkageList = (List<LinkageInfo>) msg.obj;
                        viewRef.get().showLinkageList(linkageList);
                        loadLinkageDevices(linkageList);
                    }
                } else {
                    viewRef.get().cancelProgressDialog();
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            // This is left empty so the dialog opened in onStart stays up across the chained
            // loadLinkageDevices request, whose onFinish closes it. The shared and error branches
            // close it themselves.
            @Override
            protected void onFinish() {
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };

        // The NB catalog check runs first, so an NB device flagged as shared still uses the device
        // net provider's plain list.
        if (DeviceHelper.isNbCatalogDevice(device))
            ServiceProviders.getDhDeviceNetProvider().getLinkageList(device.getDeviceId(), "", deviceListCallback);
        else if (isSharedDevice)
            ServiceProviders.getDhApNetProvider().getSharedLinkageList(deviceId, channelId, deviceListCallback);
        else
            ServiceProviders.getDhApNetProvider().getLinkageList(deviceId, channelId, deviceListCallback);
    }

    @Override
    public void unInit() {
        // Each callback is cancelled, stripped of pending messages and nulled on its own, so any
        // subset may be null. A late response then cannot reach a view that is gone.
        if (this.deviceListCallback != null) {
            this.deviceListCallback.cancel();
            this.deviceListCallback.removeCallbacksAndMessages((Object)null);
            this.deviceListCallback = null;
        }

        if (this.linkageCallback != null) {
            this.linkageCallback.cancel();
            this.linkageCallback.removeCallbacksAndMessages((Object)null);
            this.linkageCallback = null;
        }

        if (this.addCallback != null) {
            this.addCallback.cancel();
            this.addCallback.removeCallbacksAndMessages((Object)null);
            this.addCallback = null;
        }
    }

    protected MessageHandler linkageCallback;

    @Override
    public void loadLinkageDevices(List<LinkageInfo> infos) {
        linkageCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Success only filters and shows the devices, and failure shows a toast. onStart
                // is empty because loadLinkageList already showed the dialog.
                if (msg.what == 1) {
                    List<LinkageDeviceInfo> linkageDeviceInfos = (List<LinkageDeviceInfo>) msg.obj;
                    filterEnabledDevices(linkageDeviceInfos);
                }else
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
            }
        };
        // The provider is chosen the same way as in loadLinkageList, and the entries are passed
        // through unchanged.
        if (DeviceHelper.isNbCatalogDevice(device))
            ServiceProviders.getDhDeviceNetProvider().getLinkageDevices(infos, -1, linkageCallback);
        else
            ServiceProviders.getDhApNetProvider().getLinkageDevices(infos, -1, linkageCallback);
    }

    // Keeps enabled devices; a shared device only keeps its own entries.
    private void filterEnabledDevices(List<LinkageDeviceInfo> linkageDeviceInfos) {
        // The unbraced else binds to the inner if, so disabled entries are always dropped. For
        // example, a shared device "A" with entries (A, enabled), (B, enabled) and (A, disabled)
        // keeps only the first.
        List<LinkageDeviceInfo> enableInfos = new ArrayList<>();
        for(LinkageDeviceInfo deviceInfo: linkageDeviceInfos){
            if(deviceInfo.isEnable())
                if (isSharedDevice && !device.getDeviceId().equalsIgnoreCase(deviceInfo.getDeviceId()))
                    continue;
                else
                    enableInfos.add(deviceInfo);
        }
        viewRef.get().showLinkageDevices(enableInfos);
    }
}
