/*
 * Drives the local-storage row on a device settings screen. It decides whether the row is visible,
 * shows the memory card state or its capacity as the subtitle, and points the row at the storage
 * activity that matches the device model. Both constructors filter by channel or device rules and
 * then pass the device to applyDevice, which stores it in the device field that loadData and
 * onMessageEvent later read. loadData fetches capacity only while the card status is normal. A
 * StorageEvent for the same device refreshes the status and, when the card is normal, fetches the
 * capacity again, while onDestroy cancels any pending capacity request.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.storage.StorageEvent;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStorageActivity;
import com.mm.android.devicemodule.devicemanager.p_localstorage.M1StorageActivity;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.StorageUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;

import java.util.List;

public class LocalStorageInfoPresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {

    protected DHDevice device;
    /**
     * Holds the capacity request in flight; loadData cancels it before issuing a new one so an
     * older response cannot overwrite a newer subtitle.
     */
    MessageHandler sdcardCallback;

    public LocalStorageInfoPresenter(T view,DHChannel channel) {
        super(view);
        if (channel == null|| channel.getDhDevice()==null){
            return;
        }
        // Only single-channel devices with an online channel pass; a multi-channel device or an
        // offline channel hides the row.
        boolean shouldShow = !DeviceHelper.isMultiChannelDevice(channel.getDhDevice()) && !DeviceHelper.isChannelOffline(channel);
        viewModel.setVisible(shouldShow);
        if (!shouldShow){
            return;
        }
        // The device is read from the cache by id rather than taken from the channel, so
        // applyDevice sees the cached state.
        applyDevice(ServiceProviders.getDeviceCacheManager().getDevice(channel.getDeviceId()));
    }

    public LocalStorageInfoPresenter(T view,DHDevice device) {
        super(view);
        if (device == null){
            return;
        }
        // The row is hidden only for an AGW device that is neither an L871 nor an H8xx device; any
        // other device goes on to applyDevice.
        boolean shouldShow = !(DeviceAbilityUtils.isAgwDevice(device) && !DeviceHelper.isL871Device(device) && !DeviceHelper.isH8xxDevice(device));
        viewModel.setVisible(shouldShow);
        if (!shouldShow){
            return;
        }
        applyDevice(device);
    }

    protected void applyDevice(DHDevice dhDevice) {
        // This visibility replaces the one set by the constructor, so an offline device or one
        // without the LocalStorage ability ends up hidden even after the constructor check passed.
        boolean shouldShow = !"offline".equalsIgnoreCase(dhDevice.getStatus()) && dhDevice.hasAbility("LocalStorage");
        viewModel.setVisible(shouldShow);
        if (!shouldShow) {
            return;
        }
        device = dhDevice;
        // The row is locked when configure permission is missing, and a locked row gets no
        // subtitle, extras or target activity.
        boolean isLocked = !DeviceHelper.isDeviceFunctionAllowed(device, DHDevice.Function.configure.name());
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.local_storage_title));
        viewModel.setLocked(isLocked);
        //共享设备不能设置
        viewModel.setEnabled(!device.isShare());

        if (!isLocked) {
            String statusSdcard = dhDevice.getSdcardStatus();
            // Status comparisons ignore case; any status other than these four leaves the subtitle
            // unchanged.
            if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(statusSdcard)) {
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_normal));
            } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(statusSdcard)) {
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_abnormal));
            } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(statusSdcard)) {
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_empty));
            } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(statusSdcard)) {
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_recovering));
            }

            // The target activity receives the device id under "device_id", the same key that
            // StorageEvent data is read with in onMessageEvent.
            Bundle extra = new Bundle();
            extra.putString("device_id", dhDevice.getDeviceId());
            viewModel.setExtras(extra);
            // L871 devices open M1StorageActivity; every other model opens LocalStorageActivity.
            if (DeviceHelper.isL871Device(dhDevice)){
                viewModel.setTargetActivity(M1StorageActivity.class);
            }else {
                viewModel.setTargetActivity(LocalStorageActivity.class);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported before the base class handles it.
        EventReporter.reportEvent(EventBean.EventType.sd_card2.type);
        super.onClick(view);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events are ignored once the view is gone or inactive, or before applyDevice has stored a
        // device.
        if (viewRef.get()==null|| !viewRef.get().isViewActive()){
            return;
        }
        if (device==null){
            return;
        }
        if (event instanceof StorageEvent){
            Bundle bundle = ((StorageEvent) event).getData();
            String deviceId = bundle.getString("device_id");
            if (TextUtils.isEmpty(deviceId)){
                return;
            }
            // Only events for this row's device, with ids matched without regard to case, refresh
            // it.
            if (!deviceId.equalsIgnoreCase(device.getDeviceId())){
                return;
            }
            // The cached device replaces the stored one, so loadData tests the fresh card status.
            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            device = dhDevice;
            String statusSdcard = dhDevice.getSdcardStatus();
            if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(statusSdcard)) {
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_normal));
                // For a normal card the plain label is shown first, then loadData replaces it with
                // the capacity once the request succeeds.
                loadData();
            } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(statusSdcard)) {
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_abnormal));
            } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(statusSdcard)) {
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_empty));
            } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(statusSdcard)){
                viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sdcard_recovering));
            }
        }
    }

    @Override
    public void loadData() {
        // Capacity is requested only when the stored card status is normal; any other status keeps
        // the status subtitle set earlier.
        if (device != null && !DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(device.getSdcardStatus())) {
            return;
        }

        DeviceModelImpl model = new DeviceModelImpl();
        if (sdcardCallback!=null){
            sdcardCallback.cancel();
            sdcardCallback = null;
        }
        sdcardCallback = new MessageCallback<T>(viewRef){
            @Override
            protected void onHandleMessage(Message message) {
                int what = message.what;
                Object obj = message.obj;
                switch (what) {
                    // Message code 1 carries the two capacities. Any other code is a failure, and
                    // only a BusinessException payload turns the subtitle into the load-failed
                    // text and disables the row.
                    case 1: {
                        List<Long> longList = (List<Long>) obj;
                        viewModel.setSubtitle(formatCapacity(longList));
                        break;
                    }
                    default: {
                        if (obj instanceof BusinessException) {
                            BusinessException error = (BusinessException) obj;
                            viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.load_failed));
                            viewModel.setEnabled(false);
                        }
                        break;
                    }
                }
            }

            @Override
            protected void onStart() {
                // The presenter's loading indicator spans the request, shown in onStart and hidden
                // in onEnd.
                LocalStorageInfoPresenter.this.showLoading();
            }

            @Override
            public void onEnd() {
                LocalStorageInfoPresenter.this.hideLoading();
            }
        };

        model.getTimestampList(device.getDeviceId(),sdcardCallback);
    }

    /**
     * Builds "<element 1>GB/<element 0>GB", with each value formatted by StorageUtils; the list
     * needs at least two entries.
     */
    private String formatCapacity(List<Long> longList) {
        String deviceCapacity = StorageUtils.formatGigabytesShort(longList.get(1).longValue());
        String sdcardCapacity = StorageUtils.formatGigabytesShort(longList.get(0).longValue());
        return deviceCapacity + "GB/" + sdcardCapacity + "GB";
    }

    @Override
    public void onDestroy() {
        // Cancels the request and clears queued messages so a late reply cannot update a destroyed
        // row.
        if (sdcardCallback!=null){
            sdcardCallback.cancel();
            sdcardCallback.removeCallbacksAndMessages(null);
            sdcardCallback = null;
        }
    }
}
