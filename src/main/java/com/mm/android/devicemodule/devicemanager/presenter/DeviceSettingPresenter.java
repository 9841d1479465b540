/*
 * Drives a device settings page. dispatchIntentData (from the device cache) or restoreState (from
 * the model) first loads deviceId and the device, and the three actions then use that id. loadTabs
 * removes the user's own share, setTabEnabled deletes the device with the given flag, and
 * refreshTabs queries a flag and, on success, goes to the main page. Both deletions end in
 * deleteDeviceData, which posts a DELETE_DEVICE_DATA event on EventBus before toasting and closing
 * the page. Each action builds its own MessageCallback and stores it in a field.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.DeviceTabContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import org.greenrobot.eventbus.EventBus;

public class DeviceSettingPresenter<T extends DeviceTabContract.DeviceTabView, F extends DeviceManageModel> extends BaseDevicePresenter<T, F> implements DeviceTabContract.DeviceTabPresenter {

    protected DHDevice device;

    /**
     * One handler field per action; calling an action again replaces its stored handler.
     */
    MessageHandler clearCallback;
    MessageHandler deleteCallback;
    MessageHandler configCallback;

    public DeviceSettingPresenter(T view) {
        super(view);
    }

    /**
     * The event carries the id under device_id in a Bundle and is posted before the view is
     * toasted and finished.
     */
    private void deleteDeviceData(String deviceId) {
        Bundle data = new Bundle();
        data.putString("device_id", deviceId);
        EventBus.getDefault().post(new ActionEvent("DELETE_DEVICE_DATA", data));
        viewRef.get().showToastInfo(R.string.device_module_operate_success);
        viewRef.get().viewFinish();
    }

    @Override
    public boolean dispatchIntentData(Bundle arguments) {
        // A null bundle or one without device_id yields false. So does an id whose device is not
        // in the cache.
        if (arguments == null || !arguments.containsKey("device_id")) {
            return false;
        }
        deviceId = arguments.getString("device_id");
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        return device != null;
    }

    @Override
    public void loadTabs() {
        clearCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive())
                    return;

                if(msg.what==1){
                    if((Boolean)msg.obj){
                        deleteDeviceData(deviceId);
                    }
                }else{
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };

        // Deletes the user's own share of the device. A true result goes through
        // deleteDeviceData; false does nothing.
        ServiceProviders.getDhDeviceNetProvider().deleteOwnShare(deviceId, channelId, clearCallback);
    }

    @Override
    public void setTabEnabled(boolean enabled) {
        deleteCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive())
                    return;

                if(msg.what==1){
                    if((Boolean)msg.obj){
                        deleteDeviceData(deviceId);
                    }
                }else{
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };

        // enabled is passed unchanged as the second argument of deleteDevice; a true result then
        // goes through deleteDeviceData, as in loadTabs.
        ServiceProviders.getDhDeviceNetProvider().deleteDevice(deviceId, enabled, deleteCallback);
    }

    @Override
    public boolean isTabSelected() {
        // Always false in this presenter.
        return false;
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void refreshTabs() {
        configCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive())
                    return;

                // Unlike the deletion handlers, any what equal to 1 navigates to the main page,
                // whatever msg.obj holds.
                if(msg.what==1){
                    ServiceProviders.getAppProvider().gotoMainPage(viewRef.get().getContextInfo());
                }else{
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };

        model.queryFlag(deviceId, configCallback);
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("device_id");
            // Reads the device from the model here, whereas dispatchIntentData uses the device
            // cache; a missing device makes this return false.
            device = model.getDevice(deviceId);
        }
        return device != null;
    }

    @Override
    public void unInit() {
        super.unInit();
        if(deleteCallback!=null){
            deleteCallback.release();
            deleteCallback = null;
        }
        if(configCallback!=null){
            configCallback.release();
            configCallback = null;
        }
    }
}
